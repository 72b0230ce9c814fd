package com.taltavik.riextensions.admanager.promoanimation;

import android.content.Context;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.pushmessage.PushMessageManager;
import com.taltavik.riextensions.utils.Logger;
import com.taltavik.riextensions.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The promo animation registered by a push action, which the game draws at its screens' promo
 * spots (camera.PromoAnimManager). One promo is registered at a time; it is kept in the preference
 * "promo_anim" and its files in the app's "promo_anim" directory. The action:
 * <pre>
 * {type: "promo_anim", atlas: url, skeleton: url (Spine JSON), images: [url of each atlas page],
 *  scale: Spine JSON scale (default 1),
 *  spots: [{animation, x, y, scaleX, scaleY, rotation}] (spot index = position),
 *  actions: [push actions run when the promo is tapped]}
 * </pre>
 */
public class PromoAnimationManager {

    /**
     * Where and how one animation is drawn; missing JSON fields give 0 for position and rotation
     * and 1 for scale.
     */
    public static final class Spot {
        public String animationName;
        public float x, y, scaleX, scaleY, rotation;
    }

    public static boolean ready;
    public static float importScale = 1;
    public static String atlasFile, skeletonFile;
    /**
     * -1 means no spot selected.
     */
    public static int spotIndex = -1, selectedIndex = -1;
    public static Spot selectedSpot;
    static Spot[] spots;
    static JSONArray actions;

    private static void log(String msg) {
        Logger.log("PromoAnimationManager >>> " + msg);
    }

    private static File promoDir() {
        // activity may be the Activity or the push service; both are Contexts.
        return new File(((Context) ExtensionManager.activity).getFilesDir(), "promo_anim");
    }

    private static String fileName(String url) {
        // Text after the last '/': "a/b/promo.atlas" gives "promo.atlas". URLs with the same last
        // part share one file.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Loads the registered promo: file paths, scale and spots. ready stays false when none is
     * registered or a file is missing, and without Android (the desktop start has no promos).
     */
    public static void initializeBase() {
        // Cleared first, so every early return or exception leaves it false.
        ready = false;
        if (ExtensionManager.activity == null) return;
        try {
            String saved = Utility.getPreference("promo_anim", null);
            if (saved == null) {
                log("No promo registered");
                return;
            }
            JSONObject promo = new JSONObject(saved);
            File dir = promoDir();
            File atlas = new File(dir, fileName(promo.getString("atlas")));
            File skeleton = new File(dir, fileName(promo.getString("skeleton")));
            // Only the atlas and skeleton are checked; the page images are not.
            if (!atlas.exists() || !skeleton.exists()) {
                log("Promo files missing");
                return;
            }
            JSONArray jspots = promo.getJSONArray("spots");
            Spot[] list = new Spot[jspots.length()];
            for (int i = 0; i < list.length; i++) {
                JSONObject js = jspots.getJSONObject(i);
                Spot spot = new Spot();
                spot.animationName = js.getString("animation");
                spot.x = (float) js.optDouble("x", 0);
                spot.y = (float) js.optDouble("y", 0);
                spot.scaleX = (float) js.optDouble("scaleX", 1);
                spot.scaleY = (float) js.optDouble("scaleY", 1);
                spot.rotation = (float) js.optDouble("rotation", 0);
                list[i] = spot;
            }
            // Fields change only after every spot has parsed; a parse error leaves the earlier
            // spots in place with ready false.
            spots = list;
            actions = promo.optJSONArray("actions");
            importScale = (float) promo.optDouble("scale", 1);
            atlasFile = atlas.getAbsolutePath();
            skeletonFile = skeleton.getAbsolutePath();
            // A selection could point into the earlier spot list, so it is cleared.
            selectedIndex = -1;
            selectedSpot = null;
            ready = true;
        } catch (Throwable t) {
            Logger.logException("PromoAnimationManager->initializeBase", t);
        }
    }

    /**
     * Selects the spot at the given index; an index the promo has no spot for selects none.
     */
    public static void selectSpot(int index) {
        selectedIndex = index;
        // An out-of-range index keeps selectedIndex but leaves selectedSpot null.
        selectedSpot = (spots != null && index >= 0 && index < spots.length) ? spots[index] : null;
    }

    /**
     * Runs the promo's actions after a tap on it.
     */
    public static void reportActions() {
        log("reportActions(" + actions + ")");
        if (actions != null) PushMessageManager.doActions(actions, false);
    }

    /**
     * Downloads the promo's files and keeps it registered, replacing the one before. Blocks, so it
     * runs off the UI thread.
     */
    public static void registerPromoAction(JSONObject action) throws Exception {
        log("registerPromoAction(" + action + ")");
        File dir = promoDir();
        // The previous promo's files are deleted first. If a download then fails, the preference
        // still holds the previous promo, whose files are gone, so initializeBase finds them
        // missing.
        deleteFiles(dir);
        dir.mkdirs();
        JSONArray images = action.optJSONArray("images");
        int count = images == null ? 0 : images.length();
        // Atlas at 0, skeleton at 1, pages from 2; three images give five URLs.
        String[] urls = new String[count + 2];
        urls[0] = action.getString("atlas");
        urls[1] = action.getString("skeleton");
        for (int i = 0; i < count; i++) urls[i + 2] = images.getString(i);
        for (String url : urls) {
            if (!download(url, new File(dir, fileName(url)))) {
                deleteFiles(dir);
                log("Promo download failed: " + url);
                return;
            }
        }
        // Written last, so only a promo with all files downloaded becomes registered.
        Utility.putPreference("promo_anim", action.toString());
    }

    /**
     * Removes the promo if it is the one registered, with its files.
     */
    public static void unregisterPromoAction(JSONObject action) {
        log("unregisterPromoAction(" + action + ")");
        // Compares the whole JSON text, so only an action that serializes to the identical string
        // unregisters the promo.
        if (!action.toString().equals(Utility.getPreference("promo_anim", null))) return;
        Utility.removePreference("promo_anim");
        deleteFiles(promoDir());
        ready = false;
        spots = null;
        actions = null;
        selectedSpot = null;
        selectedIndex = -1;
    }

    private static boolean download(String url, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200 counts as a failed download.
                if (connection.getResponseCode() != 200) return false;
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                } finally {
                    out.close();
                    in.close();
                }
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Logger.logException("PromoAnimationManager->download:" + url, e);
            return false;
        }
    }

    private static void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        // Removes the files directly inside, then the directory.
        if (files != null) for (File f : files) f.delete();
        dir.delete();
    }
}
