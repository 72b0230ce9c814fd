/*
 * Parses one purchase JSON string into public fields and keeps the string itself in originalJson.
 */
package com.taltavik.riextensions.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service reports it, read from its JSON data.
 */
public final class Purchase {
	public String orderId;
	public String packageName;
	public String productId;
	public long purchaseTime;
	public int purchaseState;
	public String developerPayload;
	public String token;
	public String originalJson;

	public Purchase(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		orderId = o.optString("orderId");
		packageName = o.optString("packageName");
		// productId and purchaseToken are read with getString, so a missing one throws
		// JSONException; the other keys fall back to an empty string or 0.
		productId = o.getString("productId");
		purchaseTime = o.optLong("purchaseTime");
		purchaseState = o.optInt("purchaseState");
		developerPayload = o.optString("developerPayload");
		token = o.getString("purchaseToken");
		originalJson = json;
	}
}
