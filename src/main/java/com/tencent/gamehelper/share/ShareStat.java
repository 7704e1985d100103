/*
 * Reports the start of a share to StatReporter, stamping the current time in the reporter's date
 * format and attaching the user id and token read from default preferences.
 */
package com.tencent.gamehelper.share;

import android.text.format.DateFormat;

import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.stat.StatReporter;

import java.util.Properties;

/**
 * 分享Stat相关处理
 */
public class ShareStat {

    /**
     * 上报开始分享
     */
    public static void reportStart() {
        Properties properties = StatReporter.getProperties("504");
        properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString3("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString3("token"));
        StatReporter.reportEvent("21706", properties);
    }
}
