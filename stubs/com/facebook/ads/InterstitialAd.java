// Stand-in for the Facebook Audience Network interstitial (com.facebook.ads.InterstitialAd).
// Serves one test ad with no content: it fills only when a placement id is given.
// A load result waits for the listener when none is set yet.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private Boolean pendingLoad;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public synchronized void setAdListener(InterstitialAdListener l) {
        listener = l;
        if (pendingLoad != null) deliverLoad();
    }

    public synchronized void loadAd() {
        pendingLoad = placementId != null && placementId.length() > 0;
        if (listener != null) deliverLoad();
    }

    private void deliverLoad() {
        final boolean fill = pendingLoad;
        pendingLoad = null;
        handler.post(new Runnable() { public void run() {
            loaded = fill;
            if (fill) listener.onAdLoaded(InterstitialAd.this);
            else listener.onError(InterstitialAd.this, AdError.NO_FILL);
        }});
    }

    /**
     * Returns nothing here, while the Audience Network show returns whether the ad could be shown.
     */
    public void show() {
        handler.post(new Runnable() { public void run() {
            if (!loaded || listener == null) return;
            loaded = false;
            listener.onInterstitialDisplayed(InterstitialAd.this);
            listener.onLoggingImpression(InterstitialAd.this);
            listener.onInterstitialDismissed(InterstitialAd.this);
        }});
    }
}
