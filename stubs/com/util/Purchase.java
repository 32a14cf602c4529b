/* Stand-in for Google Play's purchase (a billing service, not served here): state 0 bought, 1 cancelled, 2 refunded. */
package com.util;

public class Purchase {
	private final String sku;
	private final int purchaseState;

	public Purchase(String sku, int purchaseState) {
		this.sku = sku;
		this.purchaseState = purchaseState;
	}

	public String getSku() {
		return sku;
	}

	public int getPurchaseState() {
		return purchaseState;
	}
}
