// Stand-in for the in-app billing helper's result (see IabHelper).
package com.android.vending.billing.util;

public class IabResult {
	private final boolean success;

	IabResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
