/*
 * Converts stored system-log entries into items, using type 1. The numeric level becomes a label:
 * 3 maps to "warning", 4 to "error", and anything else to "unknown" followed by the number. The
 * stored errtime becomes ct, errtime is reset to the current time, and gameid follows
 * CommonVars.gameIdMode. formatEvents returns null, so only stored lines are converted.
 */
package com.brivovia.apmsdk.log.impl;

import android.text.TextUtils;

import com.brivovia.apmsdk.common.CommonVars;
import com.brivovia.apmsdk.log.LogEvent;
import com.brivovia.apmsdk.log.utils.LogUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统日志
 * 
 */
public class SystemLogFormatter extends MessageDetailLogFormatter {
    public SystemLogFormatter() {
        super(1);
    }

    @Override
    protected final JSONArray formatItems(List<JSONObject> entries) {
        final JSONArray array = new JSONArray();
        for (JSONObject entry : entries) {
            final JSONObject ele = new JSONObject();
            try {
                ele.put("code", entry.opt("code"));
                ele.put("ct", entry.opt("errtime")); //参数解析成ActionLog原来的格式
                ele.put("msg", entry.opt("msg")); //参数解析成ActionLog原来的格式
                ele.put("detail", entry.opt("detail"));
                ele.put("class", entry.opt("class"));
                // optInt returns 0 for a missing level, giving "unknown0"; a level of 6 gives
                // "unknown6".
                int level = entry.optInt("level");
                if (level == 3) {
                    ele.put("level", "warning");
                } else if (level == 4) {
                    ele.put("level", "error");
                } else {
                    ele.put("level", "unknown" + level);
                }
                ele.put("network", entry.opt("network"));
                // 格式化错误时间
                ele.put("errtime", LogUtil.formatDate(new Date()));

                ele.put("runtime", entry.opt("runtime"));
                // In mode 1 a non-empty stored gameid is kept; an empty or missing one falls back
                // to CommonVars.gameId.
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
        // Live events are not formatted by this class; only stored entries are.
        return null;
    }

}
