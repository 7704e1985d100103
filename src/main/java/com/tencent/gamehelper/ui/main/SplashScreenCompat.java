/*
 * Runs a one-time cleanup for one specific game id only. It removes a stored splash-screen
 * preference entry and deletes the cached splash file under the app's cache directory.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Context;

import com.tencent.bible.utils.FileUtils;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.global.GlobalPrefs;

public class SplashScreenCompat {

    /**
     * 清除旧的闪屏缓存，只执行一次
     */
    public static void removeSplashCache(Context context) {
        if (AppConfig.gameId != 20004) {
            return;
        }

        // The done flag is stored after the preference is removed but before the file is deleted.
        // A failure while deleting is logged and is not retried later. A failure while removing
        // the preference leaves the flag unset, so the cleanup runs again next time.
        if(!GlobalPrefs.getInstance().getBoolean("_remove_pg_splash_screen_297_", false)) {
            try{
                GlobalPrefs.getInstance().remove(GlobalPrefs.splashKey);
                GlobalPrefs.getInstance().putBoolean("_remove_pg_splash_screen_297_", true);
                FileUtils.deleteFile(context.getApplicationContext().getCacheDir().getAbsolutePath()+ApiConfig.splashFileName);
            }catch (Exception e) {
                TLog.e("SplashScreenCompat",e.getMessage(),e);
            }
        }
    }

}
