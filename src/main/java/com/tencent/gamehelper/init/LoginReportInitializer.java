/*
 * Reports the current account to LogReporter once for each distinct llSkey value, on every
 * platform-login event and once five seconds after init. Both paths go through reportLogin, which
 * skips an empty key, the key "0", and a key equal to the one last reported. Repeated logins with
 * the same key therefore send nothing.
 */
package com.tencent.gamehelper.init;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bible.biz.reporterlog.LogReporter;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.util.StorageConfig;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.utils.AppUtils;

/**
 * 登录态上报：PLATFORM_ACCOUNT_LOGIN 时上报。
 */
public class LoginReportInitializer {

    /**
     * Last key passed to setAccount; it stays null until the first report, so the first usable key
     * is never skipped as a duplicate.
     */
    private static String lastReportedToken;

    private static final EventListener2 loginListener = new EventListener2() {
        @Override
        public void eventProc(EventId id, Object arg) {
            // Uses the global context from GameEnv, because the listener holds no context of its
            // own.
            reportLogin(GameEnv.getInstance().getContext());
        }
    };

    public static void init(Context context) {
        EventCenter.getInstance().register(EventId.ON_PLATFORM_ACCOUNT_LOGIN, loginListener);
        // Checks once, 5000 ms after start-up, for a session that already holds a key, since no
        // login event may follow in that case.
        ThreadPool.runDelayed(new Runnable() {
            @Override
            public void run() {
                reportLogin(context);
            }
        }, 5000);
    }

    private static void reportLogin(Context context) {
        String llSkey = AppUtils.getLlSkey();
        if (TextUtils.isEmpty(llSkey) || llSkey.equals("0")) {
            return;
        }
        if (llSkey.equals(lastReportedToken)) {
            return;
        }
        // Recorded before setAccount is called, so a report whose callback fails is not retried
        // for the same key.
        lastReportedToken = llSkey;
        String token = GlobalPrefs.getInstance().getString("token");
        LogReporter.getInstance(context).setAccount(llSkey, token,
                AppConfig.appContext,
                StorageConfig.getLogPath(),
                new LogReporter.ReportCallback() {
                    // Both callbacks ignore the outcome, so a failed report leaves no trace here.
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onFailure(int retCode, String msg) {
                    }
                },
                DebugUtil.isDebuggable(context));
    }
}
