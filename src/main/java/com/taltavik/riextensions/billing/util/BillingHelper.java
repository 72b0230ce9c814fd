/*
 * Connects to the Play Store in-app billing service through a ServiceConnection and holds the
 * state the purchase code shares through public fields: setupDone, service, requestCode and
 * purchaseListener. startSetup must run first, and its listener must report OK before
 * queryInventory or handleActivityResult, which throw IllegalStateException while setupDone is
 * false. startSetup, queryInventory and handleActivityResult also throw once disposed is set.
 * Responses are the service's integer codes, which getResponseDesc turns into text through
 * RESPONSE_DESC.
 */
package com.taltavik.riextensions.billing.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.taltavik.riextensions.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Binds to the Play Store billing service (API version 3) and runs setup, the inventory query and
 * the end of the purchase flow. InAppBilling starts the purchase flow and consumes purchases itself,
 * through the public fields below.
 */
public final class BillingHelper {

	public interface OnSetupFinishedListener {
		void onSetupFinished(BillingResult result);
	}

	public interface PurchaseFinishedListener {
		void onPurchaseFinished(BillingResult result, Purchase info);
	}

	/**
	 * Indexed by response code, so entry n must stay the text for code n; codes outside 0..8 get
	 * "n:Unknown" from getResponseDesc.
	 */
	private static final String[] RESPONSE_DESC = { "0:OK", "1:User Canceled", "2:Unknown",
			"3:Billing Unavailable", "4:Item unavailable", "5:Developer Error", "6:Error",
			"7:Item Already Owned", "8:Item not owned" };

	public boolean debugLog = false;
	public boolean setupDone = false;
	public boolean disposed = false;
	public boolean subscriptionsSupported = false;
	public boolean asyncInProgress = false;
	public String asyncOperation = "";
	public String purchasingItemType;
	/**
	 * The request code the purchase screen was started with; handleActivityResult ignores any
	 * result that carries another code.
	 */
	public int requestCode;
	public Context context;
	public ServiceConnection serviceConnection;
	public IInAppBillingService service;
	public PurchaseFinishedListener purchaseListener;

	public BillingHelper(Context ctx) {
		context = ctx.getApplicationContext();
	}

	/**
	 * Binds the billing service; the listener hears the result once the service answers.
	 */
	public void startSetup(final OnSetupFinishedListener listener) {
		checkNotDisposed();
		logDebug("Starting in-app billing setup.");
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				logDebug("Billing service disconnected.");
				service = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// A connection that arrives after disposal is ignored, and the listener never
				// hears a result.
				if (disposed) return;
				service = IInAppBillingService.Stub.asInterface(binder);
				// 3 (Billing Unavailable) stands when the binder gives no interface, a
				// RemoteException becomes 6 (Error), and only 0 marks setup as done.
				int response = 3;
				try {
					if (service != null) {
						response = service.isBillingSupported(3, context.getPackageName(), "inapp");
					}
				} catch (RemoteException e) {
					response = 6;
				}
				setupDone = response == 0;
				logDebug("Setup finished: " + getResponseDesc(response));
				listener.onSetupFinished(new BillingResult(response, setupDone ? "Setup successful." : "Billing v3 not supported."));
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// When bindService returns false, onServiceConnected never runs, so the listener is
		// answered here with 3 instead.
		if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
			listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
		}
	}

	/**
	 * Owned purchases, and the listings of those and of the given products.
	 */
	public Inventory queryInventory(List<String> moreSkus) throws RemoteException, JSONException {
		checkNotDisposed();
		checkSetupDone("queryInventory");
		Inventory inv = new Inventory();
		String pkg = context.getPackageName();
		Bundle owned = service.getPurchases(3, pkg, "inapp", null);
		int response = getResponseCodeFromBundle(owned);
		if (response != 0) {
			throw new IllegalStateException("Error refreshing inventory: " + getResponseDesc(response));
		}
		for (String data : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
			Purchase p = new Purchase(data);
			// Keyed by productId, so when two purchases share a product, the later one in the list
			// is kept.
			inv.purchaseMap.put(p.productId, p);
		}
		// Owned ids come first, then each requested id that isn't already there; owned [a] with
		// moreSkus [a, b] queries [a, b].
		ArrayList<String> skus = new ArrayList<String>(inv.purchaseMap.keySet());
		for (String sku : moreSkus) {
			if (!skus.contains(sku)) skus.add(sku);
		}
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", skus);
		Bundle details = service.getSkuDetails(3, pkg, "inapp", query);
		response = getResponseCodeFromBundle(details);
		if (response != 0) {
			throw new IllegalStateException("Error querying product details: " + getResponseDesc(response));
		}
		for (String json : details.getStringArrayList("DETAILS_LIST")) {
			SkuDetails d = new SkuDetails(json);
			inv.skuMap.put(d.sku, d);
		}
		return inv;
	}

	/**
	 * Takes the purchase screen's result for requestCode and passes it to purchaseListener.
	 * Returns false for any other request code.
	 */
	public boolean handleActivityResult(int req, int resultCode, Intent data) {
		if (req != requestCode) return false;
		checkNotDisposed();
		checkSetupDone("handleActivityResult");
		// Clears the in-progress flags first, so they are reset whatever the purchase outcome.
		flagEndAsync();
		// A null intent counts as OK here; with RESULT_OK it then fails the parse below and ends
		// as 6 (Error).
		int response = data == null ? 0 : getResponseCodeFromBundle(data.getExtras());
		// Example: RESULT_CANCELED with no code gives 1 (User Canceled), while RESULT_CANCELED
		// with code 7 keeps 7.
		if (resultCode != Activity.RESULT_OK && response == 0) response = 1; // closed without an answer
		Purchase purchase = null;
		if (response == 0) {
			try {
				// A parse failure, including a missing productId or purchaseToken, is reported as
				// 6 with a null purchase.
				purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"));
			} catch (Exception e) {
				logError("Failed to parse purchase data: " + e);
				response = 6;
			}
		}
		logDebug("Purchase finished: " + getResponseDesc(response));
		if (purchaseListener != null) {
			purchaseListener.onPurchaseFinished(new BillingResult(response, getResponseDesc(response)), purchase);
		}
		return true;
	}

	public int getResponseCodeFromBundle(Bundle b) {
		Object o = b == null ? null : b.get("RESPONSE_CODE");
		// A null bundle, unlike a bundle that merely lacks the key, counts as 6 (Error).
		if (o == null) return b == null ? 6 : 0; // a missing code means OK
		// Any Number is accepted, so an Integer code and a Long code both convert through
		// intValue.
		if (o instanceof Number) return ((Number) o).intValue();
		logError("Unexpected type for response code: " + o.getClass().getName());
		return 6;
	}

	public static String getResponseDesc(int code) {
		// Example: 3 gives "3:Billing Unavailable", while 12 and -1 give "12:Unknown" and
		// "-1:Unknown".
		return code >= 0 && code < RESPONSE_DESC.length ? RESPONSE_DESC[code] : code + ":Unknown";
	}

	public void checkNotDisposed() {
		if (disposed) throw new IllegalStateException("BillingHelper was disposed of, so it cannot be used.");
	}

	public void checkSetupDone(String operation) {
		if (!setupDone) {
			logError("Illegal state for operation (" + operation + "): billing helper is not set up.");
			throw new IllegalStateException("BillingHelper is not set up. Can't perform operation: " + operation);
		}
	}

	public void flagEndAsync() {
		logDebug("Ending async operation: " + asyncOperation);
		asyncOperation = "";
		asyncInProgress = false;
	}

	public void logDebug(String msg) {
		// Debug lines are written only when debugLog is set; logError always writes.
		if (debugLog) Logger.log("BillingHelper: " + msg);
	}

	public void logError(String msg) {
		Logger.log("BillingHelper error: " + msg);
	}
}
