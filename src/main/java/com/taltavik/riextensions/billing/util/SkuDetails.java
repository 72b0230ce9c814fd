package com.taltavik.riextensions.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's store listing, read from the JSON the billing service returns.
 */
public final class SkuDetails {
	public String sku;
	public String price;
	public String currencyCode;
	public String description;
	public String title;

	public SkuDetails(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		// Only productId is required, and getString throws JSONException without it. optString
		// leaves the listing's text fields empty.
		sku = o.getString("productId");
		price = o.optString("price");
		currencyCode = o.optString("price_currency_code");
		description = o.optString("description");
		title = o.optString("title");
	}
}
