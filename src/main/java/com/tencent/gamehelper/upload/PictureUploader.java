/*
 * Uploads a picture on a background thread and reports to the callback on the main thread. start()
 * calls onStart on the caller's thread and then starts a new thread. That thread runs upload(),
 * which reads the whole file and PUTs it to an address made from the server property and a random
 * UUID name. deliver() then posts the outcome to the main looper. Any exception along the way
 * becomes a null result, so a failure reaches the callback only as onFailure followed by
 * onResult(null).
 */
package com.tencent.gamehelper.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.global.ApiConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Uploads a picture that a page picked to the storage service: the file's bytes go with HTTP PUT
 * to {server}/cos/picture/{name}, {server} being the app's server setting (ApiConfig.SERVER_SETTING),
 * and the picture's url is that address. The callback gets onStart, then
 * onSuccess or onFailure, then onResult with {result, returnCode, data: url} (null on failure),
 * all on the main thread.
 */
public class PictureUploader {
    private static final String TAG = "PictureUploader";
    /**
     * Used in upload() as the key of a Java system property that holds the server base.
     */
    public static final String SERVER_SETTING = ApiConfig.SERVER_SETTING;

    private final String path;
    /**
     * Bound to the main looper, so deliver() runs the callback on the main thread whatever thread
     * finished the upload.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * May be null; start() and deliver() both check it, and deliver() reads it only when the
     * posted runnable runs.
     */
    private ActionCallback callback;

    /**
     * The context is not kept; only the path is used.
     */
    public PictureUploader(Context context, String path) {
        this.path = path;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public void start() {
        if (callback != null) {
            callback.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null if upload() or any put throws, which deliver() treats as failure.
                JSONObject result = null;
                try {
                    String url = upload();
                    result = new JSONObject();
                    result.put("result", 0);
                    result.put("returnCode", 0);
                    result.put("data", url);
                } catch (Exception e) {
                    TLog.e(TAG, "upload " + path + " failed: " + e);
                }
                deliver(result);
            }
        }, TAG).start();
    }

    private String upload() throws Exception {
        String server = System.getProperty(SERVER_SETTING);
        if (TextUtils.isEmpty(server)) {
            throw new IllegalStateException("no server setting");
        }
        // The whole file is held in memory; its length fixes the request body size below.
        byte[] bytes = readAll(new File(path));
        String name = new File(path).getName();
        // For "shot.png", dot is 4 and ".png" is kept after the UUID; a name with no dot gets no
        // extension. A trailing "/" on the server value is dropped so the path has no double
        // slash.
        int dot = name.lastIndexOf('.');
        String address = (server.endsWith("/") ? server.substring(0, server.length() - 1) : server)
                + "/cos/picture/" + UUID.randomUUID() + (dot >= 0 ? name.substring(dot) : "");
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        try {
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            // Sends exactly bytes.length bytes as the body without further buffering.
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            int code = conn.getResponseCode();
            // Any status outside 200–299 fails, for example 404 / 100 = 4.
            if (code / 100 != 2) {
                throw new IllegalStateException("http " + code);
            }
        } finally {
            conn.disconnect();
        }
        // The address written to is returned as the picture's url.
        return address;
    }

    private void deliver(final JSONObject result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (result != null) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
                // Runs after onSuccess or onFailure, in both cases.
                callback.onResult(result);
            }
        });
    }

    private static byte[] readAll(File file) throws java.io.IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Stops when read returns 0 or -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
