package com.brivovia.apmsdk.log;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 日志格式：把事件或暂存的日志行转成上报内容
 */
public interface LogFormatter {
    String format(LogContext context, LogEvent event);

    /** Formats stored lines (as the codec encoded them) into one upload. */
    String formatStored(LogContext context, JSONArray eDataArray) throws JSONException;
}
