/*
 * Wraps a BillingHelper so callers get blocking calls for product lookup, purchase, consumption
 * and response-code queries, each first waiting until initialized is set by the setup listener.
 * purchaseProduct launches the buy intent itself and then polls until onPurchaseFinished stores
 * the outcome in shared static fields. purchaseProduct registers this singleton as the helper's
 * purchase listener and also calls that listener directly on launch errors. A returned purchase is
 * checked against a remote verification endpoint before being handed back. Raw billing codes are
 * translated into codes 101 to 105, and onExit3 unbinds and clears the helper.
 */
package com.taltavik.riextensions.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;

import com.taltavik.riextensions.ExtensionListener;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.billing.util.BillingHelper;
import com.taltavik.riextensions.billing.util.BillingResult;
import com.taltavik.riextensions.billing.util.Inventory;
import com.taltavik.riextensions.billing.util.Purchase;
import com.taltavik.riextensions.billing.util.SkuDetails;
import com.taltavik.riextensions.dialogs.DialogUtils;
import com.taltavik.riextensions.utils.Dictionary;
import com.taltavik.riextensions.utils.Logger;
import com.taltavik.riextensions.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final public class InAppBilling implements ExtensionListener,BillingHelper.PurchaseFinishedListener {
	/**
	 * In-app Billing implementation
	 */
	public static boolean initialized = false; // whether initialization is complete or not
	public static Activity activity; // used to launch the purchase flow
	public static BillingHelper helper;
	/**
	 * Returns true when the server answers is_valid_purchase "1", when no response body comes
	 * back, or when parsing or reading the field throws; returns false when offline, after showing
	 * a dialog, or for any other answer.
	 */
	private static boolean verifyPurchase(Purchase purchase) {
		boolean result = false;
		if (Utility.isNetworkConnected() == false) // device not connected either to WiFi or Mobile Network
		{
			String[] buttonText = { "OK" };
			DialogUtils.showDialog("Error", "Please check your internet connection", buttonText,null);
		} else {
			Logger.log("Utility.java >>> Verifying purchase");
			String data = "";
			// The settings value overrides the built-in endpoint; a missing key leaves url null so
			// the default below is used.
			String url = (String)ExtensionManager.settings.get("purchase_verification_url"); // set to reach another server
			if(url == null) url = "http://purchase-verification.example/verify.json";
			String developerPayload = purchase.developerPayload;
			// A null or empty payload is replaced so the request carries the advertising id in its
			// place.
			if(developerPayload == null ||developerPayload.equals("")){
				developerPayload = Utility.getAdvertisingId(); // replace empty developer payload with advertising id
			}
			// Builds a form-style body, e.g.
			// app_id=pkg&product_id=sku&purchase_id=token&developer_payload=id.
			data += "app_id=" + purchase.packageName + "&product_id=" + purchase.productId
					+ "&purchase_id=" + purchase.token + "&developer_payload="
					+ developerPayload;
			String jsonData = Utility.httpRequest(url, data);
			try {
				if(jsonData == null){
					result = true; // server not reachable, so assume that the purchase is genuine
					
					Dictionary map = new Dictionary();
					map.put("server_response", "null");
					AnalyticsManager.logEventWithLaunchCount("IAP_VERIFICATION", map);
				}else if (new JSONObject(jsonData).get("is_valid_purchase").equals("1")) {

					Logger.log("Verifying purchase successful");
					result = true; // this is the only case when we confirm that the purchase is genuine
					
					Dictionary map = new Dictionary();
					map.put("server_response", "verified");
					AnalyticsManager.logEventWithLaunchCount("IAP_VERIFICATION", map);

				} else {
					Logger.log("Verifying purchase failed");
					result = false;
				}
			} catch (Exception exception) {
				exception.printStackTrace();
				Dictionary map = new Dictionary();
				map.put("exception", "json parsing failed");
				
				AnalyticsManager.logEventWithLaunchCount("IAP_VERIFICATION", map);
				
				result = true; // assume genuine purchase in case of JSON parsing exception as well
			}
		}
		return result;
	}

	 private static  InAppBilling	instance;
	/**
	 * purchaseDone and pendingPurchase are written by onPurchaseFinished and read by the wait loop
	 * in purchaseProduct.
	 */
	private static boolean purchaseDone = false;

	/**
	 * Holds the raw code from the last onPurchaseFinished, -1 while a purchase is pending, and 105
	 * after consumePurchase; getResponseCode maps it before returning.
	 */
	private static  int lastResponseCode = 0; // keeps track of the latest response code
	private static Purchase pendingPurchase = null;

	public static  InAppBilling getInstance() {
		if (instance == null) {
			instance = new InAppBilling();
		}
		return instance;
	}

	private InAppBilling() {
	}


	/**
	 * Returns one ProductInfo per requested id, in the same order, combining SKU details with an
	 * owned purchase when the inventory has one; if any id has no details, dereferencing the null
	 * SkuDetails throws and the whole method returns null.
	 */
	public static  ProductInfo[] getProductInfo(String[] productsIds) {
		Logger.log("IAP getProductInfoById");
		waitForInitialization();
		ProductInfo[] products = null;
		try {
			
			List<String> additionalSkuList = new ArrayList<String>();
			for (int i = 0; i < productsIds.length; i++) {
				additionalSkuList.add(productsIds[i]);
			}
			Inventory inv = helper.queryInventory(additionalSkuList);
			products = new ProductInfo[productsIds.length];
			for (int i = 0; i < productsIds.length; i++) {
				SkuDetails skuDetails = inv.skuMap.get(productsIds[i]);
				PurchaseInfo purchases = null;

				String pid = skuDetails.sku;
				String priceStr = skuDetails.price;
				String currencyCode = skuDetails.currencyCode;
				String descriptionStr = skuDetails.description;
				String titleStr = skuDetails.title;
				// purchases stays null when the inventory records no purchase for this id.
				Purchase pm = inv.purchaseMap.get(productsIds[i]);
				if (pm != null) {
					purchases = new PurchaseInfo(pm.orderId, pm.productId, pm.purchaseTime,
							pm.purchaseState, pm.developerPayload, pm.token, pm.originalJson);
				}
				ProductInfo p = new ProductInfo(titleStr, pid, descriptionStr,
						priceStr, currencyCode, purchases);
				products[i] = p;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			products = null;
		}
		return products;
	}

		/**
		 * Blocks until the purchase flow reports back, then returns a PurchaseInfo only when a
		 * purchase arrived and verifyPurchase accepted it, otherwise null; it works on the
		 * helper's fields directly so it can pass data as the developer payload and register this
		 * singleton as listener.
		 */
		public static  PurchaseInfo purchaseProduct(String productId, String data) {
			Logger.log("IAP purchaseProduct");
			waitForInitialization();
			PurchaseInfo purchase = null;
			try {
				// Resetting these fields before launch makes the wait loop below wait for this
				// purchase rather than see a previous result.
				purchaseDone = false;
				lastResponseCode =  -1; // reset response code
				pendingPurchase = null;
				
				BillingHelper bh = helper;
				Activity activityObj = activity;
				BillingHelper.PurchaseFinishedListener listener  = getInstance();
				
				bh.checkNotDisposed(); bh.checkSetupDone("launchPurchaseFlow"); // check for errors
				// Only one async operation may run on the helper at a time; the exception thrown
				// here is caught below and makes the method return null without waiting.
				if (bh.asyncInProgress) {
		            throw new IllegalStateException("Can't start async operation (" + "launchPurchaseFlow" +
		                    ") because another async operation(" + bh.asyncOperation + ") is in progress.");
		        }
		        bh.asyncOperation = "launchPurchaseFlow";
		        bh.asyncInProgress = true;
		        bh.logDebug("Starting async operation: " + "launchPurchaseFlow");
		        int BILLING_RESPONSE_RESULT_OK = 0;
		        int requestCode = 100;
		        if ("inapp".equals("subs") && !bh.subscriptionsSupported) {
		            BillingResult r = new BillingResult(-1009,
		                    	"Subscriptions are not available.");
		            bh.flagEndAsync();
		            if (listener != null) {
		            	listener.onPurchaseFinished(r, null);
		            }
		        }else {
		        	try {
				        // launch the purchase flow
				        bh.logDebug("Constructing buy intent for " + productId + ", item type: "  + "inapp");
				        // API version 3 and item type "inapp" are fixed here, and data is passed
				        // as the developer payload.
				        Bundle buyIntentBundle = bh.service.getBuyIntent(3, bh.context.getPackageName(),
				                productId,  "inapp", data);
				        int response = bh.getResponseCodeFromBundle(buyIntentBundle);
				        // On a non-zero code the listener is called synchronously, which sets
				        // purchaseDone, so the wait loop exits at once with pendingPurchase null
				        // and the method returns null.
				        if (response != BILLING_RESPONSE_RESULT_OK) {
				        	bh.logError("Unable to buy item, Error response: " + BillingHelper.getResponseDesc(response));
				            bh.flagEndAsync();
				            BillingResult r = new BillingResult(response, "Unable to buy item");
				            if (listener != null) listener.onPurchaseFinished(r, null);
				        }else{
				        	PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				            bh.logDebug("Launching buy intent for " + productId + ". Request code: " + requestCode);
				            // Stored on the helper for the later activity result, which arrives
				            // through onActivityResult2 with request code 100.
				            bh.requestCode = requestCode;
				            bh.purchaseListener = listener;
				            bh.purchasingItemType = "inapp";
				            activityObj.startIntentSenderForResult(pendingIntent.getIntentSender(),
				                        requestCode, new Intent(),
				                        Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(),
				                        Integer.valueOf(0).intValue());
				        }
		        	} catch (IntentSender.SendIntentException e) {
			            bh.logError("SendIntentException while launching purchase flow for sku " + productId);
			            e.printStackTrace();
			            bh.flagEndAsync();

			            // Both -1004 here and -1001 below fall into the default case of
			            // mapResponseCode and are reported as 105.
			            BillingResult r = new BillingResult(-1004, "Failed to send intent.");
			            if (listener != null) {
			                listener.onPurchaseFinished(r, null);
			            }
		        	} catch (RemoteException e) {
			            bh.logError("RemoteException while launching purchase flow for sku " + productId);
			            e.printStackTrace();
			            bh.flagEndAsync();

			            BillingResult r = new BillingResult(-1001, "Remote exception while starting purchase flow");
			            if (listener != null) {
			                listener.onPurchaseFinished(r, null);
			            }
		        	}
		        }
		        // Has no timeout; it ends only once onPurchaseFinished sets purchaseDone, checking
		        // once per Utility.sleep(1000) call.
		        while (purchaseDone == false) {
					Utility.sleep(1000);
				}
				
				Dictionary map = new Dictionary();
				map.put("product ID", productId);
				if (pendingPurchase == null){
					map.put("purchase status", "null");
				}else {
					map.put("purchase status", pendingPurchase.purchaseState);
				}
				
				AnalyticsManager.logEventWithLaunchCount("RIE_IAP purchase", map);
				
				// A purchase that verifyPurchase rejects is dropped, so the caller sees null just
				// as for a cancelled flow, while lastResponseCode still holds the store's code.
				purchase = pendingPurchase == null ? null : (verifyPurchase(pendingPurchase) == true ? new PurchaseInfo(pendingPurchase.orderId, pendingPurchase.productId, pendingPurchase.purchaseTime,
						pendingPurchase.purchaseState, pendingPurchase.developerPayload, pendingPurchase.token, pendingPurchase.originalJson) : null);
				return purchase;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return purchase;
		}

	 /**
	  * Consumes by token through the billing service and returns the mapped code, e.g. response 0
	  * becomes 101; if the call throws, code keeps its initial 6, which maps to 105.
	  */
	 public static  int consumePurchase(PurchaseInfo info) {
		 Logger.log("IAP consume");
		 waitForInitialization();
		// Raw 105 hits the default of mapResponseCode, so getResponseCode reports 105 after a
		// consume request.
		lastResponseCode = 105;
		 
		 Dictionary map = new Dictionary();
		 map.put("product ID", info.productId);
		 map.put("purchase status", info.purchaseState);
		 map.put("purchase", String.valueOf(info));
		
		 AnalyticsManager.logEventWithLaunchCount("RIE_IAP_consume", map);
		 
		 int code = 6;
		try {
			int response = helper.service.consumePurchase(3, activity.getApplicationContext().getPackageName(),
					info.token);
			if (response == 0) {
				Logger.log("Successfully consumed purchase: " + info);
			} else {
				Logger.log("Error consuming consuming purchase " + info);
			}
			code = response;
		} catch (Exception e) {
			e.printStackTrace();
		}
		 return mapResponseCode(code);
	 }
	 public static  int getResponseCode() {
		 Logger.log("IAP getReponseCode, ActualResponse = " + lastResponseCode);
		 return mapResponseCode(lastResponseCode);		 
	 }	 
	 
	 /**
	  * Blocks the caller, checking once per Utility.sleep(1000) call, until
	  * InAppBillingSetupListener sets initialized.
	  */
	 private static  void waitForInitialization() {
		 if(!initialized) Logger.log("IAP not initialized, waiting...");
		 while (!initialized) {
				Utility.sleep(1000);
			}		 
	 }	
	 
	 
	 /**
	  * Translates raw codes into the extension's result codes: 0 to 101, 1 to 102, 7 to 103, 8 to
	  * 104, and anything else, such as -1 or 6, to 105.
	  */
	 private static int mapResponseCode(int responseCode){
		 int iapResult;
		 switch (responseCode) {			
			case 0:
				iapResult = 101;
				break;
			case 1:
				iapResult = 102;
				break;
			case 7:
				iapResult = 103;
				break;
			case 8:
				iapResult = 104;
				break;
			default:
				iapResult = 105;
				break;
			}
		return iapResult;		 
	 }
		/**
		 * this method notifies the caller when a purchase is done.
		 */
		@Override
		public final void onPurchaseFinished(BillingResult result, Purchase info) {
			try {
				lastResponseCode = result.response;

				pendingPurchase = info;

				// Set last because purchaseProduct reads lastResponseCode and pendingPurchase as
				// soon as it sees this flag.
				purchaseDone = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (info != null) {
				Dictionary map = new Dictionary();
				map.put("product ID", info.productId);
				map.put("purchase status", info.purchaseState);
				map.put("purchase Time", info.purchaseTime);
				AnalyticsManager.logEventWithLaunchCount("RIE_IAP Purchase finished", map);
			}
		}
		@Override
		public final void onPause3() {
		}
		@Override
		public final void onResume3() {
		}
		@Override
		public final void onBackKey3() {
		}
		@Override
		public final void onExit3() {
			// Disposes by hand through the helper's fields: it unbinds the service connection if
			// one exists, marks the helper disposed and drops its references, then clears the
			// static helper.
			try{
				if(helper!= null){
					BillingHelper bh = helper;
					bh.logDebug("Disposing.");
					bh.setupDone = false;
					if (bh.serviceConnection != null) {
						bh.logDebug("Unbinding from service.");
						if (bh.context != null) {
							bh.context.unbindService(bh.serviceConnection);
						}
					}
					bh.disposed = true;
					bh.context = null;
					bh.serviceConnection = null;
					bh.service = null;
					bh.purchaseListener = null;
				}
				helper = null;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public final void onActivityResult2(int requestCode, int responseCode, Object data) {
			try {
				Logger.log("IAP onActivityResult " + requestCode);				
				// Forwards every activity result, whatever its request code, to the helper, which
				// was given request code 100 for the purchase flow; a null helper, e.g. after
				// onExit3, throws and is caught here.
				helper.handleActivityResult(requestCode, responseCode, (Intent)data);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		@Override
		public final void onStart3() {
		}
		@Override
		public final void onStop3() {
		}		
}
