/*
 * Shows one recommended game as a card with either a big image layout or a small one, each with
 * its own download button. setInfo stores the info and picks the layout from whether the package
 * is installed, per-user preference flags and the info's lastTime and autoStatus. On the first
 * non-null info it also checks whether to offer installing an already downloaded APK, or to start
 * a download automatically on Wi-Fi. Clicks that need storage access record a pendingAction and
 * ask the fragment for permission, and handlePendingAction later replays them. Button state
 * changes and download results are reported through StatReporter, and server replies to recommend
 * requests update recommendInfo and rebind both buttons. setFragment must run before the first
 * setInfo for the install and permission dialogs to appear, because that check runs only once per
 * view.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bible.download.FileDownloader;
import com.tencent.bible.download.core.BaseDownloadTask;
import com.tencent.bible.download.core.DownloadListener2;
import com.tencent.bible.download.task.DownloadTask2;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.StorageConfig;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.RecommendRequest;
import com.tencent.gamehelper.resource.app.AppResource;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.information.model.GameDownloadInfo;
import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Properties;

import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

public class InfoBigRecommendView extends RelativeLayout {

    /**
     * The last non-null info passed to setInfo; the layouts, both buttons, the download code and
     * the network callback all read and update this one object.
     */
    private GameDownloadInfo recommendInfo;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private RelativeLayout bigBottomLayout;
    private RelativeLayout smallBottomLayout;
    private ImageView bigBottomGameIcon;
    private TextView bigBottomTitle;
    private TextView bigBottomDesc;
    private DNFGameDownLoadButton bigDownloadButton;
    private ImageView smallBottomGameIcon;
    private TextView smallBottomTitle;
    private TextView smallBottomDesc;
    private DNFGameDownLoadButton smallDownloadButton;
    /**
     * Set after the first non-null setInfo, so checkDownloadPrompt runs at most once per view
     * instance even across refresh calls.
     */
    private boolean initialized;

    private BaseFragment fragment;
    /**
     * 1 replays a small-button click, 2 replays a big-button click, 0 starts the automatic
     * download, and -1 means nothing is pending. It starts at 0, so a handlePendingAction call
     * before any click starts a download.
     */
    private int pendingAction;

    public InfoBigRecommendView(Context context) {
        super(context);
        initViews(context);
    }

    public InfoBigRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public InfoBigRecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private ImageView bigImage;
    private ImageView smallImage;

    /**
     * Shared by both download buttons; the view id tells them apart. With no fragment set, clicks
     * do nothing.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (fragment != null) {
                if (view.getId() == AppResource.ViewIds.small_rec_game_btn) {
                    // A button that is not in a downloadable state handles the click itself at
                    // once, since no storage permission is needed for it.
                    if (!smallDownloadButton.isDownloadable()) {
                        smallDownloadButton.onButtonClicked();
                        return;
                    }
                    pendingAction = 1;
                } else {
                    if (!bigDownloadButton.isDownloadable()) {
                        bigDownloadButton.onButtonClicked();
                        return;
                    }
                    pendingAction = 2;
                }
                // The click is only recorded here; handlePendingAction performs it after the
                // permission request.
                fragment.requestStorageSafely();
            }
        }
    };

    /**
     * Listens to the automatic download started by startDownload, so its reports use buttonType
     * "auto" instead of "big" or "small".
     */
    private DownloadListener2 taskListener = new DownloadListener2() {
        @Override
        public void onTaskCreated(BaseDownloadTask task) {
            TLog.i("InfoBigRecommendView", "onTaskCreated  ");
        }

        @Override
        public void onTaskStarted(BaseDownloadTask task) {
            TLog.i("InfoBigRecommendView", "onTaskStarted  ");
        }

        @Override
        public void onTaskProgress(BaseDownloadTask task) {

        }

        @Override
        public void onTaskCompleted(BaseDownloadTask task) {
            TLog.i("InfoBigRecommendView", "onTaskCompleted  ");
            Properties properties = new Properties();
            properties.put("buttonType", "auto");
            properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat, System.currentTimeMillis()));
            StatReporter.reportEvent("540", "70212", properties);
        }

        @Override
        public void onTaskFailed(BaseDownloadTask task) {
            if (task instanceof DownloadTask2) {
                TLog.i("InfoBigRecommendView", "onTaskFailed  error = " + ((DownloadTask2)task).getErrorMsg());
                // Tasks in states 6 and 7 are neither deleted nor reported.
                if (task.state != 6 && task.state != 7) {
                    // For error code 14 the task for this URL is removed from the downloader, so a
                    // later start does not resume it.
                    if (((DownloadTask2) task).getErrorCode() == 14) {
                        FileDownloader.deleteDownloadTask(getContext(), ((DownloadTask2) task).getUrl());
                    }
                    Properties properties = new Properties();
                    properties.put("buttonType", "auto");
                    properties.put("errorCode", ((DownloadTask2)task).getErrorCode() + "");
                    // A null message is replaced by an empty string because Properties, like
                    // Hashtable, throws on null values.
                    properties.put("errorMsg", ((DownloadTask2)task).getErrorMsg() == null ? "" : ((DownloadTask2)task).getErrorMsg());
                    properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat, System.currentTimeMillis()));
                    StatReporter.reportEvent("540", "downloadFailedReport", properties);
                }
            }
        }

        @Override
        public void onTaskExtEvent(BaseDownloadTask task) {
            TLog.i("InfoBigRecommendView", "onTaskExtEvent  ");
        }
    };

    private void initViews(Context context) {
        // Inflates the layout into this view, so every findViewById below searches this card's own
        // children.
        LayoutInflater.from(context).inflate(AppResource.Layout2.info_big_recommed_layout, this);
        bigImage = (ImageView)findViewById(AppResource.ViewIds.rec_big_img);
        bigImage.setOnClickListener(imageClickListener);
        bigBottomLayout = (RelativeLayout)findViewById(AppResource.ViewIds.big_rec_bottom_layout);
        bigBottomGameIcon = (ImageView)findViewById(AppResource.ViewIds.big_rec_bottom_game_icon);
        bigBottomTitle = (TextView)findViewById(AppResource.ViewIds.big_rec_bottom_title);
        bigBottomDesc = (TextView)findViewById(AppResource.ViewIds.big_rec_bottom_desc);
        bigDownloadButton = (DNFGameDownLoadButton)findViewById(AppResource.ViewIds.rec_game_btn);
        bigDownloadButton.setOnClickListener(buttonClickListener);
        // The two state listeners send the same events and differ only in buttonType ("big" here,
        // "small" below). Completion and failure also add the current time, formatted with
        // StatReporter.dateTimeFormat.
        bigDownloadButton.setStateListener(new DNFGameDownLoadButton.DownloadStateListener() {
            @Override
            public void onReserveClicked() {
                Properties properties = new Properties();
                properties.put("buttonType", "big");
                StatReporter.reportEvent("540", "70208", properties);
            }

            @Override
            public void onDownloadStarted() {
                Properties properties = new Properties();
                properties.put("buttonType", "big");
                StatReporter.reportEvent("540", "70209", properties);
            }

            @Override
            public void onDownloadCompleted() {
                Properties properties = new Properties();
                properties.put("buttonType", "big");
                properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat, System.currentTimeMillis()));
                StatReporter.reportEvent("540", "70212", properties);
            }

            @Override
            public void onDownloadFailed(int errorCode, String errorMsg) {
                Properties properties = new Properties();
                properties.put("buttonType", "big");
                properties.put("errorCode", errorCode + "");
                properties.put("errorMsg", errorMsg == null ? "" : errorMsg);
                properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat, System.currentTimeMillis()));
                StatReporter.reportEvent("540", "downloadFailedReport", properties);
            }

            @Override
            public void onInstallClicked() {
                Properties properties = new Properties();
                properties.put("buttonType", "big");
                StatReporter.reportEvent("540", "70210", properties);
            }

            @Override
            public void onLaunchClicked() {
                Properties properties = new Properties();
                properties.put("buttonType", "big");
                StatReporter.reportEvent("540", "70211", properties);
            }
        });
        smallBottomLayout = (RelativeLayout)findViewById(AppResource.ViewIds.small_rec_bottom_layout);
        smallBottomGameIcon = (ImageView)findViewById(AppResource.ViewIds.small_rec_bottom_game_icon);
        smallBottomTitle = (TextView)findViewById(AppResource.ViewIds.small_rec_bottom_title);
        smallBottomDesc = (TextView)findViewById(AppResource.ViewIds.small_rec_bottom_desc);
        smallDownloadButton = (DNFGameDownLoadButton)findViewById(AppResource.ViewIds.small_rec_game_btn);
        smallDownloadButton.setOnClickListener(buttonClickListener);
        smallDownloadButton.setStateListener(new DNFGameDownLoadButton.DownloadStateListener() {
            @Override
            public void onReserveClicked() {
                Properties properties = new Properties();
                properties.put("buttonType", "small");
                StatReporter.reportEvent("540", "70208", properties);
            }

            @Override
            public void onDownloadStarted() {
                Properties properties = new Properties();
                properties.put("buttonType", "small");
                StatReporter.reportEvent("540", "70209", properties);
            }

            @Override
            public void onDownloadCompleted() {
                Properties properties = new Properties();
                properties.put("buttonType", "small");
                properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat, System.currentTimeMillis()));
                StatReporter.reportEvent("540", "70212", properties);
            }

            @Override
            public void onDownloadFailed(int errorCode, String errorMsg) {
                Properties properties = new Properties();
                properties.put("buttonType", "small");
                properties.put("errorCode", errorCode + "");
                properties.put("errorMsg", errorMsg == null ? "" : errorMsg);
                properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat, System.currentTimeMillis()));
                StatReporter.reportEvent("540", "downloadFailedReport", properties);
            }

            @Override
            public void onInstallClicked() {
                Properties properties = new Properties();
                properties.put("buttonType", "small");
                StatReporter.reportEvent("540", "70210", properties);
            }

            @Override
            public void onLaunchClicked() {
                Properties properties = new Properties();
                properties.put("buttonType", "small");
                StatReporter.reportEvent("540", "70211", properties);
            }
        });
        smallImage = (ImageView)findViewById(AppResource.ViewIds.rec_small_img);
        smallImage.setOnClickListener(imageClickListener);
        // Both layouts stay hidden until setInfo picks one.
        bigImage.setVisibility(GONE);
        bigBottomLayout.setVisibility(GONE);
        smallBottomLayout.setVisibility(GONE);
    }

    /**
     * Both buttons get the activity only if the fragment is already attached when this is called;
     * otherwise they keep whatever activity they had.
     */
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
        if (this.fragment != null && this.fragment.getActivity() != null) {
            smallDownloadButton.setActivity(this.fragment.getActivity());
            bigDownloadButton.setActivity(this.fragment.getActivity());
        }
    }

    /**
     * Resets to -1 afterwards, so each recorded action is replayed at most once.
     */
    public void handlePendingAction() {
        if (pendingAction == 1) {
            smallDownloadButton.onButtonClicked();
        }else if (pendingAction == 2) {
            bigDownloadButton.onButtonClicked();
        }else if (pendingAction == 0) {
            startDownload();
            // The buttons are rebound after starting the download so that they show the state of
            // the new task.
            bigDownloadButton.bind(recommendInfo);
            smallDownloadButton.bind(recommendInfo);
        }
        pendingAction = -1;
    }

    public void refresh() {
        TLog.d("InfoBigRecommendView", "UserVisibleHint update");
        // Before any non-null info this does nothing. A null setInfo hides the view but keeps
        // recommendInfo, so a later refresh shows the previous info again.
        if (recommendInfo != null) {
            setInfo(recommendInfo);
        }
    }

    public void setInfo(GameDownloadInfo info) {
        // A null info only hides the card; the stored info, the layouts and the initialized flag
        // stay as they are.
        if (info == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            recommendInfo = info;
            if (!initialized) {
                checkDownloadPrompt();
                initialized = true;
            }
            // The format pads each part to a minimum width of 1 and 2, which these strings already
            // exceed, so for user id 12345 the key is CONFIG_FIRST_ENTRACE_REC_INFO_12345. The
            // flag is kept per user and defaults to true.
            boolean isFirstEntry = PrefsHelper.getDefault().getBoolean3(String.format("%1s_%2s",
                    "CONFIG_FIRST_ENTRACE_REC_INFO", "" + AccountMgr.getInstance().getMyselfUserId()), true);
            // An installed package always gets the small layout. The first-entry flag is read
            // above but is neither used nor cleared in this case.
            if (!TextUtils.isEmpty(info.androidPackage) && ActivityUtil.isAppInstalled(info.androidPackage)) {
                //游戏已安装，显示小图推荐
                showSmallRecommend(info);
            } else {
                // First entry shows the big layout unless autoStatus is 1 and then clears the
                // flag. Later entries show the small layout when the per-user
                // TODAY_STARTAPP_FIRST_TIME flag is false.
                if (isFirstEntry) {
                    if (info.autoStatus != 1) {
                        showBigRecommend(info);
                    } else {
                        showSmallRecommend(info);
                    }
                    PrefsHelper.getDefault().putBoolean2(String.format("%1s_%2s",
                            "CONFIG_FIRST_ENTRACE_REC_INFO", "" + AccountMgr.getInstance().getMyselfUserId()), false);
                } else if (!PrefsHelper.getDefault().getBoolean2(String.format("%1s_%2s",
                        "TODAY_STARTAPP_FIRST_TIME", "" + AccountMgr.getInstance().getMyselfUserId()))) {
                    showSmallRecommend(info);
                } else {
                    // Example: the game is not installed, it is not the first entry, the daily
                    // flag is true and lastTime is 0, so the big layout is shown. Clicking the big
                    // image sends a lastTime request, and if the reply sets lastTime above 0, the
                    // next refresh shows the small layout.
                    if (info.lastTime <= 0) {
                        showBigRecommend(info);
                    } else {
                        showSmallRecommend(info);
                    }
                }
            }
        }
    }

    /**
     * The button is bound to recommendInfo, the same object as info when called from setInfo. An
     * event is reported on every call, including each refresh.
     */
    private void showBigRecommend(GameDownloadInfo info) {
        if (info == null) {
            return;
        }
        bigImage.setVisibility(VISIBLE);
        bigBottomLayout.setVisibility(VISIBLE);
        smallBottomLayout.setVisibility(GONE);
        ImageRequests.loadImage(info.gameIcon, bigBottomGameIcon);
        ImageRequests.loadImage(info.bigPicUrl, bigImage);
        bigBottomTitle.setText(info.gameName);
        bigBottomDesc.setText(info.descTotal);
        bigDownloadButton.bind(recommendInfo);
        StatReporter.reportEvent("540", "70204", null);
    }

    private void showSmallRecommend(GameDownloadInfo info) {
        if (info == null) {
            return;
        }
        bigImage.setVisibility(GONE);
        bigBottomLayout.setVisibility(GONE);
        smallBottomLayout.setVisibility(VISIBLE);
        ImageRequests.loadImage(info.gameIcon, smallBottomGameIcon);
        ImageRequests.loadImage(info.smallPicUrl, smallImage);
        smallBottomTitle.setText(info.gameName);
        smallBottomDesc.setText(info.descTotal);
        smallDownloadButton.bind(recommendInfo);
        StatReporter.reportEvent("540", "70205", null);
    }

    /**
     * Runs only for infos with a package, a download URL and autoStatus 1. It first tries the
     * install prompt and, failing that, the automatic download.
     */
    private void checkDownloadPrompt() {
        if (recommendInfo != null
                && !TextUtils.isEmpty(recommendInfo.androidPackage)
                && !TextUtils.isEmpty(recommendInfo.androidDownloadUrl)
                && recommendInfo.autoStatus == 1) {
            final File apkFile = DNFGameDownLoadButton.findDownloadedApk(recommendInfo.androidDownloadUrl);
            // The install prompt appears at most once per installation, because
            // CONFIG_INSTALL_INFO_SHOW carries no user id. It also needs an APK file on disk for
            // the URL and the package not yet installed.
            if (!PrefsHelper.getDefault().getBoolean3("CONFIG_INSTALL_INFO_SHOW", false) && apkFile != null && apkFile.exists() && !ActivityUtil.isAppInstalled(recommendInfo.androidPackage)) {
                DownloadTask2 task = FileDownloader.findDownloadTask(getContext(), recommendInfo.androidDownloadUrl);
                // The prompt is shown only when the downloader has no task for the URL or the task
                // is in state 3.
                if (task == null || task.state == 3) {
                    if (fragment == null || fragment.getActivity() == null) {
                        return;
                    }
                    final CustomDialogFragment dialog = new CustomDialogFragment();
                    dialog.setTitle("安装确认");
                    dialog.setMessage("您已自动下载DNF手游，是否现在安装");
                    dialog.setRightText("确认");
                    dialog.setLeftText("取消");
                    dialog.setGravity2(Gravity.LEFT);
                    dialog.setRightClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            FileUtils.installApk(getContext(), FileUtils.getProviderAuthority(getContext()), apkFile.getAbsolutePath());
                            // Either answer sends a "down" request with time 0; its reply updates
                            // the info and rebinds both buttons.
                            sendRecommendRequest("down", 0);
                        }
                    });
                    dialog.setLeftClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            sendRecommendRequest("down", 0);
                        }
                    });
                    dialog.show(fragment.getActivity().getSupportFragmentManager(), "install_config_dialog");
                    // The flag is set when the dialog is shown, not when it is answered, so
                    // dismissing it another way still prevents it from appearing again.
                    PrefsHelper.getDefault().putBoolean2("CONFIG_INSTALL_INFO_SHOW", true);
                    return;
                }
            }
            // No automatic download while serverTime is before downloadTime or when downloadStatus
            // is already 1.
            if (recommendInfo.serverTime < recommendInfo.downloadTime || recommendInfo.downloadStatus == 1) {
                return;
            }
            // Reached also when the install prompt was skipped, in which case an existing APK
            // stops the download here.
            if (apkFile == null || !apkFile.exists()) {
                if (NetworkUtil2.isWifiConnected(getContext())) {
                    if (!TextUtils.isEmpty(recommendInfo.androidDownloadUrl)) {
                        if (fragment == null) {
                            return;
                        }
                        if (PermissionUtils.hasSelfPermissions(getContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                            startDownload();
                        } else {
                            if (fragment == null || fragment.getActivity() == null) {
                                return;
                            }
                            final CustomDialogFragment dialog = new CustomDialogFragment();
                            dialog.setTitle("权限确认");
                            dialog.setMessage("游戏已开放下载，需开启存储权限才可下载");
                            dialog.setRightText("确认");
                            dialog.setLeftText("取消");
                            dialog.setGravity2(Gravity.LEFT);
                            dialog.setRightClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    if (fragment != null) {
                                        // 0 makes handlePendingAction call startDownload once
                                        // storage access has been requested.
                                        pendingAction = 0;
                                        fragment.requestStorageSafely();
                                    }
                                }
                            });
                            dialog.show(fragment.getActivity().getSupportFragmentManager(), "permission_config_dialog");
                        }
                    }
                }
            }
        }
    }

    /**
     * Only resumes an existing task for the URL when it is in state 0, 1 or 2; it creates no task
     * and installs nothing.
     */
    public void installGame() {
        if (recommendInfo != null
                && !TextUtils.isEmpty(recommendInfo.androidPackage)
                && !TextUtils.isEmpty(recommendInfo.androidDownloadUrl)) {
            DownloadTask2 task = FileDownloader.findDownloadTask(getContext(), recommendInfo.androidDownloadUrl);
            if (task != null && (task.state == 0 || task.state == 1 || task.state == 2)) {
                FileDownloader.continueDownloadTask(getContext(), task);
            }
        }
    }

    private void startDownload() {
        if (recommendInfo != null
                && !TextUtils.isEmpty(recommendInfo.androidPackage)
                && !TextUtils.isEmpty(recommendInfo.androidDownloadUrl)) {
            // Downloads start only if the package is not installed, no APK is found for the URL
            // and Wi-Fi is connected; otherwise nothing happens.
            if (!ActivityUtil.isAppInstalled(recommendInfo.androidPackage)) {
                final File apkFile = DNFGameDownLoadButton.findDownloadedApk(recommendInfo.androidDownloadUrl);
                if (apkFile == null) {
                    if (NetworkUtil2.isWifiConnected(getContext())) {
                        FileDownloader.startOrResumeDownload(getContext(),recommendInfo.androidDownloadUrl, StorageConfig.getDownloadDir(),
                                DNFGameDownLoadButton.getApkFileName(recommendInfo.androidDownloadUrl), taskListener, recommendInfo.md5, true);
                        // The lookup comes after the start call, so the task just created or
                        // resumed for this URL supplies the save path passed on.
                        DownloadTask2 task = FileDownloader.findDownloadTask(getContext(), recommendInfo.androidDownloadUrl);
                        if (task != null) {
                            DNFGameDownLoadButton.deleteDownloadedApks(task.getSavePath());
                        }
                    }
                }
            }
        }
    }

    /**
     * Both images open the jump link; only the big image also records lastTime, in seconds
     * (1234567 ms becomes 1234 s).
     */
    private OnClickListener imageClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            openRecommendLink();
            if (view.getId() == AppResource.ViewIds.rec_big_img) {
                sendRecommendRequest("lastTime", System.currentTimeMillis() / 1000);
                StatReporter.reportEvent("540", "70206", null);
            } else if (view.getId() == AppResource.ViewIds.rec_small_img) {
                StatReporter.reportEvent("540", "70207", null);
            }
        }
    };

    private void sendRecommendRequest(String type, long time) {
        String userId = "" + AccountMgr.getInstance().getMyselfUserId();
        RecommendRequest request = new RecommendRequest(userId, type, time);
        // The request type travels as the custom object, so the callback can tell a "down" reply
        // from a "lastTime" reply.
        request.setObject(type);
        request.setCallback(netCallback);
        SceneCenter.getInstance().send(request);
    }

    private NetSceneCallback netCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseObject, Object customObj) {
            // Any failure only shows the server's error message; recommendInfo and the buttons are
            // left unchanged.
            if (errType == 0 && errCode == 0) {
                if (customObj instanceof String) {
                    // User fields are read from data.user, as the button reads the same request's
                    // answer. Each missing key keeps its current value.
                    if (responseObject != null && responseObject.optJSONObject("data") != null) {
                        JSONObject user = responseObject.optJSONObject("data").optJSONObject("user");
                        if (user != null) {
                            recommendInfo.preStatus = user.optInt("pre", recommendInfo.preStatus);
                            recommendInfo.preGiftStatus = user.optInt("preGift", recommendInfo.preGiftStatus);
                            recommendInfo.downloadStatus = user.optInt("down", recommendInfo.downloadStatus);
                            recommendInfo.downloadGiftStatus = user.optInt("downGift", recommendInfo.downloadGiftStatus);
                            recommendInfo.autoStatus = user.optInt("auto", recommendInfo.autoStatus);
                            recommendInfo.lastTime = user.optLong("lastTime", recommendInfo.lastTime);
                        }
                    }
                    // Only "down" replies rebind the buttons. The rebind is posted to the UI
                    // thread because the buttons are views and this callback may run elsewhere.
                    if (((String)customObj).equals("down")) {
                        ThreadPool.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bigDownloadButton.bind(recommendInfo);
                                smallDownloadButton.bind(recommendInfo);
                            }
                        });
                    }
                }
            } else {
                TGTToast.showToast(errMsg);
            }
        }
    };

    private void openRecommendLink() {
        // A null jumpUrl is ignored; any other value, even an empty one, is passed to the router.
        if (recommendInfo != null && recommendInfo.jumpUrl != null) {
            UriRouter.open(getContext(), recommendInfo.jumpUrl);
        }
    }
}
