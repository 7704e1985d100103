/*
 * Binds to the IM core service, registers an IMCallback and a push login with it, and relays image
 * upload and group join or quit requests to it. connect registers with a service that is already
 * bound, or starts binding, and then the ServiceConnection registers. The shared flag registered
 * turns true only when the service sends event 3, and it is cleared on disconnect or on a forced
 * unregister. Callbacks arrive on binder threads and are posted to a Handler on the EventCenter
 * looper. There, messages pass through MessageDispatcher and group results reach the caller's
 * TIMCallBack.
 */
package com.tencent.im;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.TIMCallBack;
import com.tencent.android.tpush.TCloudPushMgr;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.im.aidl.GroupCallback;
import com.tencent.im.aidl.IMCallback;
import com.tencent.im.aidl.IMCoreService;
import com.tencent.im.aidl.ImageUploadCallback;

public class IMClient {
    /**
     * Created lazily by getInstance and shared by the whole process.
     */
    private static IMClient instance;
    /**
     * Proxy to the bound service. It is null until onServiceConnected and null again after
     * onServiceDisconnected, and it is volatile because binder and main threads write it while
     * other threads read it.
     */
    private volatile IMCoreService remoteService;
    /**
     * Becomes true only when the service reports event 3 while the proxy is still set;
     * registerWithServer never sets it to true itself.
     */
    private volatile boolean registered;
    /**
     * Bound to the EventCenter looper so that every remote callback is re-posted to that one
     * thread instead of running on a binder thread.
     */
    private Handler handler;
    private Context context;
    private MessageDispatcher dispatcher;

    private IMClient() {
        this.context = GameEnv.getInstance().getContext();
        this.dispatcher = new MessageDispatcher();
        this.handler = new Handler(EventCenter.getInstance().getLooper());
    }

    /**
     * Synchronized so that two threads calling at the same time cannot build two clients.
     */
    public static final synchronized IMClient getInstance() {
        if (instance == null) {
            instance = new IMClient();
        }
        return instance;
    }

    /**
     * Reuses the bound proxy when there is one. The context argument is only used for binding, and
     * binding is done on its application context rather than on the caller's context.
     */
    public void connect(Context context) {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        String userId = loginInfo.accessToken;
        // A runtime exception from the register attempt clears registered and falls through to a
        // fresh bind. RemoteException is already caught inside registerWithServer.
        try {
            if (remoteService != null) {
                //connect IM Server
                registerWithServer(loginInfo, "registIM");
                return;
            }
        }catch (Exception e) {
            TLog.e("IMClient", "", e);
            registered = false;
        }

        // With no usable context, nothing is bound and the call just returns.
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        TLog.i("IMClient", "imcore server not register, start to bind");
        Context appContext = context.getApplicationContext();
        // The action is restricted to this app's package. The userId extra carries the access
        // token, which the service's onBind stores.
        Intent intent = new Intent("com.tencent.im.gamehelper");
        intent.setPackage(appContext.getPackageName());
        intent.putExtra("userId", userId);
        // BIND_AUTO_CREATE starts the service if needed. Registration does not happen here but
        // later, in onServiceConnected.
        appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Android delivers these calls on the main thread. A new connection registers at once with the
     * current account.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            remoteService =IMCoreService.Stub.asInterface(binder);
            // 将连接后的Binder转成AIDL
            TLog.i("IMClient", "onServiceConnected, tid:" + Thread.currentThread().getId() + ", alive:" + binder.isBinderAlive() + ", callback:" + remoteService);
            registerWithServer(AccountMgr.getInstance().getPlatformAccountInfo(), "ServiceConnection");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            TLog.i("IMClient", "onServiceDisconnected");
            // Locked on the client so that this reset cannot interleave with the event 3 update in
            // callback.
            synchronized (IMClient.this) {
                remoteService = null;
                registered = false;
            }
        }
    };

    /**
     * Sends the IMCallback and then the push login for the same access token; from is only used in
     * logs. Success arrives later as event 3, so repeated calls made before then register again.
     * If register throws RemoteException, registerPush is skipped.
     */
    private void registerWithServer(LoginInfo loginInfo, String from) {
        if (registered) {
            TLog.w("IMClient", "client already register, from:" + from);
            return;
        }

        try {
            remoteService.register(loginInfo.accessToken, callback);
            remoteService.registerPush(loginInfo.accessToken);
        } catch (RemoteException e) {
            TLog.e("IMClient", "", e);
            registered = false;
        }
        TLog.i("IMClient", "connectToIMServer from:" + from + ", userId:" + loginInfo.accessToken + ", name:" + loginInfo.unionId +
                ", registered:" + registered);

    }

    public void addMessageListener(String key, TCloudPushMgr.MessageListener listener) {
        this.dispatcher.registerListener(key, listener);
    }

    /**
     * Returns the service's task id, or -1 when the client is unregistered, unbound or the call
     * fails. In the first two cases it only starts connect; nothing is queued, so the caller must
     * retry.
     */
    public int uploadImage(String path, ImageUploadCallback uploadCallback, int type) {
        int ret = -1;
        try {
            // A local copy, so that a disconnect nulling the field between the check and the call
            // does not reach the call.
            IMCoreService service = this.remoteService;
            if (!registered || service == null) {
                TLog.i("IMClient", "submitUploadTask but not register, start to register");
                connect(this.context);
            } else {
                ret = service.uploadImage(path, uploadCallback, type);
            }
        } catch (RemoteException e) {
            TLog.i("IMClient", "", e);
        }
        return ret;
    }

    /**
     * Needs only a bound proxy, not registered. Returns -1 when unbound (after starting connect)
     * or on RemoteException, and the int id is widened to the long the service takes.
     */
    public int getUploadProgress(int taskId) {
        int ret = -1;
        try {
            if (remoteService == null) {
                connect(this.context);
            } else {
                ret = remoteService.getUploadProgress(taskId);
            }
        } catch (RemoteException e) {
            TLog.e("IMClient", "", e);
        }
        return ret;
    }

    /**
     * Stops the push on the service side and clears registered. It does not unregister the
     * IMCallback and does not unbind.
     */
    public void forceUnregister() {
        try {
            if (remoteService == null) {
                TLog.w("IMClient", "forceUnRegisterIM not login, mRemoteNotify:" + remoteService + ", mRegisted:" + registered);
                return;
            }
            remoteService.unregisterPush();
            registered = false;
        } catch (RemoteException e) {
            TLog.e("IMClient", "", e);
        } finally {
            // Runs on every path, including the early return when unbound, so listeners added
            // through addMessageListener are always dropped.
            this.dispatcher.clearListeners();
        }
    }

    /**
     * When unbound, it only starts connect, and callback is never invoked for this request.
     * Results from the service come in on a binder thread and are posted to handler before
     * callback runs.
     */
    public void joinGroup(final String groupId, final String reason, final TIMCallBack callback) {
        try {
            if (remoteService == null) {
                TLog.w("IMClient", "service crash? try rebound");
                connect(this.context);
            } else {
                remoteService.joinGroup(groupId, reason, new GroupCallback.Stub() {
                    @Override
                    public void onError(final int code, final String desc) throws RemoteException {
                        android.util.Log.e("IMClient", "joinGroup groupId:" + groupId + ", reason:" + reason + ", code:" + code + ", desc:" + desc);
                        if (callback != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(code, desc);
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess() throws RemoteException {
                        TLog.i("IMClient", "joinGroup onSuccess");
                        if (callback != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess();
                                }
                            });
                        }
                    }
                });
            }
        } catch (RemoteException e) {
            TLog.e("IMClient", "", e);
            // A failed remote call is reported as code -1 with the exception message, also on the
            // handler thread.
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(-1, e.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Same flow as joinGroup. On RemoteException, however, callback runs directly on the calling
     * thread with code -1 and a fixed description.
     */
    public void quitGroup(final String groupId, final TIMCallBack callback) {
        try {
            if (remoteService == null) {
                TLog.w("IMClient", "service crash? try rebound");
                connect(this.context);
            } else {
                remoteService.quitGroup(groupId, new GroupCallback.Stub() {
                    @Override
                    public void onError(final int code, final String desc) throws RemoteException {
                        if (callback != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(code, desc);
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess() throws RemoteException {
                        if (callback != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess();
                                }
                            });
                        }
                    }
                });
            }
        } catch (RemoteException e) {
            TLog.e("IMClient", "", e);
            if (callback != null) {
                callback.onError(-1, "aidl error");
            }
        }
    }

    /**
     * Receives pushed messages and events from the service on binder threads. Both are re-posted
     * to handler, so dispatching and flag changes happen on one thread.
     */
    private IMCallback callback = new IMCallback.Stub() {
        @Override
        public void onMessage(String userId, final String msg) throws RemoteException {
            if (DebugUtil.isDebuggable(context)) {
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.dispatch(msg);
                }
            });
        }

        @Override
        public void onEvent(final int eventId, int code, String msg) throws RemoteException {
            TLog.i("IMClient", "onEvent eventId:" + eventId + ", code:" + code + ", msg:" + msg);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Event 1 drops the push login and all message listeners. Event 3 marks the
                    // push login as done.
                    switch (eventId) {
                        case 1:
                            getInstance().forceUnregister();
                            break;

                        case 3:
                            //register succ
                            synchronized (IMClient.this) {
                                // Stays false if the service disconnected before this event was
                                // handled.
                                registered = remoteService != null;
                            }
                            break;

                        default:
                            break;
                    }
                }
            });
        }
    };
}
