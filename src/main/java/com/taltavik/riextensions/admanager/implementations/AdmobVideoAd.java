/*
 * Loads and shows a rewarded video through the Google Mobile Ads SDK, turning the SDK's
 * asynchronous callbacks into a blocking true-or-false result from cacheAd. cacheAd first waits
 * for any ad still on screen, then calls loadVideo repeatedly. Each loadVideo call posts SDK setup
 * and a load request to the UI thread, then polls the loading flag until a listener callback, a
 * setup exception or cancelAd clears it. The loading, failed and loaded flags are written by those
 * callbacks and read by the polling caller. showAd needs a load to have run first, because it uses
 * the rewarded ad object that loadVideo creates.
 */
package com.taltavik.riextensions.admanager.implementations;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.taltavik.core.R;
import com.taltavik.riextensions.ExtensionListener;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.admanager.AdNetworkBase;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.utils.Dictionary;
import com.taltavik.riextensions.utils.Logger;
import com.taltavik.riextensions.utils.Utility;

/**
 * Rewarded video ad through the Google Mobile Ads SDK. It also registers as an ExtensionListener
 * so pause, resume and exit reach the rewarded ad object. cacheAd blocks its caller while the load
 * runs on the UI thread, so it must not be called from the UI thread.
 */
public class AdmobVideoAd extends AdNetworkBase implements RewardedVideoAdListener, ExtensionListener {
    /**
     * The last constructed object. getInstance returns it, so the listener and extension
     * registrations made in loadVideo all point at the same object.
     */
    private static AdmobVideoAd instance;
    /**
     * Static. onRewardedVideoAdOpened sets it, and onRewardedVideoAdClosed and showAd clear it;
     * cacheAd polls it once a second before starting a new load.
     */
    private static boolean isShowing = false;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * loadVideo sleeps while this is true. A load callback, a setup exception or cancelAd clears
     * it.
     */
    private boolean loading = false;
    /**
     * Set on a load failure or on cancel, and reset for no-fill. A no-fill result therefore lets
     * loadVideo ask for another attempt.
     */
    private boolean failed = false;
    /**
     * Set only by onRewardedVideoAdLoaded; cacheAd returns its final value.
     */
    private boolean loaded = false;
    private boolean cancelled = false;

    public AdmobVideoAd(){
        instance = this;
    }

    /**
     * Creates an object on first use; the constructor stores it as the shared instance.
     */
    public static AdmobVideoAd getInstance(){
        return (instance == null) ? new AdmobVideoAd() : instance;
    }
    public static void init()
    {
        logMessage("admobVideo init");

    }
    @Override
    public final boolean cacheAd(String spot)
    {
        logMessage("Request received for spot " + spot);

        int attempt = 0;
        boolean success = false;
        try{
            // Analytics errors are caught and only logged, so they do not stop the caching.
            Dictionary data = new Dictionary();
            data.put("launchCount", ExtensionManager.launchCount);
            AnalyticsManager.logEvent("RIE_AdmobVideo Ad caching", data);
        }catch (Exception e)
        {
            logMessage("Error logging event");}

        // Without a unit id, no request is made and false is returned.
        if(ExtensionManager.settings.get("admobVideo_unitID")== null)
        {
            logMessage("admobVideo_unitID not found");
        }
        else
        {
            while (isShowing) Utility.sleep(1000);//wait for already running ad to finish
            // Resets the flags before the retry loop so the outcome of an earlier load cannot
            // decide this one.
            loading=true;
            failed = false;
            loaded = false;

            while(loadVideo(attempt++));
            success = loaded;
        }
        return success;
    }
    /**
     * Runs one load attempt and blocks the calling thread until it resolves. Returns whether the
     * caller should try again.
     */
    private boolean loadVideo(int attempt) {
        logMessage("Attempting to load video" + attempt);

        loading = true;
        ((Activity)ExtensionManager.activity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Registers the object so the lifecycle calls reach onPause3, onResume3 and
                    // onExit3 for the rewarded ad.
                    ExtensionManager.extensions.add(AdmobVideoAd.getInstance());
                    // Initializes the SDK with an app id taken from a string resource before the
                    // rewarded ad object is fetched.
                    MobileAds.initialize((Context)ExtensionManager.activity, ((Context)ExtensionManager.activity).getResources().getString(R.string.gpgs_id));
                    rewardedVideoAd = MobileAds.getRewardedVideoAdInstance((Context)ExtensionManager.activity);
                    rewardedVideoAd.setRewardedVideoAdListener(AdmobVideoAd.getInstance());
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // The result arrives later in onRewardedVideoAdLoaded or
                    // onRewardedVideoAdFailedToLoad; both clear loading.
                    AdmobVideoAd.getInstance().rewardedVideoAd.loadAd((String)ExtensionManager.settings.get("admobVideo_unitID"), adRequest);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    try{
                        Dictionary data = new Dictionary();
                        data.put("launchCount", ExtensionManager.launchCount);
                        AnalyticsManager.logEvent("RIE_ADmob Ad loading failed", data);
                    }catch (Exception dex)
                    {
                        logMessage("Error logging event");}
                    logMessage("admobVideo ad failed to load");
                    // Ends the wait below and marks the attempt as failed, so no retry follows.
                    loading = false;
                    failed = true;
                }

            }
        });
        while (loading) Utility.sleep(500);
        // Example: on attempt 0 after a no-fill, failed and loaded are both false and 0+1 < 3 is
        // true, so a retry follows.
        return (attempt+1 < 3 && !failed && !loaded);
    }



    @Override
    public final void showAd() {
        isShowing = false;
        // Uses the ad object that loadVideo created; it is null until that setup has run on the UI
        // thread.
        rewardedVideoAd.show();
        try{
            Dictionary data = new Dictionary();
            data.put("launchCount", ExtensionManager.launchCount);
            AnalyticsManager.logEvent("RIE_ADmob Ad show", data);
        }catch (Exception e)
        {
            logMessage("Error logging event");}
    }
    @Override
    public final boolean isShown() {
        // Waits the extension timeout before reading isShowing, giving onRewardedVideoAdOpened
        // time to set it.
        Utility.sleep(ExtensionManager.extensionTimeout);
        return isShowing;
    }
    @Override
    public final void cancelAd() {
        // Ends the polling in loadVideo and marks failure, so loadVideo returns false and cacheAd
        // stops retrying.
        cancelled = true;
        loading = false;
        failed = true;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        logMessage("onRewardedVideoAdLoaded()");

        try{
            Dictionary data = new Dictionary();
            data.put("launchCount", ExtensionManager.launchCount);
            AnalyticsManager.logEvent("RIE_ADmob Ad loaded", data);
        }catch (Exception e)
        {
            logMessage("Error logging event");}
        logMessage("admobVideo ad loaded");
        // Ends the loadVideo wait with success. loadVideo then returns false and cacheAd returns
        // true.
        loading = false;
        failed = false;
        loaded = true;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        logMessage("onRewardedVideoAdOpened()");

        Logger.log("admobVideo ad shown");
        // Besides reporting the display, this makes a later cacheAd wait until
        // onRewardedVideoAdClosed clears the flag.
        isShowing = true;
        if (AdManager.listener!=null) AdManager.listener.onAdShown();

        try{
            Dictionary data = new Dictionary();
            data.put("launchCount", ExtensionManager.launchCount);
            AnalyticsManager.logEvent("RIE_ADmob Ad shown", data);
        }catch (Exception e)
        {
            logMessage("Error logging event");}
    }

    @Override
    public void onRewardedVideoStarted() {
        logMessage("onRewardedVideoStarted()");

    }

    @Override
    public void onRewardedVideoAdClosed() {
        logMessage("onRewardedVideoAdClosed()");

        isShowing = false;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        logMessage("onRewarded("+rewardItem+")");
        if (AdManager.listener!=null)
        {
            // Forwards the reward to the ad manager's listener when one is set.
            AdManager.listener.onReward();
        }
        try{
            Dictionary data = new Dictionary();
            data.put("launchCount", ExtensionManager.launchCount);
            AnalyticsManager.logEvent("RIE_Unity video Ad reward user", data);
        }catch (Exception e)
        {
            logMessage("Error logging event");}
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        logMessage("onRewardedVideoAdLeftApplication()");
        try{
            Dictionary data = new Dictionary();
            data.put("launchCount", ExtensionManager.launchCount);
            AnalyticsManager.logEvent("RIE_Unity video Ad skip", data);
        }catch (Exception e)
        {
            logMessage("Error logging event");}
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        logMessage("onRewardedVideoAdFailedToLoad("+i+")");

        loading = false;
        failed = true;

        // Every failure ends the wait. Code 3, which is logged as no fill, resets failed so
        // loadVideo may retry while attempts remain. Every other code leaves failed set and stops
        // retrying.
        switch (i)
        {
            case 0:logMessage("onRewardedVideoAdFailedToLoad(ERROR_CODE_INTERNAL_ERROR)");break;
            case 1:logMessage("onRewardedVideoAdFailedToLoad(ERROR_CODE_INVALID_REQUEST)");break;
            case 2:logMessage("onRewardedVideoAdFailedToLoad(ERROR_CODE_NETWORK_ERROR)");break;
            case 3:logMessage("onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL)");failed = false;break;
        }
    }

    private static void logMessage(String data){
        Logger.log("AdmobVideoAd >>> " + data);
    }

    @Override
    public final void onStart3(){}
    @Override
    public final void onPause3(){rewardedVideoAd.pause((Context) ExtensionManager.activity);}
    @Override
    public final void onResume3(){rewardedVideoAd.resume((Context) ExtensionManager.activity);}
    @Override
    public final void onBackKey3(){}
    @Override
    public final void onStop3(){}
    @Override
    public final void onExit3(){rewardedVideoAd.destroy((Context) ExtensionManager.activity);}
    @Override
    public final void onActivityResult2 (int requestCode, int resultCode, Object data){}
}
