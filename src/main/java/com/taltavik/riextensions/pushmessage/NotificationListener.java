/*
 * Empty interface; code here only checks whether PushMessageManager.notificationListener is null.
 */
package com.taltavik.riextensions.pushmessage;

public interface NotificationListener {

}
