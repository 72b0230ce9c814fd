// Stand-in for the Chartboost SDK (com.chartboost.sdk.Chartboost), rewarded video only.
// Serves one test ad with no content: it fills only after startWithAppId was given an app id.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<String> cached = new HashSet<String>();
    private static String appId;
    private static ChartboostDelegate delegate;

    public static void startWithAppId(Activity activity, String id, String signature) {
        appId = (id != null && id.length() > 0 && signature != null && signature.length() > 0) ? id : null;
    }

    public static void setDelegate(ChartboostDelegate d) { delegate = d; }

    public static void cacheRewardedVideo(final String location) {
        handler.post(new Runnable() { public void run() {
            if (appId != null) {
                synchronized (cached) { cached.add(location); }
                if (delegate != null) delegate.didCacheRewardedVideo(location);
            } else if (delegate != null) {
                delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
            }
        }});
    }

    public static boolean hasRewardedVideo(String location) {
        synchronized (cached) { return cached.contains(location); }
    }

    /**
     * The stub plays no video. For a location cached earlier, it calls the delegate's display,
     * completion (reward 1), close and dismiss callbacks at once on the main thread.
     */
    public static void showRewardedVideo(final String location) {
        handler.post(new Runnable() { public void run() {
            synchronized (cached) { if (!cached.remove(location)) return; }
            if (delegate == null || !delegate.shouldDisplayRewardedVideo(location)) return;
            delegate.willDisplayVideo(location);
            delegate.didDisplayRewardedVideo(location);
            delegate.didCompleteRewardedVideo(location, 1);
            delegate.didCloseRewardedVideo(location);
            delegate.didDismissRewardedVideo(location);
        }});
    }

    public static void onCreate(Activity activity) {}
    public static void onStart(Activity activity) {}
    public static void onResume(Activity activity) {}
    public static void onPause(Activity activity) {}
    public static void onStop(Activity activity) {}
    public static void onDestroy(Activity activity) {}
    public static boolean onBackPressed() { return false; }
}
