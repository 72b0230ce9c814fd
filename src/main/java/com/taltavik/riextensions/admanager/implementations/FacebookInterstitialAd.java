/*
 * Loads and shows a Facebook Audience Network interstitial, blocking load until an SDK callback
 * reports a result. load posts ad creation and the load request to the UI thread. It waits until
 * the ad object exists, attaches this object as its listener, then waits for onAdLoaded, onError
 * or cancel to clear loading. show needs a successful load first, and onInterstitialDismissed
 * reports closing unless cancel has run.
 */
package com.taltavik.riextensions.admanager.implementations;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.admanager.AdProvider;
import com.taltavik.riextensions.utils.Logger;
import com.taltavik.riextensions.utils.Utility;

public class FacebookInterstitialAd  extends AdProvider implements InterstitialAdListener {
    
    public static void init()
    {
        Logger.log("facebook init");
    }

    private InterstitialAd interstitial;
    private boolean loading = false;
    private boolean failed = false;
    private boolean shown = false;
    private boolean cancelled = false;

    @Override
    public final boolean load(final String spot)
    {
        loading = true;
        cancelled = false;
        // Cleared so the first wait below sees only the object created by this call.
        interstitial = null;
        // Placement ids come from settings keys "facebook_" plus the spot. For example, spot
        // "menu" reads "facebook_menu".
        if(ExtensionManager.settings.get("facebook_"+spot)== null)
        {
            Logger.log("facebook spot id not found");
            return false;
        }

        ((Activity) ExtensionManager.activity).runOnUiThread(new Runnable() {
            public void run() {
                try{
                    interstitial = new InterstitialAd((Activity) ExtensionManager.activity, (String)ExtensionManager.settings.get("facebook_"+spot));
                    // Registers fixed device ids as SDK test devices.
                    AdSettings.addTestDevice("db1f241d387d03b0daf04a2e99cc4727");
                    AdSettings.addTestDevice("5c10baa8ca751ed9bb504a2f90855b5f");
                    interstitial.loadAd();
                }
                catch (Exception e)
                {
                    // An exception during setup clears loading, so both waits below end with
                    // failed set.
                    onAdFailed();
                }
            }
        });

        while (interstitial == null && loading) Utility.sleep(500);
        if (interstitial != null) interstitial.setAdListener(this);
        while (loading) Utility.sleep(500);

        // True after onAdLoaded; false after onError, a setup exception or cancel.
        return !failed;
    }

    @Override
    public final void show()
    {
        shown = false;
        interstitial.show();
    }
    @Override
    public final boolean isShown()
    {
        Utility.sleep(ExtensionManager.extensionTimeout);
        return shown;
    }

    @Override
    public final void cancel()
    {
        // cancelled suppresses the close notification in onInterstitialDismissed.
        cancelled = true;
        loading = false;
        failed = true;
    }

        private void onAdFailed()
        {
            Logger.log("facebook ad failed to load");
            loading = false;
            failed = true;
        }


    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Logger.log("facebook ad shown");
        // isShown reads this after the extension timeout.
        shown = true;
        if (AdManager.listener!=null) AdManager.listener.onAdShown();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Logger.log("facebook ad closed");
        if (!cancelled && AdManager.listener!=null) AdManager.listener.onAdClosed();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        onAdFailed();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Logger.log("facebook ad loaded");
        loading = false;
        failed = false;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
