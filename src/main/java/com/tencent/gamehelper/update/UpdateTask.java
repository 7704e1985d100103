/*
 * Offers an app update and downloads, checks and installs the package. start shows the offer.
 * Choosing update installs a package already recorded as finished, or else shows the download
 * dialog and calls download. download reads the package length on a background thread and posts it
 * to a main-thread handler. The handler then starts one DownloadThread per range and adds up their
 * progress messages. When every range reports done, the md5 is checked and the package is either
 * recorded as finished or deleted. Without an activity no dialog is made, so only the download
 * runs.
 */
package com.tencent.gamehelper.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.utils.FileUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * One app update: the update dialog with the server's text, then the package download in ranges by
 * {@link DownloadThread}s (resumable through {@link DownloadDbHelper}), its md5 check and the
 * install. Without an activity only the download runs, in the background.
 */
public class UpdateTask {

    /**
     * Number of ranges the package is split into, and so the number of RANGE_DONE messages needed
     * before the download counts as complete.
     */
    private static final int THREAD_COUNT = 3;
    /** arg2 of a DownloadThread's last message when its range is complete. */
    static final int RANGE_DONE = 1111;
    /**
     * Posted by the length request; MSG_LENGTH carries the length in arg1 and the url in obj.
     */
    private static final int MSG_LENGTH_FAILED = 100;
    private static final int MSG_LENGTH = 101;

    private Activity activity;
    private String md5;
    private String apkUrl;
    private boolean forceUpdate;
    /** 1: the check at start; declining it postpones the next offer (KEY_UPDATE_DELAY). */
    private int updateType;
    /** Where the update was asked for: 2 is the settings screen. */
    private int source;

    private DownloadDialog downloadDialog;
    private final List<DownloadThread> threads = new ArrayList<>();
    /**
     * Download state, changed only in onDownloadMessage on the main thread and reset by download.
     */
    private int totalLength;
    private int downloaded;
    private int rangesDone;
    private long startTime;

    /**
     * Bound to the main looper, so messages from the length thread and the DownloadThreads are
     * handled on the main thread, where the counters and dialog are updated.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onDownloadMessage(msg);
        }
    };

    public UpdateTask() {
    }

    public UpdateTask(Activity activity) {
        this.activity = activity;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Offers the update of version clientVersion: download (or install a package already
     * downloaded), open the url in a browser, or decline; a forced update leaves the app on decline.
     */
    public void start(String content, String url, final String clientVersion) {
        apkUrl = url;
        // apkUrl is kept even without an activity, so a later download or browser call still has
        // it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final UpdatedDialog dialog = new UpdatedDialog(activity);
        dialog.setUpdateMessage(content);
        dialog.setForceUpdate(forceUpdate);
        // A forced update cannot be dismissed with back; only its buttons close it.
        dialog.setCancelable(!forceUpdate);
        dialog.setOnUpdateClickListener(new UpdatedDialog.UpdateClickListener() {
            @Override
            public void onUpdate() {
                dialog.dismiss();
                // Both a finished record and a non-empty file are needed; either alone leads to a
                // new download.
                if (DownloadDbHelper.getInstance().isFinished(apkUrl) && UpdateUtils.apkFileExists(apkUrl)) {
                    install();
                } else {
                    showDownloadDialog();
                    download(apkUrl);
                }
            }

            @Override
            public void onJumpToWeb() {
                openBrowser();
            }

            @Override
            public void onExit() {
                if (forceUpdate) {
                    exitApp();
                } else if (updateType == 1) {
                    // Stores the time of the decline for the next check at start.
                    GlobalPrefs.getInstance().putLong("KEY_UPDATE_DELAY", System.currentTimeMillis());
                }
            }
        });
        dialog.show();
    }

    /** Downloads the package of this url; the dialog, if shown, follows the progress. */
    public void download(final String url) {
        apkUrl = url;
        // Reset so a retry counts progress and range completions from zero.
        downloaded = 0;
        rangesDone = 0;
        startTime = SystemClock.elapsedRealtime();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the answer is not 200 or the length is unknown; getContentLength
                // gives -1 then.
                int length = -1;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setRequestMethod("GET");
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        length = connection.getContentLength();
                    }
                    if (length > 0) {
                        // The file gets its full length before any range thread starts.
                        RandomAccessFile raf = new RandomAccessFile(UpdateUtils.getApkFile(url), "rw");
                        try {
                            raf.setLength(length);
                        } finally {
                            raf.close();
                        }
                    }
                } catch (Exception e) {
                    length = -1;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Only a positive length counts as success; zero also gives MSG_LENGTH_FAILED.
                handler.obtainMessage(length > 0 ? MSG_LENGTH : MSG_LENGTH_FAILED, length, 0, url).sendToTarget();
            }
        }).start();
    }

    private void startThreads(int length) {
        totalLength = length;
        DownloadDbHelper db = DownloadDbHelper.getInstance();
        String path = UpdateUtils.getApkFile(apkUrl).getAbsolutePath();
        // For a length of 1000, block is 333 and the ranges are 0–332, 333–665 and 666–999; the
        // last range takes the remainder. For a length of 2, block is 0, so the first two ranges
        // end at -1 and the last covers 0–1.
        int block = length / THREAD_COUNT;
        threads.clear();
        for (int i = 0; i < THREAD_COUNT; i++) {
            int start = i * block;
            int end = i == THREAD_COUNT - 1 ? length - 1 : (i + 1) * block - 1;
            // A range with no row yet gets one, so the thread can store where it stopped.
            if (db.getDownloadSize(i, apkUrl) == 0) {
                db.insertProgress(i, start, apkUrl);
            }
            DownloadThread thread = new DownloadThread(i, start, end, apkUrl, path, handler);
            threads.add(thread);
            thread.start();
        }
    }

    private void onDownloadMessage(Message msg) {
        if (msg.what == MSG_LENGTH) {
            startThreads(msg.arg1);
        } else if (msg.what == MSG_LENGTH_FAILED || msg.what == DownloadThread.MSG_FAILED) {
            // Any failure cancels every thread of the last start, so no range keeps writing after
            // the dialog reports the error.
            for (DownloadThread thread : threads) {
                thread.cancel();
            }
            if (downloadDialog != null) {
                // The message code is passed on as the error code.
                downloadDialog.notifyFailed(msg.what);
            }
        } else if (msg.what == DownloadThread.MSG_PROGRESS) {
            downloaded += msg.arg1;
            if (msg.arg2 == RANGE_DONE) {
                rangesDone++;
            }
            if (downloadDialog != null && totalLength > 0) {
                // At least 1 ms, so the speed never divides by zero. The speed is in KiB per
                // second: 2048000 bytes in 1000 ms gives 2048000 / 1.024 / 1000 = 2000.
                long millis = Math.max(1, SystemClock.elapsedRealtime() - startTime);
                downloadDialog.refreshDownloadStatus((double) downloaded / totalLength, downloaded / 1.024 / millis);
            }
            // Compared for equality, so onDownloadFinished runs once per download, when the last
            // range reports done.
            if (rangesDone == THREAD_COUNT) {
                onDownloadFinished();
            }
        }
    }

    private void onDownloadFinished() {
        DownloadDbHelper db = DownloadDbHelper.getInstance();
        File file = UpdateUtils.getApkFile(apkUrl);
        // With no md5 set the check passes.
        if (!UpdateUtils.md5Matches(file, md5)) {
            // A damaged package is dropped, so the next try downloads it again from the start.
            db.deleteByUrl(apkUrl);
            file.delete();
            if (downloadDialog != null) {
                downloadDialog.notifyFailed(DownloadThread.MSG_FAILED);
            }
            return;
        }
        // This record lets the next start install without downloading.
        db.insertFinished(apkUrl, 1);
        if (downloadDialog != null) {
            downloadDialog.notifyFinished();
        }
    }

    private void showDownloadDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        downloadDialog = new DownloadDialog(activity);
        downloadDialog.setForceUpdate(forceUpdate);
        // The dialog closes only through its callbacks, so exit and retry always pass through
        // them.
        downloadDialog.setCancelable(false);
        downloadDialog.setDownloadActionCallback(new DownloadDialog.DownloadCallback() {
            @Override
            public void onInstall() {
                install();
            }

            @Override
            public void onExit() {
                // Leaving the download stops all range threads; their progress rows stay stored.
                for (DownloadThread thread : threads) {
                    thread.cancel();
                }
                if (forceUpdate) {
                    exitApp();
                }
            }
        });
        downloadDialog.setRetryActionCallback(new DownloadDialog.RetryCallback() {
            @Override
            public void onRetry(int errCode) {
                // Retry starts again from the length request; ranges that already have a row are
                // not inserted again.
                download(apkUrl);
            }

            @Override
            public void onOpenBrowser() {
                openBrowser();
            }
        });
        downloadDialog.show();
    }

    private void install() {
        if (activity != null) {
            FileUtils.installApk(activity, FileUtils.getFileProviderAuthority(activity),
                    UpdateUtils.getApkFile(apkUrl).getAbsolutePath());
        }
    }

    private void openBrowser() {
        if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
            // Needed when the context starting the browser is not an activity's own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    private void exitApp() {
        if (activity != null) {
            activity.finish();
        }
        // Finishing the activity alone leaves the process running, so it is killed; System.exit
        // follows in case the kill has not ended it.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
