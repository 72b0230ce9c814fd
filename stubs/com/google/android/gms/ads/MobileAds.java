// Stand-in for the Google Mobile Ads SDK entry point (com.google.android.gms.ads.MobileAds).
// Serves one test ad with no content: it fills only when an app id was given to initialize.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    static String appId;
    private static TestRewardedVideoAd rewardedVideoAd;

    public static void initialize(Context context, String id) {
        appId = id;
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) rewardedVideoAd = new TestRewardedVideoAd();
        return rewardedVideoAd;
    }

    /** The test ad: callbacks run on the main thread, as the SDK's do. */
    static final class TestRewardedVideoAd implements RewardedVideoAd {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private boolean loaded;

        public void setRewardedVideoAdListener(RewardedVideoAdListener l) { listener = l; }

        public void loadAd(final String unitId, AdRequest request) {
            // Fills only for a non-empty app id and unit id; nothing is requested from the
            // network, unlike the SDK.
            final boolean fill = appId != null && appId.length() > 0 && unitId != null && unitId.length() > 0;
            handler.post(new Runnable() { public void run() {
                loaded = fill;
                if (listener == null) return;
                if (fill) listener.onRewardedVideoAdLoaded();
                else listener.onRewardedVideoAdFailedToLoad(3);
            }});
        }

        public void show() {
            // Every callback fires at once with a fixed reward, where the SDK waits on the user
            // and pays the ad unit's set reward.
            handler.post(new Runnable() { public void run() {
                if (!loaded || listener == null) return;
                loaded = false;
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem("coins", 1));
                listener.onRewardedVideoAdClosed();
            }});
        }

        public void pause(Context context) {}
        public void resume(Context context) {}
        public void destroy(Context context) { loaded = false; }
    }
}
