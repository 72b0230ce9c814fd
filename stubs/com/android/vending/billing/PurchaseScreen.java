// Stand-in for the Play Store's purchase screen: answers at once, cancelled unless a test has set
// the product to pay (LocalBillingService.pay), in which case the purchase is recorded as owned.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

import org.json.JSONObject;

public final class PurchaseScreen extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		String sku = in.getStringExtra("sku");
		Intent result = new Intent();
		if (LocalBillingService.paying.contains(sku) && !LocalBillingService.owned.containsKey(sku)) {
			try {
				String token = UUID.randomUUID().toString();
				String json = new JSONObject().put("orderId", "local." + token).put("packageName", in.getStringExtra("packageName"))
						.put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
						.put("developerPayload", in.getStringExtra("developerPayload")).put("purchaseToken", token).toString();
				LocalBillingService.owned.put(sku, json);
				// The signature is empty here, while the Play Store signs the purchase data.
				setResult(RESULT_OK, result.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json)
						.putExtra("INAPP_DATA_SIGNATURE", ""));
			} catch (Exception e) {
				setResult(RESULT_OK, result.putExtra("RESPONSE_CODE", 6));
			}
		} else {
			setResult(RESULT_CANCELED, result.putExtra("RESPONSE_CODE", 1));
		}
		finish();
	}
}
