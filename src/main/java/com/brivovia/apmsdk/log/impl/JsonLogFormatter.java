/*
 * Builds the upload payload, a JSON object with base, type, userid, data and cty, from either one
 * live event (format) or an array of stored encoded lines (formatStored). Subclasses supply the
 * per-item conversion through formatEvents or formatItems and the base block through buildBase.
 * base is added only while LogContext.baseSent is false; this class reads the flag but never sets
 * it.
 */
package com.brivovia.apmsdk.log.impl;

import com.brivovia.apmsdk.common.CommonVars;
import com.brivovia.apmsdk.log.LogContext;
import com.brivovia.apmsdk.log.LogEvent;
import com.brivovia.apmsdk.log.LogFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定义抽象日志格式，包括公共状态行和数据行共用部分
 */
public abstract class JsonLogFormatter implements LogFormatter {
    private final int type;

    public JsonLogFormatter(int type) {
        this.type = type;
    }

    @Override
    public final String format(final LogContext context, final LogEvent event) {
        // Every failure is caught and printed, so the returned text can be partial. For example, a
        // throw inside formatEvents leaves at most the base key.
        JSONObject logTree = new JSONObject();
        try {
            // 如果用户已经发送过基础信息则忽略，不重复发送
            if (LogContext.baseSent == false) {
                // base and data are stored as JSON text inside string values, not as nested
                // objects, so a reader must parse them again.
                logTree.put("base", buildBase(context.systemProxy).toString());
            }

            List<LogEvent> eventList = new ArrayList<LogEvent>();
            eventList.add(event);

            JSONArray data = formatEvents(eventList);

            // The numeric type is sent as a string, for example "2".
            logTree.put("type", "" + type);
            logTree.put("userid", context.systemProxy.getUserId());
            logTree.put("data", data.toString());
            logTree.put("cty", CommonVars.cty);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return logTree.toString();
    }

    /**
     * Returns null for a null array, which formatStored treats like an empty one. Each element
     * first goes through codec.decode. Any failure in decoding or parsing switches to
     * decodeLegacy, and an error there is not caught, so it aborts the whole batch.
     */
    private static List<JSONObject> decodeEntries(JSONArray eDataArray) throws JSONException {
        List<JSONObject> targets = null;
        if (eDataArray != null) {
            targets = new ArrayList<JSONObject>();

            JSONObject sdkEntity = null;

            String line = null;
            for (int i = 0; i < eDataArray.length(); i++) {
                String edata = eDataArray.getString(i);
                // NOTE 兼容之前的数据

                try {
                    edata = LogContext.codec.decode(edata);
                    sdkEntity = new JSONObject(edata);
                } catch (Throwable t) {
                    line = LogContext.codec.decodeLegacy(edata);
                    sdkEntity = new JSONObject(line);
                }
                targets.add(sdkEntity);
            }
        }
        return targets;
    }

    @Override
    public final String formatStored(final LogContext context, final JSONArray eDataArray)
            throws JSONException {
        // Decoding and its exceptions happen outside the try below, so this method throws
        // JSONException for a bad stored line.
        List<JSONObject> entries = decodeEntries(eDataArray);

        JSONObject logTree = new JSONObject();
        // A null or empty entry list yields "{}" with no base or type.
        if ((entries != null) && !entries.isEmpty()) {
            try {
                // 如果用户已经发送过基础信息则忽略，不重复发送
                if (LogContext.baseSent == false) {
                    logTree.put("base", buildBase(context.systemProxy).toString());
                }

                JSONArray data = formatItems(entries);

                logTree.put("type", "" + type);
                logTree.put("userid", context.systemProxy.getUserId());
                logTree.put("data", data.toString());
                logTree.put("cty", CommonVars.cty);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return logTree.toString();
    }

    protected abstract JSONArray formatEvents(List<LogEvent> eventList);

    protected abstract JSONArray formatItems(List<JSONObject> entries);

    protected abstract JSONObject buildBase(LogContext.SystemProxy context);
}
