/*
 * Initialises the video SDK at most once per process. initialize stores the app key and calls
 * initSdk only when PlayerCapability reports a supported CPU. initSdk must run on the main thread.
 * It routes the SDK's log callbacks into VideoPlayerLog before starting the SDK with the stored
 * key and turning its debug mode off.
 */
package com.tencent.wegame.videoplayer.common;

import android.content.Context;
import android.os.Looper;

import com.tencent.common.log.TLog;
import com.tencent.qqlive.multimedia.TVKSDKMgr;
import com.tencent.wegame.videoplayer.common.player.PlayerCapability;

public class VideoPlayerSdk {
    public final static String TAG = VideoPlayerSdk.class.getSimpleName();
    private static String appKey;
    /**
     * Guards initSdk so repeated initialize calls log and return.
     */
    private static boolean initialized = false;

    private static void initSdk(Context context) {
        if(initialized) {
            TLog.i(TAG, "has init , return");
            return;
        }
        initialized = true;

        if(!Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            throw new RuntimeException("The Video Player must be initial in main thread");
        }
        // Bridges each SDK log level to the matching VideoPlayerLog level, tagging the module with
        // a "QQVideo_" prefix; each callback returns 0.
        TVKSDKMgr.setOnLogListener(new TVKSDKMgr.OnLogListener() {
            @Override
            public int v(String module, String msg) {
                VideoPlayerLog.verbose("QQVideo_"+module,msg);
                return 0;
            }

            @Override
            public int d(String module, String msg) {
                VideoPlayerLog.debug("QQVideo_"+module,msg);
                return 0;
            }

            @Override
            public int i(String module, String msg) {
                VideoPlayerLog.info("QQVideo_"+module,msg);
                return 0;
            }

            @Override
            public int w(String module, String msg) {
                VideoPlayerLog.warn("QQVideo_"+module,msg);
                return 0;
            }

            @Override
            public int e(String module, String msg) {
                VideoPlayerLog.error("QQVideo_"+module,msg);
                return 0;
            }

        });
        // Uses the key saved by initialize, so initialize must set appKey before this runs.
        TVKSDKMgr.initSdk(context, appKey, "");
        TVKSDKMgr.setDebugEnable(false);
    }

    /**
     * The key is saved even when the CPU check fails and initialisation is skipped.
     */
    public static void initialize(Context context, String key) {
        appKey = key;

        if(PlayerCapability.isCpuSupported()) {
            initSdk(context);
        } else {
            TLog.i(TAG, "not support cpu, skip init");
        }

    }
}
