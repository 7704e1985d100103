/*
 * Registers the statistics providers and configures the push SDK at startup, then binds a user id
 * to push with retries. init installs two providers that answer with the application context, the
 * current account and AppConfig.gameId. It then runs the push and statistics configuration on a
 * ThreadPool thread. initXGPush starts bindAccount with three retries; each failure posts message
 * 1 to a main-looper handler ten seconds later, and the handler calls bindAccount again with one
 * retry fewer.
 */
package com.tencent.gamehelper.statistics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.util.LogUtil2;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.config.BuildSettings;
import com.tencent.gamehelper.global.FeatureFlags;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.stat.StatEnvironment;
import com.tencent.gamehelper.stat.StatEnvironmentProvider;
import com.tencent.gamehelper.stat.StatProvider;
import com.tencent.gamehelper.stat.StatProviderHolder;
import com.tencent.stat.StatConfig;

import java.util.Properties;

/**
 * 初始化推送sdk
 */
public class PushInitializer {

  private Handler handler;
  public static final String TAG = "XGPushManager";

  /**
   * Volatile so that the double-checked locking in getInstance sees a fully built instance.
   */
  private volatile static PushInitializer instance;

  public static PushInitializer getInstance() {
    if (instance == null) {
      synchronized (PushInitializer.class) {
        if (instance == null) {
          instance = new PushInitializer();
        }
      }
    }
    return instance;
  }

  private PushInitializer() {
    // Bound to the main looper, so retries run on the main thread whatever thread the SDK callback
    // used.
    handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          case 1:
            // msg.obj holds the uid and arg1 the retries left; the context is taken from GameEnv
            // when the retry runs, not the one first passed in.
            bindAccount(GameEnv.getInstance().getContext(), (String) msg.obj, msg.arg1);
            break;
        }
      }
    };
  }

  /**
   * 初始化统计和推送基本信息
   *
   * @param context 上下文
   * @param channel 渠道
   */
  public void init(final Context context, final String channel) {
    // Both providers capture the context passed to init and hand out its application context on
    // each call.
    StatEnvironment.setProvider(new StatEnvironmentProvider() {
      @Override
      public Context getContext() {
        return context.getApplicationContext();
      }

      @Override
      public Properties getProperties(String cardId) {
        return StatisticsReporter.buildBaseProperties(cardId);
      }
    });

    StatProviderHolder.setProvider(new StatProvider() {
      @Override
      public Context getContext() {
        return context.getApplicationContext();
      }

      @Override
      public long getUid() {
        return AccountMgr.getInstance().getMyselfUserId();
      }

      @Override
      public String getUin() {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Gives null when there is no platform account info.
        return loginInfo != null ? loginInfo.openId : null;
      }

      @Override
      public int getGameId() {
        return AppConfig.gameId;
      }
    });

    // Runs off the calling thread, so init returns before the SDK settings and
    // FeatureFlags.enabled are applied.
    ThreadPool.execute(new Runnable() {
      @Override
      public void run() {
        XGPushConfig.enableDebug(context, BuildSettings.debugEnabled);
        XGPushConfig.enableOtherPush(context, true);
        XGPushConfig.setMiPushAppId(context, BuildSettings.xiaomiAppId);
        XGPushConfig.setMiPushAppKey(context, BuildSettings.xiaomiAppKey);
        XGPushConfig.setInstallChannel(context, channel);
        StatConfig.setInstallChannel(channel);
        StatConfig.setDebugEnable(BuildSettings.debugEnabled);
        // Tags the device with its channel, e.g. channel "abc" gives the tag "channelId_abc".
        XGPushManager.setTag(context, "channelId_" + channel);
        // Defaults to true when the preference has never been stored.
        FeatureFlags.enabled = GlobalPrefs.getInstance().getBoolean("KEY_ENABLE_INFO_FRAGMENT_SWIPE_SWITCH", true);
      }
    });
  }

  /**
   * 使用userId绑定
   */
  public void initXGPush(final Context context, final String uid) {
    LogUtil2.debug("test", "initXGPush uid = " + uid);
    // Three retries allow up to four bind attempts in all.
    bindAccount(context, uid, 3);
  }

  private void bindAccount(final Context context, final String uid, final int retries) {
    XGPushManager.bindAccount(context.getApplicationContext(), uid, new XGIOperateCallback() {
      @Override
      public void onFail(Object arg0, int arg1, String arg2) {
        LogUtil2.debug(TAG, "onFail  arg0 = " + arg0 + "  arg1 = " + arg1 + "  arg2 = " + arg2);
        StatisticsReporter.logError("onFail  arg0 = " + arg0 + "  arg1 = " + arg1 + "  arg2 = " + arg2);
        //超过重试次数返回。
        if (retries <= 0) {
          return;
        }
        // The retry count falls each round, 3 then 2, 1, 0; a failure with 0 left stops, and each
        // retry waits 10000 ms.
        if (handler != null) {
          // What 1 is the code that handleMessage sends on to bindAccount.
          Message msg = handler.obtainMessage(1, uid);
          msg.arg1 = retries - 1;
          handler.sendMessageDelayed(msg, 10000L);
        }
      }

      @Override
      public void onSuccess(Object arg0, int arg1) {
        LogUtil2.debug(TAG, "onSuccess  arg0 = " + arg0 + "  arg1 = " + arg1);
        StatisticsReporter.logInfo("onSuccess  arg0 = " + arg0 + "  arg1 = " + arg1);
      }
    });
  }
}
