/*
 * Drives a download button through a numbered state, 0 to 6, whose labels in refreshUi are
 * download, downloading, paused, install, launch game, reserve and claim gift. bind picks the
 * starting state from several checks: whether the package is installed, whether an APK is on disk,
 * the downloader's task status, a saved per-task marker and the reservation window.
 * onButtonClicked then acts on the current state and redraws. Download listener callbacks change
 * state and post refreshUi through ThreadPool.runOnUiThread. Reports sent with sendReportRequest
 * come back to netCallback, which copies server flags into gameInfo. bind must run first, since
 * refreshUi and every click path read gameInfo.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;

import com.tencent.bible.download.FileDownloader;
import com.tencent.bible.download.task.DownloadTask2;
import com.tencent.bible.download.listener.DownloadListener2;
import com.tencent.bible.download.base.DownloadTaskBase;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.StorageConfig;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.RecommendRequest;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.ui.information.model.GameDownloadInfo;
import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

import org.json.JSONObject;

/**
 * 游戏下载，支持DNF 游戏
 *
 */
public class DNFGameDownLoadButton extends BaseDownLoadButton {

    private static final String TAG = "DNFGameDownLoadButton";
    /**
     * Prefix of the preference key config_download_state_taskId<id>_<userId>, which holds 1 for
     * downloading or 2 for paused, per task and per user; refreshUi writes it and bind reads it.
     */
    private static final String DOWN_CONFIG_STATUS_KEY = "config_download_state";
    /**
     * Set only by bind, and only when both the download URL and the package name are non-empty;
     * netCallback updates its fields but never replaces the reference.
     */
    private GameDownloadInfo gameInfo;
    /**
     * Used only for the mobile-data confirmation dialog; without it a non-Wi-Fi download click
     * does nothing.
     */
    private FragmentActivity activity;
    /**
     * When true, the label is the two-line speed text from buildProgressText; otherwise it is just
     * the capped percentage.
     */
    private boolean showSpeed = false;

    /**
     * 下载按钮状态
     */
    private int state = 0;
    /**
     * Optional observer told about clicks, download start, completion and failures.
     */
    private DownloadStateListener stateListener;
    /**
     * Optional callback, run on the UI thread, after the server accepts a "down" report.
     */
    private DownloadReadyCallback readyCallback;

    /**
     * Shared by every task this button starts, or reattaches to in bind; each callback changes
     * state and posts UI work to the UI thread instead of touching the view directly.
     */
    private DownloadListener2 downloadListener = new DownloadListener2() {

        @Override
        public void onTaskCreated(DownloadTaskBase baseTask) {
            TLog.i(TAG, "onTaskCreated  ");
        }

        @Override
        public void onTaskStarted(DownloadTaskBase baseTask) {
            TLog.i(TAG, "onTaskStarted  ");
        }

        @Override
        public void onTaskProgress(DownloadTaskBase baseTask) {
            if (baseTask instanceof DownloadTask2) {
                DownloadTask2 task = (DownloadTask2) baseTask;
                TLog.i(TAG, "onTaskProgress = " + task.getProgress() + "%");
                // The label text and percent are computed here, on the callback's thread, and the
                // runnable only captures them.
                final SpannableString progressText = showSpeed ? buildProgressText(task, 1) : new SpannableString("");
                final int percent = getProgressPercent(task);
                ThreadPool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (showSpeed) {
                            setText(progressText);
                        } else {
                            setText(percent + "%");
                        }
                        // setProgress receives the raw task progress, while the label uses the
                        // value capped at 99.
                        setProgress(task.getProgress());
                    }
                });
            }
        }

        @Override
        public void onTaskCompleted(DownloadTaskBase baseTask) {
            TLog.i(TAG, "onTaskCompleted  ");
            // Completion moves straight to the install state; stateListener is called directly
            // here, not inside the posted runnable.
            state = 3;
            if (stateListener != null) {
                stateListener.onDownloadCompleted();
            }
            ThreadPool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reports the finished download; the reply reaches netCallback with reason
                    // "down", which may fire readyCallback.
                    sendReportRequest("down", 0L);
                    refreshUi();
                }
            });
        }

        @Override
        public void onTaskFailed(DownloadTaskBase baseTask) {
            if (baseTask instanceof DownloadTask2) {
                DownloadTask2 task = (DownloadTask2) baseTask;
                TLog.i(TAG, "onTaskFailed  error = " + task.getErrorMsg());
                //已暂停的任务不需要提示
                if (baseTask.status != 6 && baseTask.status != 7) {
                    // On error code 14 the task record is removed by URL before the toast asks the
                    // user to retry.
                    if (task.getErrorCode() == 14) {
                        FileDownloader.deleteTask(getContext(), task.getUrl());
                        TGTToast.showToast("文件校验失败，请重试！");
                    }
                    else if (task.getErrorCode() == -1) {
                        TGTToast.showToast("网络异常");
                    } else {
                        TGTToast.showToast(task.getErrorMsg());
                    }
                    if (stateListener != null) {
                        stateListener.onDownloadFailed(task.getErrorCode(), task.getErrorMsg());
                    }
                }
                //已暂停的任务显示为暂停
                if (baseTask.status == 6 || baseTask.status == 7) {
                    state = 2;
                } else {
                    state = 0;
                }
                ThreadPool.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                refreshUi();
                            }
                        }
                );
            }
        }

        @Override
        public void onTaskExtEvent(DownloadTaskBase baseTask) {
            TLog.i(TAG, "onTaskExtEvent  ");
        }
    };
    /**
     * Receives replies to sendReportRequest. reason is the report type stored by
     * request.setObject, so the branches below match "install", "pre" or "down".
     */
    private NetSceneCallback netCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int seq, int e, String msg, JSONObject response, Object reason) {
            // Any error code or nonzero seq shows the server message and leaves gameInfo and state
            // untouched.
            if (e != 0 || seq != 0) {
                TGTToast.showToast(msg);
                return;
            }
            if (!(reason instanceof String)) {
                return;
            }
            if (response != null) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    JSONObject user = data.optJSONObject("user");
                    if (user != null) {
                        // Using the current value as the fallback keeps each flag unchanged when
                        // the reply omits its key.
                        gameInfo.preStatus = user.optInt("pre", gameInfo.preStatus);
                        gameInfo.preGiftStatus = user.optInt("preGift", gameInfo.preGiftStatus);
                        gameInfo.downloadStatus = user.optInt("down", gameInfo.downloadStatus);
                        gameInfo.downloadGiftStatus = user.optInt("downGift", gameInfo.downloadGiftStatus);
                        gameInfo.autoStatus = user.optInt("auto", gameInfo.autoStatus);
                        gameInfo.lastTime = user.optLong("lastTime", gameInfo.lastTime);
                    }
                }
            }
            String action = (String) reason;
            if (action.equals("install")) {
                // Recording install as reported stops launchGame and installIfDownloaded from
                // sending it again.
                gameInfo.installStatus = 1;
            }
            if (action.equals("pre")) {
                ThreadPool.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Rebinding after a reservation lets bind move the button from
                                // state 5 to 6 if the reply set both pre and auto to 1 and
                                // downloadTime is still ahead; the gift page opens either way.
                                bind(gameInfo);
                                openGiftUrl();
                            }
                        }
                );
                return;
            }
            if (!action.equals("down")) {
                return;
            }
            // Only a "down" report reaches this point; all other types have returned above.
            if (readyCallback != null) {
                ThreadPool.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                readyCallback.onDownloadReady();
                            }
                        }
                );
            }
        }
    };

    public DNFGameDownLoadButton(Context context) {
        super(context);
        init();
    }

    public DNFGameDownLoadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DNFGameDownLoadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The button shows "下载" before any bind. States 1 and 2 in refreshUi read
        // gameInfo.androidDownloadUrl, so they need bind to have set gameInfo first.
        state = 0;
        refreshUi();
    }

    /**
     * For state 1 builds "下载中 <percent>%" followed by the sizes and speed; any other state gives
     * the paused heading with sizes and 0MB/s, and a null task gives an empty string. Sizes are
     * bytes shown as MB with one decimal: 52428800 of 104857600 shows 50.0MB/100.0MB.
     */
    private SpannableString buildProgressText(DownloadTask2 task, int state) {
        SpannableString stringBuilder;
        if (task == null) {
            stringBuilder = new SpannableString("");
        } else {
            String downloadedSize = String.format("%.1f", task.getDownloadedSize() / 1024.0 / 1024.0);
            String totalSize = String.format("%.1f", task.getTotalSize() / 1024.0 / 1024.0);
            String text;
            if (state == 1) {
                text = "下载中 ";
            } else {
                text = "II 已暂停";
            }
            int percent = getProgressPercent(task);
            String str;
            if (state == 1) {
                // Speed is divided by 1024 and compared with 1000, so above 1000 KB/s the unit
                // switches: 2097152 gives 2048, over 1000, and shows 2.0MB/s, while 512000 gives
                // 500 and shows 500.0KB/s.
                if (task.getSpeed() / 1024f > 1000) {
                    text += percent + "%";
                    str = text + String.format("\n%sMB/%sMB (%sMB/s)", downloadedSize, totalSize, String.format("%.1f", task.getSpeed() / 1024f / 1024f));
                } else {
                    text += percent + "%";
                    str = text + String.format("\n%sMB/%sMB (%sKB/s)", downloadedSize, totalSize, String.format("%.1f", task.getSpeed() / 1024f));
                }
            } else {
                str = String.format("II 已暂停\n%sMB/%sMB (0MB/s)", downloadedSize, totalSize);
            }
            stringBuilder = new SpannableString(str);
            // Spans are placed by searching the built text: everything from the downloaded size
            // onward is 12dp, the heading before it is bold, and only the downloaded figure up to
            // "/total" is yellow.
            stringBuilder.setSpan(new AbsoluteSizeSpan(DisplayUtil.dp2px(getContext(), 12)), str.indexOf(downloadedSize), stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, str.indexOf(downloadedSize), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(0xffffff00), str.indexOf(downloadedSize), str.indexOf("/" + totalSize), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }

    /**
     * Takes effect from the next progress callback or refreshUi; it does not redraw by itself.
     */
    public void setShowSpeed(boolean showSpeed) {
        this.showSpeed = showSpeed;
    }

    /**
     * Caps at 99 so the label never reads 100% before onTaskCompleted switches to install:
     * progress 100 shows 99, 42 shows 42, and a null task shows 0.
     */
    private int getProgressPercent(DownloadTask2 task) {
        return task == null ? 0 : task.getProgress() >= 100 ? 99 : task.getProgress();
    }

    /**
     * Maps state to a label and a background. A state outside 0 to 6 keeps the old text but still
     * gets the normal background.
     */
    private void refreshUi() {
        switch (state) {
            case 0:
                setText("下载");
                break;
            case 1:
                // States 1 and 2 read gameInfo with no null check, so they must not be shown
                // before bind.
                DownloadTask2 task = FileDownloader.getTask(getContext(), gameInfo.androidDownloadUrl);
                if (task != null) {
                    if (showSpeed) {
                        setText(buildProgressText(task, 1));
                    } else {
                        setText(getProgressPercent(task) + "%");
                    }
                    // Marks this task as downloading for the current user, so a later bind
                    // restarts it automatically.
                    PrefsHelper.getDefault().putInt2(String.format("%1s_taskId%2s_%3s", DOWN_CONFIG_STATUS_KEY, task.getTaskId(), "" + AccountMgr.getInstance().getMyselfUserId()), 1);
                } else {
                    setText("下载中");
                }
                break;
            case 2:
                DownloadTask2 task1 = FileDownloader.getTask(getContext(), gameInfo.androidDownloadUrl);
                if (task1 != null) {
                    if (showSpeed) {
                        setText(buildProgressText(task1, 2));
                    } else {
                        setText("II 已暂停");
                    }
                    // Overwrites the marker with the paused value, which keeps a later bind from
                    // auto-restarting.
                    PrefsHelper.getDefault().putInt2(String.format("%1s_taskId%2s_%3s", DOWN_CONFIG_STATUS_KEY, task1.getTaskId(), "" + AccountMgr.getInstance().getMyselfUserId()), 2);
                } else {
                    setText("II 已暂停");
                }
                break;
            case 3:
                setText("安装");
                break;
            case 4:
                setText("进入游戏");
                break;
            case 5:
                setText("预约下载");
                break;
            case 6:
                setText("领取礼包");
                break;
        }
        // For downloading and paused states, the inherited progress field drives the progress
        // background; other states clear it and force a redraw.
        if (state == 2 || state == 1) {
            DownloadTask2 currentTask = FileDownloader.getTask(getContext(), gameInfo.androidDownloadUrl);
            if (currentTask != null) {
                progress = getProgressPercent(currentTask);
            }
            setBackground(progressBackground);
        } else {
            progress = 0;
            if (state == 3) {
                setBackground(installBackground);
            } else if (state == 4) {
                setBackground(launcherBackground);
            } else {
                setBackground(normalBackground);
            }
            invalidate();
        }
    }

    /**
     * Writes the same downloading marker that refreshUi writes in state 1, so a later bind on that
     * task will restart it.
     */
    public static void saveDownloadingState(int taskId) {
        PrefsHelper.getDefault().putInt2(String.format("%1s_taskId%2s_%3s", DOWN_CONFIG_STATUS_KEY, taskId, "" + AccountMgr.getInstance().getMyselfUserId()), 1);
    }

    /**
     * Returns without changes when info, its URL or its package is missing, leaving any earlier
     * binding in place. The checks run in priority order: installed package, APK on disk, active
     * task, saved marker, paused task, then the reservation window.
     */
    public void bind(GameDownloadInfo info) {
        if (info == null || TextUtils.isEmpty(info.androidDownloadUrl) || TextUtils.isEmpty(info.androidPackage)) {
            return;
        }
        gameInfo = info;
        state = 0;

        //检测是否进入游戏
        if (ActivityUtil.isAppInstalled(gameInfo.androidPackage)) {
            state = 4;
            // With the game installed, the downloaded files are removed in the background.
            deleteDownloadedApks(gameInfo.androidDownloadUrl);
            refreshUi();
            return;
        }
        DownloadTask2 task = FileDownloader.getTask(getContext(), gameInfo.androidDownloadUrl);
        File file = findDownloadedApk(gameInfo.androidDownloadUrl);
        //检测是否安装
        if (file != null && (task == null || task.status == 3)) {
            state = 3;
            refreshUi();
        }
        //检测是否在下载队列中
        else if (task != null && (task.status == 1 || task.status == 2)) {
            // Reattaches this button's listener so progress from an already running task updates
            // the view.
            task.addListener(downloadListener);
            state = 1;
            refreshUi();
        } else {
            if (task != null) {
                int downState = PrefsHelper.getDefault().getInt3(String.format("%1s_taskId%2s_%3s",
                        DOWN_CONFIG_STATUS_KEY, task.getTaskId(), "" + AccountMgr.getInstance().getMyselfUserId()), 0);
                // A task last marked as downloading (marker 1) but no longer active is restarted
                // by a simulated click in state 0. That click passes through the Wi-Fi check and
                // notifies onDownloadStarted.
                if (downState == 1) {
                    state = 0;
                    onButtonClicked();
                    return;
                } else if (task.status == 6 || task.status == 7) {
                    //检测是否暂停
                    state = 2;
                    refreshUi();
                    return;
                }
            }
            TLog.d(TAG, "dTime = " + info.downloadTime + "    currentTime = " + gameInfo.serverTime);
            //是否是可以显示预约的时间
            if (info.downloadTime > gameInfo.serverTime) {
                if (info.preStatus == 1 && info.autoStatus == 1) {
                    state = 6;
                } else {
                    state = 5;
                }
            }
            refreshUi();
        }
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Shared by states 0 and 2: an installed game switches to launch, an APK on disk switches to
     * install, Wi-Fi starts the download at once, and mobile data asks first.
     */
    private void onDownloadClicked() {
        if (gameInfo == null || TextUtils.isEmpty(gameInfo.androidPackage) || TextUtils.isEmpty(gameInfo.androidDownloadUrl)) {
            return;
        }
        if (ActivityUtil.isAppInstalled(gameInfo.androidPackage)) {
            state = 4;
            deleteDownloadedApks(gameInfo.androidDownloadUrl);
            refreshUi();
            return;
        }
        DownloadTask2 task = FileDownloader.getTask(getContext(), gameInfo.androidDownloadUrl);
        File file = findDownloadedApk(gameInfo.androidDownloadUrl);
        //检测是否安装
        if (file != null && (task == null || task.status == 3)) {
            state = 3;
            refreshUi();
        } else if (NetworkUtil2.isWifiConnected(getContext())) {
            state = 1;
            // Passes the shared listener so progress and completion reach this button; the file is
            // saved under the name from getApkFileName.
            FileDownloader.startDownload(getContext(), gameInfo.androidDownloadUrl, StorageConfig.getDownloadDir(), getApkFileName(gameInfo.androidDownloadUrl), downloadListener, gameInfo.md5, true);
            refreshUi();
        } else {
            // With no activity, no dialog can be shown, so the click does nothing and state is
            // unchanged.
            if (activity == null) {
                return;
            }
            CustomDialogFragment dialog = new CustomDialogFragment();
            dialog.setTitle("提示");
            dialog.setMessage("当前处于移动网络状态，下载将消耗流量");
            dialog.setRightText("继续下载");
            dialog.setLeftText("取消");
            dialog.setGravity2(Gravity.LEFT);
            dialog.setRightClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Confirming starts the same download as the Wi-Fi path.
                            state = 1;
                            FileDownloader.startDownload(getContext(), gameInfo.androidDownloadUrl, StorageConfig.getDownloadDir(), getApkFileName(gameInfo.androidDownloadUrl), downloadListener, gameInfo.md5, true);
                            refreshUi();
                        }
                    }
            );
            dialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling returns the button to state 0, even if it was paused in state 2.
                    state = 0;
                    refreshUi();
                    dialog.dismiss();
                }
            });
            dialog.show(activity.getSupportFragmentManager(), "wifi_check_dialog");
        }
    }

    /**
     * Installs the APK found on disk, or falls back to state 0 when it is gone; a missing gameInfo
     * or empty URL finds no file.
     */
    private void installIfDownloaded() {
        File file = findDownloadedApk(gameInfo != null && !TextUtils.isEmpty(gameInfo.androidDownloadUrl) ? gameInfo.androidDownloadUrl : "");
        //检测安装包是否存在
        if (file != null && file.exists()) {
            if (FileUtils.installApk(getContext(), FileUtils.getFileProviderAuthority(getContext()), file.getAbsolutePath())) {
                // The install report is sent only when installApk returns true, the download was
                // already reported and install is not yet recorded.
                if (gameInfo.downloadStatus == 1 && gameInfo.installStatus != 1) {
                    sendReportRequest("install", 0L);
                }
            }
        } else {
            state = 0;
            refreshUi();
        }
    }

    /**
     * 启动游戏
     */
    private void launchGame() {
        // Sends the install report first if the download was reported but the install was not. It
        // then starts the first launcher activity the package manager lists for the package;
        // nothing starts if none is listed, and exceptions are only printed.
        if (gameInfo == null || TextUtils.isEmpty(gameInfo.androidPackage) || TextUtils.isEmpty(gameInfo.androidDownloadUrl)) {
            return;
        }
        if (gameInfo.downloadStatus == 1 && gameInfo.installStatus != 1) {
            sendReportRequest("install", 0L);
        }
        PackageManager manager = getContext().getPackageManager();
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(gameInfo.androidPackage);
            List<ResolveInfo> resolveInfoList = manager.queryIntentActivities(intent, 0);
            if (resolveInfoList.size() > 0) {
                ResolveInfo resolveInfo = resolveInfoList.get(0);
                String activityPackageName = resolveInfo.activityInfo.packageName;
                String className = resolveInfo.activityInfo.name;
                ComponentName cn = new ComponentName(activityPackageName, className);
                intent.setComponent(cn);
                getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every call here passes 0 for packageID. The type also becomes the request object, so
     * netCallback can tell which report replied.
     */
    private void sendReportRequest(String type, long packageID) {
        String userId = "" + AccountMgr.getInstance().getMyselfUserId();
        RecommendRequest request = new RecommendRequest(userId, type, packageID);
        request.setObject(type);
        request.setCallback(netCallback);
        SceneCenter.getInstance().send(request);
    }

    /**
     * Opens giftUrl through the app router; only a null URL is skipped, not an empty one.
     */
    private void openGiftUrl() {
        if (gameInfo != null && gameInfo.giftUrl != null) {
            UriRouter.open(getContext(), gameInfo.giftUrl);
        }
    }

    /**
     * Keeps the name URLUtil.guessFileName derives only when it ends in .apk, so a URL whose path
     * ends in game.apk gives game.apk. Anything else, including an empty URL, falls back to one
     * fixed name shared by all such URLs.
     */
    public static String getApkFileName(String url) {
        String fileName = "";
        if (!TextUtils.isEmpty(url)) {
            String name = URLUtil.guessFileName(url, null, null);
            if (!TextUtils.isEmpty(name) && name.endsWith(".apk")) {
                fileName = name;
            }
        }
        if (TextUtils.isEmpty(fileName)) {
            return "mdnf_game_download_pkg.apk";
        }
        return fileName;
    }

    /**
     * Returns the first regular file in the download directory that starts with the APK base name
     * and ends in .apk, so game.apk also matches game(1).apk. It returns null for an empty URL, an
     * unreadable directory or no match.
     */
    public static File findDownloadedApk(String url) {
        File file = null;
        if (!TextUtils.isEmpty(url)) {
            File downloadDir = new File(StorageConfig.getDownloadDir());
            String name = getApkFileName(url);
            if (!TextUtils.isEmpty(name) && name.endsWith(".apk")) {
                name = name.substring(0, name.length() - 4);
                File[] files = downloadDir.listFiles(new FileNamePrefixSuffixFilter(name, ".apk"));
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        if (f.isFile() && f.exists()) {
                            file = f;
                            break;
                        }
                    }
                }
            }
        }
        return file;
    }

    /**
     * Entry point for taps and for bind's auto-restart; it does nothing until bind has set a valid
     * gameInfo, and every handled state then ends with refreshUi.
     */
    public void onButtonClicked() {
        if (gameInfo == null || TextUtils.isEmpty(gameInfo.androidPackage) || TextUtils.isEmpty(gameInfo.androidDownloadUrl)) {
            return;
        }
        switch (state) {
            case 0:
                onDownloadClicked();
                // onDownloadStarted fires even when onDownloadClicked only showed the mobile-data
                // dialog or switched to install or launch.
                if (stateListener != null) {
                    stateListener.onDownloadStarted();
                }
                break;
            case 1:
                // The state becomes 2 before pausing; a task that is missing, or not in status 0,
                // 1 or 2, resets to 0 instead.
                state = 2;
                DownloadTask2 task = FileDownloader.getTask(getContext(), gameInfo.androidDownloadUrl);
                if (task != null &&
                        (task.status == 1 || task.status == 2 || task.status == 0)) {
                    FileDownloader.pauseTask(getContext(), task);
                } else {
                    state = 0;
                }
                break;
            case 2:
                onDownloadClicked();
                if (stateListener != null) {
                    stateListener.onDownloadStarted();
                }
                break;
            case 3:
                // The game may have been installed since state 3 was set, so it is checked again
                // before the installer opens.
                if (ActivityUtil.isAppInstalled(gameInfo.androidPackage)) {
                    state = 4;
                    refreshUi();
                    launchGame();
                } else {
                    installIfDownloaded();
                    if (stateListener != null) {
                        stateListener.onInstallClicked();
                    }
                }
                // Sends the download report if it was never recorded, whichever branch ran above.
                if (gameInfo.downloadStatus != 1) {
                    sendReportRequest("down", 0L);
                }
                break;
            case 4:
                launchGame();
                if (stateListener != null) {
                    stateListener.onLaunchClicked();
                }
                break;
            case 5:
                sendReportRequest("pre", 0L);
                if (stateListener != null) {
                    stateListener.onReserveClicked();
                }
                break;
            case 6:
                openGiftUrl();
                break;
            default:
                break;
        }
        refreshUi();
    }

    /**
     * On a background thread, deletes every regular file whose name starts with the APK base name.
     * The empty suffix makes the filter match by prefix only, so for game.apk any file beginning
     * with "game" is deleted.
     */
    public static void deleteDownloadedApks(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadPool.runInBackground(
                new Runnable() {
                    @Override
                    public void run() {
                        File downloadDir = new File(StorageConfig.getDownloadDir());
                        String name = getApkFileName(url);
                        if (!TextUtils.isEmpty(name) && name.endsWith(".apk")) {
                            name = name.substring(0, name.length() - 4);
                            File[] files = downloadDir.listFiles(new FileNamePrefixSuffixFilter(name, ""));
                            if (files != null && files.length > 0) {
                                for (File f : files) {
                                    if (f.isFile() && f.exists()) {
                                        f.delete();
                                    }
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * Matches by prefix, suffix or both, whichever are non-empty; with both empty it accepts
     * nothing.
     */
    public static class FileNamePrefixSuffixFilter implements FilenameFilter {

        private String prefix;
        private String suffix;

        public FileNamePrefixSuffixFilter(String prefix, String suffix) {
            this.prefix = prefix;
            this.suffix = suffix;
        }

        @Override
        public boolean accept(File dir, String name) {
            if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(suffix)) {
                return name.startsWith(prefix) && name.endsWith(suffix);
            }
            if (TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(suffix)) {
                return name.endsWith(suffix);
            }
            if (!TextUtils.isEmpty(prefix) && TextUtils.isEmpty(suffix)) {
                return name.startsWith(prefix);
            }
            return false;
        }
    }

    /**
     * True for the download, downloading and reserve states (0, 1, 5); paused, install, launch and
     * gift return false.
     */
    public boolean isDownloadable() {
        return state == 5 || state == 0 || state == 1;
    }

    public void setReadyCallback(DownloadReadyCallback readyCallback) {
        this.readyCallback = readyCallback;
    }

    public void setStateListener(DownloadStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * onDownloadCompleted and onDownloadFailed are called straight from the download listener, not
     * from the runnables it posts to the UI thread.
     */
    public interface DownloadStateListener {

        void onReserveClicked();

        void onDownloadStarted();

        void onDownloadCompleted();

        void onInstallClicked();

        void onLaunchClicked();

        void onDownloadFailed(int errorCode, String errorMsg);

    }

    /**
     * Fired only after a successful "down" report reply, and posted to the UI thread.
     */
    public interface DownloadReadyCallback {
        void onDownloadReady();
    }
}
