package com.tencent.bible.biz.reporterlog;

import android.content.Context;

import com.tencent.bible.biz.reporterlog.upload.DeviceInfo;
import com.tencent.bible.biz.reporterlog.upload.LogUploadTask;
import com.tencent.bible.biz.reporterlog.upload.UploadCallback;

/** Reports the app's logs for a signed-in account: each new account uploads the log folder once. */
public class LogReporter {
    /** Told how the report went. */
    public interface ReportCallback {
        void onSuccess(String result);

        void onFailure(int retCode, String msg);
    }

    private static volatile LogReporter instance;
    private final Context context;

    private LogReporter(Context context) {
        this.context = context;
        // the upload form's device fields read this context
        DeviceInfo.getInstance().init(context);
    }

    public static LogReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (LogReporter.class) {
                if (instance == null) {
                    instance = new LogReporter(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /** Sets the account the logs belong to and uploads the log folder for it; debug sends to the test server. */
    public void setAccount(String userKey, String token, long gameId, String logPath, final ReportCallback callback, boolean debug) {
        ReporterLogConfig.getInstance(context).setDebug(debug);
        LogUploadTask task = new LogUploadTask(context, userKey, token, gameId, logPath, "");
        task.setListener(new UploadCallback() {
            @Override
            public void onSuccess(String responseMsg) {
                if (callback != null) {
                    callback.onSuccess(responseMsg);
                }
            }

            @Override
            public void onFailed(int errorCode, String responseMsg) {
                if (callback != null) {
                    callback.onFailure(errorCode, responseMsg);
                }
            }
        });
        task.startUploadDirectory();
    }
}
