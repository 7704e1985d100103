/*
 * Stand-in for the maker's long connection server: a socket server on the loopback address that
 * speaks the packet format of the app's LongConnectionPacketCodec (version, action, seq, count,
 * index as shorts, then an int and the length-prefixed body). It answers a verify packet (1003)
 * and a disconnect packet (1004) with a packet of the same action, and keeps the last heartbeat
 * (6) of each user as that user's online time.
 */
package com.tencent.gamehelper.localserver;

import com.tencent.common.util.CipherUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class LongConnectionServer {
    static final int HEARTBEAT = 6;
    static final int VERIFY = 1003;
    static final int DISCONNECT = 1004;

    private final ServerSocket serverSocket;
    private final Map<String, Long> online = new ConcurrentHashMap<>();

    LongConnectionServer() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "local-long-connection");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** When each user's last heartbeat came, in milliseconds. */
    public Map<String, Long> getOnline() {
        return online;
    }

    void close() throws IOException {
        serverSocket.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> serve(socket), "local-long-connection-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                short version = in.readShort();
                short action = in.readShort();
                short seq = in.readShort();
                in.readShort();
                in.readShort();
                in.readInt();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                if (action == HEARTBEAT) {
                    String userId = new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("userId");
                    online.put(userId, System.currentTimeMillis());
                } else if (action == VERIFY || action == DISCONNECT) {
                    byte[] plain = CipherUtil.decrypt(body, LocalServer.teaKey(""));
                    if (action == VERIFY && plain != null) {
                        online.put(new JSONObject(new String(plain, StandardCharsets.UTF_8)).optString("userId"), System.currentTimeMillis());
                    }
                    byte[] reply = new JSONObject().put("result", 0).toString().getBytes(StandardCharsets.UTF_8);
                    out.writeShort(version);
                    out.writeShort(action);
                    out.writeShort(seq);
                    out.writeShort(1);
                    out.writeShort(1);
                    out.writeInt(reply.length);
                    out.writeInt(reply.length);
                    out.write(reply);
                    out.flush();
                    if (action == DISCONNECT) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // the client went away
        }
    }
}
