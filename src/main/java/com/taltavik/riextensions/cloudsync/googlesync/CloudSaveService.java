package com.taltavik.riextensions.cloudsync.googlesync;

import java.util.Map;

/**
 * A cloud store for the game's string map, as CloudSyncManager drives it: init and fetch on its sync
 * thread, commit when the app stops. Each returns whether it succeeded.
 */
public interface CloudSaveService
{
	public boolean init();
	public boolean fetchData();
	/**
	 * Keys and values are both strings, so callers serialize anything else themselves.
	 */
	public Map<String, String> getData();
	public boolean commitData();
}
