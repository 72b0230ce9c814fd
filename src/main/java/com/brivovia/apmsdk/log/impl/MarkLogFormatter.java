/*
 * Formats live mark events into items with ct, code, rs (the result), reason (the message) and an
 * optional duration, using type 3. ct is the time of formatting, not the event's own time. Stored
 * lines are not handled: formatItems returns null.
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
 * 打点日志
 * 
 */
public class MarkLogFormatter extends MessageDetailLogFormatter {
    public MarkLogFormatter() {
        super(3);
    }

    @Override
    protected final JSONArray formatItems(List<JSONObject> entries) {
        // Stored entries are not converted by this class.
        return null;
    }

    @Override
    protected final JSONArray formatEvents(List<LogEvent> eventList) {
        final JSONArray jArray = new JSONArray();
        for (LogEvent entry : eventList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ct", LogUtil.formatDate(new Date()));
                jsonObject.put("code", entry.code);
                jsonObject.put("rs", entry.result);
                jsonObject.put("reason", entry.message);
                // duration is sent only when positive, and as a string: 1500 becomes "1500", while
                // 0 or a negative value is left out.
                if (entry.duration > 0) {
                    jsonObject.put("duration", String.valueOf(entry.duration));// duration 转成 String 上报
                }
                if (1 == CommonVars.gameIdMode) {
                    // A missing game id is filled from CommonVars.gameId and written back into the
                    // event.
                    if (TextUtils.isEmpty(entry.gameId)) {
                        entry.gameId = CommonVars.gameId;
                    }
                    jsonObject.put("gameid", entry.gameId);
                }
                jArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jArray;
    }
}
