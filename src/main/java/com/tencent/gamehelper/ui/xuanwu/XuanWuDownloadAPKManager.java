package com.tencent.gamehelper.ui.xuanwu;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.tencent.bible.download.FileDownloader;
import com.tencent.bible.download.base.DownloadTaskBase;
import com.tencent.bible.download.task.DownloadTask2;
import com.tencent.gamehelper.global.GameEnv;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the plug-in apk that XuanWuFragment launches a game from, one per game id, and downloads
 * it through {@link FileDownloader}. An apk on disk that parses gives the version code and the
 * state DOWNLOADFINISH. No scene, setting or caller of the app names where the plug-in's newest
 * version and its URL come from, so an update check finds none: it ends in CHECKFORUPDATESFAIL and
 * the listener is told of the error, and a download with no URL stays undone.
 */
public class XuanWuDownloadAPKManager {
    public enum State {
        NODOWNLOAD, CHECKINGFORUPDATES, CHECKFORUPDATESUCCESS, CHECKFORUPDATESFAIL, DOWNLOADING, DOWNLOADFAIL, DOWNLOADFINISH
    }

    /** Told how the check and the download go, on the main thread. */
    public interface DownloadListener2 {
        void onCheckFinished();

        void onDownloadStarted();

        /** fraction runs 0..1, total is the apk's size in bytes. */
        void onProgress(double fraction, double total);

        void onDownloadFinished();

        void onError(int errCode);

        void onDownloadCancelled();
    }

    /** The check found no source of the plug-in's version and URL. */
    public static final int ERROR_NO_SOURCE = -1001;
    /** The downloaded file is not an apk with a version code. */
    public static final int ERROR_BAD_APK = -1002;

    private static final Map<Integer, XuanWuDownloadAPKManager> instances = new HashMap<>();

    private final int gameId;
    private volatile State state;
    private volatile int versionCode;
    /** The apk's URL, as a successful update check would give it; none does yet. */
    private String downloadUrl;
    private DownloadListener2 listener;

    private XuanWuDownloadAPKManager(int gameId) {
        this.gameId = gameId;
        versionCode = readVersionCode();
        state = versionCode > 0 ? State.DOWNLOADFINISH : State.NODOWNLOAD;
    }

    public static synchronized XuanWuDownloadAPKManager getInstance(int gameId) {
        XuanWuDownloadAPKManager manager = instances.get(gameId);
        if (manager == null) {
            manager = new XuanWuDownloadAPKManager(gameId);
            instances.put(gameId, manager);
        }
        return manager;
    }

    /** Fetches the game's plug-in ahead of its screen: checks for it and downloads what the check finds. */
    public static void startDownload(int gameId) {
        XuanWuDownloadAPKManager manager = getInstance(gameId);
        if (manager.state != State.DOWNLOADFINISH && manager.state != State.DOWNLOADING
                && manager.state != State.CHECKINGFORUPDATES) {
            if (manager.downloadUrl != null) {
                manager.startDownload();
            } else {
                manager.checkForUpdate();
            }
        }
    }

    /** Detaches every listener and pauses the downloads under way; a later start resumes them. */
    public static synchronized void release() {
        for (XuanWuDownloadAPKManager manager : instances.values()) {
            manager.listener = null;
            DownloadTask2 task = manager.downloadUrl == null ? null : FileDownloader.findDownloadTask(context(), manager.downloadUrl);
            if (task != null) {
                FileDownloader.pauseTask(context(), task);
            }
        }
        instances.clear();
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public State getState() {
        return state;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /** The apk, alone in a folder of its own: a failed launch empties that folder. */
    public String getApkPath() {
        return new File(new File(context().getFilesDir(), "xuanwu/" + gameId), "plugin.apk").getAbsolutePath();
    }

    public void checkForUpdate() {
        // Nothing gives the plug-in's version or URL to check against.
        state = State.CHECKFORUPDATESFAIL;
        DownloadListener2 l = listener;
        if (l != null) {
            l.onError(ERROR_NO_SOURCE);
        }
    }

    /** Downloads the apk the last check found, or goes on with an unfinished download of it. */
    public void startDownload() {
        if (downloadUrl == null) {
            DownloadListener2 l = listener;
            if (l != null) {
                l.onError(ERROR_NO_SOURCE);
            }
            return;
        }
        File apk = new File(getApkPath());
        FileDownloader.startOrResumeDownload(context(), downloadUrl, apk.getParent(), apk.getName(), taskListener, null, false);
    }

    public void retryDownload() {
        startDownload();
    }

    private int readVersionCode() {
        PackageInfo info = context().getPackageManager().getPackageArchiveInfo(getApkPath(), 0);
        return info == null ? 0 : info.versionCode;
    }

    private static Context context() {
        return GameEnv.getInstance().getContext();
    }

    private final com.tencent.bible.download.listener.DownloadListener2 taskListener = new com.tencent.bible.download.listener.DownloadListener2() {
        @Override
        public void onTaskCreated(DownloadTaskBase task) {
        }

        @Override
        public void onTaskStarted(DownloadTaskBase task) {
            state = State.DOWNLOADING;
            if (listener != null) {
                listener.onDownloadStarted();
            }
        }

        @Override
        public void onTaskProgress(DownloadTaskBase task) {
            state = State.DOWNLOADING;
            DownloadTask2 t = (DownloadTask2) task;
            if (listener != null && t.getTotalSize() > 0) {
                listener.onProgress((double) t.getDownloadedSize() / t.getTotalSize(), t.getTotalSize());
            }
        }

        @Override
        public void onTaskCompleted(DownloadTaskBase task) {
            versionCode = readVersionCode();
            if (versionCode > 0) {
                state = State.DOWNLOADFINISH;
                if (listener != null) {
                    listener.onDownloadFinished();
                }
            } else {
                new File(getApkPath()).delete();
                state = State.DOWNLOADFAIL;
                if (listener != null) {
                    listener.onError(ERROR_BAD_APK);
                }
            }
        }

        @Override
        public void onTaskFailed(DownloadTaskBase task) {
            state = State.DOWNLOADFAIL;
            if (listener != null) {
                listener.onError(((DownloadTask2) task).getErrorCode());
            }
        }

        @Override
        public void onTaskExtEvent(DownloadTaskBase task) {
            // Paused or deleted: the download can be started again.
            state = State.CHECKFORUPDATESUCCESS;
            if (listener != null) {
                listener.onDownloadCancelled();
            }
        }
    };
}
