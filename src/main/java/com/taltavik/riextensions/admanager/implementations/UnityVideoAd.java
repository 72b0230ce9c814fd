/*
 * Loads and shows Unity Ads video, blocking load until the SDK reports readiness or a failure.
 * load checks the network and settings, and registers the object with the dispatcher. If neither
 * this class nor UnityVideoAd2 has initialized the SDK, it initializes it on the UI thread, then
 * polls. Callbacks change the flags that the polling thread reads. show plays the placement saved
 * by a successful load. onUnityAdsFinish drops lifecycle forwarding and reports closing unless
 * cancel has run.
 */
package com.taltavik.riextensions.admanager.implementations;

import android.app.Activity;

import com.taltavik.riextensions.ExtensionListener;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.admanager.AdProvider;
import com.taltavik.riextensions.admanager.implementations.adapters.UnityAdsDispatcher;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.utils.Dictionary;
import com.taltavik.riextensions.utils.Logger;
import com.taltavik.riextensions.utils.Utility;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Unity Ads provider. The SDK is initialized once, shared with UnityVideoAd2. SDK callbacks arrive
 * through UnityAdsDispatcher, where each instance registers under its spot's placement id.
 */
public class UnityVideoAd extends AdProvider implements ExtensionListener, IUnityAdsListener {
    /**
     * Static, so it is shared by all instances; onUnityAdsStart sets it and show clears it.
     */
    private static boolean shown = false;
    private static boolean initialized = false;

    /**
     * Resets the shared flags, so the next load initializes the SDK again unless UnityVideoAd2
     * reports it initialized.
     */
    public static void init()
    {
        Logger.log("unity ad init");
        shown = false;
        initialized = false;
    }
    private boolean caching = false;
    private boolean failed = false;
    private String spotId = null;
    private boolean finished = false;

    @Override
    public final boolean load(final String spot)
    {
        // Logged before any check, so loads that fail on network or settings are counted too.
        AnalyticsManager.logEventWithLaunchCount("RIE_Unity Ad caching",null);
        if(!Utility.isNetworkConnected())
            return false;

        caching = true;

        if (ExtensionManager.settings.get("unity_key") == null)
        {
            Logger.log("unity_key not found");
            return false;
        }

        // Placement ids come from settings keys "unity_" plus the spot. For example, spot "menu"
        // reads "unity_menu".
        if(ExtensionManager.settings.get("unity_"+spot)== null)
        {
            Logger.log("unity spot id not found");
            return false;
        }

        Logger.log("Unity about to cache " + spot);
        UnityAdsDispatcher.registerReceiver((String) ExtensionManager.settings.get("unity_"+spot), this);

        ((Activity) ExtensionManager.activity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if (!UnityVideoAd.isInitialized() && !UnityVideoAd2.isInitialized())
                    {
                        //register the receiver
                        UnityAds.initialize((Activity) ExtensionManager.activity, (String) ExtensionManager.settings.get("unity_key"), UnityAdsDispatcher.getInstance());
                        // Set only after the initialize call returns, so a second load skips
                        // initialization.
                        UnityVideoAd.initialized = true;
                    }
                }
                catch (Exception e)
                {
                    onLoadFailed();
                }
            }
        });
        while (caching && !UnityAds.isReady()) Utility.sleep(500);

        // Requires both no failure and readiness. After a cancel, which sets failed, the result is
        // false even if the SDK is ready.
        if (!failed && UnityAds.isReady())
        {
            // Registered only on success, and removed again in onUnityAdsFinish.
            ExtensionManager.extensions.add(this); // Add to list of extensions to handle callbacks
            // Saves the placement id that show passes to the SDK.
            spotId = (String) ExtensionManager.settings.get("unity_"+spot);
            return true;
        }
        else
        {
            return false;
        }
    }



    @Override
    public final void show()
    {
            shown = false;
            UnityAds.show((Activity) ExtensionManager.activity, spotId);
            AnalyticsManager.logEventWithLaunchCount("RIE_Unity Ad shown",null);
    }
    @Override
    public final boolean isShown()
    {
        Utility.sleep(ExtensionManager.extensionTimeout);
        return shown;
    }

    @Override
    public final synchronized void cancel()
    {
        finished = true; //so that we don't call onAdClosed
        // Ends the wait in load and forces it to return false.
        caching = false;
        failed = true;
    }
        /**
         * Ends the load wait with a failure; SDK errors and setup exceptions both lead here.
         */
        private void onLoadFailed()
        {
            Logger.log("unity ad failed to load");
            caching = false;
            failed = true;
            AnalyticsManager.logEventWithLaunchCount("RIE_Unity Ad loading failed",null);
        }


    @Override
    public final void onStart3(){}
    @Override
    public final void onPause3(){}
    @Override
    public final void onResume3(){}
    @Override
    public final void onBackKey3(){}
    @Override
    public final void onStop3(){}
    @Override
    public final void onExit3(){}
    @Override
    public final void onActivityResult2 (int requestCode, int resultCode, Object data){}

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        Logger.log("onUnityAdsError("+unityAdsError+","+s+")");
        // Every SDK error is treated as a load failure, which ends any load that is waiting.
        onLoadFailed();

        Dictionary data = new Dictionary();
        data.put("unity ad error",unityAdsError);
        data.put("unity ad error string",s);
        AnalyticsManager.logEventWithLaunchCount("RIE_Unity Ad loading Error",data);

    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        Logger.log("unity ad closed");

        // Stops lifecycle forwarding once playback ends; a later successful load adds the object
        // again.
        ExtensionManager.extensions.remove(this);
        if (!finished && AdManager.listener!=null) AdManager.listener.onAdClosed();
    }

    @Override
    public void onUnityAdsReady(String placementId) {

        Logger.log("onUnityAdsReady("+placementId+")");
        Logger.log("unity ad loaded");
        // Ends the wait in load; the success check then also needs UnityAds.isReady().
        caching = false;
        failed = false;

        AnalyticsManager.logEventWithLaunchCount("RIE_Unity Ad loaded",null);
    }

    @Override
    public void onUnityAdsStart(String placementId) {

        Logger.log("unity ad shown");
        // isShown reads this after the extension timeout.
        shown = true;
        if (AdManager.listener!=null) AdManager.listener.onAdShown();
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
