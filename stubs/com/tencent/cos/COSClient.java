package com.tencent.cos;

import android.content.Context;

import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Tencent cloud object storage SDK (com.tencent.cos). The storage service is the app's local server: an upload sends the
 * file's bytes with HTTP PUT to {server}/cos/{bucket}{cosPath}, where {server} is the app's server
 * setting (system property "gamehelper.server", which the local server sets), and the object's url
 * is that same address. Without a server setting, or on any error, the upload fails.
 */
public class COSClient {
    public static final String SERVER_SETTING = com.tencent.gamehelper.global.ApiConfig.SERVER_SETTING;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final COSClientConfig config;

    /**
     * appId and persistenceId are ignored here, whereas the COS SDK builds its request addresses
     * from appId.
     */
    public COSClient(Context context, String appId, COSClientConfig config, String persistenceId) {
        this.config = config;
    }

    /**
     * Returns at once with a result that the background thread fills in later, whereas the COS
     * SDK's putObject blocks until the upload ends, so callers must read the outcome from the
     * listener.
     */
    public PutObjectResult putObject(final PutObjectRequest request) {
        final PutObjectResult result = new PutObjectResult();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                upload(request, result);
            }
        });
        return result;
    }

    private static void upload(PutObjectRequest request, PutObjectResult result) {
        IUploadTaskListener listener = request.getListener();
        String server = System.getProperty(SERVER_SETTING);
        try {
            if (server == null || server.isEmpty()) {
                throw new IllegalStateException("no server setting");
            }
            byte[] bytes = readAll(request.getSrcPath());
            String path = request.getCosPath().startsWith("/") ? request.getCosPath() : "/" + request.getCosPath();
            String address = stripSlash(server) + "/cos/" + request.getBucket() + path;
            HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestProperty("Authorization", request.getSign());
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            result.httpCode = conn.getResponseCode();
            conn.disconnect();
            if (listener != null) {
                // Progress is reported once, with the full size, after the response arrives,
                // unlike the COS SDK, which reports progress while sending.
                listener.onProgress(request, bytes.length, bytes.length);
            }
            if (result.httpCode / 100 != 2) {
                throw new IllegalStateException("http " + result.httpCode);
            }
            result.code = 0;
            result.msg = "SUCCESS";
            result.access_url = address;
            result.resource_path = address;
            result.source_url = address;
            result.url = address;
            if (listener != null) {
                listener.onSuccess(request, result);
            }
        } catch (Exception e) {
            result.code = -1;
            result.msg = String.valueOf(e.getMessage());
            if (listener != null) {
                listener.onFailed(request, result);
            }
        }
    }

    private static byte[] readAll(String file) throws java.io.IOException {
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

    private static String stripSlash(String s) {
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }
}
