package com.taltavik.riextensions.billing.util;

/**
 * The outcome of a billing operation: a billing service response code (0 = OK) and a message.
 */
public final class BillingResult {
	public int response;
	public String message;

	/**
	 * response is the billing service's code, where 0 means OK. message is free text that toString
	 * shows after it.
	 */
	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	@Override
	public final String toString() {
		return "BillingResult: " + BillingHelper.getResponseDesc(response) + " (" + message + ")";
	}
}
