/*
 * Turns log records into JSON arrays of action-log items, using type 2. formatItems takes stored
 * entries and renames some keys: errtime becomes ct and msg becomes acts. It then stamps the
 * current time as errtime and adds APN and network-type text. The deprecated formatEvents maps
 * LogEvent fields directly. Both paths read CommonVars.gameIdMode and CommonVars.gameId, so those
 * globals decide whether and how a gameid appears.
 */
package com.brivovia.apmsdk.log.impl;

import android.text.TextUtils;

import com.brivovia.apmsdk.common.CommonVars;
import com.brivovia.apmsdk.common.utils.NetWorkInfoUtil;
import com.brivovia.apmsdk.log.LogEvent;
import com.brivovia.apmsdk.log.utils.LogUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用行为日志
 * 
 */
public class ActionLogFormatter extends MessageDetailLogFormatter {
    public ActionLogFormatter() {
        // Type 2 marks action logs.
        super(2);
    }

    @Override
    protected final JSONArray formatItems(List<JSONObject> entries) {
        // Each stored entry yields at most one item. An entry whose put throws JSONException is
        // printed and skipped, so the result can be shorter than the input. Keys missing from the
        // entry come back from opt as null and are simply left out of the item.
        final JSONArray array = new JSONArray();
        for (JSONObject entry : entries) {
            final JSONObject ele = new JSONObject();
            try {
                ele.put("code", entry.opt("code"));
                // The stored event time moves to ct because errtime is overwritten below with the
                // time of formatting.
                ele.put("ct", entry.opt("errtime")); //参数解析成ActionLog原来的格式
                ele.put("acts", entry.opt("msg")); //参数解析成ActionLog原来的格式
                ele.put("detail", entry.opt("detail"));
                ele.put("class", entry.opt("class"));
                ele.put("network", entry.opt("network"));
                // 格式化错误时间
                ele.put("errtime", LogUtil.formatDate(new Date()));
                // 增加Apn信息
                ele.put("apn", CommonVars.apn + "(" + NetWorkInfoUtil.getNetworkType(CommonVars.appContext) + ")");

                ele.put("runtime", entry.opt("runtime"));
                // In game-id mode 1 the entry's own gameid wins. optString returns an empty string
                // for a missing key, so both missing and empty values fall back to the global
                // CommonVars.gameId.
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
        // Same mapping for live events: ct is the event's own time and errtime is the formatting
        // time.
        final JSONArray array = new JSONArray();
        for (LogEvent entry : eventList) {
            JSONObject ele = new JSONObject();
            try {
                ele.put("code", entry.code);
                ele.put("ct", entry.time);
                ele.put("acts", entry.message);
                ele.put("detail", entry.detail);

                ele.put("class", entry.className);
                ele.put("network", entry.network);
                ele.put("errtime", LogUtil.formatDate(new Date()));//格式化错误时间
                if (1 == CommonVars.gameIdMode) {
                    // The fallback id is written back into the caller's LogEvent, so the event
                    // object is changed as a side effect.
                    if (TextUtils.isEmpty(entry.gameId)) {
                        entry.gameId = CommonVars.gameId;
                    }
                    ele.put("gameid", entry.gameId);
                }
                array.put(ele);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

}
