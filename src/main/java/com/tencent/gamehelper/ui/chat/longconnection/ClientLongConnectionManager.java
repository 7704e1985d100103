/*
 * Keeps one TCP connection to a configured host alive. A background send thread reconnects when
 * needed and writes a heartbeat packet on a fixed interval. While the main process is reported as
 * not in the foreground, the same thread schedules a delayed disconnect on a handler thread.
 * connect, the heartbeat write and the disconnect exchange all lock on the manager, so only one of
 * them uses the socket at a time. The connected flag gates writes, and the delayed disconnect does
 * nothing unless markConnecting was called first.
 */
package com.tencent.gamehelper.ui.chat.longconnection;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.analytics.ServiceRegistry;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class ClientLongConnectionManager {

    private volatile static ClientLongConnectionManager instance = null;

    /**
     * Double-checked lazy singleton; the volatile field lets the unlocked first check see a fully
     * built instance. With createIfNotExist false it returns null when no manager exists, and host
     * and port are ignored once an instance has been built.
     */
    public static ClientLongConnectionManager getInstance(boolean createIfNotExist, String host, int port) {
        if(instance == null) {
            synchronized (ClientLongConnectionManager.class) {
                if(instance == null && createIfNotExist) {
                    instance = new ClientLongConnectionManager(host, port);
                }
            }
        }
        return instance;
    }

    private Socket socket;
    private SendThread sendThread;
    private Handler handler;
    private String host;
    private int port;
    private long heartbeatInterval; //心跳间隔
    private long delayCloseTimeout; //退到后台延时断开连接的延时，单位毫秒
    private byte[] heartbeatPayload;
    /**
     * Set only when connect gets a 1003 reply, and cleared by every closeSocket.
     */
    private volatile boolean connected = false;
    private volatile boolean disconnectScheduled = false; //断开连接的任务是否已经调度
    /**
     * Set by markConnecting and cleared after a disconnect exchange; while it is false the delayed
     * disconnect task does nothing.
     */
    private volatile boolean connecting = false; //连接的意图
    private Runnable disconnectRunnable = new Runnable() {//断开连接的任务
        @Override
        public void run() {
            // Runs on a fresh thread so the blocking socket write and reply read do not hold up
            // the handler thread's looper.
            new Thread() {
                @Override
                public void run() {
                    TLog.i("ClientLongConnectionManager", "mDisconnectRunnable mConnecting = " + connecting);
                    // Cleared first so a later background pass of the send loop can schedule
                    // another disconnect.
                    disconnectScheduled = false;
                    if(connecting) {
                        if(!connected) {
                            connect();
                        }
                        if(connected) {
                            if(socket != null) {
                                // Rechecked when the task fires: if the process came back to the
                                // front during the delay, the connection is left open.
                                boolean isMainProcForeground = ServiceRegistry.getHost().checkPermission(GameEnv.getInstance().getContext());
                                if(isMainProcForeground) {
                                    TLog.i("ClientLongConnectionManager", "app go front, cancel disconnect chat room cmd");
                                }
                                else {
                                    TLog.i("ClientLongConnectionManager", "begin disconnect...");
                                    byte[] disconnectPacket = LongConnectionPacketCodec.buildDisconnectPacket();
                                    if(disconnectPacket != null && disconnectPacket.length > 0) {
                                        synchronized (ClientLongConnectionManager.this) {
                                        try {
                                            OutputStream os = socket.getOutputStream();
                                            os.write(disconnectPacket);
                                            os.flush();
                                            InputStream is = socket.getInputStream();
                                            int action = LongConnectionPacketCodec.readResponseAction(is);
                                            // A 1004 reply leaves the socket open; any other
                                            // value, including -1 for a timeout or unreadable
                                            // reply, closes it.
                                            if(action == 1004) {
                                                TLog.i("ClientLongConnectionManager", "disconnect success");
                                            }
                                            else {
                                                closeSocket();
                                            }
                                            // Reset on both branches, so later scheduled
                                            // disconnects do nothing until markConnecting is
                                            // called again.
                                            connecting = false;
                                            TLog.i("ClientLongConnectionManager", "disconnect success, mConnecting:" + connecting + ", action:" + action);
                                        } catch (IOException e) {
                                            TLog.e("ClientLongConnectionManager", "", e);
                                            // On a write or read failure it reconnects and resends
                                            // the disconnect packet once without reading a reply;
                                            // connecting stays true on this path.
                                            connect();
                                            if(connected) {
                                                try {
                                                    if(socket != null) {
                                                        OutputStream os = socket.getOutputStream();
                                                        os.write(disconnectPacket);
                                                        os.flush();
                                                    }
                                                } catch (IOException ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }.start();
        }
    };

    private ClientLongConnectionManager(String host, int port) {
        this.host = host;
        this.port = port;
        // Both settings fall back when the stored value is zero or negative: 30000 ms between
        // heartbeats and 90000 ms before a background disconnect.
        heartbeatInterval = PrefsHelper.getDefault().getLong2("HEARTBEAT_INTERVAL");
        if(heartbeatInterval <= 0) {
            heartbeatInterval = 30000;
        }
        delayCloseTimeout = PrefsHelper.getDefault().getLong2("DELAYCLOSETCP");
        if(delayCloseTimeout <= 0) {
            delayCloseTimeout = 1000*90;
        }
        HandlerThread implThread = new HandlerThread("HandlerThread");
        implThread.start();
        handler = new Handler(implThread.getLooper());
        // Built once here, so every heartbeat carries the user id that was stored when the manager
        // was created.
        heartbeatPayload = LongConnectionPacketCodec.buildUserIdPacket();
        sendThread = new SendThread();
        // The send thread starts at once, so the first connect attempt needs no further call.
        sendThread.start();
    }

    private class SendThread extends Thread {

        private volatile boolean running = false;

        SendThread() {
            super("ClientLongConnectionManager_SendThread");
        }

        @Override
        public void run() {
            // Loops until kill sets the flag; kill does not interrupt, so the exit can wait out
            // the current sleep of up to heartbeatInterval.
            while (!running) {
                Context context = GameEnv.getInstance().getContext().getApplicationContext();
                boolean isMainProcForeground = ServiceRegistry.getHost().checkPermission(context);
                // Each pass re-reads the foreground state: in front, any pending disconnect is
                // cancelled; in the background, one is scheduled if none is pending.
                if(isMainProcForeground) {//主进程在前台
                    cancelDisconnect();
                }
                else {
                    scheduleDisconnect();
                }
                try {
                    TLog.i("ClientLongConnectionManager", "mIsAlive = " + connected + ", proc foreground:" + ServiceRegistry.getHost().checkPermission(context));
                    if (!connected) {
                        connect();
                    }
                    TLog.i("ClientLongConnectionManager", "" +
                            "mSocket = " + socket + "  mIsAlive = " + connected + " payload size:" + heartbeatPayload.length);
                    // Holds the manager lock so the heartbeat cannot interleave with connect or
                    // the disconnect exchange on the same stream.
                    synchronized (ClientLongConnectionManager.this) {
                        if (socket != null) {
                            if(connected) {
                                OutputStream os = socket.getOutputStream();
                                os.write(heartbeatPayload);
                                os.flush();
                            }
                        }
                    }
                    TLog.i("ClientLongConnectionManager", "send heartbeat success");
                } catch (Exception e) {
                    // Any failure, including a write on a dead socket, triggers an immediate
                    // reconnect attempt.
                    connect();
                }
                try {
                    // A connected pass waits a full heartbeat interval; otherwise the loop retries
                    // after 3000 ms.
                    Thread.sleep(socket != null && connected? heartbeatInterval : 3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            closeSocket();
        }

        synchronized void kill() {
            TLog.i("ClientLongConnectionManager", "kill ClientLongConnectionManager");
            running = true;
        }

    }

    private synchronized void connect() {
        TLog.i("ClientLongConnectionManager", "connect mSocket = " + socket + "  thread = " + Thread.currentThread() + " at rate " + heartbeatInterval);
        // Closes any previous socket first, which also clears connected, so a failed attempt
        // leaves the manager disconnected.
        closeSocket();
        try {
            socket = new Socket(host, port);
            // The 5 s read timeout bounds the reply wait: a silent server makes readResponseAction
            // time out and return -1, which is then reported as a failed action.
            socket.setSoTimeout(1000*5);
            byte[] userIdPacket = LongConnectionPacketCodec.buildVerifyPacket();
            OutputStream os = socket.getOutputStream();
            os.write(userIdPacket);
            os.flush();
            TLog.i("ClientLongConnectionManager", "sendUserIdAction flush payload " + userIdPacket.length + " bytes");
            InputStream is = socket.getInputStream();
            int action = LongConnectionPacketCodec.readResponseAction(is);
            // Only a 1003 reply marks the connection usable.
            if(action == 1003) {
                connected = true;
                TLog.i("ClientLongConnectionManager", "connect success");
            }
            else {
                TLog.w("ClientLongConnectionManager", "connect fail action = " + action);
                closeSocket();
                GameEventReporter.reportUserActionFailure(action);
            }
        } catch (Exception e) {
            closeSocket();
            GameEventReporter.reportUserActionException(e.toString());
        }
    }

    /**
     * The socket field is closed but not set to null, so callers gate on connected rather than on
     * socket.
     */
    private synchronized void closeSocket() {
        if(socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                TLog.e("ClientLongConnectionManager", "", e);
            }
        }
        connected = false;
    }

    /**
     * The pending flag stops each loop pass from pushing the deadline back. Example: with a 30 s
     * heartbeat and a 90 s delay, passes at 0, 30 and 60 s in the background leave the first post
     * alone, so the task fires 90 s after the first background pass.
     */
    private synchronized void scheduleDisconnect() {
        if(handler != null && !disconnectScheduled) {
            TLog.i("ClientLongConnectionManager", "disconnectDelay, connecting:" + connecting);
            // Removing before posting keeps at most one copy of the task queued.
            handler.removeCallbacks(disconnectRunnable);
            handler.postDelayed(disconnectRunnable, delayCloseTimeout);
            disconnectScheduled = true;
        }
    }

    private synchronized void cancelDisconnect() {
        if(handler != null) {
            TLog.i("ClientLongConnectionManager", "cancelDisconnectDelay");
            handler.removeCallbacks(disconnectRunnable);
            disconnectScheduled = false;
        }
    }

    synchronized void markConnecting() {
        connecting = true;
    }

    /**
     * Stops the send thread, drops any pending disconnect, quits the handler looper and closes the
     * socket. Clearing the singleton makes the next getInstance(true, ...) build a new manager
     * with fresh settings and payload.
     */
    synchronized void destroy() {
        TLog.i("ClientLongConnectionManager", "destory");
        if(sendThread != null) {
            sendThread.kill();
        }
        if(handler != null) {
            handler.removeCallbacks(disconnectRunnable);
            handler.getLooper().quit();
        }
        closeSocket();
        instance = null;
    }
}
