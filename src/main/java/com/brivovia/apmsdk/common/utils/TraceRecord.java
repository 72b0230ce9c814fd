package com.brivovia.apmsdk.common.utils;

/**
 * 运行痕迹记录
 */
public final class TraceRecord {
    /** Set once an event of level 6 or 7 (fatal) has been written. */
    public static volatile boolean fatalOccurred;

    /**
     * Holds static state only and is never instantiated.
     */
    private TraceRecord() {
    }
}
