/*
 * Orders strings alphabetically ignoring case, so "al" and "AL" compare as equal.
 */
package com.FenvoRio.Sort;

import java.util.Comparator;

public class Sort_Audio implements Comparator<String> {

	@Override
	public int compare(String s_lhs, String s_rhs) {
		return s_lhs.compareToIgnoreCase(s_rhs);
	}

}
