/*
 * Keeps one DownloadTask2 per url in a concurrent map and runs each download on ThreadPool.
 * createTask registers the task and its listener, and start marks it STARTED and hands download to
 * a worker. The worker resumes from the bytes already on disk, writes the body block by block and
 * rechecks status before each block, so pauseTask and deleteTask stop it from another thread just
 * by changing status. fail and the end of download set the final state, and notify posts every
 * change to the listeners on the UI thread.
 */
package com.tencent.bible.download.task;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.bible.download.base.DownloadTaskBase;
import com.tencent.bible.download.listener.DownloadListener2;
import com.tencent.bible.utils.DigestUtils;
import com.tencent.bible.utils.thread.ThreadPool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs file downloads one per url: a download goes on where it stopped (HTTP Range) after a
 * pause or a failure, and a finished file is checked against its MD5. Listeners are told on the
 * main thread.
 */
public class DownloadManager {
    private static final OkHttpClient client = new OkHttpClient();
    private final Context context;
    private final Map<String, DownloadTask2> tasks = new ConcurrentHashMap<>();

    public DownloadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void init() {
    }

    public DownloadTask2 findTask(String url) {
        return url == null ? null : tasks.get(url);
    }

    /** Makes the task of url (or returns the one there is) and starts it when autoStart is set. */
    public DownloadTask2 createTask(String url, String fileName, String saveDir, boolean autoStart,
                                   DownloadListener2 listener, String md5, boolean flag) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        DownloadTask2 task = tasks.get(url);
        if (task == null) {
            // Without a file name, the name is the url's hashCode in hex, so the same url maps to
            // the same file and a later task finds its partial bytes; without a directory, the app
            // cache dir is used.
            String name = TextUtils.isEmpty(fileName) ? Integer.toHexString(url.hashCode()) : fileName;
            String dir = TextUtils.isEmpty(saveDir) ? context.getCacheDir().getAbsolutePath() : saveDir;
            task = new DownloadTask2(url, name, dir, md5, flag);
            tasks.put(url, task);
        }
        // Each call adds the listener and sends CREATED again, also for a task that already
        // existed.
        task.addListener(listener);
        notify(task, Event.CREATED);
        if (autoStart) {
            start(task);
        }
        return task;
    }

    public void resumeTask(DownloadTask2 task) {
        start(task);
    }

    /** Stops the task after the block it is writing; it can be resumed. */
    public void pauseTask(DownloadTask2 task) {
        if (task != null && (task.status == DownloadTaskBase.STATE_STARTED || task.status == DownloadTaskBase.STATE_DOWNLOADING
                || task.status == DownloadTaskBase.STATE_PENDING)) {
            // Only the status changes here; the worker sees it before its next write and returns,
            // leaving the partial file for a later resume.
            task.setState(DownloadTaskBase.STATE_PAUSED);
            notify(task, Event.EXT);
        }
    }

    /** Forgets the task of url, and deletes its file when deleteFile is set. */
    public boolean deleteTask(String url, boolean deleteFile) {
        DownloadTask2 task = tasks.remove(url);
        if (task == null) {
            return false;
        }
        // DELETED makes a running worker stop at its next check, and fail ignores any error that
        // comes after it.
        task.setState(DownloadTaskBase.STATE_DELETED);
        if (deleteFile) {
            new File(task.getSavePath()).delete();
        }
        notify(task, Event.EXT);
        return true;
    }

    private void start(final DownloadTask2 task) {
        // STARTED is set before the worker is queued, so a second start during the request returns
        // here instead of running two downloads.
        if (task == null || task.status == DownloadTaskBase.STATE_STARTED || task.status == DownloadTaskBase.STATE_DOWNLOADING) {
            return;
        }
        task.setState(DownloadTaskBase.STATE_STARTED);
        notify(task, Event.STARTED);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    private void download(DownloadTask2 task) {
        File file = new File(task.getSavePath());
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // For example, 4000 bytes already on disk send "Range: bytes=4000-".
        long have = file.exists() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(task.url);
        if (have > 0) {
            request.addHeader("Range", "bytes=" + have + "-");
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                fail(task, DownloadTask2.ERROR_IO, "HTTP " + response.code());
                return;
            }
            boolean partial = response.code() == 206;
            // A 200 instead of a 206 means the server sent the whole file, so the count restarts
            // at 0 and setLength(0) below truncates the old bytes.
            if (!partial) {
                have = 0;
            }
            long length = response.body().contentLength();
            // With 4000 bytes kept and a 206 body of 6000, the total is 10000; an unknown length
            // (-1) keeps the total at -1 until the end sets it to the bytes downloaded.
            task.totalSize = length >= 0 ? have + length : -1;
            task.downloadedSize = have;
            // A pause or delete during the request leaves the state as it is, and no bytes are
            // written.
            if (task.status != DownloadTaskBase.STATE_STARTED) {
                return;
            }
            task.setState(DownloadTaskBase.STATE_DOWNLOADING);
            try (RandomAccessFile out = new RandomAccessFile(file, "rw"); InputStream in = response.body().byteStream()) {
                out.setLength(have);
                out.seek(have);
                byte[] buf = new byte[16 * 1024];
                long windowStart = SystemClock.elapsedRealtime();
                long windowBytes = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (task.status != DownloadTaskBase.STATE_DOWNLOADING) {
                        return;
                    }
                    out.write(buf, 0, n);
                    task.downloadedSize += n;
                    windowBytes += n;
                    long now = SystemClock.elapsedRealtime();
                    if (now - windowStart >= 1000) {
                        // Bytes per second over at least one second: 48000 bytes in 1200 ms give
                        // 40000. PROGRESS is sent once per such window, not once per block.
                        task.speed = windowBytes * 1000 / (now - windowStart);
                        windowStart = now;
                        windowBytes = 0;
                        notify(task, Event.PROGRESS);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            fail(task, DownloadTask2.ERROR_IO, String.valueOf(e.getMessage()));
            return;
        }
        if (task.totalSize < 0) {
            task.totalSize = task.downloadedSize;
        }
        // A task without an md5 skips the check; a mismatch deletes the whole file, so the next
        // start downloads from byte 0.
        if (!TextUtils.isEmpty(task.md5) && !task.md5.equalsIgnoreCase(DigestUtils.getFileDigest(file.getAbsolutePath()))) {
            file.delete();
            fail(task, DownloadTask2.ERROR_MD5, "md5 mismatch");
            return;
        }
        task.setState(DownloadTaskBase.STATE_COMPLETED);
        notify(task, Event.COMPLETED);
    }

    private void fail(DownloadTask2 task, int code, String msg) {
        // Errors after a pause or delete don't turn the task into FAILED or send onTaskFailed.
        if (task.status == DownloadTaskBase.STATE_PAUSED || task.status == DownloadTaskBase.STATE_DELETED) {
            return;
        }
        task.errorCode = code;
        task.errorMsg = msg;
        task.setState(DownloadTaskBase.STATE_FAILED);
        notify(task, Event.FAILED);
    }

    private enum Event {
        CREATED, STARTED, PROGRESS, COMPLETED, FAILED, EXT
    }

    /**
     * The loop runs later on the UI thread, so it reads the task's fields and listeners as they
     * are then, not as they were at the call.
     */
    private static void notify(final DownloadTask2 task, final Event event) {
        ThreadPool.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener2 l : task.listeners) {
                    switch (event) {
                        case CREATED: l.onTaskCreated(task); break;
                        case STARTED: l.onTaskStarted(task); break;
                        case PROGRESS: l.onTaskProgress(task); break;
                        case COMPLETED: l.onTaskCompleted(task); break;
                        case FAILED: l.onTaskFailed(task); break;
                        default: l.onTaskExtEvent(task); break;
                    }
                }
            }
        });
    }
}
