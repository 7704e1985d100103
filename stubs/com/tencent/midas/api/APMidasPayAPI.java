package com.tencent.midas.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.midas.api.request.APMidasBaseRequest;

/**
 * Stand-in for the Tencent pay SDK Midas (com.tencent.midas). Billing is not rebuilt: every payment answers unpaid (cancelled, nothing
 * charged). Only a test's own call to setNextResponseForTest may set another answer, for the next
 * payment alone.
 */
public class APMidasPayAPI {
    public static final String ENV_TEST = "test";
    public static final String ENV_RELEASE = "release";

    private static String env = ENV_RELEASE;
    private static boolean logEnable;
    private static APMidasResponse nextResponse;

    public static void setEnv(String environment) {
        env = environment;
    }

    public static String getEnv() {
        return env;
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void init(Context context, APMidasBaseRequest request) {
    }

    /** For tests only: the answer to the next payment. */
    public static synchronized void setNextResponseForTest(APMidasResponse response) {
        nextResponse = response;
    }

    public static void launchPay(Activity activity, APMidasBaseRequest request, final IAPMidasPayCallBack callback) {
        final APMidasResponse response;
        synchronized (APMidasPayAPI.class) {
            if (nextResponse != null) {
                response = nextResponse;
                nextResponse = null;
            } else {
                response = new APMidasResponse();
                response.resultCode = APMidasResponse.PAYRESULT_CANCEL;
                response.payState = APMidasResponse.PAYSTATE_PAYCANCEL;
                response.resultMsg = "unpaid";
            }
        }
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.MidasPayCallBack(response);
            }
        });
    }
}
