/*
 * Caches and shows a Chartboost rewarded video under one fixed location name, whatever spot is
 * requested. initialize registers the object for lifecycle forwarding and starts the SDK on the UI
 * thread, using the key and signature from settings and a ChartboostListener delegate. cacheAd
 * posts a cache request to the UI thread and blocks until cacheDone turns true or cancelAd clears
 * cacheRequested. It then asks the SDK whether a video is ready.
 */
package com.taltavik.riextensions.admanager.implementations;

import com.chartboost.sdk.Chartboost;
import com.taltavik.riextensions.ExtensionListener;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.admanager.AdNetworkBase;
import com.taltavik.riextensions.admanager.implementations.adapters.ChartboostListener;
import com.taltavik.riextensions.utils.Logger;
import com.taltavik.riextensions.utils.Utility;

public class ChartboostVideoAd extends AdNetworkBase implements ExtensionListener {
    private static ChartboostVideoAd instance;
    public static void initialize() {
        logMessage("Chartboost video ad init");
        // Registers the object for lifecycle forwarding before the SDK starts, so the onStart3 to
        // onExit3 calls reach Chartboost.
        ExtensionManager.extensions.add(ChartboostVideoAd.getInstance());
        // All SDK setup calls run on the UI thread, and the delegate wraps the shared instance.
        Utility.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Chartboost.startWithAppId((android.app.Activity)ExtensionManager.activity,(String)ExtensionManager.settings.get("chartboostVideo_key"),(String)ExtensionManager.settings.get("chartboostVideo_signature"));
                Chartboost.onStart((android.app.Activity)ExtensionManager.activity);
                Chartboost.setDelegate(new ChartboostListener(ChartboostVideoAd.getInstance()));
            }
        });
    }
    public static void logMessage(String data){
        Logger.log("ChartboostVideoAd.java: " + data);
    }

    public static ChartboostVideoAd getInstance(){
        return (instance == null) ? new ChartboostVideoAd() : instance;
    }
    public ChartboostVideoAd(){
        instance = this;
    }

    public boolean shown;
    /**
     * Volatile, so a cancelAd call on another thread is seen by the polling loop in cacheAd.
     */
    public volatile boolean cacheRequested = false;
    public static boolean cacheDone = false;
    /**
     * Records the spot of the last successful cache. Caching and showing always use spotName
     * instead.
     */
    String cachedSpot = null;

    String spotName = "Default";


    @Override
    public final boolean cacheAd(String spot)
    {
        logMessage("cacheAd("+spot+")");
        boolean success = false;
        cacheRequested = true;

        if(ExtensionManager.settings.get("chartboostVideo_key") == null)
            logMessage("chartboostVideo_key not found");
        else if(ExtensionManager.settings.get("chartboostVideo_signature") == null)
            logMessage("chartboostVideo_signature not found");
        else
        {
            // Reset before the request so that a completion from an earlier cache does not end
            // this wait.
            cacheDone = false;
            Utility.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Chartboost.cacheRewardedVideo(spotName);
                    Chartboost.onCreate((android.app.Activity)ExtensionManager.activity);
                }
            });
            while (!cacheDone && cacheRequested) Utility.sleep(500);

            // The result depends only on whether the SDK holds a video, whatever ended the wait. A
            // cancelled wait can still return true.
            if (Chartboost.hasRewardedVideo(spotName)) {
                cachedSpot = spot;
                success = true;
            } else logMessage("Chartboost failed to cache Ad");
        }
        return success;
    }
    @Override
    public final void showAd()
    {
        logMessage("showAd()");
        shown = false;
        Chartboost.showRewardedVideo(spotName);
    }
    @Override
    public final boolean isShown()
    {
        logMessage("isShown()");
        // Reports the ad as shown without checking anything.
        return true;
    }

    @Override
    public final void cancelAd() {
        logMessage("cancelAd()");
        // Clearing the request flag also ends the wait on cacheDone in cacheAd.
        cacheRequested = false;

    }

    @Override
    public final void onPause3() {
        logMessage("onPause()");
        // Passes null rather than the activity, unlike onStart3 and onStop3.
        Chartboost.onPause(null);
    }
    @Override
    public final void onResume3() {
        logMessage("onResume()");
        Chartboost.onResume(null);
    }
    @Override
    public final void onBackKey3(){
        logMessage("onBackKey()");
        Chartboost.onBackPressed();
    }
    @Override
    public final void onExit3(){
        logMessage("onExit()");
        Chartboost.onDestroy(null);
    }
    @Override
    public final void onStart3(){
        logMessage("onStart()");
        Chartboost.onStart((android.app.Activity)ExtensionManager.activity);
    }
    @Override
    public final void onStop3(){
        logMessage("onStop()");
        Chartboost.onStop((android.app.Activity)ExtensionManager.activity);
    }

    @Override
    public final void onActivityResult2 (int requestCode, int resultCode, Object data)
    {

    }
}
