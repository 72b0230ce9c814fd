/*
 * Runs push notification payloads: JSON objects whose "actions" array holds typed actions
 * (dialogbox, url, promo_anim), arriving from FCM or from the server config.
 * receivedNewNotification is the entry point. It drops expired payloads, stores STICKY ones in
 * preferences under "notification" after consuming the earlier one, then runs the actions on a
 * background thread in an arrival pass and, when the app is resumed, a display pass.
 * processNotifications replays the stored notification, spending one of its launches on each call.
 * The static notificationThread is shared: processNotifications interrupts a live one, and
 * receivedNewNotification overwrites it.
 */
package com.taltavik.riextensions.pushmessage;

import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.admanager.promoanimation.PromoAnimationManager;
import com.taltavik.riextensions.dialogs.ButtonListener;
import com.taltavik.riextensions.dialogs.DialogUtils;
import com.taltavik.riextensions.pushmessage.util.PushMessagingService;
import com.taltavik.riextensions.utils.Logger;
import com.taltavik.riextensions.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushMessageManager {

    /**
     * Nothing in this class sets or calls it; PushMessagingService only tests it for null.
     */
    public static NotificationListener notificationListener;
    /**
     * Holds the most recently started action thread. processNotifications interrupts it if it is
     * still alive; receivedNewNotification replaces it without interrupting.
     */
    private static Thread notificationThread;

    public static void log(String msg) {
        Logger.log("PushMessageManager >>> " + msg);
    }

    /**
     * Runs each action in array order. With isNotificationProcessed true (the arrival pass) only
     * promo_anim actions are registered and dialogs are skipped. With false (the display pass)
     * dialogs are shown and promo actions are skipped. url actions run in both passes. A missing
     * "thread" key counts as not "ui", a missing "type" becomes "Unknown", and an unreadable
     * element is logged while the loop goes on.
     */
    public static void doActions(JSONArray actions, boolean isNotificationProcessed) {
        log("doActions("+actions+")");
        for (int i = 0; i < actions.length(); i++) {
            try {
                final JSONObject action = actions.getJSONObject(i);
                log("doAction("+action+")");
                boolean isThreadUi = false;
                try {
                    isThreadUi = action.getString("thread").equals("ui");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String actionType = "Unknown";
                try {
                    actionType = action.getString("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(actionType.equals("dialogbox")){
                    if(!isNotificationProcessed){
                        try {
                            showDialog(action.getJSONObject("dialogbox"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else if(actionType.equals("url")){
                    // A "ui" url action is posted to the main thread, where startURL opens it.
                    if(isThreadUi){
                        try {
                            final String url = action.getString("url");
                            log("startURLOnUIThread("+url+")");
                            Utility.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startURL(url);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        // The "url" key is read on the new thread, so a missing key is only logged
                        // there and other actions are not affected.
                        final JSONObject temp = action;
                        // Off the main thread, startURL sends an HTTP request rather than opening
                        // the URL.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    startURL(temp.getString("url"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
                else if(actionType.equals("promo_anim")){
                    if(isNotificationProcessed){
                        try{
                            // Registration happens only in the arrival pass, so display-pass
                            // replays through processNotifications never register the same action
                            // again.
                            PromoAnimationManager.registerPromoAction(action);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                else
                    log("Unknown action type : "+actionType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the behaviour by the calling thread. On the main thread it opens the URL through
     * Utility.openUrl; on any other thread it calls Utility.httpRequest with a null second
     * argument.
     */
    public static void startURL(String url) {
        log("startURL("+url+")");
        if(Utility.isMainThread()){
            Utility.openUrl(url);
        }else{
            Utility.httpRequest(url, null);
        }

    }

    /**
     * A missing title or body falls back to the defaults. A missing "buttons" array gives a single
     * OK button, whose "dismiss" action doActions logs as an unknown type.
     */
    private static void showDialog(JSONObject data) {
        log("startURLOnUIThread("+data+")");
        String title = "Example Studio";
        try {title = data.getString("title");} catch (JSONException e) {e.printStackTrace();}
        String body = "";
        try {body = data.getString("body");} catch (JSONException e) {e.printStackTrace();}
        DialogButton[] buttons = null;
        try {
            JSONArray _buttons = data.getJSONArray("buttons");
            // A slot whose element fails to parse stays null. It shows as a blank label, and
            // clicking it does nothing.
            buttons = new DialogButton[_buttons.length()];
            for (int i = 0; i < _buttons.length(); i++) {
                try {
                    final JSONObject templBtn = _buttons.getJSONObject(i);
                    buttons[i] = new DialogButton(templBtn);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                buttons = new DialogButton[] {new DialogButton(new JSONObject("{\"text\": \"OK\",\"actions\": [{\"type\": \"dismiss\",\"thread\": \"ui\"}]}"))};
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // Labels are built in the same order as buttons, so the index passed to onButtonClick maps
        // straight back to a DialogButton.
        String[] btns = new String[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            btns[i] = buttons[i] == null ? "" : buttons[i].text;
        }
        final DialogButton[] buttons2 = buttons;
        DialogUtils.showDialog(title, body, btns, new ButtonListener() {
            @Override
            public void onButtonClick(int btnId) {
                final DialogButton btn = buttons2[btnId];
                if (btn == null) return;
                // The button's actions run on a new thread in display mode (false), so a dialogbox
                // action opens a further dialog and a non-ui url action is requested, not opened.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        doActions(btn.actions, false);
                    }
                }).start();
            }
        });
    }

    /**
     * Returns the stored notification instead of the given payload when one is stored, parses,
     * still has launches and has not expired; otherwise it returns the given payload unchanged.
     * Each call with a stored entry spends a launch. Example: stored count 1 is saved as 0 and is
     * not yet exhausted, so it is used. The next call saves -1, and since 0 <= 0 it is exhausted
     * and the argument is returned.
     */
    private static String filterNotification(String sentNotification) {
        /*
         * notification (json) : {
         *      notification_type: [<payload (String): STICKY/NON-STICKY>],
         *      delay: [<payload (int): delay before the actions run>],
         *      maximum_launch_count: [<payload (int): number of times this notification can be exhausted>],
         *      expire_on_time: [<payload (long): time in milliseconds until when this notification is valid>],
         *      actions: [<payload (json)>],
         *      signature: [<payload (unique ID)>],
         * }
        */
        String saved_notification = Utility.getPreference("notification", null);
        if (saved_notification != null) {
            JSONObject notification;
            try {
                notification = new JSONObject(saved_notification);
            } catch (JSONException e) {
                e.printStackTrace();
                // An unparsable stored entry is left in place, and the given payload is used.
                return sentNotification;
            }
            // The launch count goes first because it rewrites the stored entry; isExpired may then
            // remove it. The other order would write an expired notification back.
            boolean isExhausted = isLaunchCountExhausted(notification, true);
            boolean isExpired = isExpired(notification);
            if (!isExhausted && !isExpired){
                sentNotification = notification.toString();
            }
        }
        return sentNotification;
    }

    /**
     * Unregisters the notification's promo_anim actions, then deletes the stored "notification"
     * entry whether or not the argument is that entry. A failing action is skipped. The entry is
     * removed only after "actions" is read, so a notification without that array leaves the stored
     * entry in place.
     */
    private static void consumeNotification(JSONObject tobeConsumed){
        try{
            JSONArray actions = tobeConsumed.getJSONArray("actions");
            for(int i = 0; i < actions.length(); i++){
                JSONObject action = actions.getJSONObject(i);
                try{
                    String type = action.getString("type");
                    if(type.equals("promo_anim")){
                        PromoAnimationManager.unregisterPromoAction(action);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            Utility.removePreference("notification");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * receivedNewNotification calls this with null, so that only the stored notification is
     * considered.
     */
    public static void processNotifications(String notificationPayload) {
        log("processNotifications("+notificationPayload+")");
        JSONObject notificationToPrecess = null;
        try {
            // The payload may be replaced here by the stored notification, which also spends one
            // of its launches.
            notificationPayload = filterNotification(notificationPayload);
            log("String to be Processed : "+notificationPayload);
            notificationToPrecess = new JSONObject(notificationPayload);
            log("notificationToPrecess : "+notificationToPrecess);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        if (notificationToPrecess != null) {
            try {
                if (notificationThread != null && notificationThread.isAlive())
                    notificationThread.interrupt();
                final JSONObject notification = notificationToPrecess;
                notificationThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                try {
                                    // "delay" is read as a string, parsed as an int and given to
                                    // Utility.sleep. A missing or non-numeric delay is swallowed,
                                    // and the actions run at once.
                                    Utility.sleep(Integer.parseInt(notification.getString("delay")));
                                } catch (Exception e) {
                                }
                                // Display pass: dialogs and url actions run, and promo actions are
                                // not registered again.
                                doActions(notification.getJSONArray("actions"), false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                notificationThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the stored notification's signature. When nothing is stored, or the entry or its key
     * can't be read, it returns the four-letter string "null", never a null reference.
     */
    public static String getSignature() {
        String signature = null;
        try {
            String saved_notification = Utility.getPreference("notification", null);
            if(saved_notification == null){
                signature = "null";
            }else{
                JSONObject notification = new JSONObject(saved_notification);
                signature = notification.getString("signature");
            }
        }catch (Exception e){
            e.printStackTrace();
            signature = "null";
        }
        return signature;
    }

    /**
     * Checks only that the keys are present: signature, notification_type, and both
     * maximum_launch_count and expire_on_time. Their values and the actions are not checked. All
     * problems are collected so that a single log line lists them.
     */
    public static boolean isValid(JSONObject notification) {
        String errorMessage = "";
        if(!notification.has("signature")){
            errorMessage += "signature key is missing.\n";
        }
        if(!notification.has("maximum_launch_count") || !notification.has("expire_on_time")){
            errorMessage += "maximum_launch_count and/or expire_on_time keys is missing. Provide both.\n";
        }
        if(!notification.has("notification_type")){
            errorMessage += "notification_type key is missing.\n";
        }
        if(errorMessage.length() > 0){
            log("notification has following problems : "+errorMessage);
        }
        return errorMessage.length() == 0;
    }

    public static void receivedNewNotification(final JSONObject notification) {
        log("receivedNewNotification("+notification+")");
        try {
            // expire_on_time is compared with System.currentTimeMillis, so it is an absolute epoch
            // time in milliseconds that must parse as a long. Example: 1000 is long past, so the
            // payload is dropped before anything runs.
            if(notification.has("expire_on_time")){
                long etime = Long.parseLong(notification.getString("expire_on_time"));
                if(etime < System.currentTimeMillis()){
                    log("This notification is expired");
                    return;
                }
            }
            // Only STICKY is stored. After the arrival pass in the foreground, every type except
            // NON-STICKY goes through processNotifications.
            final String type = notification.getString("notification_type");
            if (type.equals("STICKY")) {
                ContextWrapper ctx = (ContextWrapper) ExtensionManager.activity;
                log("isAppInForeground : "+ExtensionManager.resumed);
                // In the background, the preferences come from the context of the messaging
                // service instance.
                if(!ExtensionManager.resumed) ctx = PushMessagingService.getInstance();
                SharedPreferences prefs = null;
                // Makes up to six attempts. After each failure it calls Utility.sleep(2000) and
                // falls back to the stored activity as context.
                for (int i = 0; prefs == null && i <= 5; i++) {
                    try {
                        prefs = ctx.getSharedPreferences("com.taltavik.extension", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utility.sleep(2000);
                        ctx = (ContextWrapper) ExtensionManager.activity;
                    }
                }
                try {
                    // The earlier stored notification is consumed first, so its promo actions are
                    // unregistered before the new one overwrites the entry.
                    if (prefs.contains("notification")) {
                        JSONObject existingNotification = new JSONObject(prefs.getString("notification", null));
                        consumeNotification(existingNotification);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // commit() writes synchronously, so the entry is stored before the action thread
                // starts and before processNotifications reads it.
                prefs.edit().putString("notification", notification.toString()).commit();
            }else if(type.equals("NON-STICKY")){
                // nothing to do here
            }
            notificationThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Passes true: promo actions are registered and dialogs are skipped. In
                        // the foreground, processNotifications then replays the stored
                        // notification so its dialogs appear; a NON-STICKY notification, which is
                        // not stored, runs its own actions again with false instead.
                        doActions(notification.getJSONArray("actions"), true);
                        if (ExtensionManager.resumed) {
                            if (type.equals("NON-STICKY")) {
                                doActions(notification.getJSONArray("actions"), false);
                            } else {
                                processNotifications(null);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            notificationThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the current time is past expire_on_time. A missing or unparsable value also counts
     * as expired. In either case the notification is consumed, which unregisters its promo actions
     * and removes the stored entry.
     */
    private static boolean isExpired(JSONObject notification){
        boolean isExpired = false;
        try{
            long etime = Long.parseLong(notification.getString("expire_on_time"));
            isExpired = System.currentTimeMillis() > etime;
            if(isExpired){
                consumeNotification(notification);
            }
        }catch (Exception e){
            e.printStackTrace();
            isExpired = true;
            consumeNotification(notification);
        }
        return isExpired;
    }

    /**
     * Reports exhausted when maximum_launch_count is zero or below, or can't be read. With
     * consume, the count is decremented on the passed object, which is changed in place, and the
     * whole object is saved as the stored notification. The check still uses the old value.
     * Example: 2 is stored as 1 and returns false.
     */
    public static boolean isLaunchCountExhausted(JSONObject notification, boolean consume){
        boolean exhausted = true;
        try {
            int lcount = Integer.parseInt(notification.getString("maximum_launch_count"));
            if(consume){
                notification.put("maximum_launch_count", lcount - 1);
                Utility.putPreference("notification", notification.toString());
            }
            exhausted = (lcount<=0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exhausted;
    }
}
