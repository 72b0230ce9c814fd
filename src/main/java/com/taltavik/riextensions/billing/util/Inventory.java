package com.taltavik.riextensions.billing.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The result of BillingHelper.queryInventory: product listings and owned purchases, by product id.
 */
public final class Inventory {
	public Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
	/**
	 * Both maps start empty. A product missing from purchaseMap is not owned.
	 */
	public Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();
}
