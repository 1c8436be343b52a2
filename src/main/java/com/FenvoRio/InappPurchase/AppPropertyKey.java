/*
 * Holds the key string that InappPurchaseHandler passes to IabHelper.
 */
package com.FenvoRio.InappPurchase;

public class AppPropertyKey {
	public static final String BASE_64_KEY="YOUR_BASE64_PUBLIC_KEY";
}
