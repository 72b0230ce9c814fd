/*
 * Shared Android helpers for the extensions: thread checks and UI posting, string preferences in
 * one private SharedPreferences file, a session-info map, URL-encoded query strings, HTTP and
 * bitmap downloads, network state, the device id, notifications and opening URLs. Every helper
 * except showNotification gets its Context from ExtensionManager.activity, so that field must
 * first be set to an object that is a Context. The HTTP and bitmap helpers block the calling
 * thread.
 */
package com.taltavik.riextensions.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.taltavik.riextensions.ExtensionManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

public final class Utility {
    public static final String PREFERENCES = "com.taltavik.extension";
    public static final String CHANNEL_ID = "notifications";
    /**
     * Connect and read timeout for httpRequest, in milliseconds; downloadBitmap does not use it.
     */
    public static int httpTimeout = 15000;

    public static void sleep(long ms) {
        try {
            // An interrupt ends the sleep early and is swallowed, so callers can't tell a short
            // sleep from a full one.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs r now when on the UI thread, else posts it there. */
    public static void runOnUiThread(Runnable r) {
        // On a thread without a Looper, myLooper is null, so that thread counts as not main and r
        // is posted.
        if (isMainThread()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    private static Context context() {
        return (Context) ExtensionManager.activity;
    }

    private static SharedPreferences preferences() {
        return context().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getPreference(String key, String def) {
        return preferences().getString(key, def);
    }

    public static void putPreference(String key, String value) {
        // commit writes synchronously, so the value is on disk when this returns, at the cost of
        // blocking the caller.
        preferences().edit().putString(key, value).commit();
    }

    public static void removePreference(String key) {
        preferences().edit().remove(key).commit();
    }

    /** A new map describing this device and session, for ad and server requests. */
    public static Dictionary collectSessionInfo() {
        Dictionary info = new Dictionary();
        Context context = context();
        info.put("package", context.getPackageName());
        info.put("os", "android");
        info.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        info.put("manufacturer", String.valueOf(Build.MANUFACTURER));
        info.put("model", String.valueOf(Build.MODEL));
        info.put("language", Locale.getDefault().getLanguage());
        // This is the count that ExtensionManager.init stored, so it reads 0 before init runs.
        info.put("launch_count", String.valueOf(ExtensionManager.launchCount));
        info.put("advertising_id", getAdvertisingId());
        info.put("connected", String.valueOf(isNetworkConnected()));
        return info;
    }

    public static String toQueryString(Dictionary params) {
        StringBuilder sb = new StringBuilder();
        // Keys are written in the order params.keys() returns; {a: "x y", b: "1&2"} gives
        // a=x+y&b=1%262. A null value throws in toString, and the part built so far is returned.
        Object[] keys = params.keys();
        try {
            for (int i = 0; i < keys.length; i++) {
                if (i > 0) sb.append('&');
                sb.append(URLEncoder.encode(keys[i].toString(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(params.get(keys[i]).toString(), "UTF-8"));
            }
        } catch (Exception e) {
            Logger.logException("Utility->toQueryString", e);
        }
        return sb.toString();
    }

    /** GET when postBody is null, else a form POST. Returns the body, or null on failure. */
    public static String httpRequest(String url, String postBody) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(httpTimeout);
            connection.setReadTimeout(httpTimeout);
            if (postBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(postBody.getBytes("UTF-8"));
                }
            }
            // Integer division accepts the whole 2xx range: 200 and 204 give 2, while 304 gives 3
            // and returns null.
            if (connection.getResponseCode() / 100 != 2) {
                Logger.log("HTTP " + connection.getResponseCode() + " from " + url);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            Logger.log("HTTP request failed: " + url + " " + e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    public static Bitmap downloadBitmap(String url) {
        if (url == null) return null;
        // No timeout is set here, and for a stream that isn't an image, decodeStream returns null
        // rather than throwing.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.log("Bitmap download failed: " + url + " " + e);
            return null;
        }
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both a missing ConnectivityManager and no active network report false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The device's resettable id (Settings.Secure.ANDROID_ID). */
    public static String getAdvertisingId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from Settings is returned as an empty string.
        return id == null ? "" : id;
    }

    /** A system notification; a tap opens the app's launcher activity with extras (may be null). */
    public static void showNotification(String title, String body, Map<String, String> extras, Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launcher activity, an empty Intent is used, and it still carries the extras.
        if (intent == null) intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) intent.putExtra(entry.getKey(), entry.getValue());
        }
        // Keeps the low 24 bits of the clock, 0 to 16777215, which wrap about every 4.7 hours. The
        // same value is both the PendingIntent request code and the notification id, so
        // notifications posted at different milliseconds get separate ids and separate taps.
        int id = (int) (System.currentTimeMillis() & 0xFFFFFF);
        PendingIntent tap = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 a notification needs a channel; creating a channel that already exists
            // changes nothing, so this runs on every call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        // An app without an icon falls back to the system info icon, because a notification needs
        // a small icon.
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info).setContentTitle(title)
                .setContentText(body).setContentIntent(tap).setAutoCancel(true);
        manager.notify(id, builder.build());
    }

    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is set because the context may be the push service rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(intent);
    }
}
