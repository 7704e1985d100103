/*
 * Drives the download, update and launch screen for a plugin game and starts that game from the
 * downloaded APK. The fragment registers a listener on the per-game XuanWuDownloadAPKManager
 * instance, and both the initial setup and every listener callback go through updateDownloadState,
 * which posts to the main thread and shows the view set for the manager's current state. Once the
 * download is finished, the enter button picks checkAndLaunchGame or launchX52Game by game id.
 * Each of these sends a CheckLoginScene and, on success, launches the APK at the manager's path.
 * The static flags gameLaunched and needRestart are shared by every instance and decide whether a
 * finished download shows the enter button or a restart prompt, and refreshData resets them and
 * rebuilds the views for the current game.
 */
package com.tencent.gamehelper.ui.xuanwu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qqx5.supportjar.LaunchHelper;
import com.qqx5.supportjar.helperCallBack.IGetTencentTickCallBack;
import com.qqx52.supportjar.X52LaunchHelper;
import com.qqx52.supportjar.helperCallBack.IX52GetTencentTickCallBack;
import com.qqx52.supportjar.plugin.X52ProxyBundle;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.TokenUtils;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.CheckLoginScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.main.FragmentFactory;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.TitleNavMenu;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 启动游戏的Fragment,针对X5游戏
 */
@SuppressLint("ValidFragment")
public class XuanWuFragment extends BaseContentFragment {
    /**
     * Detaching the listener stops download callbacks from calling updateDownloadState against
     * views that are being torn down; the manager instance itself outlives the view.
     */
    @Override
    public void onDestroyView() {
        XuanWuDownloadAPKManager.getInstance(gameId).setListener(null);
        super.onDestroyView();
    }

    /**
     * gameId comes from the account's current game at construction; if there is no current game it
     * stays 0, and every manager lookup in this fragment then uses 0 until refreshData runs.
     */
    public XuanWuFragment() {
        super();

        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        if (item != null)
            gameId = item.f_gameId;
    }

    /**
     * Only takes effect if called before initViews runs; a null or empty URL makes initViews fall
     * back to the background icon of the page's HomePageFunction.
     */
    public void setBackgroundUrl(String url){
        backgroundUrl = url;
    }


    private TextView versionText;

    private Button enterButton;
    private Button downloadOrUpdateButton;
    private View downloadProgressLayout;
    private ProgressBar downloadProgressBar;
    private TextView downloadProgressText;
    private View redownloadView;
    private Button retryDownloadButton;
    private View recheckView;
    private Button retryCheckButton;
    private View checkingUpdateView;
    private View restartAppLayout;

    /**
     * Static, so these flags survive fragment recreation and are shared across instances in the
     * process. gameLaunched is set after a launch call returns, and needRestart is set when a
     * download finishes; with both true, the DOWNLOADFINISH state shows the restart prompt instead
     * of the enter button. refreshData clears both.
     */
    private static boolean gameLaunched = false;
    private static boolean needRestart = false;
    /**
     * Bound to the main looper so updateDownloadState can be called from download callbacks on any
     * thread and still touch views safely.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String backgroundUrl;
    private int gameId;
    /**
     * Placeholder and error image are the same local drawable, so that image shows both while the
     * remote background loads and when loading fails.
     */
    private ImageOptions backgroundOptions = new ImageOptions().setPlaceholder(AppResources.Drawable2.xuanwu_bg).setErrorImage(AppResources.Drawable2.xuanwu_bg);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppResources.LayoutIds.xuanwu_fragment_layout, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a BaseActivity for this cast to succeed; the action bar is hidden
        // because the layout supplies its own title, back button and nav menu.
        ActionBar bar = ((BaseActivity)getActivity()).getSupportActionBar();
        if(bar != null) {
            bar.hide();
        }
    }

    /**
     * Each callback re-reads the manager's current state rather than relying on which event fired,
     * so the UI always follows the manager. Progress is 0 everywhere except onProgress.
     * onDownloadFinished also raises needRestart before rendering, which is what lets a finished
     * download after a launch show the restart prompt.
     */
    private XuanWuDownloadAPKManager.DownloadListener2 downloadListener = new XuanWuDownloadAPKManager.DownloadListener2() {
        @Override
        public void onCheckFinished() {
            updateDownloadState(XuanWuDownloadAPKManager.getInstance(gameId).getState(), 0);
        }

        @Override
        public void onDownloadFinished() {
            needRestart = true;
            updateDownloadState(XuanWuDownloadAPKManager.getInstance(gameId).getState(), 0);
        }

        @Override
        public void onError(int errCode) {
            updateDownloadState(XuanWuDownloadAPKManager.getInstance(gameId).getState(), 0);
        }

        @Override
        public void onProgress(double fraction, double total) {
            // fraction is scaled to a percentage and truncated by the cast, e.g. 0.375 becomes
            // 37.5 and is shown as 37; total is not used.
            double progress = 100.0 * fraction;
            updateDownloadState(XuanWuDownloadAPKManager.getInstance(gameId).getState(), (int)progress);
        }

        @Override
        public void onDownloadStarted() {
            updateDownloadState(XuanWuDownloadAPKManager.getInstance(gameId).getState(), 0);
        }

        @Override
        public void onDownloadCancelled() {
            updateDownloadState(XuanWuDownloadAPKManager.getInstance(gameId).getState(), 0);
        }
    };

    /**
     * Runs from onCreateView and again from refreshData, so it must be safe to repeat: it rebinds
     * every view, renders the current state, replaces the manager's listener and reloads
     * background and title for the current gameId.
     */
    private void initViews(View rootView) {
        versionText = (TextView) rootView.findViewById(AppResources.ViewIds.version);
        enterButton = (Button) rootView.findViewById(AppResources.ViewIds.enter);
        downloadOrUpdateButton = (Button) rootView.findViewById(AppResources.ViewIds.downloadorupdate);
        downloadProgressLayout = rootView.findViewById(AppResources.ViewIds.download_progress_layout);
        downloadProgressBar = (ProgressBar) rootView.findViewById(AppResources.ViewIds.pbwebDownload);
        downloadProgressText = (TextView) rootView.findViewById(AppResources.ViewIds.download_progress_text);
        redownloadView = rootView.findViewById(AppResources.ViewIds.redownload);
        retryDownloadButton = (Button) rootView.findViewById(AppResources.ViewIds.retrydownload);
        recheckView = rootView.findViewById(AppResources.ViewIds.recheck);
        retryCheckButton = (Button) rootView.findViewById(AppResources.ViewIds.retrycheck);
        checkingUpdateView = rootView.findViewById(AppResources.ViewIds.checkingupdate);
        restartAppLayout = rootView.findViewById(AppResources.ViewIds.restartapplayout);

        // Rendering the current state first makes the screen correct even if the manager never
        // fires another callback, e.g. when the download finished during an earlier visit.
        updateDownloadState(XuanWuDownloadAPKManager.getInstance(gameId).getState(), 0);
        updateVersionText();

        /** 清除上一个Fragment的监听事件 */
        XuanWuDownloadAPKManager.getInstance(gameId).setListener(downloadListener);

        // A finished download with a version code of 0 or less is treated as unusable, so a fresh
        // update check is started. The launch paths set the version code to 0 after a failed
        // launch, and both launch methods also fall back to checkForUpdate in that case.
        if (XuanWuDownloadAPKManager.getInstance(gameId).getState() == XuanWuDownloadAPKManager.State.DOWNLOADFINISH &&
               XuanWuDownloadAPKManager.getInstance(gameId).getVersionCode() <= 0) {
            XuanWuDownloadAPKManager.getInstance(gameId).checkForUpdate();
        }

        ImageView background = (ImageView)rootView.findViewById(AppResources.ViewIds.bg);
        if(background != null){
            // An explicit URL from setBackgroundUrl wins; otherwise the background icon of the
            // HomePageFunction for this game and pageIndex is used, and nothing is loaded if no
            // function is found.
            if(!TextUtils.isEmpty(backgroundUrl)){
                ImageRequests.loadImageWithOptions(backgroundUrl,background,backgroundOptions);
            }else{
                HomePageFunction function = FragmentFactory.getInstance().getFunctionByButtonId(gameId,pageIndex);
                if (function != null && background != null) {
                    ImageRequests.loadImageWithOptions(function.backgroundIcon,background,backgroundOptions);
                }
            }
        }

        // 设置游戏名称
        rootView.findViewById(AppResources.ViewIds.funcation).setVisibility(View.GONE);
        // Title comes from the same HomePageFunction lookup; setting empty text otherwise clears a
        // title left over from a previous game when refreshData rebuilds the view.
        HomePageFunction function = FragmentFactory.getInstance().getFunctionByButtonId(gameId,pageIndex);
        if (function != null && !TextUtils.isEmpty(function.name)) {
            ((TextView)rootView.findViewById(AppResources.ViewIds.title)).setText(function.name);
        } else {
            ((TextView)rootView.findViewById(AppResources.ViewIds.title)).setText("");
        }


        // 根据不同的activity 设置显示的范围 有些不显示切换按钮
        if (getActivity() instanceof MainActivity) {
            // Inside MainActivity the back button is hidden and the nav menu is attached to the
            // host; in any other host the back button is shown and finishes that activity.
            rootView.findViewById(AppResources.ViewIds.back).setVisibility(View.GONE);
            TitleNavMenu navMenu = (TitleNavMenu) rootView.findViewById(AppResources.ViewIds.tgt_title_nav_menu);
            navMenu.setVisibility(View.VISIBLE);
            navMenu.attach(getActivity());
        } else {
            rootView.findViewById(AppResources.ViewIds.back).setVisibility(View.VISIBLE);
            rootView.findViewById(AppResources.ViewIds.tgt_title_nav_menu).setVisibility(View.GONE);
            rootView.findViewById(AppResources.ViewIds.back).setOnClickListener(backClickListener);
        }
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id check means this listener does nothing if it is ever attached to another
            // view.
            if (v.getId() == AppResources.ViewIds.back) {
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    };

    /**
     * Posting to the main handler makes this callable from any thread; the state and progress are
     * captured at call time, so an older post can still run after a newer one has been queued.
     * Each branch sets the visibility of every state view so only that state's controls remain,
     * and click listeners are reassigned on every render. A state that matches no branch leaves
     * the views as they were.
     */
    private void updateDownloadState(final XuanWuDownloadAPKManager.State state, final int progress) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // While checking, only the checking indicator is visible and no button is
                // clickable.
                if (state == XuanWuDownloadAPKManager.State.CHECKINGFORUPDATES) {
                    enterButton.setVisibility(View.GONE);
                    restartAppLayout.setVisibility(View.GONE);
                    downloadOrUpdateButton.setVisibility(View.GONE);
                    downloadProgressLayout.setVisibility(View.GONE);
                    redownloadView.setVisibility(View.GONE);
                    retryDownloadButton.setVisibility(View.GONE);
                    recheckView.setVisibility(View.GONE);
                    retryCheckButton.setVisibility(View.GONE);
                    checkingUpdateView.setVisibility(View.VISIBLE);
                } else if (state == XuanWuDownloadAPKManager.State.CHECKFORUPDATESUCCESS) {
                    enterButton.setVisibility(View.GONE);
                    restartAppLayout.setVisibility(View.GONE);
                    downloadOrUpdateButton.setVisibility(View.VISIBLE);
                    downloadOrUpdateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            XuanWuDownloadAPKManager.getInstance(gameId).startDownload();
                        }
                    });
                    downloadProgressLayout.setVisibility(View.GONE);
                    redownloadView.setVisibility(View.GONE);
                    retryDownloadButton.setVisibility(View.GONE);
                    recheckView.setVisibility(View.GONE);
                    retryCheckButton.setVisibility(View.GONE);
                    checkingUpdateView.setVisibility(View.GONE);
                } else if (state == XuanWuDownloadAPKManager.State.CHECKFORUPDATESFAIL) {
                    enterButton.setVisibility(View.GONE);
                    restartAppLayout.setVisibility(View.GONE);
                    downloadOrUpdateButton.setVisibility(View.GONE);
                    downloadProgressLayout.setVisibility(View.GONE);
                    redownloadView.setVisibility(View.GONE);
                    retryDownloadButton.setVisibility(View.GONE);
                    recheckView.setVisibility(View.VISIBLE);
                    retryCheckButton.setVisibility(View.VISIBLE);
                    retryCheckButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            XuanWuDownloadAPKManager.getInstance(gameId).checkForUpdate();
                        }
                    });
                    checkingUpdateView.setVisibility(View.GONE);
                } else if (state == XuanWuDownloadAPKManager.State.DOWNLOADING) {
                    enterButton.setVisibility(View.GONE);
                    restartAppLayout.setVisibility(View.GONE);
                    downloadOrUpdateButton.setVisibility(View.GONE);
                    downloadProgressLayout.setVisibility(View.VISIBLE);
                    // With the ProgressBar's default maximum of 100, the percentage from
                    // onProgress maps straight onto the bar, and the text shows the same value,
                    // e.g. 37%.
                    downloadProgressBar.setProgress(progress);
                    downloadProgressText.setText(progress + "%");
                    redownloadView.setVisibility(View.GONE);
                    retryDownloadButton.setVisibility(View.GONE);
                    recheckView.setVisibility(View.GONE);
                    retryCheckButton.setVisibility(View.GONE);
                    checkingUpdateView.setVisibility(View.GONE);
                } else if (state == XuanWuDownloadAPKManager.State.DOWNLOADFAIL) {
                    enterButton.setVisibility(View.GONE);
                    restartAppLayout.setVisibility(View.GONE);
                    downloadOrUpdateButton.setVisibility(View.GONE);
                    downloadProgressLayout.setVisibility(View.GONE);
                    redownloadView.setVisibility(View.VISIBLE);
                    retryDownloadButton.setVisibility(View.VISIBLE);
                    retryDownloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            XuanWuDownloadAPKManager.getInstance(gameId).retryDownload();
                        }
                    });
                    recheckView.setVisibility(View.GONE);
                    retryCheckButton.setVisibility(View.GONE);
                    checkingUpdateView.setVisibility(View.GONE);
                } else if (state == XuanWuDownloadAPKManager.State.DOWNLOADFINISH) {
                    // The restart prompt is shown only when a game was launched and a download
                    // also finished in this process, e.g. a launch followed by a new update
                    // finishing; in every other case the enter button is shown.
                    if (gameLaunched && needRestart) {
                        enterButton.setVisibility(View.GONE);
                        restartAppLayout.setVisibility(View.VISIBLE);
                        restartAppLayout.findViewById(AppResources.ViewIds.restartapp).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                restartApp();
                            }
                        });
                    } else {
                        enterButton.setVisibility(View.VISIBLE);
                        restartAppLayout.setVisibility(View.GONE);
                        enterButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Game id 10020 goes through checkAndLaunchGame with
                                // continueAfterLoginErr false, and 10021 goes through
                                // launchX52Game; a click for any other game id does nothing.
                                if (gameId == 10020) {
                                    checkAndLaunchGame(false);
                                } else if (gameId == 10021) {
                                    launchX52Game();
                                }
                            }
                        });
                    }
                    downloadOrUpdateButton.setVisibility(View.GONE);
                    downloadProgressLayout.setVisibility(View.GONE);
                    redownloadView.setVisibility(View.GONE);
                    retryDownloadButton.setVisibility(View.GONE);
                    recheckView.setVisibility(View.GONE);
                    retryCheckButton.setVisibility(View.GONE);
                    checkingUpdateView.setVisibility(View.GONE);
                    // The version label is re-read here because a finished download may have
                    // replaced the APK at the manager's path.
                    updateVersionText();
                }
            }
        });
    }

    /**
     * The old game's manager is detached before gameId is switched, because afterwards
     * getInstance(gameId) would return the new game's manager and the old one would keep calling
     * this fragment. backgroundUrl is cleared so the background falls back to the new game's
     * function icon, and the views are rebuilt only if the view exists; otherwise onCreateView
     * builds them later.
     */
    @Override
    public void refreshData() {
        gameLaunched = false;
        needRestart = false;
        backgroundUrl = "";
        XuanWuDownloadAPKManager.getInstance(gameId).setListener(null);
        gameId = AccountMgr.getInstance().getCurrentGameInfo().f_gameId;
        if(getView() != null) {
            initViews(getView());
        }
    }

    private void updateVersionText() {
        // Reads package info straight from the APK file at the manager's path without installing
        // it; a missing or unparsable file yields null, and INVISIBLE hides the label while
        // keeping its layout space.
        PackageInfo pkgInfo = GameEnv.getInstance().getContext().getPackageManager().getPackageArchiveInfo(XuanWuDownloadAPKManager.getInstance(gameId).getApkPath(), PackageManager.GET_ACTIVITIES);
        if (pkgInfo != null) {
            String versionInfo = "版本V" + pkgInfo.versionName;
            versionText.setText(versionInfo);
            versionText.setVisibility(View.VISIBLE);
        } else {
            versionText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * continueAfterLoginErr only controls whether a toast is shown when no role matches; the enter
     * button always passes false. The method first checks role binding, then requires a recorded
     * plugin version, picks a launch role and server, builds the launch parameters, and launches
     * only after a successful login check.
     */
    private void checkAndLaunchGame(boolean continueAfterLoginErr){
        final GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);

        // If a game item exists but no role is bound for it, nothing else happens here.
        if (gameItem != null && !RoleBindAlertActivity.isBindRole(gameItem.f_gameId, getActivity())) {
            return;
        }

        // A version code of 0 or less means there is no usable plugin, so the else branch starts
        // an update check instead of launching.
        if (XuanWuDownloadAPKManager.getInstance(gameId).getVersionCode() > 0){
            List<Integer> enableServerIdList = new ArrayList<>();
            boolean hasEnableServerId = false;
            try{
                GameItem game = GameManager.getInstance().getGameItemById(gameId);
                if (game == null) {
                    showToast("请稍后再试");
                    return;
                }
                // f_param is parsed as JSON, and its optional enableServerId array may hold ints
                // or digit-only strings; any other entries are skipped, e.g. [101, "102", "x"]
                // becomes [101, 102]. Any exception is caught and printed, and the method then
                // continues with whatever was collected.
                JSONObject paramsJson = new JSONObject(game.f_param);
                hasEnableServerId = paramsJson.has("enableServerId");
                if (hasEnableServerId){
                    JSONArray enableServerIdArray = paramsJson.getJSONArray("enableServerId");
                    if (enableServerIdArray != null && enableServerIdArray.length() > 0){
                        for (int i = 0; i < enableServerIdArray.length(); i++){
                            Object object = enableServerIdArray.get(i);
                            if (object instanceof Integer){
                                enableServerIdList.add((Integer)object);
                            }else if(object instanceof String){
                                if (TextUtils.isDigitsOnly((String)object)){
                                    enableServerIdList.add(Integer.valueOf((String)object));
                                }
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            List<Role> roles = RoleManager.getInstance().getRolesByGameId(gameId);
            int gameServerId = 0;
            Role launchRole = null;
            // With no enableServerId configured, the first main role wins. With a list, each role
            // on an allowed server becomes the candidate, later ones overwriting earlier ones,
            // until an allowed main role stops the loop. For example, with roles A on server 5
            // (not main) and B on server 7 (main) and the list [5, 7], A is taken and then
            // replaced by B; with [5], A is kept.
            for (Role role : roles){
                if (role.f_isMainRole && !hasEnableServerId){
                    //如果没有配置enableServerId, 只能选服务器列表里面的主区
                    launchRole = role;
                    gameServerId = launchRole.f_serverId;
                    break;
                }else if(hasEnableServerId && enableServerIdList.contains(role.f_serverId)){
                    launchRole = role;
                    gameServerId = launchRole.f_serverId;
                    if (role.f_isMainRole){
                        //如果有enableServerId, 但是有服务器列表里面有主区, 取主区服务器ID
                        break;
                    }
                }
            }
            // If no role qualifies, the game's f_chatText is shown when set, or a default message
            // otherwise, unless continueAfterLoginErr suppresses the toast; the launch is
            // abandoned either way.
            if (launchRole == null){
                //没有满足服务器id的角色
                if (!continueAfterLoginErr) {
                    if (!TextUtils.isEmpty(gameItem.f_chatText)){
                        showToast(gameItem.f_chatText);
                    }else{
                        showToast("角色所在的大区还未开放体验，敬请期待！");
                    }
                }
                return;
            }
            final ArrayMap<String, Object> params = new ArrayMap<>();
            // The launcher calls back into this host for user info and tickets; the two ticket
            // getters pass different type arguments (64 and 4096) to TokenUtils.fetchTicket.
            IGetTencentTickCallBack tencentTickCallBack = new IGetTencentTickCallBack() {
                @Override
                public WloginSimpleInfo getWloginSimpleInfo(String openId) {
                    return TokenUtils.getBasicUserInfo(openId);
                }

                @Override
                public Ticket getUserSigInfoTicket(String openId) {
                    return TokenUtils.fetchTicket(openId, 64);
                }

                @Override
                public Ticket getUserPayTicket(String openId) {
                    return TokenUtils.fetchTicket(openId, 4096);
                }
            };
            // The parameter map carries the ticket callback, the chosen server id as an int, and
            // the role's uin converted to a string.
            params.put("tencent_tick_callBack", tencentTickCallBack);
            params.put("bundle_server_key", gameServerId);
            params.put("_uid", "" + launchRole.f_uin);
            // Host resource ids are handed over in a fixed order: the app logo, the notification
            // layout, then the image, title, text and time views of that layout.
            ArrayList<Integer> resList = new ArrayList<>();
            resList.add(AppResources.Drawable2.app_logo);
            resList.add(AppResources.LayoutIds.x5_system_notify);
            resList.add(AppResources.ViewIds.notification_image);
            resList.add(AppResources.ViewIds.notification_title);
            resList.add(AppResources.ViewIds.notification_text);
            resList.add(AppResources.ViewIds.notification_time);

            params.put("notify_res_key", resList);
            params.put("diamond_resource", AppResources.Drawable2.icon_hall_chongzhi);

            // The progress dialog is dismissed on a failed login check, on a launch exception, or
            // 3500 ms after a successful launch call.
            showProgressDialog("正在初始化组件，请稍后...");
            CheckLoginScene loginScene = new CheckLoginScene();
            loginScene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object data) {
                    // Launching requires both flag and errCode to be 0, and is moved onto the UI
                    // thread; if the activity is gone by the time the response arrives, no launch
                    // is attempted.
                    if (flag == 0 && errCode == 0) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        LaunchHelper.ins().launchX5Game(XuanWuDownloadAPKManager.getInstance(gameId).getApkPath(), params);
                                        // Set only after launchX5Game returns without throwing, so
                                        // a failed launch never enables the restart prompt.
                                        gameLaunched = true;
                                        if (getView() != null) {
                                            // Dismissal is delayed, and depends on the fragment
                                            // still having a view when the launch returns.
                                            getView().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dismissProgressDialog();
                                                }
                                            }, 3500);
                                        }
                                    } catch (Exception e) {
                                        // On a launch exception the plugin is discarded: the
                                        // version code is reset to 0, every file directly inside
                                        // the APK's parent directory is deleted, and
                                        // checkForUpdate is called, which drives the UI back
                                        // through checking and downloading.
                                        dismissProgressDialog();
                                        e.printStackTrace();
                                        TGTToast.showToast(GameEnv.getInstance().getContext(), "启动失败，重新下载游戏组件", 0);
                                        XuanWuDownloadAPKManager.getInstance(gameId).setVersionCode(0);
                                        File pluginPath = new File(XuanWuDownloadAPKManager.getInstance(gameId).getApkPath());
                                        File fileDir = pluginPath.getParentFile();
                                        if (fileDir != null) {
                                            File[] files = fileDir.listFiles();
                                            if (files != null && files.length > 0) {
                                                for (File file : files) {
                                                    file.delete();
                                                }
                                            }
                                        }
                                        XuanWuDownloadAPKManager.getInstance(gameId).checkForUpdate();
                                    }
                                }
                            });
                        }
                    } else {
                        dismissProgressDialog();
                        // Error codes -30002 and -30003 close the dialog without a toast; every
                        // other failure shows the server's errMsg.
                        if (errCode != -30002 && errCode != -30003) {
                            showToast(errMsg);
                        }
                    }
                }
            });
            SceneCenter.getInstance().send(loginScene);

        }else{
            XuanWuDownloadAPKManager.getInstance(gameId).checkForUpdate();
        }
    }

    /**
     * Follows the same flow as checkAndLaunchGame, but it returns early when the game item is
     * missing, applies no server filter, uses only the account's main role, and passes an
     * X52ProxyBundle with no resource list.
     */
    private void launchX52Game() {
        final GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);
        if(gameItem == null){
            return;
        }
        if (!RoleBindAlertActivity.isBindRole(gameItem.f_gameId, getActivity())) {
            return;
        }

        if (XuanWuDownloadAPKManager.getInstance(gameId).getVersionCode() > 0){
            final X52ProxyBundle bundle = new X52ProxyBundle();
            IX52GetTencentTickCallBack x52TencentTickCallBack = new IX52GetTencentTickCallBack() {
                @Override
                public WloginSimpleInfo getWloginSimpleInfo(String openId) {
                    return TokenUtils.getBasicUserInfo(openId);
                }

                @Override
                public Ticket getUserSigInfoTicket(String openId) {
                    // Both ticket getters here pass 4096 to fetchTicket, and getRoleList hands the
                    // launcher null rather than a list.
                    return TokenUtils.fetchTicket(openId, 4096);
                }

                @Override
                public Ticket getUserPayTicket(String openId) {
                    return TokenUtils.fetchTicket(openId, 4096);
                }

                @Override
                public List<Role> getRoleList() {
                    return null;
                }
            };
            bundle.put("tencent_tick_callBack", x52TencentTickCallBack);
            Role role = RoleManager.getInstance().getMainRoleByGameId(gameId);
            // The server key here is the main role's server name as a string, not a numeric id;
            // with no main role the bundle carries neither server nor uid, yet the login check and
            // launch still go ahead.
            if (role != null) {
                bundle.put("bundle_server_key", "" + role.f_serverName);
                bundle.put("_uid", "" + role.f_uin);
            }
            showProgressDialog("正在初始化组件，请稍后...");
            CheckLoginScene loginScene = new CheckLoginScene();
            loginScene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object data) {
                    // Same success rule as the other launch path: only a 0 flag and 0 errCode lead
                    // to a launch on the UI thread.
                    if (flag == 0 && errCode == 0) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        X52LaunchHelper.ins().launchX5Game(XuanWuDownloadAPKManager.getInstance(gameId).getApkPath(), bundle);
                                        gameLaunched = true;
                                        if (getView() != null) {
                                            getView().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dismissProgressDialog();
                                                }
                                            }, 3500);
                                        }
                                    } catch (Exception e) {
                                        // Same recovery as in checkAndLaunchGame: reset the
                                        // version, empty the plugin directory and check again, so
                                        // a broken APK is downloaded afresh.
                                        dismissProgressDialog();
                                        e.printStackTrace();
                                        TGTToast.showToast(GameEnv.getInstance().getContext(), "启动失败，重新下载游戏组件", 0);
                                        XuanWuDownloadAPKManager.getInstance(gameId).setVersionCode(0);
                                        File pluginPath = new File(XuanWuDownloadAPKManager.getInstance(gameId).getApkPath());
                                        File fileDir = pluginPath.getParentFile();
                                        if (fileDir != null) {
                                            File[] files = fileDir.listFiles();
                                            if (files != null && files.length > 0) {
                                                for (File file : files) {
                                                    file.delete();
                                                }
                                            }
                                        }
                                        XuanWuDownloadAPKManager.getInstance(gameId).checkForUpdate();
                                    }
                                }
                            });
                        }
                    } else {
                        dismissProgressDialog();
                        // These two error codes are again skipped silently, matching the other
                        // launch path.
                        if (errCode != -30002 && errCode != -30003) {
                            showToast(errMsg);
                        }
                    }
                }
            });
            SceneCenter.getInstance().send(loginScene);

        }else{
            XuanWuDownloadAPKManager.getInstance(gameId).checkForUpdate();
        }
    }

    /**
     * The alarm is scheduled before the process is killed, so WelcomeActivity opens about one
     * second later in a new process; RTC does not wake a sleeping device, so the restart can be
     * delayed until the device wakes.
     */
    private void restartApp() {
        Intent intent = new Intent(GameEnv.getInstance().getContext(), WelcomeActivity.class);
        final PendingIntent restartIntent = PendingIntent.getActivity(GameEnv.getInstance().getContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager mgr = (AlarmManager)GameEnv.getInstance().getContext().getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
