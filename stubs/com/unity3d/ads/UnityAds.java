// Stand-in for the Unity Ads SDK (com.unity3d.ads.UnityAds).
// Serves one test ad with no content: it is ready only after initialize was given a game id.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }
    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static IUnityAdsListener listener;
    private static volatile boolean ready;

    public static void initialize(Activity activity, final String gameId, IUnityAdsListener l) {
        listener = l;
        handler.post(new Runnable() { public void run() {
            // Ready needs only a nonempty game id; the SDK loads ads first.
            ready = gameId != null && gameId.length() > 0;
            if (!ready && listener != null) listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "no game id");
        }});
    }

    public static boolean isReady() { return ready; }

    public static void show(Activity activity, final String placementId) {
        handler.post(new Runnable() { public void run() {
            if (listener == null) return;
            if (!ready) { listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "not ready: " + placementId); return; }
            listener.onUnityAdsStart(placementId);
            // Finishes COMPLETED at once; the SDK first plays an ad.
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }});
    }
}
