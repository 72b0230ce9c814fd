/*
 * Fetches a house ad with an HTTP request and shows it in ServerSideAdActivity. load sends the
 * session info plus the spot as a query and parses a JSON response with render, action and beacon
 * arrays. It downloads the image, and succeeds only when there is content and a click URL. show
 * fires each beacon URL on a background thread, then starts the activity. The text, click URL and
 * beacons travel as intent extras, and the bitmap goes through the static pendingBitmap.
 */
package com.taltavik.riextensions.admanager.implementations;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.admanager.AdProvider;
import com.taltavik.riextensions.utils.Dictionary;
import com.taltavik.riextensions.utils.Logger;
import com.taltavik.riextensions.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerSideAd extends AdProvider {

    /**
     * Carries the bitmap to the activity outside the intent; show sets it and clears the instance
     * copy.
     */
    public static Bitmap pendingBitmap;
    public Bitmap bitmap = null;
    public String imageUrl = null;
    public String text = null;
    public String clickUrl = null;
    public String[] beaconUrls = null;
    public boolean openOnClick = false;

    public static void init()
    {
        Logger.log("serversidead init");
    }
    @Override
    public final boolean load(String spot) throws JSONException {
        boolean success = false;

        Logger.log("cache serversidead ad");

        Dictionary query = Utility.collectSessionInfo();
        query.put("adLocation", spot);
        final String queryString = Utility.toQueryString(query);

        String result = Utility.httpRequest("", queryString);
        // A null response, or one shorter than ten characters, counts as failure and load returns
        // false.
        if (result == null || result.length()<10)
        {
            //fail
        }
        else
        {
            JSONObject response = new JSONObject(result);

            JSONArray render = response.getJSONArray("render");
            // A later entry of the same type overwrites an earlier one, so the last image url and
            // the last text are kept.
            for (int i=0; i<render.length(); i++){
                JSONObject obj = render.getJSONObject(i);
                String type = obj.getString("type");
                if (type.equals("image"))
                {
                    imageUrl = obj.getString("url");
                }
                else if (type.equals("text"))
                {
                    text = obj.getString("text");
                }
            }
            bitmap = Utility.downloadBitmap(imageUrl);

            // Needs a downloaded image or text. Text alone is enough, but an image url whose
            // download yields null, with no text, ends in false.
            if ((imageUrl != null && bitmap != null) || text != null)
            {
                JSONArray actions = response.getJSONArray("action");
                for (int i=0; i<actions.length(); i++){
                JSONObject obj = actions.getJSONObject(i);
                String type = obj.getString("type");
                if (type.equals("url"))
                    {
                        clickUrl = obj.getString("url");
                    }
                    // Every action entry updates openOnClick, so the last entry's "action" value
                    // decides it; "1" means open on click.
                    if (obj.getString("action") != null)
                        openOnClick = obj.getString("action").equals("1");
                }

                // A click URL is required for success. The beacon URLs are then copied into the
                // array that show later requests.
                if (clickUrl != null)
                {
                    JSONArray beacons = response.getJSONArray("beacon");
                    beaconUrls = new String[beacons.length()];
                    for (int i=0; i<beaconUrls.length; i++)
                    {
                        beaconUrls[i] = beacons.getString(i);
                    }

                    success = true;
                }
            }
        }
        return success;
    }
    @Override
    public final void show()
    {
        // Beacon requests run off the calling thread so that starting the activity does not wait
        // for them.
        Thread t = new Thread() {

            public void run() {
                try {
                    for (int i=0; i<beaconUrls.length; i++)
                        Utility.httpRequest( beaconUrls[i],null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();

        Intent intent = new Intent((Activity) ExtensionManager.activity, ServerSideAdActivity.class);

        //give the bitmap to android activity
        intent.putExtra("text", text);
        intent.putExtra("clickUrl", clickUrl);
        intent.putExtra("beacons", beaconUrls);
        // Moves the bitmap to the static field, so this object no longer holds it after show.
        pendingBitmap = bitmap;
        bitmap = null;

        ((Activity) ExtensionManager.activity).startActivity(intent);
    }
    @Override
    public final boolean isShown()
    {
        // Reports the ad as shown without checking anything.
        return true;
    }
    @Override
    public final void cancel(){}
}
