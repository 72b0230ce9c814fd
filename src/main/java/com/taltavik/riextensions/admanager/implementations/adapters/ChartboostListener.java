/*
 * Receives Chartboost SDK callbacks for a ChartboostVideoAd and, apart from rewarded video, only
 * logs them with a common prefix. The rewarded video callbacks drive the ad. A cache success or
 * failure sets ChartboostVideoAd.cacheDone, a display sets shown on the stored ad and notifies
 * AdManager.listener, completion grants the reward, and close reports the ad as closed. Every
 * should method returns true, so Chartboost is allowed each request and display it asks about.
 */
package com.taltavik.riextensions.admanager.implementations.adapters;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.admanager.implementations.ChartboostVideoAd;
import com.taltavik.riextensions.utils.Logger;

public final class ChartboostListener extends ChartboostDelegate{
	
	
	//-------- Declerations ----------//
	static ChartboostVideoAd adManager;
	
	
	//-------- Constructors ----------//
	public ChartboostListener(ChartboostVideoAd adManager) {
		// The field is static, so each new listener replaces the ad that every existing listener
		// updates.
		ChartboostListener.adManager = adManager;
	}
	
	
	//---------- Member methods ----------//
	//********* In Play *********//
	@Override
	public final void didCacheInPlay(String location){
    	// In-play and interstitial events are only logged and do not touch the video ad.
    	log("didCacheInPlay("+ location +")");
	}

	@Override
	public final void didFailToLoadInPlay(String location, CBError.CBImpressionError error){
		log("didFailToLoadInPlay("+ location +")");
	}
	
	
	//********* Interstitial *********//
	@Override
	public final void didCacheInterstitial(String location){
    	log("didCacheInterstitial("+ location +")");
	}

	@Override
	public final void didClickInterstitial(String location){
		log("didClickInterstitial("+ location +")");
	}

	@Override
	public final void didCloseInterstitial(String location){
		log("didCloseInterstitial("+ location +")");		
	}

	@Override
	public final void didDismissInterstitial(String location){
		log("didDismissInterstitial("+ location +")");		
	}

	@Override
	public final void didDisplayInterstitial(String location){
		log("didDisplayInterstitial("+ location +")");		
	}

	@Override
	public final void didFailToLoadInterstitial(String location, CBError.CBImpressionError error){
		log("didFailToLoadInterstitial("+ location +")");		
	}

	@Override
	public final boolean shouldDisplayInterstitial(String location){
		log("shouldDisplayInterstitial("+ location +")");
		// Returning true lets Chartboost display every interstitial without further checks.
		return true;
	}

	@Override
	public final boolean shouldRequestInterstitial(String location){
		log("shouldRequestInterstitial("+ location +")");
		// Returning true allows every interstitial request.
		return true;
	}

	
	//********* MoreApps *********//
	@Override
	public final void didCacheMoreApps(String location){
		log("didCacheMoreApps("+ location +")");
	}

	@Override
	public final void didClickMoreApps(String location){
		log("didClickMoreApps("+ location +")");
	}

	@Override
	public final void didCloseMoreApps(String location){
		log("didCloseMoreApps("+ location +")");		
	}

	@Override
	public final void didDismissMoreApps(String location){
		log("didDismissMoreApps("+ location +")");		
	}

	@Override
	public final void didDisplayMoreApps(String location){
		log("didDisplayMoreApps("+ location +")");		
	}

	@Override
	public final void didFailToLoadMoreApps(String location, CBError.CBImpressionError error){
		// This is the only more-apps callback that also logs the error value.
		log("didFailToLoadMoreApps("+ location +","+ error +")");
    }

	@Override
	public final boolean shouldDisplayMoreApps(String location){
		log("shouldDisplayMoreApps("+ location +")");
		// Always allows the more-apps page to be shown.
		return true;
	}


	//********* Video *********//
	@Override
	public final void didCacheRewardedVideo(String location){
		log("didCacheRewardedVideo("+ location +")");
		// Set here on success and again on failure below, so cacheDone means loading has finished,
		// not that it succeeded.
		ChartboostVideoAd.cacheDone = true;
	}

	@Override
	public final void didClickRewardedVideo(String location){
		log("didClickRewardedVideo("+ location +")");
	}

	@Override
	public final void didCloseRewardedVideo(String location){
		log("didCloseRewardedVideo("+ location +")");
		// The close is reported on every close, whether or not the video was completed.
		if(AdManager.listener != null) AdManager.listener.onAdClosed();
	}

	@Override
	public final void didCompleteRewardedVideo(String location, int reward){
		log("didCompleteRewardedVideo("+ location +","+ reward +")");
		ChartboostVideoAd.logMessage("adShown()");
		ChartboostVideoAd.logMessage("rewardUser()");
		// The reward is granted only on this completion callback; the reward amount from
		// Chartboost is logged but not passed on.
		if(AdManager.listener != null) AdManager.listener.onRewardUser();
	}

	@Override
	public final void didDismissRewardedVideo(String location){
		log("didDismissRewardedVideo("+ location +")");		
	}

	@Override
	public final void didDisplayRewardedVideo(String location){
		log("didDisplayRewardedVideo("+ location +")");
		// Sets shown again after shouldDisplayRewardedVideo, then tells the app that the ad is
		// visible.
		adManager.shown = true;
		if(AdManager.listener != null) AdManager.listener.onAdShown();
	}

	@Override
	public final void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error){
		log("didFailToLoadRewardedVideo("+ location +","+ error.toString() +")");
		// A failure marks caching as finished, just as a successful cache does.
		ChartboostVideoAd.cacheDone = true;
	}

	@Override
	public final boolean shouldDisplayRewardedVideo(String location){
		log("shouldDisplayRewardedVideo("+ location +")");
		// shown becomes true as soon as Chartboost asks for permission, before the video actually
		// appears.
		adManager.shown = true;
		return true;
	}


	//********* Miscillaneous *********//
	@Override
	public final void willDisplayVideo(String location){
		// Only logged; it has no effect on the ad.
		log("willDisplayVideo("+ location +")");	
	}
	
	@Override
	public final void didFailToRecordClick(String uri, CBError.CBClickError error){
		log("didFailToRecordClick("+ uri +")");	
	}
	
	
	//---------- Helpers ----------//
	private static void log(String text){
		// The prefix groups these lines in the shared log.
		Logger.log("ChartboostDelegate >> "+ text);
	}
}
