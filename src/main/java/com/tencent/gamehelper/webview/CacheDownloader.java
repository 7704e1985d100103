/*
 * Fetches a zip on a pool thread, writes it to the storage root, unpacks it there and, only once
 * the unpack succeeds, stores the version in the global preferences under the folder name.
 * Progress and the result are posted to the main thread, where cancel and release are checked at
 * run time, so after either no listener call follows.
 */
package com.tencent.gamehelper.webview;

import android.content.Context;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.util.StorageConfig;
import com.tencent.common.util.ZipUtil;
import com.tencent.common.util.thread.UiThreadUtil;
import com.tencent.gamehelper.global.GlobalPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a web page bundle (a zip at fileUrl) into the storage root, unpacks it beside the zip
 * under its folder and records the version under the folder's name, so the page loads from disk
 * next time. The listener is called on the main thread.
 */
public class CacheDownloader {
    public interface CacheListener {
        void onSuccess();

        void onFailure();

        /** progress from 0 to 1, what has arrived in KB, the whole size in MB. */
        void onProgress(double progress, double m, double n);
    }

    private final int type;
    private final String fileUrl;
    private final String folder;
    private final int version;
    private CacheListener listener;
    /**
     * Written on the caller's thread and read on the pool and main threads, hence volatile.
     */
    private volatile boolean cancelled;

    public CacheDownloader(Context context, int type, String fileUrl, String folder, int version) {
        this.type = type;
        this.fileUrl = fileUrl;
        this.folder = folder;
        this.version = version;
    }

    public void setCacheListener(CacheListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Cleared so a downloader cancelled earlier can be started again.
        cancelled = false;
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                deliver(download());
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }

    public void release() {
        listener = null;
    }

    private boolean download() {
        // The folder name and the extension are appended to the root path as they are, with no
        // separator added.
        String zipPath = StorageConfig.getRootPath() + folder + ".zip";
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // This is -1 when the server sends no length; progress is then never reported.
            long total = connection.getContentLength();
            new File(zipPath).getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(zipPath);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    // Cancel is checked once per chunk of up to 8 KB; returning here still closes
                    // both streams in the finally block.
                    if (cancelled) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        progress(done, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A cancel that comes after the last chunk still stops the unpack and the version
            // write.
            if (cancelled || !ZipUtil.unzip(zipPath, StorageConfig.getRootPath())) {
                return false;
            }
            // Written only after the unpack, so a failed or cancelled download leaves the old
            // version recorded.
            GlobalPrefs.getInstance().putInt(folder, version);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void progress(final long done, final long total) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CacheListener l = listener;
                if (l != null && !cancelled) {
                    // Example: 524288 of 1048576 bytes gives 0.5, 512.0 KB and 1.0 MB.
                    l.onProgress((double) done / total, done / 1024.0, total / 1024.0 / 1024.0);
                }
            }
        });
    }

    private void deliver(final boolean ok) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CacheListener l = listener;
                // A cancelled download ends silently, with neither onSuccess nor onFailure.
                if (l == null || cancelled) {
                    return;
                }
                if (ok) {
                    l.onSuccess();
                } else {
                    l.onFailure();
                }
            }
        });
    }
}
