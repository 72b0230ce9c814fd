/*
 * Receives the init, fetch and commit results of cloud sync and picks the winner of a snapshot
 * conflict.
 */
package com.taltavik.riextensions.cloudsync;

public interface CloudSyncListener
{
	public int chooseConflictVersion();
	public void onInitialized(boolean result);
	public void onFetched(boolean result);
	public void onCommitted(boolean result);
}
