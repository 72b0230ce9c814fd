/*
 * Loads and shows a Unity Ads video placement whose id comes from the "unityVideo_video" setting,
 * and reports each stage to analytics and to AdManager.listener. load registers this object with
 * UnityAdsDispatcher and starts the SDK on the UI thread. It then blocks the calling thread until
 * a ready, error or cancel callback clears caching. show starts playback, isShown waits a timeout
 * and reports whether the start callback arrived, and the finish callback closes the ad and grants
 * the reward. adShowing and initialized are static, so all instances share them.
 */
package com.taltavik.riextensions.admanager.implementations;

import android.app.Activity;

import com.taltavik.riextensions.ExtensionListener;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.admanager.AdNetworkBase;
import com.taltavik.riextensions.admanager.implementations.adapters.UnityAdsDispatcher;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.utils.Dictionary;
import com.taltavik.riextensions.utils.Logger;
import com.taltavik.riextensions.utils.Utility;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityVideoAd2 extends AdNetworkBase implements ExtensionListener, IUnityAdsListener{
	/**
	 * While true, load keeps polling; the ready, failure and cancel paths clear it.
	 */
	public boolean caching = false;
	/**
	 * Set only by onUnityAdsStart, cleared by show and resetState, and read by isShown.
	 */
	private static boolean adShowing = false;
	/**
	 * Checked by load after its wait; onLoadFailed and cancel set it, and only onUnityAdsReady
	 * clears it.
	 */
	private boolean loadFailed = false;
	/**
	 * Set by cancel; once it is true, onUnityAdsFinish no longer sends onAdClosed.
	 */
	private boolean finished = false;
	/**
	 * Checked together with UnityVideoAd's own flag, so the SDK is started once for both classes.
	 */
	private static boolean initialized  = false;
	private String spotId = null;

	/**
	 * Clears the static flags, so the next load initializes the SDK again.
	 */
	public static void resetState(){
		Logger.log("unity video ad init");
		adShowing = false;
		UnityVideoAd2.initialized = false;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	@Override
	public final boolean load(String spot){
		// Returns early when offline, before any analytics or listener registration.
		if(!Utility.isNetworkConnected()) return false;
		Dictionary params = new Dictionary();
		params.put("unity video ad spot", spot);
		AnalyticsManager.logEventWithLaunchCount("RIE_Unity video Ad caching", params);
		// Raised before the SDK start, so the wait loop below runs until a callback lowers it.
		caching = true;
		if(ExtensionManager.settings.get("unity_key") == null) {
			Logger.log("unity_key not found");
			return false;
		}
		if(ExtensionManager.settings.get("unityVideo_video") == null) {
			Logger.log("unity video spot id not found");
			return false;
		}

		// Register content specific UnityAdsListener
		Logger.log("Unity video about to cache " + spot);
		// Keyed by the configured placement id rather than by spot, because the dispatcher routes
		// callbacks by placement id.
		UnityAdsDispatcher.registerReceiver((String)ExtensionManager.settings.get("unityVideo_video"), this);

		// Initialize Unity Ads with the dispatcher, once for both Unity video ad types
		((Activity)ExtensionManager.activity).runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Both video classes share one SDK start; whichever loads first initializes it
					// with the dispatcher as the only SDK listener.
					if(!UnityVideoAd2.isInitialized() && !UnityVideoAd.isInitialized()){
                            UnityAds.initialize((Activity)ExtensionManager.activity, (String) ExtensionManager.settings.get("unity_key"), UnityAdsDispatcher.getInstance());
                            initialized = true;
					}
				}catch (Exception e){
					// An exception from initialize ends the wait loop below and sets loadFailed.
					onLoadFailed();
				}
			}
		});

		// Opening a content specific UnityAds view requires UnityAds Ready. So delay until we are set up
		while(caching && !UnityAds.isReady()){
			Utility.sleep(500);
		}

		// Both checks are needed, because cancel or an error leaves the loop with loadFailed set.
		// Adding to ExtensionManager.extensions lets onUnityAdsFinish remove this object later.
		if(!loadFailed && UnityAds.isReady()){
			ExtensionManager.extensions.add(this);
			spotId = spot;
			return true;
		}else
			return false;
	}


	@Override
	public final void show(){
		//show Unity video ad
		adShowing = false;
		// adShowing is cleared first so that isShown only reports a start that follows this show;
		// the placement comes from settings, not from spotId.
		UnityAds.show((Activity)ExtensionManager.activity, (String)ExtensionManager.settings.get("unityVideo_video"));
		AnalyticsManager.logEventWithLaunchCount("RIE_Unity video Ad showing", null);
	}


	@Override
	public final boolean isShown(){
		// Call after show: it blocks for extensionTimeout so that onUnityAdsStart has time to
		// arrive.
		Utility.sleep(ExtensionManager.extensionTimeout);
		return adShowing;
	}


	@Override
	public final void cancel(){
		// finished suppresses onAdClosed, and the other two flags end the wait in load and make it
		// return false.
		finished = true;

		// Unblock ad loading
		caching = false;
		loadFailed = true;
	}

	/**
	 * Also reached when initialize throws or when the dispatcher forwards an SDK error.
	 */
	public final void onLoadFailed(){
		AnalyticsManager.logEventWithLaunchCount("RIE_Unity video Ad failed to load", null);
		Logger.log("unity video ad failed to load");
		caching = false;
		loadFailed = true;
	}


	@Override
	public final void onPause3(){}


	@Override
	public final void onResume3(){}


	@Override
	public final void onBackKey3(){}


	@Override
	public final void onExit3(){}


	@Override
	public final void onActivityResult2(int reqCode, int resCode, Object data){}

	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError error, String message)
	{
		Dictionary params = new Dictionary();
		params.put("unity ad error", error);
		params.put("unity ad error string", message);
		AnalyticsManager.logEventWithLaunchCount("RIE_Unity video Ad loading Error", params);
		Logger.log("onUnityAdsError(" + error + "," + message + ")");
		// The SDK error carries no placement, so every registered receiver treats it as its own
		// load failure.
		onLoadFailed();
	}

	@Override
	public void onUnityAdsFinish(String spot, UnityAds.FinishState state)
	{
		Logger.log("onUnityAdsFinish(" + spot + "," + state + ")");

		Logger.log("unity video ad closed");
		// Undoes the add made by a successful load.
		ExtensionManager.extensions.remove(this);
		if (!finished)
			if(AdManager.listener != null) AdManager.listener.onAdClosed();
		// COMPLETED grants the reward and SKIPPED only logs; any other state gets only the close.
		if (state == UnityAds.FinishState.COMPLETED){
			if(AdManager.listener != null) AdManager.listener.onRewardUser();
			AnalyticsManager.logEventWithLaunchCount("RIE_Unity video Ad reward user", null);

		}else if (state == UnityAds.FinishState.SKIPPED)
			AnalyticsManager.logEventWithLaunchCount("RIE_Unity video Ad skip", null);
	}

	@Override
	public void onUnityAdsReady(String spot)
	{

		Logger.log("onUnityAdsReady(" + spot + ")");
				AnalyticsManager.logEventWithLaunchCount("RIE_Unity video Ad loaded", null);
		Logger.log("unity video ad loaded");
		// Ends the wait loop in load and clears an earlier failure, so load can return true.
		caching = false;
		loadFailed = false;
	}

	@Override
	public void onUnityAdsStart(String spot){
		Logger.log("onUnityAdsStart(" + spot + ")");
		Logger.log("unity video ad shown");
		// Read by isShown after its wait.
		adShowing = true;
				AnalyticsManager.logEventWithLaunchCount("RIE_Unity video Ad shown", null);
		if(AdManager.listener != null) AdManager.listener.onAdShown();
	}


	@Override
	public final void onStart3(){}


	@Override
	public final void onStop3(){}
}
