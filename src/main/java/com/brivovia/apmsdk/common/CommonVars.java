package com.brivovia.apmsdk.common;

import android.content.Context;

/**
 * SDK 全局设置：由接入方在初始化时填写
 */
public final class CommonVars {
    /** 1: every stored line and upload carries a game id (the event's own, else gameId). */
    public static int gameIdMode;
    public static String gameId;
    /** Access point name, sent with action logs and in the base block. */
    public static String apn;
    /** Sent as the "cty" field of every upload. */
    public static String cty;
    /**
     * While null, UCDNSHelper.lookupIp returns null and the base block has no pkg field.
     */
    public static Context appContext;

    private CommonVars() {
    }
}
