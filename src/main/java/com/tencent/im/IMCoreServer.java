/*
 * Bound service that owns the push login and the group and image operations on behalf of bound
 * clients. A client adds its IMCallback to a RemoteCallbackList and separately calls registerPush.
 * registerPush logs in through TCloudPushMgr on the main thread with messageListener attached, and
 * pushed messages and events are then broadcast to every registered callback. Group and upload
 * requests go to the group manager and image uploader, and each result is relayed back through the
 * client's own AIDL callback. registered tracks whether the login reported event 3, and userId
 * keeps the account used to log in again when an upload finds it unregistered.
 */
package com.tencent.im;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMImageUploader;
import com.tencent.TIMValueCallBack;
import com.tencent.android.tpush.TCloudPushMgr;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.common.log.TLog;
import com.tencent.common.util.ThreadUtils;
import com.tencent.gamehelper.analytics.ServiceRegistry;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.im.aidl.GroupCallback;
import com.tencent.im.aidl.IMCallback;
import com.tencent.im.aidl.IMCoreService;
import com.tencent.im.aidl.ImageUploadCallback;

import java.util.List;

public class IMCoreServer  extends Service {
    /**
     * Created in onBind and null before it, so register calls and broadcasts rely on a bind having
     * happened.
     */
    private RemoteCallbackList<IMCallback> callbacks;
    /**
     * Set true by event 3 from the push listener. Cleared by unregisterPush or when the last
     * callback is removed.
     */
    private volatile boolean registered;
    /**
     * Set from the bind intent's userId extra and by registerPush; cleared in onUnbind.
     */
    private String userId;

    /**
     * Called by TCloudPushMgr. It forwards every message and every event to all clients, marking
     * the login as done on event 3 before forwarding it.
     */
    private TCloudPushMgr.MessageListener messageListener = new TCloudPushMgr.MessageListener() {
        @Override
        public void onGetMessage(String msg) {
            broadcastMessage(msg);
        }

        @Override
        public void onEvent(int eventId, int code, String msg) {
            switch (eventId) {
                case 3:
                    //register succ
                    registered = true;
                    break;

                default:
                    break;
            }
            broadcastEvent(eventId, code, msg);
        }
    };

    private IMCoreService.Stub binder = new IMCoreService.Stub() {
        @Override
        public void testApi() throws RemoteException {
            TLog.i("TestIMCoreServer", "test api");
            // Sends 10000 events with eventId 0 and codes 0 to 9999, each as a separate broadcast.
            for (int i = 0; i < 10000; i++) {
                broadcastEvent(0, i, "hello");
            }
        }

        @Override
        public void register(String userId, IMCallback callback) {
            boolean result = false;
            result = callbacks.register(callback);
            TLog.i("TestIMCoreServer", "registCallback result: " + result + ", userId:" + userId + ", callback:" +callback + ", mRegistered:" + registered + " pid:" + Process.myPid() + ", tid:" + Process.myTid());
        }

        // Sets the listener before logging in, so events raised by the login, such as event 3,
        // reach messageListener. The work is posted to the main thread, so this method returns
        // before the login runs.
        private void registerProxy(final String userId) {
            TLog.i("TestIMCoreServer", "registIMProxy,  userId:" + userId + ", register:" + registered);
            ThreadUtils.MainHandler.prepare();
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    TLog.i("TestIMCoreServer", "registIMProxy,  userId:" + userId + ", register:" + registered);
                    try {
                        TCloudPushMgr.getInstance().setMsgListener(messageListener);
                        TCloudPushMgr.getInstance().regAndLoginTCloudPush(userId);
                        // Stored only after the login call returns without throwing. An exception
                        // is just printed and leaves the value registerPush already wrote.
                        IMCoreServer.this.userId = userId;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void unregister(IMCallback callback) {
            callbacks.unregister(callback);
            if (callbacks.getRegisteredCallbackCount() == 0) {
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        TCloudPushMgr.getInstance().unRegTCloudPush();
                        registered = false;
                    }
                });
            }
            TLog.i("TestIMCoreServer", "unRegistCallback callback:" + callback + ", register:" + registered);
        }

        @Override
        public void joinGroup(final String groupId, final String reason, final GroupCallback callback) {
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    TIMGroupManager.getInstance().applyJoinGroup(groupId, reason, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            TLog.e("TestIMCoreServer", "joinGroup groupId:" + groupId+ ", reason:" + reason + ", code:" + i + ", desc:" + s);
                            if (callback != null) {
                                try {
                                    callback.onError(i, s);
                                } catch (RemoteException e) {
                                    TLog.e("TestIMCoreServer", "", e);
                                }
                            }
                        }

                        @Override
                        public void onSuccess() {
                            TLog.i("TestIMCoreServer", "joinGroup onSuccess groupId:" + groupId+ ", reason:" + reason);
                            if (callback != null) {
                                try {
                                    callback.onSuccess();
                                } catch (RemoteException e) {
                                    TLog.e("TestIMCoreServer", "", e);
                                }
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void quitGroup(final String groupId, final GroupCallback callback) {
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            TLog.e("TestIMCoreServer", "onError quitGroup groupId:" + groupId+ ", code:" + i + ", desc:" + s);
                            if (callback != null) {
                                try {
                                    callback.onError(i, s);
                                } catch (RemoteException e) {
                                    TLog.e("TestIMCoreServer", "", e);
                                }
                            }
                        }

                        @Override
                        public void onSuccess() {
                            TLog.i("TestIMCoreServer", "quitGroup onSuccess groupId:" + groupId);
                            if (callback != null) {
                                try {
                                    callback.onSuccess();
                                } catch (RemoteException e) {
                                    TLog.w("TestIMCoreServer", "", e);
                                }
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void registerPush(String userId) throws RemoteException {
            IMCoreServer.this.userId = userId;
            registerProxy(userId);
        }

        @Override
        public void unregisterPush() {
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    TCloudPushMgr.getInstance().unRegTCloudPush();
                    synchronized (IMCoreServer.this) {
                        registered = false;
                    }
                }
            });
        }

        @Override
        public int uploadImage(final String url, final ImageUploadCallback uploadCallback, int type) throws RemoteException {
            if (!registered) {
                TLog.i("TestIMCoreServer", "not register, try to register, userId:" + userId);
                registerPush(userId);
            }
            int ret = TIMImageUploader.getInstance().submitUploadTask(url, new TIMValueCallBack() {
                @Override
                public void onError(int code, String desc) {
                    try {
                        uploadCallback.onError(code, desc);
                    } catch (RemoteException e) {
                        TLog.e("TestIMCoreServer", "", e);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    TIMImageElem imageElem = (TIMImageElem) o;
                    handleImage(imageElem);
                }

                // Picks the thumbnail and original URLs from the uploaded image. A missing type
                // stays an empty string, other types are ignored, and when one type repeats the
                // last one wins. Example: Thumb a, one image of another type and Original c give
                // onSuccess(a, c).
                public void handleImage(TIMImageElem imageElem) {
                    try {
                        String smallUrl = "";
                        String normalUrl = "";
                        List<TIMImage> imageElemList = imageElem.getImageList();
                        if (imageElemList != null && imageElemList.size() > 0) {
                            for (TIMImage image : imageElemList) {
                                if (image.getType() == TIMImageType.Thumb) {
                                    smallUrl = image.getUrl();
                                } else if (image.getType() == TIMImageType.Original) {
                                    normalUrl = image.getUrl();
                                }
                            }
                        }

                        uploadCallback.onSuccess(smallUrl, normalUrl);
                    } catch (RemoteException e) {
                        TLog.i("TestIMCoreServer", "", e);
                    }
                }
            }, type);
            return ret;
        }

        @Override
        public int getUploadProgress(long taskId) throws RemoteException {
            // Passes straight through to the uploader; taskId is the value uploadImage returned.
            return TIMImageUploader.getInstance().getUploadProgress(taskId);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceRegistry.getHost().attachService(this);
        TLog.i("TestIMCoreServer", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TLog.i("TestIMCoreServer", "onDestroy");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        TLog.i("TestIMCoreServer", "onUnbind");
        // The account is forgotten when all clients unbind; onBind or onRebind supplies it again
        // from the intent.
        this.userId = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        this.userId = intent.getStringExtra("userId");
        super.onRebind(intent);
        TLog.i("TestIMCoreServer", "onRebind");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TLog.i("TestIMCoreServer", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Reads the account passed by the binding client and starts a new, empty callback list, so
        // clients must call register after binding.
        this.userId = intent.getStringExtra("userId");
        TLog.i("TestIMCoreServer", "onBind:" + userId);
        callbacks = new RemoteCallbackList<>();
        return binder;
    }

    /**
     * Synchronized because RemoteCallbackList allows one broadcast at a time, and beginBroadcast
     * must be paired with finishBroadcast. A RemoteException from one client is logged and
     * delivery continues to the rest.
     */
    private synchronized void broadcastMessage(String msg) {
        int N = callbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            IMCallback item = callbacks.getBroadcastItem(i);
            if (DebugUtil.isDebuggable(GameEnv.getInstance().getContext())) {
            }
            try {
                item.onMessage(userId, msg);
            } catch (RemoteException e) {
                TLog.e("TestIMCoreServer", "", e);
            }
        }
        callbacks.finishBroadcast();
    }

    private synchronized void broadcastEvent(int eventId, int code, String msg) {
        int N = callbacks.beginBroadcast();
        // With no clients, the event is only logged and then dropped; nothing is kept for later.
        if (N == 0) {
            TLog.w("TestIMCoreServer", "onEventProxy no callback registered");
        }

        for (int i = 0; i < N; i++) {
            IMCallback item = callbacks.getBroadcastItem(i);
            try {
                item.onEvent(eventId, code, msg);
            } catch (RemoteException e) {
                TLog.e("TestIMCoreServer", "", e);
            }
        }
        callbacks.finishBroadcast();
    }
}
