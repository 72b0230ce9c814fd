package com.brivovia.apmsdk.log;

import com.brivovia.apmsdk.log.utils.LogUtil;

import java.util.Date;

/**
 * 一条日志事件
 */
public class LogEvent {
    public int code;
    public int result;
    /** 3 warning, 4 error, 6 and 7 fatal. */
    public int level;
    /** Milliseconds; sent only when positive. */
    public long duration;
    public String message;
    public String detail;
    /** Filled with CommonVars.gameId when empty and gameIdMode is 1. */
    public String gameId;
    /**
     * Set when the event is created, to the second, in the device's default time zone.
     */
    public String time = LogUtil.formatDate(new Date());
    public String className;
    public String network;
    /** Stored as the "class" field "module_area". */
    public String module;
    public String area;
}
