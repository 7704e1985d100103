// Stand-in for Bugly's upgrade and hot-patch service: no patch server is reachable, so every
// patch applied through it is reported to the listener as failed.
package com.tencent.bugly.beta;

import android.content.Context;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;

public class Beta {
    public static BetaPatchListener betaPatchListener;
    public static boolean canNotifyUserRestart;
    public static String strNotificationDownloading = "Downloading";

    public static void installTinker() {
    }

    public static void registerDownloadListener(DownloadListener listener) {
    }

    public static void applyTinkerPatch(Context context, String patchFile) {
        if (betaPatchListener != null) {
            betaPatchListener.onApplyFailure("hot patches are not applied here: " + patchFile);
        }
    }

    public static void cleanTinkerPatch(boolean rollback) {
        if (rollback && betaPatchListener != null) {
            betaPatchListener.onPatchRollback();
        }
    }
}
