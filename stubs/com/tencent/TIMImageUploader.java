package com.tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.TIM*): image upload. The IM service is the app's local server: the image file is
 * sent with HTTP PUT to {server}/im/image/{id}/{file name}, where {server} is the app's server
 * setting (system property "gamehelper.server", which the local server sets), and that address
 * is handed back as the original and the thumbnail. Without a server setting, or on any error,
 * the upload fails.
 */
public class TIMImageUploader {
    public static final String SERVER_SETTING = com.tencent.gamehelper.global.ApiConfig.SERVER_SETTING;
    public static final int ERR_UPLOAD = 6017;

    private static final TIMImageUploader INSTANCE = new TIMImageUploader();

    private final AtomicInteger nextTask = new AtomicInteger(1);
    private final Map<Long, Integer> progress = new ConcurrentHashMap<>();

    public static TIMImageUploader getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public int submitUploadTask(final String path, final TIMValueCallBack callback, int type) {
        final int task = nextTask.getAndIncrement();
        progress.put((long) task, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String server = System.getProperty(SERVER_SETTING);
                    if (server == null || server.isEmpty()) {
                        throw new IllegalStateException("no server setting");
                    }
                    File file = new File(path);
                    byte[] bytes = read(file);
                    String address = (server.endsWith("/") ? server.substring(0, server.length() - 1) : server)
                            + "/im/image/" + UUID.randomUUID().toString().replace("-", "") + "/" + file.getName();
                    HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
                    conn.setRequestMethod("PUT");
                    conn.setDoOutput(true);
                    conn.setFixedLengthStreamingMode(bytes.length);
                    OutputStream out = conn.getOutputStream();
                    out.write(bytes);
                    out.close();
                    int code = conn.getResponseCode();
                    conn.disconnect();
                    if (code / 100 != 2) {
                        throw new IllegalStateException("http " + code);
                    }
                    progress.put((long) task, 100);
                    TIMImageElem elem = new TIMImageElem();
                    elem.setPath(path);
                    elem.addImage(new TIMImage(TIMImageType.Original, address));
                    elem.addImage(new TIMImage(TIMImageType.Thumb, address));
                    if (callback != null) {
                        callback.onSuccess(elem);
                    }
                } catch (Exception e) {
                    progress.remove((long) task);
                    if (callback != null) {
                        callback.onError(ERR_UPLOAD, String.valueOf(e.getMessage()));
                    }
                }
            }
        }, "TIMImageUploader").start();
        return task;
    }

    /** Percent done of a task; -1 for an unknown or failed task. */
    public int getUploadProgress(long taskId) {
        Integer p = progress.get(taskId);
        return p == null ? -1 : p;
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
