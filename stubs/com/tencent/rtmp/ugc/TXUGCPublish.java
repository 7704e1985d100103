package com.tencent.rtmp.ugc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Stand-in for the Tencent live video SDK (com.tencent.rtmp): the video upload. The video service is the app's local server: the video
 * and its cover are sent with HTTP PUT to {server}/ugc/{id}/{file name}, where {server} is the
 * app's server setting (system property "gamehelper.server", which the local server sets), and
 * the result names those addresses. Without a server setting, or on any error, the upload fails.
 */
public class TXUGCPublish {
    public static final String SERVER_SETTING = com.tencent.gamehelper.global.ApiConfig.SERVER_SETTING;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXRecordCommon.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context) {
    }

    public void setListener(TXRecordCommon.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    public int publishVideo(final TXRecordCommon.TXPublishParam param) {
        if (param == null || param.videoPath == null || !new File(param.videoPath).isFile()) {
            return -1;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TXRecordCommon.TXPublishResult result = new TXRecordCommon.TXPublishResult();
                try {
                    String server = System.getProperty(SERVER_SETTING);
                    if (server == null || server.isEmpty()) {
                        throw new IllegalStateException("no server setting");
                    }
                    String base = (server.endsWith("/") ? server.substring(0, server.length() - 1) : server)
                            + "/ugc/" + UUID.randomUUID().toString().replace("-", "") + "/";
                    result.videoURL = put(base, param.videoPath, param.signature);
                    if (param.coverPath != null && new File(param.coverPath).isFile()) {
                        result.coverURL = put(base, param.coverPath, param.signature);
                    }
                    // The id is the 32 hex characters of the random path segment, not an id that a
                    // video service assigns as in the SDK.
                    result.videoId = base.substring(base.lastIndexOf("/ugc/") + 5, base.length() - 1);
                    result.retCode = TXRecordCommon.PUBLISH_RESULT_OK;
                    result.descMsg = "OK";
                } catch (Exception e) {
                    result.retCode = TXRecordCommon.PUBLISH_RESULT_UPLOAD_FAILED;
                    result.descMsg = String.valueOf(e.getMessage());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPublishComplete(result);
                        }
                    }
                });
            }
        }, "TXUGCPublish").start();
        return 0;
    }

    private String put(String base, String path, String signature) throws Exception {
        File file = new File(path);
        byte[] bytes = read(file);
        String address = base + file.getName();
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setRequestMethod("PUT");
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(bytes.length);
        conn.setRequestProperty("Authorization", signature == null ? "" : signature);
        OutputStream out = conn.getOutputStream();
        out.write(bytes);
        out.close();
        int code = conn.getResponseCode();
        conn.disconnect();
        if (code / 100 != 2) {
            throw new IllegalStateException("http " + code);
        }
        final long size = bytes.length;
        // Progress is told once for each file, only after the whole file is sent, with both counts
        // equal to that file's size; the SDK reports progress repeatedly while an upload runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPublishProgress(size, size);
                }
            }
        });
        return address;
    }

    private static byte[] read(File file) throws java.io.IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
