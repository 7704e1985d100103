/*
 * Receives open, connect-chat-room and close commands as intent extras and turns each one into a
 * call on the ClientLongConnectionManager singleton, run as a ThreadPool task. The static helpers
 * build the intent. startServiceCommand either starts the service normally or, on API 26 and
 * later, calls onStartCommand on a directly constructed shared instance. Host and port are read on
 * every command but only matter when the manager is first created.
 */
package com.tencent.gamehelper.ui.chat.longconnection;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.analytics.ServiceRegistry;

public class ClientLongConnectionService extends Service {

    public static String EXTRA_ACTION_KEY = "KEY_ACTION";
    public static String ACTION_OPEN_CONNECTION = "ACTION_OPENCONNECTION";
    public static String ACTION_CONNECT_CHAT_ROOM = "ACTION_CONNECTCHATROOM";
    public static String ACTION_CLOSE_CONNECTION = "ACTION_CLOSECONNECTION";

    /**
     * Shared instance used only by startServiceCommand on API 26 and later; it is created with
     * new, not by the system.
     */
    static ClientLongConnectionService instance;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TLog.e("LongConnectionService", "onStartCommand");
        if(intent != null) {
            String action = intent.getStringExtra(EXTRA_ACTION_KEY);
            TLog.e("LongConnectionService", "action = " + action);
            final String host = ServiceRegistry.getAppInfoProvider().getTcpHost();
            final int port = ServiceRegistry.getAppInfoProvider().getTcpPort();
            if(TextUtils.equals(action, ACTION_OPEN_CONNECTION)) {
                // Each action runs on a pool thread, so building the manager and starting its
                // threads happen off the caller's thread.
                ThreadPool.a(new Runnable() {
                    @Override
                    public void run() {
                        ClientLongConnectionManager.getInstance(true, host, port);
                    }
                });
            }
            else if(TextUtils.equals(action, ACTION_CONNECT_CHAT_ROOM)) {
                ThreadPool.a(new Runnable() {
                    @Override
                    public void run() {
                        ClientLongConnectionManager mgr = ClientLongConnectionManager.getInstance(true, host, port);
                        // Creates the manager if needed, then sets the flag that lets a delayed
                        // background disconnect actually run.
                        mgr.markConnecting();
                    }
                });
            }
            else if(TextUtils.equals(action, ACTION_CLOSE_CONNECTION)) {
                ThreadPool.a(new Runnable() {
                    @Override
                    public void run() {
                        // Passes false so closing never creates a manager just to destroy it; when
                        // none exists nothing happens.
                        ClientLongConnectionManager mgr = ClientLongConnectionManager.getInstance(false, host, port);
                        if(mgr != null) {
                            mgr.destroy();
                        }
                    }
                });
            }
        }
        return START_STICKY;
    }

    public static void openConnection(Context context) {
        Intent intent = new Intent(context, ClientLongConnectionService.class);
        intent.putExtra(ClientLongConnectionService.EXTRA_ACTION_KEY, ClientLongConnectionService.ACTION_OPEN_CONNECTION);
        startServiceCommand(context, intent);
    }

    public static void connectChatRoom(Context context) {
        Intent intent = new Intent(context, ClientLongConnectionService.class);
        intent.putExtra(ClientLongConnectionService.EXTRA_ACTION_KEY, ClientLongConnectionService.ACTION_CONNECT_CHAT_ROOM);
        startServiceCommand(context, intent);
    }

    public static void closeConnection(Context context) {
        Intent intent = new Intent(context, ClientLongConnectionService.class);
        intent.putExtra(ClientLongConnectionService.EXTRA_ACTION_KEY, ClientLongConnectionService.ACTION_CLOSE_CONNECTION);
        startServiceCommand(context, intent);
    }

    // On API 26+ the command is handled directly on a shared instance instead of starting the service
    private static synchronized void startServiceCommand(Context context, Intent intent) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(instance == null) {
                instance = new ClientLongConnectionService();
            }
            // Flags and start id are passed as 0 because the system is not involved in this call.
            instance.onStartCommand(intent, 0,0);
        }
        else {
            try {
                // A failure to start is printed and dropped, so that command is lost.
                context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
