/*
 * Orders surahs by ascending surah ID; comparing ID 2 with 36 gives -1, so 2 sorts first.
 */
package com.FenvoRio.Sort;

import com.FenvoRio.AppObjects.Surah;

import java.util.Comparator;

public class Sort_Surah implements Comparator<Surah> {

	@Override
	public int compare(Surah lhs, Surah rhs) {
		return (lhs.getSurahID() > rhs.getSurahID() ? 1 : (lhs.getSurahID() < rhs.getSurahID() ? -1 : 0));

	}

}
