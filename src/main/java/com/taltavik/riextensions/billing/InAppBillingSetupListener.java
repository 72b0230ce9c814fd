/*
 * Logs whether billing setup returned code 0, then sets InAppBilling.initialized to release
 * waiting callers and enables debug logging on the shared helper.
 */
package com.taltavik.riextensions.billing;

import com.taltavik.riextensions.billing.util.BillingHelper;
import com.taltavik.riextensions.billing.util.BillingResult;
import com.taltavik.riextensions.utils.Logger;

public final class InAppBillingSetupListener implements BillingHelper.OnSetupFinishedListener{

	@Override
	public final void onSetupFinished(BillingResult result) {
		if (((result.response == 0) ? true : false) == false) {
			Logger.log("In-app Billing setup FAILED!!!!");
		} else {
			
			Logger.log("In-app Billing is set up OK");
		}

		// billing calls stop waiting even when setup failed
		InAppBilling.initialized = true;
		
		BillingHelper bh = InAppBilling.helper;
		// Runs after initialized is set, so waiting calls are released even if this check throws.
		bh.checkNotDisposed();
		bh.debugLog = true;

		
	}
}
