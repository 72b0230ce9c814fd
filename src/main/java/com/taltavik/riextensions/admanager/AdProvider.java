/*
 * One ad instance: loaded on a background thread, shown on the UI thread, cancelled on timeout or
 * failure.
 */
package com.taltavik.riextensions.admanager;

import org.json.JSONException;

public abstract class AdProvider {

	public abstract boolean load(final String id) throws JSONException;
	public abstract void show();
	public abstract boolean isShown();
	public abstract void cancel();
	
}
