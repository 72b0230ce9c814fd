/*
 * Firebase calls onTokenRefresh when the instance ID token changes. The handler logs the new token
 * and subscribes this device to the "global" topic, so that messages sent to that topic reach it.
 */
package com.taltavik.riextensions.pushmessage.util;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.taltavik.riextensions.utils.Logger;

public class AppInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public final void onTokenRefresh()
    {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Logger.log("AppInstanceIDService.java : Refreshed token: " + refreshedToken);
        Logger.log("==============================Refreshed Token=====================================");
        Logger.log(refreshedToken);
        String topic = "global";
        Logger.log("Subscribing to topic : "+topic);
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }
}
