/*
 * Runs as an Android service whose bound interface receives game callbacks (state changes, starts,
 * in-game events, heartbeats, SDK init, permission requests) and relays each one to a game event
 * dispatcher on the main thread. onCreate must run first, because it gets the application object,
 * creates both handlers and picks a dispatcher by platform level, and the callbacks read all of
 * these. Callbacks that carry a game id normalize it through BaseEventHandler. Most of them write
 * in-game flags or timestamps to the application's shared game context. Each one then posts the
 * dispatcher call and, in the test environment, also posts a short toast. notifyGameState stores
 * the open id that a later notifyGameStart broadcasts to the app's own package.
 */
package com.tencent.game.pluginmanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.base.toast.ToastUtil;
import com.tencent.common.log.TLog;
import com.tencent.gamesdk.remote.aidl.GameCallbackStub;
import com.tencent.game.pluginmanager.ErrorLogger;
import com.tencent.game.pluginmanager.PluginHelper;
import com.tencent.game.pluginmanager.PluginPrefs;
import com.tencent.game.pluginmanager.PluginServiceHelper;
import com.tencent.game.pluginmanager.event.BaseEventHandler;
import com.tencent.game.pluginmanager.event.GameEventDispatcher;
import com.tencent.game.pluginmanager.event.GameEventHandler;
import com.tencent.game.pluginmanager.event.GameEventHandlerV18;
import com.tencent.game.pluginmanager.event.GameEventHandlerV21;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.service.GameAssistantService;

public class AIDLRemoteService extends Service {

    /**
     * Created in onCreate with no looper argument, so it binds to the thread that runs onCreate,
     * which is the main thread for a service; it is used only for test-environment toasts.
     */
    private Handler toastHandler;
    /**
     * Chosen once in onCreate by platform level; every callback skips dispatch while it is null,
     * and onDestroy releases it.
     */
    private GameEventDispatcher eventHandler;

    /**
     * Bound explicitly to the main looper; all dispatcher calls are posted here so they run on the
     * main thread rather than on the thread the binder call arrives on.
     */
    private Handler mainHandler;

    /**
     * Written by notifyGameState and read later, on the main thread, by the runnable that
     * notifyGameStart posts; it stays null until a state notification arrives, and in that case
     * null is what gets broadcast.
     */
    private String openId;
    /**
     * Set in onCreate, which Android runs before onBind hands out the binder, so the callbacks can
     * reach the shared game context through it.
     */
    private MainApplication app;
    /**
     * Returned from onBind as the service's IBinder; each method catches Throwable around its
     * dispatch logic and logs it through ErrorLogger, so a failure there does not propagate back
     * to the caller.
     */
    private GameCallbackStub.GameCallbackListener binder = new GameCallbackStub.GameCallbackListener() {
        // Copies the reported open id and in-game flag into shared state first, then dispatches
        // the normalized game id.
        @Override
        public void notifyGameState(final String gameid, final String openid, final boolean inGame) {
            try {
                openId = openid;
                app.gGameContext.inGame = inGame;
                // lastInGameTime only advances while inGame is true; a false report keeps the
                // previous value, so it holds the last moment the game was seen running.
                app.gGameContext.lastInGameTime = inGame ? System.currentTimeMillis() : app.gGameContext.lastInGameTime;
                final String validGameId = BaseEventHandler.getValidGameId(gameid);
                TLog.i("AidlRemoteService", "notifyGameState , gameid:" + gameid + ", validGameId:" + validGameId +
                        "\n\t, openId:" + openid + ", inGame:" + inGame + ", " + PluginHelper.getProcessInfo());
                // The context and open id are already updated before this check, so they stay
                // current even when no dispatcher exists.
                if (eventHandler == null) {
                    TLog.w("AidlRemoteService", "enablePlugin:" + true + ", eventhandler:" + eventHandler);
                    return;
                }
                // The runnable captures final locals, so the dispatcher sees the values from this
                // call even if another callback arrives before it runs.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onGameStateChanged(validGameId, inGame);
                    }
                });
                if (ApiConfig.isTestEnv) {
                    toastHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.makeText(getApplicationContext(), "inGame:" + inGame, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Throwable e) {
                ErrorLogger.logException("AidlRemoteService", e);
            }
            TLog.i("AidlRemoteService", "notifyGameState call end");
        }

        /**
         * 启动
         *
         * @param gameid
         * @param playersInfo
         */
        @Override
        public void notifyGameStart(final String gameid, final String playersInfo) {
            // Unlike the state callbacks, this one does not touch the game context. Its posted
            // runnable first broadcasts the open id saved by notifyGameState, then stores the raw,
            // unnormalized game id under cur_game_id, then notifies the dispatcher, all in that
            // order on the main thread.
            try {
                final String validGameId = BaseEventHandler.getValidGameId(gameid);
                TLog.i("AidlRemoteService", "notifyGameStart, gameid:" + gameid +
                        ", validGameId:" + validGameId + "\n\t, playersInfo:" + playersInfo + ", " + PluginHelper.getProcessInfo());
                if (eventHandler == null) {
                    TLog.w("AidlRemoteService", "eventhandler:" + eventHandler);
                    return;
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendOpenIdBroadcast(openId);
                            PluginPrefs.putString("cur_game_id", gameid);
                            eventHandler.onGameStart(validGameId, playersInfo);
                        }
                    });
                    if (ApiConfig.isTestEnv) {
                        toastHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.makeText(getApplicationContext(), "playersInfo:" + playersInfo, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            } catch (Throwable e) {
                ErrorLogger.logException("AidlRemoteService", e);
            }
            TLog.i("AidlRemoteService", "notifyGameStart call end");
        }

        // Any event implies the game is running, so the flag and timestamp are set unconditionally
        // and outside the try, ahead of the null-dispatcher and 0_0_0 checks.
        @Override
        public void notifyGameEvent(final String gameid, final String openid, final String gameEvent) {
            app.gGameContext.inGame = true;
            app.gGameContext.lastInGameTime = System.currentTimeMillis();
            try {
                final String validGameId = BaseEventHandler.getValidGameId(gameid);
                TLog.i("AidlRemoteService", "notifyGameEvent:" + gameEvent + " , gameid:" + gameid + ", validGameId:" + validGameId +
                        "\n\t, openId:" + openid + ", " + PluginHelper.getProcessInfo());
                if (eventHandler == null) {
                    TLog.w("AidlRemoteService", "eventhandler:" + eventHandler);
                    return;
                } else {
                    // Compared against the raw gameid, not validGameId; for 0_0_0 the context
                    // update above has already happened, but nothing is dispatched or toasted.
                    if ("0_0_0".equals(gameid)) {
                        TLog.i("AidlRemoteService", "play with machine, ignore capture request");
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            eventHandler.onGameEvent(validGameId, openid, gameEvent);
                        }
                    });
                    if (ApiConfig.isTestEnv) {
                        toastHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.makeText(getApplicationContext(), "gameEvent:" + gameEvent + "_" + System.currentTimeMillis(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            } catch (Throwable e) {
                ErrorLogger.logException("AidlRemoteService", e);
            }
            TLog.i("AidlRemoteService", "notifyGameEvent call end");
        }

        // Same shape as notifyGameState, but it does not overwrite the stored open id; its openId
        // parameter shadows the field and is only logged.
        @Override
        public void broadcastHeartBeat(final String gameid, final String openId, final boolean inGame) {
            try {
                app.gGameContext.inGame = inGame;
                app.gGameContext.lastInGameTime = inGame ? System.currentTimeMillis() : app.gGameContext.lastInGameTime;
                final String validGameId = BaseEventHandler.getValidGameId(gameid);
                TLog.i("AidlRemoteService", "broadcastHeartBeat, gameid:" + gameid + ", validGameId:" + validGameId +
                        "\n\t, openId:" + openId + ", inGame:" + inGame + ", " + PluginHelper.getProcessInfo());
                if (eventHandler == null) {
                    TLog.w("AidlRemoteService", "enablePlugin:" + true + ", eventhandler:" + eventHandler);
                    return;
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            eventHandler.onHeartBeat(validGameId, inGame);
                        }
                    });
                    if (ApiConfig.isTestEnv) {
                        toastHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.makeText(getApplicationContext(), "broadcastHeartbeat", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            } catch (Throwable e) {
                ErrorLogger.logException("AidlRemoteService", e);
            }
            TLog.i("AidlRemoteService", "broadcastHeartbeat call end");
        }

        /**
         * 游戏的SDK初始化好了
         */
        @Override
        public void sdkInited() {
            // Only records the SDK init time on the context; there is no game id here to
            // normalize.
            try {
                app.gGameContext.sdkInitTime = System.currentTimeMillis();
                TLog.i("AidlRemoteService", "sdkInited , calling app:" + PluginHelper.getCallingApp() +
                        ", " + PluginHelper.getProcessInfo());
                if (eventHandler == null) {
                    TLog.w("AidlRemoteService", "enablePlugin:" + true + ", eventhandler:" + eventHandler);
                    return;
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            eventHandler.onSdkInited();
                        }
                    });

                    if (ApiConfig.isTestEnv) {
                        toastHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.makeText(getApplicationContext(), "sdkInited", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            } catch (Throwable e) {
                ErrorLogger.logException("AidlRemoteService", e);
            }
            TLog.i("AidlRemoteService", "sdkInited call end");
        }

        /**
         * 申请权限
         */
        @Override
        public void reqPermission() {
            // Has no explicit return on a null dispatcher and falls through the if/else instead;
            // unlike the others, it logs no call-end line.
            try {
                TLog.i("AidlRemoteService", "reqPermission , calling app:" + PluginHelper.getCallingApp() +
                        ", " + PluginHelper.getProcessInfo());
                if (eventHandler == null) {
                    TLog.w("AidlRemoteService", "enablePlugin:" + true + ", eventhandler:" + eventHandler);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            eventHandler.onRequestPermission();
                        }
                    });

                    if (ApiConfig.isTestEnv) {
                        toastHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.makeText(getApplicationContext(), "reqPermission", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            } catch (Throwable e) {
                ErrorLogger.logException("AidlRemoteService", e);
            }
        }
    };

    /**
     * Sets app and both handlers that the callbacks depend on; the dispatcher choice and
     * PluginServiceHelper.init happen here once per service instance.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        app = MainApplication.getMainApplication();
        toastHandler = new Handler();
        mainHandler = new Handler(Looper.getMainLooper());
        TLog.i("AidlRemoteService", "onCreate, calling app:" + PluginHelper.getCallingApp() + ", "
                + PluginHelper.getProcessInfo() + ", enablePlugin:" + true +
                ", " + Build.MANUFACTURER + ", model:" + Build.MODEL + ", "
                + Build.VERSION.SDK_INT);
        long time = System.currentTimeMillis();

        // Checks run from newest to oldest: level 21 and up gets the V21 handler, 18 through 20
        // the V18 one, and anything lower the base handler. A level 19 device, for example, fails
        // the first test and passes the second.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            eventHandler = GameEventHandlerV21.getInstance();
        } else if (Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT) {
            eventHandler = GameEventHandlerV18.getInstance();
        } else {
            eventHandler = GameEventHandler.getInstance();
        }

        PluginServiceHelper.init();
        TLog.i("AidlRemoteService", "oncreate takes:" + (System.currentTimeMillis() - time) + ", gEventHandler:" + eventHandler
                + ", init times:");
    }

    /**
     * Promotes the service to the foreground on every start command, then returns the default
     * start mode; the notification id and the GameAssistantService class are passed through to
     * PluginServiceHelper.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PluginServiceHelper.startForeground(1949, this, GameAssistantService.class);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The package is set to the app's own, so only components in this package receive the
     * broadcast; it is called only from the runnable that notifyGameStart posts.
     */
    private void sendOpenIdBroadcast(String openid) {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("com.tencent.gamehelper.notify");
        intent.putExtra("open_id", openid);
        TLog.i("AidlRemoteService", "notifyGameOpenId openid:" + openid);
        sendBroadcast(intent);
    }

    /**
     * Every bind returns the same listener instance, so all clients share the one openId field and
     * dispatcher.
     */
    @Override
    public IBinder onBind(Intent intent) {
        TLog.i("AidlRemoteService", "onBind, calling app:" + PluginHelper.getCallingApp() +
                ", " + PluginHelper.getProcessInfo());
        return binder;
    }


    /**
     * Releases the dispatcher chosen in onCreate, after the superclass teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventHandler != null) {
            eventHandler.destroy();
        }
        TLog.i("AidlRemoteService", "AidlRemoteService onDestroy");
    }

}
