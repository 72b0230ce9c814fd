/*
 * Polls until ExtensionManager.config is set, then passes the object under its "notification" key
 * to PushMessageManager.receivedNewNotification, provided isValid finds the required keys. If
 * config never arrives, it logs and returns.
 */
package com.taltavik.riextensions.pushmessage;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.utils.Logger;
import com.taltavik.riextensions.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

// Waits for the server config and handles a notification it carries.
public final class ServerNotificationTask
implements Runnable {
    public ServerNotificationTask() {
    }

    @Override
    public final void run() {
        // Counts polls, not milliseconds: each pass waits via Utility.sleep(1000), and it gives up
        // after 10000 passes.
        int timeout = 10000;
        while (ExtensionManager.config == null && timeout > 0) {
            --timeout;
            Utility.sleep(1000);
        }
        if (ExtensionManager.config == null) {
            Logger.log("Failed to get ad orders from server");
            return;
        }
        try {
            if (ExtensionManager.config.has("notification")) {
                JSONObject notification = ExtensionManager.config.getJSONObject("notification");
                if (PushMessageManager.isValid(notification)) {
                    String string = "Received notification via SERVER";
                    PushMessageManager.log(string);
                    PushMessageManager.receivedNewNotification(notification);
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
