/*
 * Adds a base JSON block of device and app facts (os, OS release, model, brand, apn and, when an
 * app context is set, the package name) for the formatters that extend JsonLogFormatter with their
 * own type.
 */
package com.brivovia.apmsdk.log.impl;

import android.os.Build;

import com.brivovia.apmsdk.common.CommonVars;
import com.brivovia.apmsdk.log.LogContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息/详情类日志的公共部分：设备和应用基础信息
 */
public abstract class MessageDetailLogFormatter extends JsonLogFormatter {
    public MessageDetailLogFormatter(int type) {
        super(type);
    }

    @Override
    protected JSONObject buildBase(LogContext.SystemProxy context) {
        JSONObject base = new JSONObject();
        // With org.json, put() with a null value removes the key, so an unset CommonVars.apn
        // leaves "apn" out.
        try {
            base.put("os", "android");
            base.put("osver", Build.VERSION.RELEASE);
            base.put("model", Build.MODEL);
            base.put("brand", Build.BRAND);
            base.put("apn", CommonVars.apn);
            if (CommonVars.appContext != null) {
                base.put("pkg", CommonVars.appContext.getPackageName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return base;
    }
}
