/*
 * A plain holder for one purchase's fields, filled by the constructor in argument order; nothing
 * here parses or checks them.
 */
package com.taltavik.riextensions.billing;

public final class PurchaseInfo {
	public String orderId;
	public String productId;
	public long purchaseTime;
	public int purchaseState;
	public String developerPayload;
	public String token;
	public String originalJson;

	public PurchaseInfo(String orderId, String productId, long purchaseTime, int purchaseState,
			String developerPayload, String token, String originalJson) {
		this.orderId = orderId;
		this.productId = productId;
		this.purchaseTime = purchaseTime;
		this.purchaseState = purchaseState;
		this.developerPayload = developerPayload;
		this.token = token;
		this.originalJson = originalJson;
	}

	@Override
	public final String toString() {
		// originalJson is left out of this text, and the label reads IAPPurchase rather than the
		// class name.
		return "IAPPurchase [orderId=" + orderId + ", productId=" + productId
				+ ", purchaseTime=" + purchaseTime + ", purchaseState=" + purchaseState
				+ ", developerPayload=" + developerPayload + ", token=" + token + "]";
	}
}
