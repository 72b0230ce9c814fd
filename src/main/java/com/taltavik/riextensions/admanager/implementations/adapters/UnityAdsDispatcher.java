/*
 * Fans out the single Unity Ads SDK listener to per-placement listeners registered by placement
 * id. Ready, start and finish events go to the one receiver registered for that placement. Errors
 * carry no placement id, so they go to every receiver. The lazily created singleton instance is
 * what gets passed to UnityAds.initialize, and the static receiver map is created on the first
 * registration.
 */
package com.taltavik.riextensions.admanager.implementations.adapters;

import com.taltavik.riextensions.utils.Logger;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class UnityAdsDispatcher implements IUnityAdsListener {
    /**
     * Holds one listener per placement id, so a later registration for the same id replaces the
     * earlier one.
     */
    private static Map<String, IUnityAdsListener> receivers;
    private static UnityAdsDispatcher instance;

    public static UnityAdsDispatcher getInstance() {
        if (instance == null) {
            instance = new UnityAdsDispatcher();
        }
        return instance;
    }

    private UnityAdsDispatcher() {
        instance = this;
    }

    /**
     * Creates the map on first use and replaces any listener already registered for placementId.
     */
    public static void registerReceiver(String placementId, IUnityAdsListener listener) {
        if (receivers == null) {
            receivers = new HashMap<>();
        }
        receivers.put(placementId, listener);
        log("Registering receiver for " + placementId);
    }


    //---------- Member methods ----------//
    //********* AdsListener *********//
    @Override
    public final void onUnityAdsReady(String placementId) {
        log("onUnityAdsReady(" + placementId + ")");
        // A missing receiver, or a map not yet created, throws a NullPointerException that is
        // caught and logged.
        try {
            receivers.get(placementId).onUnityAdsReady(placementId);
        } catch (NullPointerException ignored) {
            log("No receiver for " + placementId);
        }
    }

    @Override
    public final void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String error) {
        log("onUnityAdsError(" + unityAdsError + "," + error + ")");
        // With no registrations yet, there is no one to notify.
        if (receivers == null) {
            return;
        }
        Set<String> list = receivers.keySet();
        for (String byId : list) {
            try {
                // An exception from one receiver is printed and the loop goes on, so the remaining
                // receivers still get the error.
                receivers.get(byId).onUnityAdsError(unityAdsError, error);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public final void onUnityAdsStart(String zone) {
        log("onUnityAdsStart(" + zone + ")");
        try {
            // Same null handling as onUnityAdsReady, but logged without the adapter prefix.
            receivers.get(zone).onUnityAdsStart(zone);
        } catch (NullPointerException ignored) {
            Logger.log("No receiver for " + zone);
        }
    }

    @Override
    public final void onUnityAdsFinish(String zone, UnityAds.FinishState result) {
        log("onUnityAdsFinish(" + zone + "," + result + ")");
        try {
            // Routed to the placement's receiver, which removes itself from the extensions and
            // fires the close and reward callbacks.
            receivers.get(zone).onUnityAdsFinish(zone, result);
        } catch (NullPointerException e) {
            log("No receiver for " + zone);
        }
    }

    private static void log(String message) {
        Logger.log("UnityAdsAdapter >>> " + message);
    }
}
