// Stand-in for the in-app billing helper's inventory (see IabHelper): empty unless a test put a
// purchase in.
package com.android.vending.billing.util;

import java.util.Set;

public class Inventory {
	private final Set<String> skus;

	Inventory(Set<String> skus) {
		this.skus = skus;
	}

	public Purchase getPurchase(String sku) {
		return skus.contains(sku) ? new Purchase(sku) : null;
	}
}
