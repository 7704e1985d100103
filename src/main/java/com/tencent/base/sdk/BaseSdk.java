package com.tencent.base.sdk;

import android.content.Context;

import com.tencent.common.log.TLog;

import java.util.HashMap;

/**
 * Stand-in for the maker's quality-reporting SDK, which is not part of this build: it keeps the
 * setup and writes each report to the log.
 */
public final class BaseSdk {
    private static String channel;

    private BaseSdk() {
    }

    public static void init(String appChannel, boolean debugMode, Context context) {
        channel = appChannel;
    }

    public static void reportSuccess(String eventId, boolean success, long costTime, long size, HashMap params) {
        TLog.i("BaseSdk", "success " + eventId + " cost=" + costTime + " size=" + size + " " + params + " channel=" + channel);
    }

    public static void reportFailure(String eventId, String failCode, HashMap params) {
        TLog.i("BaseSdk", "failure " + eventId + " code=" + failCode + " " + params + " channel=" + channel);
    }
}
