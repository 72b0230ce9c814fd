/*
 * Receives cloud-sync events. On a fetch it copies the cloud key-value pairs into local
 * preferences, merges all local preferences back into the shared map, reloads the shop catalog and
 * logs every entry. The other callbacks only log, and conflicts always resolve to version 0.
 */
package com.taltavik.core;

import com.taltavik.riextensions.cloudsync.CloudSyncListener;
import com.taltavik.riextensions.cloudsync.CloudSyncManager;
import com.taltavik.store.ShopManager;

import java.util.Map;

public final class CloudSyncCallback implements CloudSyncListener {
    /**
     * The most recently constructed callback.
     */
    public static CloudSyncCallback instance;
    static Map<String, String> cloudData;

    public CloudSyncCallback() {
        CloudSyncCallback.instance = this;
    }

    @Override
    public final void onInitialized(final boolean success) {
        Logger.log("onCloudSyncInitialized(" + success + ")", (short) 1);
    }

    @Override
    public final void onFetched(final boolean success) {
        Logger.log("onCloudSyncComplete(" + success + ")", (short) 1);
        // A failed fetch keeps the map from an earlier successful fetch, which is then written
        // again; only a null map stops here.
        if (success) {
            CloudSyncCallback.cloudData = CloudSyncManager.getCloudData();
        }
        if (CloudSyncCallback.cloudData == null) {
            Logger.log("Data object is not retrieved from extension manager", (short) 1);
            return;
        }
        for (final String key : CloudSyncCallback.cloudData.keySet()) {
            PreferencesStore.writeString(key, CloudSyncCallback.cloudData.get(key));
        }
        final Map savedData = PreferencesStore.preferences.get();
        // putAll overwrites matching keys, so afterwards the map holds every saved preference,
        // including keys the cloud did not send.
        CloudSyncCallback.cloudData.putAll(savedData);
        ShopManager.loadCatalog();
        logCloudData();
    }

    @Override
    public final int chooseConflictVersion() {
        Logger.log("Conflicting states received", (short) 1);
        return 0;
    }

    @Override
    public final void onCommitted(final boolean success) {
        Logger.log("onDataCommitComplete(" + success + ")", (short) 1);
    }

    private static void logCloudData() {
        for (final String key : CloudSyncCallback.cloudData.keySet()) {
            Logger.log(key + " = " + CloudSyncCallback.cloudData.get(key), (short) 1);
        }
    }
}
