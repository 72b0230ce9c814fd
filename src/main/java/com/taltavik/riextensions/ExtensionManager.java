package com.taltavik.riextensions;

import android.app.Activity;
import android.content.Context;

import com.taltavik.core.R;
import com.taltavik.riextensions.utils.Dictionary;
import com.taltavik.riextensions.utils.Logger;
import com.taltavik.riextensions.utils.Utility;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Properties;
import java.util.Scanner;
import java.util.Vector;

/**
 * The state every extension reads, and the Activity's lifecycle, back key and activity results
 * handed on to every registered listener, through both listener method families.
 */
public final class ExtensionManager {
    /** The Activity, or the push service while the app is in the background. */
    public static Object activity;
    /**
     * Empty until init replaces it with the loaded settings.
     */
    public static Dictionary settings = new Dictionary();
    /** The ad orders and notification config, shipped with the app (res/raw/extension_config.json). */
    public static JSONObject config;
    public static int launchCount;
    /**
     * Only iterated through a copy, so listeners may change it during a dispatch.
     */
    public static Vector<ExtensionListener> extensions = new Vector<ExtensionListener>();
    public static boolean resumed;
    public static boolean exiting;
    /** Milliseconds an ad provider waits before it reports whether its ad was shown. */
    public static int extensionTimeout = 5000;

    private interface Call {
        void to(ExtensionListener listener);
    }

    /** Sets the activity, loads the settings and the config and counts this launch. */
    public static void init(Activity act) {
        activity = act;
        exiting = false;
        settings = loadSettings(act);
        config = loadConfig(act);
        // The stored count starts at "0", so the first launch is 1; a stored value that is not a
        // number makes parseInt throw.
        launchCount = Integer.parseInt(Utility.getPreference("launchCount", "0")) + 1;
        Utility.putPreference("launchCount", String.valueOf(launchCount));
        Logger.log("ExtensionManager init, launch " + launchCount);
    }

    /** Reads the app's res/raw/extension_settings.properties (key=value lines). */
    public static Dictionary loadSettings(Context context) {
        Dictionary result = new Dictionary();
        Properties properties = new Properties();
        // A missing or unreadable resource is only logged and leaves the settings empty.
        try (InputStream in = context.getResources().openRawResource(R.raw.extension_settings)) {
            properties.load(in);
        } catch (Exception e) {
            Logger.log("No extension settings: " + e);
        }
        for (String key : properties.stringPropertyNames()) {
            // Values are trimmed; keys are used as Properties read them.
            result.put(key, properties.getProperty(key).trim());
        }
        return result;
    }

    /** Reads the app's res/raw/extension_config.json; null when it can't be read. */
    public static JSONObject loadConfig(Context context) {
        try (Scanner in = new Scanner(context.getResources().openRawResource(R.raw.extension_config), "UTF-8")) {
            // The "\\A" delimiter makes next() return the whole resource as one token; an empty
            // resource throws NoSuchElementException, which ends up returning null.
            return new JSONObject(in.useDelimiter("\\A").next());
        } catch (Exception e) {
            Logger.log("No extension config: " + e);
            return null;
        }
    }

    public static void onStart() {
        dispatch(l -> l.onStart(), l -> l.onStart3());
    }

    public static void onResume() {
        // Set before dispatch, so listeners already see the new state.
        resumed = true;
        dispatch(l -> l.onResume(), l -> l.onResume3());
    }

    public static void onPause() {
        resumed = false;
        dispatch(l -> l.onPause(), l -> l.onPause3());
    }

    public static void onStop() {
        dispatch(l -> l.onStop(), l -> l.onStop3());
    }

    public static void onBackKey() {
        dispatch(l -> l.onBackKey(), l -> l.onBackKey3());
    }

    public static void onExit() {
        // Set before listeners run, so they can see that the app is exiting.
        exiting = true;
        dispatch(l -> l.onExit(), l -> l.onExit3());
    }

    public static void onActivityResult(final int requestCode, final int resultCode, final Object data) {
        dispatch(l -> l.onActivityResult(requestCode, resultCode, data),
                l -> l.onActivityResult2(requestCode, resultCode, data));
    }

    /** Listeners add and remove themselves while called, so a copy is walked. */
    private static void dispatch(Call first, Call second) {
        // The copy avoids ConcurrentModificationException when a listener adds or removes itself
        // during the loop.
        ExtensionListener[] listeners = extensions.toArray(new ExtensionListener[0]);
        for (ExtensionListener listener : listeners) {
            // Each call has its own catch, so a throwing listener does not stop its other family
            // or the listeners after it.
            try {
                first.to(listener);
            } catch (Throwable t) {
                Logger.logException("ExtensionManager->" + listener, t);
            }
            try {
                second.to(listener);
            } catch (Throwable t) {
                Logger.logException("ExtensionManager->" + listener, t);
            }
        }
    }
}
