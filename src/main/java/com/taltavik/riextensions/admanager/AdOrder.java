/*
 * One provider name and its load timeout in seconds, tried by AdManager.tryOrders.
 */
package com.taltavik.riextensions.admanager;

public final class AdOrder {

	public String providerName;
	public int timeout;
	
	public AdOrder(final String pn, int tm){
		providerName = pn;
		timeout = tm;
	}
	
}
