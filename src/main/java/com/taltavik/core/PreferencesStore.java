/*
 * Reads and writes strings through a static libGDX Preferences handle, with a shared cloud map in
 * CloudSyncCallback.cloudData as a secondary copy. The preferences field must be assigned before
 * any call, since every method dereferences it. Reads try the local store first; writes update the
 * local store, copy the value into the cloud map when that map exists, and flush.
 */
package com.taltavik.core;

import com.badlogic.gdx.Preferences;

public final class PreferencesStore {
    public static Preferences preferences;


    /**
     * Returns the local value if one is stored. Otherwise it returns the cloud map's entry for
     * key, or null when the map is absent or has no entry.
     */
    public static String readString(String key) {
        Logger.log("STORAGE READING key: "+key, (short) 1);
        String data = preferences.getString(key, null);

        if(data == null)
        {
            if(CloudSyncCallback.cloudData == null)
            {
                Logger.log("Data object is not retrieved from extension manager",(short) 1);
                data =  null;
            } else
            {
                if(CloudSyncCallback.cloudData.get(key) == null)
                {
                    data = null;
                } else
                {
                    data = CloudSyncCallback.cloudData.get(key);
                }
            }
        }

        return data;
    }
    
    /**
     * Unlike readString, this never consults the cloud map: a key held only in the cloud map
     * yields defaultV.
     */
    public static String readStringOrDefault(String key, String defaultV) 
    {
        Logger.log("STORAGE READING key: "+key, (short) 1);
        String res = preferences.getString(key, null);
        return (res != null) ? res : defaultV;
    }
    
    /**
     * Writes locally, mirrors to the cloud map only when it exists, then calls preferences.flush()
     * either way; the value is logged.
     */
    public static void writeString(String key, String value)
    {
        Logger.log("STORAGE SAVING key: "+key+" value: "+value, (short) 1);
        preferences.putString(key, value);

        if(CloudSyncCallback.cloudData == null)
        {
            Logger.log("Data object is not retrieved from extension manager",(short) 1);
        } else {
            CloudSyncCallback.cloudData.put(key,value);

        }
        preferences.flush();
    }
}
