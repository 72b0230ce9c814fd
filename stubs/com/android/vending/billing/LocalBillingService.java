// Stand-in for the Play Store's billing service: products, owned purchases and the purchase screen
// kept in memory on this device. Nothing is paid: a purchase is cancelled unless a test's own call
// (pay) has set that product to pay.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalBillingService extends IInAppBillingService.Stub {
	static final Map<String, String> products = new LinkedHashMap<String, String>();
	static final Map<String, String> owned = new LinkedHashMap<String, String>();
	static final Set<String> paying = new HashSet<String>();
	private final Context context;

	public LocalBillingService(Context context) {
		this.context = context.getApplicationContext();
	}

	/** Lists a product in the store. */
	public static void addProduct(String sku, String title, String description, String price, String currency) throws JSONException {
		products.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("title", title)
				.put("description", description).put("price", price).put("price_currency_code", currency).toString());
	}

	/** Called by a test only: the next purchases of this product are paid. */
	public static void pay(String sku) {
		paying.add(sku);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (products.containsKey(sku)) details.add(products.get(sku));
		}
		Bundle b = response(0);
		b.putStringArrayList("DETAILS_LIST", details);
		return b;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (!products.containsKey(sku)) return response(4);
		if (owned.containsKey(sku)) return response(7);
		Intent screen = new Intent(context, PurchaseScreen.class).putExtra("sku", sku)
				.putExtra("packageName", packageName).putExtra("developerPayload", developerPayload);
		Bundle b = response(0);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return b;
	}

	/**
	 * Unlike the real billing service, this stub ignores type and continuationToken and answers
	 * without INAPP_DATA_SIGNATURE_LIST or INAPP_CONTINUATION_TOKEN; it returns every owned
	 * purchase in one list.
	 */
	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle b = response(0);
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(owned.keySet()));
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned.values()));
		return b;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
		for (Map.Entry<String, String> e : owned.entrySet()) {
			if (purchaseToken.equals(token(e.getValue()))) {
				owned.remove(e.getKey());
				return 0;
			}
		}
		return 8;
	}

	private static String token(String purchaseJson) throws RemoteException {
		try {
			return new JSONObject(purchaseJson).getString("purchaseToken");
		} catch (JSONException e) {
			throw new RemoteException(e.getMessage());
		}
	}

	private static Bundle response(int code) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", code);
		return b;
	}
}
