/*
 * Tracks one login session at a time in two static fields. The start methods record the start time
 * and login info. endSession sends the session and online reports, then clears both fields. The
 * methods that touch the fields are synchronized so these steps do not interleave.
 */
package com.tencent.gamehelper.utils;

import android.text.TextUtils;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.netscene.OnlineReportScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.statistics.StatisticsReporter;

/**
 * 会话状态记录
 */
public class SessionStatsReporter {
    private static long sessionStartMillis = -1;//登录开始，默认-1
    private static LoginInfo pendingRecord;//登录信息

    //登录开始
    public synchronized static void startSession(LoginInfo record_) {
        sessionStartMillis = System.currentTimeMillis();
        pendingRecord = record_;
    }

    //尚未开始会话时开始会话
    public synchronized static void startSessionIfNeeded(LoginInfo record_) {
        // Starts a session only when a record is given, the stored login state is not failed, and
        // no session is active, meaning the start time is still -1 or no record is held.
        if (record_ != null && (!isLoginFailed() && (sessionStartMillis < 0 || pendingRecord == null)))
            startSession(record_);
    }

    //会话结束
    public synchronized static void endSession(String reason_) {
        //登陆中起止时间，登陆的用户信息均不为null
        if (sessionStartMillis > 0 && pendingRecord != null) {
            long sessionEndMillis = System.currentTimeMillis();
            //会话统计上报
            StatisticsReporter.reportSession(sessionStartMillis, sessionEndMillis, pendingRecord.accessToken, pendingRecord.refreshToken, pendingRecord.openId, pendingRecord.unionId);
            if (!TextUtils.isEmpty(pendingRecord.accessToken)) {
                //用户状态上报
                OnlineReportScene onlineReportScene = new OnlineReportScene(pendingRecord.accessToken, 0, reason_);
                SceneCenter.getInstance().send(onlineReportScene);
            }
            // Both fields are reset after reporting, so a second endSession call without a new
            // start sends nothing.
            sessionStartMillis = -1;
            pendingRecord = null;
        }
    }

    /**
     * 未登录或登录失败
     */
    public static boolean isLoginFailed() {
        boolean isLoginFailed = false;
        String account_name_on_start_up = GlobalPrefs.getInstance().getString("account_name");
        // The flag key includes the account name, so account "abc" reads
        // "LOGIN_STATE_FAILURE_abc". A missing name also counts as failed.
        if (TextUtils.isEmpty(account_name_on_start_up) || GlobalPrefs.getInstance().getBoolean("LOGIN_STATE_FAILURE_"+account_name_on_start_up, false)) {
            isLoginFailed = true;
        }
        return isLoginFailed;
    }
}
