/*
 * Holds one product's store details as built by InAppBilling.getProductInfo, together with the
 * owned purchase when there is one.
 */
package com.taltavik.riextensions.billing;

public final class ProductInfo {
	public String name;
	public String productId;
	public String description;
	public String price;
	public String currencyCode;
	/**
	 * Null when the inventory holds no purchase for this product id.
	 */
	public PurchaseInfo purchases;
	
	public ProductInfo(String name,String productId, String description,
			String price, String currencyCode, PurchaseInfo purchases) {
		this.name = name;
		this.productId = productId;
		this.description = description;
		this.price = price;
		this.currencyCode = currencyCode;
		this.purchases = purchases;
	}

	@Override
	public final String toString() {
		return "IAPProduct [name=" + name + ", productId=" + productId
				+ ", description=" + description + ", price=" + price
				+ ", currencyCode=" + currencyCode + ", purchases=" + purchases
				+ "]";
	}
	
}
