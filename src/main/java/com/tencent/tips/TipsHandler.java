package com.tencent.tips;

import android.content.Context;

import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONObject;

/**
 * Shows the tips a server reply carries (for example after a share): its "title" and "content"
 * in a toast in the middle of the screen.
 */
public class TipsHandler {
    public static void show(Context context, JSONObject tips) {
        TGTToast.showCenterToast(context, tips.optString("title"), tips.optString("content"));
    }

    public static void showTips(Context context, JSONObject tips) {
        show(context, tips);
    }
}
