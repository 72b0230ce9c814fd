package com.taltavik.riextensions.admanager;

/**
 * Adapter for ad networks written as cacheAd/showAd/cancelAd. A subclass may override either
 * family; the defaults cache nothing.
 */
public abstract class AdNetworkBase extends AdProvider {

	/**
	 * load forwards to cacheAd, which returns false unless overridden, so nothing is cached.
	 */
	public boolean load(final String id){
		return cacheAd(id);
	}

	public void show(){
		showAd();
	}

	public void cancel(){
		cancelAd();
	}

	public boolean cacheAd(final String spot){
		return false;
	}

	public void showAd(){
	}

	public void cancelAd(){
	}

}
