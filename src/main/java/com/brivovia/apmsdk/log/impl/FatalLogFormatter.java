/*
 * Converts stored crash entries into fatal-level JSON items, using type 4. Only the stored-entry
 * path produces items. When the entry's class contains "JNI", msg holds a file path and the stack
 * text is read from that file; otherwise msg is the stack itself. The stored errtime becomes ct,
 * errtime is reset to the current time, and gameid follows CommonVars.gameIdMode.
 */
package com.brivovia.apmsdk.log.impl;

import android.text.TextUtils;

import com.brivovia.apmsdk.common.CommonVars;
import com.brivovia.apmsdk.common.utils.FileUtil;
import com.brivovia.apmsdk.log.LogEvent;
import com.brivovia.apmsdk.log.utils.LogUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 严重异常日志
 * 
 */
public class FatalLogFormatter extends MessageDetailLogFormatter {
    public FatalLogFormatter() {
        super(4);
    }

    @Override
    protected final JSONArray formatItems(List<JSONObject> entries) {
        final JSONArray array = new JSONArray();
        for (JSONObject entry : entries) {
            final JSONObject ele = new JSONObject();
            try {
                // getString throws JSONException when class is missing, which skips the whole
                // entry. The value is needed for the JNI check below.
                String className = entry.getString("class");
                ele.put("class", className);
                ele.put("level", "fatal");//日志级别
                ele.put("ct", entry.opt("errtime"));//参数解析成ActionLog原来的格式
                // Example: a class of "native_JNI" makes stack the text of the file named by msg;
                // a class of "ui_main" copies msg as the stack.
                if (className.contains("JNI")) {
                    ele.put("stack", FileUtil.readFileToString(entry.getString("msg")));//参数解析成ActionLog原来的格式
                } else {
                    ele.put("stack", entry.opt("msg"));//参数解析成ActionLog原来的格式
                }
                ele.put("network", entry.opt("network"));
                // 格式化错误时间
                ele.put("errtime", LogUtil.formatDate(new Date()));

                ele.put("runtime", entry.opt("runtime"));
                // In mode 1 a non-empty stored gameid is kept; otherwise CommonVars.gameId is
                // used.
                if (1 == CommonVars.gameIdMode) {
                    if (!TextUtils.isEmpty(entry.optString("gameid"))) {
                        ele.put("gameid", entry.optString("gameid"));
                    } else {
                        ele.put("gameid", CommonVars.gameId);
                    }
                }
                array.put(ele);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    @Override
    @Deprecated
    protected final JSONArray formatEvents(List<LogEvent> eventList) {
        // Live events are not formatted by this class; only stored lines go through formatItems.
        return null;
    }

}
