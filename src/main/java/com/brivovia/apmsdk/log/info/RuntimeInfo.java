/*
 * Snapshots JVM memory figures and the active thread count into one JSON object.
 */
package com.brivovia.apmsdk.log.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运行时信息：内存和线程
 */
public class RuntimeInfo {
    public static Object collect() {
        JSONObject info = new JSONObject();
        Runtime runtime = Runtime.getRuntime();
        try {
            info.put("maxmem", runtime.maxMemory());
            info.put("totalmem", runtime.totalMemory());
            info.put("freemem", runtime.freeMemory());
            // Thread.activeCount() estimates only the threads in the calling thread's group.
            info.put("threads", Thread.activeCount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
