/*
 * Receives FCM data messages and passes a notification JSON string, found under the data key
 * "notification", to PushMessageManager. When the app is not resumed and the message carries a
 * title and body, it first posts a system notification. A static instance gives PushMessageManager
 * a context while the app is in the background.
 */
package com.taltavik.riextensions.pushmessage.util;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.pushmessage.PushMessageManager;
import com.taltavik.riextensions.utils.Logger;
import com.taltavik.riextensions.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessagingService extends FirebaseMessagingService {

    /**
     * Set by every constructor call, so it holds the last instance constructed.
     */
    private static PushMessagingService instance = null;

    public PushMessagingService() {
        instance = this;
    }

    /**
     * When no instance exists yet, a new one is constructed, and its constructor stores it in
     * instance.
     */
    public static PushMessagingService getInstance(){
        return instance == null ? new PushMessagingService() : instance;
    }

    private static void log(String msg) {
        Logger.log("PushMessagingService >>> "+msg);
    }

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        if(!ExtensionManager.resumed){
            // While not resumed, this service replaces the stored activity, so later reads of
            // ExtensionManager.activity, such as the preference retry in receivedNewNotification,
            // get the service.
            ExtensionManager.activity = this;
        }
        // getData() is a map of strings, so the notification value arrives as a JSON string and is
        // parsed a second time below.
        JSONObject data = new JSONObject(message.getData());
        Logger.log("PushMessagingService >>> payload received "+data);
        Map<String, String> notifData = new HashMap<String, String>();
        try {
            if (data.has("notification")) {
                String notification = data.getString("notification");
                JSONObject notificationJson = new JSONObject(notification);
                if(PushMessageManager.isValid(notificationJson))
                {
                    // A NON-STICKY payload is attached to the system notification. A STICKY one
                    // passes null instead, because receivedNewNotification stores it in
                    // preferences.
                    if(notificationJson.getString("notification_type").equals("NON-STICKY")){
                        notifData.put("notification", notificationJson.toString());
                    }else {
                        notifData = null;
                    }
                    // The system notification is only posted in the background. In the foreground,
                    // receivedNewNotification runs the display pass directly.
                    if(!ExtensionManager.resumed && data.has("title") && data.has("body")){
                        Utility.showNotification(data.getString("title"), data.getString("body"), notifData, this);
                    }
                    log("Received notification via Push Notification");
                    PushMessageManager.receivedNewNotification(notificationJson);
                }
            } else if(PushMessageManager.notificationListener == null){
                log("No listener is found to notify client " + data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
