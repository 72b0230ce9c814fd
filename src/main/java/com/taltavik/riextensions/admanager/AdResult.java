/*
 * Shared by tryOrders and its load thread: the created provider and whether loading finished.
 */
package com.taltavik.riextensions.admanager;

final class AdResult{
	public AdProvider ad;
	public boolean done;
}
