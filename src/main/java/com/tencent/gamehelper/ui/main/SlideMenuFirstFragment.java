/*
 * Drives a side drawer with three stacked panels: a top panel with the user profile, the current
 * role and per-game menu functions, a role list panel and a game list panel, swapped by
 * translation and alpha animations. On view creation it loads the selected games and the current
 * game's roles, builds the views, selects a game and pulls the latest moment feed. The lists
 * games, roles and functions belong to the fragment and are cleared and refilled in place before
 * their adapter is notified. Events registered in onCreateView and a local broadcast registered in
 * onViewCreated keep the panels in sync.
 */
package com.tencent.gamehelper.ui.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushManager;
import com.tencent.bible.skin.interfaces.SkinChangeCallback;
import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.common.log.TLog;
import com.tencent.common.util.CollectionUtils;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.thread.MainHandler;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.PermissionDialogs;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.feedback.FeedbackActivity;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.imagesave.ImageLoadHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MedalInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.SlideMenuItem;
import com.tencent.gamehelper.netscene.GetLastFeedScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.SlideMenuItemStorage;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.barcode.BarcodeScanController;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSpanHelper;
import com.tencent.gamehelper.ui.game.AddGameActivity;
import com.tencent.gamehelper.ui.information.InformationHolder;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.ui.main.debug.GameHelperDebugActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.personhomepage.PrivateInfoActivity;
import com.tencent.gamehelper.ui.personhomepage.VisitHistoryActivity;
import com.tencent.gamehelper.ui.personhomepage.view.MedalTipPopup;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.utils.AppUtils;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.LevelUpDialog;
import com.tencent.gamehelper.view.LoadingDialog;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.mars.xlog.Log;
import com.tencent.qt.analytics.AnalyticsRouter;
import com.tencent.skin.SkinManager;
import com.tencent.skin.SkinSupportType;
import com.tencent.skin.SkinThemeManager;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

public class SlideMenuFirstFragment extends BaseFragment implements View.OnClickListener, EventListener2 {

    private static final String LOG_TAG = "devname|" + SlideMenuFirstFragment.class.getSimpleName();
    /**
     * Comes from the "slider_enter_type" argument, which defaults to 2 only when arguments exist;
     * with no arguments it stays 0. Value 1 opens the role panel straight away, blocks the game
     * panel from the debug top bar and keeps switch2Top false. A role click closes via
     * BaseActivity for 1 and toggles MainActivity's drawer for 2.
     */
    private int enterType;
    /**
     * Replaced by a new dialog on every selectGame call and dismissed from the skin change
     * callback, so only the most recent dialog is reachable through this field.
     */
    private LoadingDialog switchingGameDialog;
    /**
     * Built in initMenuViews from the root view and refreshed there once; setUserVisibleHint asks
     * it to show its guide.
     */
    private UserLevelPanel hintHelper;
    /**
     * Created in onCreateView and emptied with unregisterAll in onDestroyView, so event delivery
     * is tied to the view's lifetime rather than the fragment's.
     */
    private EventRegistrar eventRegistry;

    /**
     * Shows the rationale dialog for the QR scan, which asks for camera and external storage
     * together. Allowing calls proceed and denying calls cancel on the pending request. If the
     * fragment is going away or has no context, it returns before any dialog is shown.
     */
    @Override
    public void showCameraRationale(final PermissionRequest callback) {
        if (isDestroyedOrFinishing()) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        String[] permissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        PermissionDialogs.showRationaleDialog(getContext(), "相机、存储", permissions, getContext().getResources().getString(com.tencent.gamehelper.base.ui.R.string.permission_rationa_barcodescan_text), new PermissionDialogs.PermissionCallback() {
            @Override
            public void onAllowed() {
                callback.proceed();
            }

            @Override
            public void onDenied() {
                callback.cancel();
            }
        });

    }

    @Override
    public void onRequestCamera() {
        super.onRequestCamera();
        startQrScan();
    }

    /**
     * Bounds-checked lookup into games: a negative or too large index returns null instead of
     * throwing. For example, currentGameIndex is -1 until a game matches, and getGameItem(-1)
     * gives null.
     */
    public GameItem getGameItem(int index) {
        if (games == null || index < 0 || index >= games.size()) {
            return null;
        }

        return games.get(index);
    }

    /**
     * Public entry that rebinds the whole profile area; it does nothing until the view exists,
     * because updateUserProfile checks getView first.
     */
    public void refreshUserInfo() {
        updateUserProfile();
    }

    // 游戏功能定义
    private List<HomePageFunction> functions = new ArrayList<>();
    private ListView menuListView;
    private MenuAdapter menuAdapter;

    // 游戏角色定义
    private List<Role> roles = new ArrayList<>();
    private ListView roleListView;
    private RoleAdapter roleAdapter;

    // 游戏定义
    private List<GameItem> games = new ArrayList<>();
    private ListView gameListView;
    private GameListAdapter gameAdapter;
    /**
     * Both start at -1 and are set together in selectGame. The pair is compared there to skip a
     * repeated selection, so a first call always proceeds because no game id is -1.
     */
    private int currentGameIndex = -1;
    private int currentGameId = -1;

    // 所有在一个菜单中展示的view
    private View topMenuLayout;
    private View menuTopView;
    private View currentRoleLayout;
    private View currentManagerView;

    // 角色列表在一个菜单中展示的view
    private View roleMenuLayout;
    private View roleMenuTop;
    private View roleManagerEntry;

    // 游戏列表在一个菜单中展示的view
    private View gameMenuLayout;
    private View gameMenuTop;
    private View gameManagerEntry;

    /**
     * Read in updateCurrentRole from a key built per game id; RoleAdapter shows the selected-role
     * icon only on the row whose id equals it, and never while it is -1.
     */
    private long currentRoleId = -1;

    /**
     * Animations are built here with the application context from GameEnv, because the fragment
     * has no attached context yet. Starting the slide-out makes the list slide in at the same
     * time, and the slide-in start makes the list visible. Both durations are forced to 500 ms
     * whatever the XML says.
     */
    public SlideMenuFirstFragment() {
        InformationHolder.sharedInstance.trace("SlideMenuFirstFragment.new");

        Context context = GameEnv.getInstance().getContext();
        slideInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right);
        slideInAnimation.setDuration(500);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (menuListView != null) {
                    menuListView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        slideOutAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.slide_out_from_left);
        slideOutAnimation.setDuration(500);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (menuListView != null) {
                    menuListView.startAnimation(slideInAnimation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params of the XML root are not resolved against
        // the container; the lint warning for that is suppressed above.
        View root = inflater.inflate(R.layout.slide_menu_drawer, null);
        eventRegistry = new EventRegistrar();
        // Storage events for games, roles, contacts, menu config and moments all route to
        // eventProc below; everything registered here is released together in onDestroyView.
        eventRegistry.register(EventId.ON_STG_GAME_ADD, this);
        eventRegistry.register(EventId.ON_STG_GAME_MOD, this);
        eventRegistry.register(EventId.ON_STG_GAME_DEL, this);

        eventRegistry.register(EventId.ON_STG_ROLE_ADD, this);
        eventRegistry.register(EventId.ON_STG_ROLE_MOD, this);
        eventRegistry.register(EventId.ON_STG_ROLE_DEL, this);
        eventRegistry.register(EventId.ON_ACCOUNT_SWITCH, this);
        eventRegistry.register(EventId.ON_GAMEINFO_UPDATE, this);
        eventRegistry.register(EventId.ON_GAME_SELECT_CHANGED, this);
        eventRegistry.register(EventId.ON_STG_APPCONTACT_ADD, this);
        eventRegistry.register(EventId.ON_STG_APPCONTACT_MOD, this);
        eventRegistry.register(EventId.ON_STG_APPCONTACT_DEL, this);
        eventRegistry.register(EventId.ON_LEFT_SLIDE_MENU_CHANGE, this);

        eventRegistry.register(EventId.ON_STG_MOMENT_HOMEPAGE_ENTER, this);
        eventRegistry.register(EventId.ON_MOMENT_UNREAD_NUM, this);
        eventRegistry.register(EventId.ON_NEW_MOMENT_TIP, this);
        eventRegistry.register(EventId.ON_STG_FEED_ITEM_ADD, this);
        eventRegistry.register(EventId.ON_STG_FEED_ITEM_MOD, this);
        eventRegistry.register(EventId.ON_STG_FEED_ITEM_DEL, this);
        eventRegistry.register(EventId.ON_STG_FRIEND_MOMENT_LAST_MOMENTID, this);
        eventRegistry.register(EventId.ON_REMIND_MSG_RECEIVE, this);
        eventRegistry.register(EventId.ON_REMIND_MSG_VISITED, this);
        eventRegistry.register(EventId.ON_STG_MOMENT_NEW_MSG_READ, this);
        eventRegistry.register(EventId.ON_STG_MOMENT_CIRCLE_VIEW_CREATED, this);


        InformationHolder.sharedInstance.trace("SlideMenuFirstFragment.onCreateView");
        return root;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops events from reaching view-touching code after the view
        // hierarchy is torn down.
        eventRegistry.unregisterAll();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        InformationHolder.sharedInstance.trace("SlideMenuFirstFragment.onViewCreated start");

        // 初始化数据
        initGameSelection();
        // 初始化视图
        initMenuViews();

        // Paired with the unregister in onDestroy, so a game-change broadcast can arrive for the
        // whole fragment lifetime, not only while the view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(gameChangeReceiver, new IntentFilter("change_game_broadcast_action"));

        // A game change saved in prefs under "HANDLE_GAME_CHANGE" is replayed once through the
        // receiver just registered, then reset to 0 so it is not replayed again. Local broadcasts
        // are delivered asynchronously on the main thread, so this switch lands after the
        // selection made further down.
        int gameid = GlobalPrefs.getInstance().getInt("HANDLE_GAME_CHANGE");
        if (gameid > 0) {
            Intent intent = new Intent("change_game_broadcast_action");
            intent.putExtra("key_change_current_game", gameid);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            GlobalPrefs.getInstance().putInt("HANDLE_GAME_CHANGE", 0);
        }

        // Syncs push tags with the stored game selection before a game is chosen.
        checkUpdateNeeded();

        // With no game matching the current one, the saved index for this account is used;
        // selectGame clamps an out-of-range index to 0. When a match exists, switch2Top is false
        // for enterType 1 or a gather game. For example, enterType 2, match at index 1 and not a
        // gather game gives selectGame(1, true).
        if (currentGameIndex == -1) {
            String nowAccountName = GlobalPrefs.getInstance().getString("account_name");
            int index = GlobalPrefs.getInstance().getInt("game_index_" + nowAccountName);
            if (enterType == 1) {
                selectGame(index, false);
            } else {
                selectGame(index, true);
            }
        } else {
            if (enterType == 1) {
                selectGame(currentGameIndex, false);
            } else {
                if (GameManager.isGatherGame()) {
                    selectGame(currentGameIndex, false);
                } else {
                    selectGame(currentGameIndex, true);
                }
            }
        }

        updateUserProfile();
        updateCurrentRole();
        // In debug mode the role area is refreshed again after 500 ms, on top of the direct call
        // just above.
        if (AppConfig.isDebugMode()) {
            MainHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateCurrentRole();
                }
            }, 500);
        }
        // 拉取 momemt 最新的一条数据
        fetchLastFeedScene();

        // 直接打开角色菜单
        if (enterType == 1) {
            // Opening is delayed by 300 ms; the panel animations take their offsets from
            // getHeight, which is 0 before the first layout pass.
            MainHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRoleMenu();
                }
            }, 300);
        }

        InformationHolder.sharedInstance.trace("SlideMenuFirstFragment.onViewCreated end");
    }

    /**
     * Sets enterType, reloads games and roles, then finds the index of the account's current game
     * by id. currentGameIndex keeps its old value when the current game is null or not in the
     * list.
     */
    private void initGameSelection() {
        if (getArguments() != null) {
            enterType = getArguments().getInt("slider_enter_type", 2);
        }
        // 初始化游戏列表
        loadGames();
        // 初始化角色列表
        loadRoles();

        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if (gameItem != null) {
            for (int i = 0; i < games.size(); i++) {
                GameItem item = getGameItem(i);
                if (item != null && gameItem.f_gameId == item.f_gameId) {
                    currentGameIndex = i;
                    break;
                }
            }
        } else {
            TLog.e(LOG_TAG, "gameItem is null");
        }
    }

    private void loadGames() {
        // Cleared in place rather than reassigned, so any adapter holding this list reference sees
        // the new contents after it is notified.
        games.clear();
        List<GameItem> items = GameManager.getInstance().getSelectedGameListByOrder();
        if (items != null) {
            this.games.addAll(items);
        } else {
            TLog.e(LOG_TAG, "gameinfos is null");
        }

    }

    /**
     * Rebuilds the role list for the current game, moving main roles to the front. For example [A,
     * B(main), C] becomes [B, A, C]; with two main roles the later one ends up first. With no
     * current game the list stays empty.
     */
    private void loadRoles() {
        roles.clear();

        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if (gameItem != null) {
            List<Role> items = RoleManager.getInstance().getRolesByGameId(gameItem.f_gameId);
            for (Role role : items) {
                // 如果是主角色则将它放到第一位
                if (role.f_isMainRole) {
                    roles.add(0, role);
                } else {
                    roles.add(role);
                }
            }
        } else {
            TLog.e(LOG_TAG, "gameItem is null, return");
        }
    }

    private void initMenuViews() {
        // Returns quietly without a view; every findViewById below depends on it.
        if (getView() == null) {
            TLog.e(LOG_TAG, "getView(）is null, return");
            return;
        }
        // When the real status bar is taller than the default dimension, the divider takes up the
        // difference. For example a default of 24 px and a real height of 30 px gives a 6 px
        // divider; a zero default leaves it unchanged.
        View divider = getView().findViewById(R.id.slide_top_divider);
        int defaultHeight = getResources().getDimensionPixelSize(com.tencent.gamehelper.base.ui.R.dimen.base_status_bar_height);
        int statusBarHeight = SkinHelper.getStatusBarHeight();
        if (defaultHeight != 0 && defaultHeight < statusBarHeight) {
            ViewGroup.LayoutParams params = divider.getLayoutParams();
            params.height = statusBarHeight - defaultHeight;
            divider.setLayoutParams(params);
        }

        // 所有元素在一个容器中的样式
        topMenuLayout = getView().findViewById(R.id.ll_menu);
        menuTopView = topMenuLayout.findViewById(R.id.ll_menu_top);
        menuListView = (ListView) topMenuLayout.findViewById(R.id.lv_slider_menu);
        menuListView.setOnItemClickListener(menuItemClickListener);
        menuListView.setFooterDividersEnabled(false);
        // The adapter wraps the shared functions list, so loadFunctions can refill it later and
        // only needs to notify.
        menuAdapter = new MenuAdapter(functions);
        menuListView.setAdapter(menuAdapter);
        currentRoleLayout = topMenuLayout.findViewById(R.id.current_role);
        currentManagerView = topMenuLayout.findViewById(R.id.current_manager);

        // 点击当前游戏栏，打开游戏列表菜单
        if (AppConfig.isDebugMode()) {
            menuTopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enterType != 1) {
                        showGameMenu();
                    }
                }
            });
        } else {
            // 点击当前游戏栏，打开角色列表菜单
            menuTopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRoleMenu();
                }
            });
        }

        // 点击当前角色，打开角色列表菜单
        currentRoleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRoleMenu();
            }
        });

        // 点击角色管理则进入角色管理界面
        currentManagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManageActivity2.start(getContext());
            }
        });

        // 角色列表所有元素在一个容器中的样式
        roleMenuLayout = getView().findViewById(R.id.ll_role);
        roleMenuTop = roleMenuLayout.findViewById(R.id.ll_role_top);
        roleListView = (ListView) roleMenuLayout.findViewById(R.id.lv_slider_role);
        roleListView.setFooterDividersEnabled(false);
        roleAdapter = new RoleAdapter(roles);
        roleListView.setAdapter(roleAdapter);
        roleManagerEntry = roleMenuLayout.findViewById(R.id.tv_role_manager);

        // 角色列表状态下，点击当前游戏栏，打开菜单
        roleMenuTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRoleMenu();
            }
        });

        // 进入管理界面
        roleManagerEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManageActivity2.start(getContext());
            }
        });

        // 游戏列表所有元素在一个容器中的样式
        gameMenuLayout = getView().findViewById(R.id.ll_game);
        gameMenuTop = gameMenuLayout.findViewById(R.id.ll_game_top);

        // 游戏列表
        gameListView = (ListView) gameMenuLayout.findViewById(R.id.lv_slider_game);
        gameListView.setFooterDividersEnabled(false);
        // The game adapter gets the current game so it can mark it; after a row click the
        // selection is switched first and the mark is reset from AccountMgr before notifying.
        gameAdapter = new GameListAdapter(getContext(), games);
        gameAdapter.setCurrentGame(AccountMgr.getInstance().getCurrentGameInfo());
        gameListView.setAdapter(gameAdapter);
        gameAdapter.setOnItemClickListener(new GameListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int index) {
                selectGameByIndex(index);
                gameAdapter.setCurrentGame(AccountMgr.getInstance().getCurrentGameInfo());
                gameAdapter.notifyDataSetChanged();
            }
        });
        // 进入游戏管理
        gameManagerEntry = gameMenuLayout.findViewById(R.id.ll_game_manager);

        // onClick has no branch for the root id, but setting a listener makes the root clickable,
        // so taps on empty drawer space are consumed instead of reaching views behind it.
        getView().setOnClickListener(this);

        gameMenuTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGameMenu();
            }
        });

        // 添加新游戏
        gameManagerEntry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddGameActivity.class);
                getActivity().startActivity(intent);
            }
        });

        hintHelper = new UserLevelPanel(getView());

        hintHelper.refresh();
    }

    /**
     * Rebinds the whole profile section from the stored contact each time it is called, so
     * listeners and child views are reset on every call. If the contact for the signed-in account
     * is missing, only the static entries above the lookup are set up.
     */
    private void updateUserProfile() {
        if (getView() == null) {
            return;
        }

        ImageView editView = (ImageView) getView().findViewById(R.id.iv_info_edit);
        editView.setOnClickListener(this);

        ImageView qrScanView = (ImageView) getView().findViewById(R.id.iv_qr_scan);
        // The QR scan entry is kept hidden though its listener is still attached; camera
        // permission flows through requestCameraSafely only when the view is clicked.
        qrScanView.setVisibility(View.GONE);
        qrScanView.setOnClickListener(this);

        // 调试入口
        TextView debugEntryView = (TextView) getView().findViewById(R.id.iv_debug);
        
        String envInfo = "调试入口" + "\n" + LoginActivity.getEnvironmentName();

        debugEntryView.setText(envInfo);
        // The debug entry shows when a marker file exists in external storage or the API config is
        // the test environment; its label adds the current environment name.
        File debugFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/gamehelper_test@12345.txt");
        boolean showDebugEntry = debugFile.exists() || ApiConfig.isTestEnv();
        debugEntryView.setVisibility(showDebugEntry ? View.VISIBLE : View.GONE);
        debugEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameHelperDebugActivity.launch(getActivity());
            }
        });
        ImageView leftAvatarImageView = (ImageView) getView().findViewById(R.id.slide_left_avatar);
        leftAvatarImageView.setOnClickListener(this);

        // The new-common layout hides the follow counters, swaps the nickname background and shows
        // the avatar background; the DNF branch hides only the follow counters.
        if (GameManager.isNewCommon()) {
         getView().findViewById(R.id.follow_info_layout).setVisibility(View.GONE);
         getView().findViewById(R.id.nike_name_layout).setBackgroundResource(R.drawable.slide_menu_nikename_bg);
         getView().findViewById(R.id.avatar_image_bg).setVisibility(View.VISIBLE);
        } else if (GameManager.isDNFIP()) {
            getView().findViewById(R.id.follow_info_layout).setVisibility(View.GONE);
        }

        // The three counters take clicks only outside DNF, which matches their layout being hidden
        // there.
        if (!GameManager.isDNFIP()) {
            getView().findViewById(R.id.followed_layout).setOnClickListener(this);
            getView().findViewById(R.id.today_num_layout).setOnClickListener(this);
            getView().findViewById(R.id.total_num_layout).setOnClickListener(this);
        }
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (isDestroyedOrFinishing()) {
            return;
        }
        // The contact is looked up by the account's access token parsed as a number, the same id
        // used for the home page and the level-up key.
        final AppContact contact = AppContactManager.getInstance().getAppContact(JsonUtil.toLong(loginInfo.accessToken));
        if (contact != null) {
            final TextView nickNameTextView = (TextView) getView().findViewById(R.id.slide_left_name);
            if (!TextUtils.isEmpty(contact.f_nickname)) {
                nickNameTextView.setText(contact.f_nickname);
                // The level icon URL only decides whether the nickname icon is loaded; the icon
                // itself comes from f_scoreUrl, and gather games skip it.
                String levelIcon = ComNickNameGroup.buildIconUrl(getContext(), "level", contact.f_avatar);
                if (!TextUtils.isEmpty(levelIcon) && !GameManager.getInstance().isGatherGame()) {
                    ComNickNameGroup.loadIcon(getActivity(), nickNameTextView, contact.f_scoreUrl);
                }
            } else {
                nickNameTextView.setText(GlobalPrefs.getInstance().getString("nickname"));
            }
            if (!TextUtils.isEmpty(contact.f_nickNameColor)) {
                nickNameTextView.setTextColor(JsonUtil.toColor(contact.f_nickNameColor));
            }
            ImageView sexIcon = (ImageView) getView().findViewById(R.id.slide_left_sex);
            // Outside new-common, sex 1 and 2 use the separate icon view and any other value hides
            // it. In new-common the icon is drawn right of the nickname, and setBounds is needed
            // because setCompoundDrawables uses the bounds as given.
            if (!GameManager.isNewCommon()) {
                if (contact.f_sex == 1) {
                    sexIcon.setVisibility(View.VISIBLE);
                    sexIcon.setImageResource(R.drawable.contact_male);
                } else if (contact.f_sex == 2) {
                    sexIcon.setVisibility(View.VISIBLE);
                    sexIcon.setImageResource(R.drawable.contact_female);
                } else {
                    sexIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                Drawable icon;
                if (contact.f_sex == 1) {
                    icon = getResources().getDrawable(R.drawable.slide_menu_male);
                } else if(contact.f_sex == 2)  {
                    icon = getResources().getDrawable(R.drawable.slide_menu_female);
                } else {
                    icon = null;
                }
                if (icon != null) {
                    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    nickNameTextView.setCompoundDrawables(null, null, icon, null);
                }
            }

            ImageView vipTagView = (ImageView) getView().findViewById(R.id.vip_view);
            ComNickNameGroup.bindVipView(GameEnv.getInstance().getContext(), vipTagView, contact.f_vipTips, contact.f_avatar, false);

            View effectiveLayout = getView().findViewById(R.id.user_level_layout);
            // The level panel shows only when appGameId is neither 1001 nor 1002 and a level icon
            // URL can be built. The listener is cleared first so a rebind drops a listener left by
            // an earlier pass.
            if (AppConfig.appGameId != 1002 && AppConfig.appGameId != 1001 && !TextUtils.isEmpty(ComNickNameGroup.buildIconUrl(getContext(), "level", contact.f_avatar))) {
                effectiveLayout.setVisibility(View.VISIBLE);
                final ImageView imageView = (ImageView) getView().findViewById(R.id.user_level);
                final View pointView = getView().findViewById(R.id.level_red_point);
                pointView.setVisibility(View.GONE);
                effectiveLayout.setOnClickListener(null);
                // With level-up text present and this level not yet seen, a red point shows. A tap
                // opens the dialog, saves the per-account, per-level flag and rebinds; with the
                // flag now set, the rebind takes the else branch and loads the icon without a
                // level-up listener.
                if (!TextUtils.isEmpty(contact.f_levelUpInfo) && !hasLevelUpShown(contact.f_userLevel)) {
                    if (!hasLevelUpShown(contact.f_userLevel)) {
                        pointView.setVisibility(View.VISIBLE);
                        View.OnClickListener clickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLevelUpDialog(contact);
                                // 在用户点击的时候清除
                                GlobalPrefs.getInstance().putBoolean(buildLevelUpKey(contact.f_userLevel), true);
                                pointView.setVisibility(View.GONE);
                                updateUserProfile();
                            }
                        };
                        effectiveLayout.setOnClickListener(clickListener);
                        ComNickNameGroup.loadLevelIcon(getActivity(), imageView, contact.f_userLevel, contact.f_avatar, contact.f_scoreUrl);
                        imageView.setOnClickListener(clickListener);
                    }

                } else {
                    ComNickNameGroup.loadLevelIcon(getActivity(), imageView, contact.f_userLevel, contact.f_avatar, contact.f_scoreUrl);
                }
            } else {
                effectiveLayout.setVisibility(View.GONE);
            }

            ArrayList<MedalInfo> medalInfos = contact.getMedalInfos();
            LinearLayout medalContainer = (LinearLayout) getView().findViewById(R.id.medal_container);
            // Old medals are removed first, so repeated rebinds do not stack duplicates. Each
            // medal is a 20 dp square with 2 dp on both sides, giving 4 dp between neighbours, and
            // a tap shows its description when there is one.
            medalContainer.removeAllViews();
            if (medalInfos != null && medalInfos.size() > 0) {
                for (int i=0; i<medalInfos.size(); i++) {
                    ImageView medalView = new ImageView(getContext());
                    final MedalInfo info = medalInfos.get(i);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(getContext(), 20), DisplayUtil.dpToPx(getContext(), 20));
                    layoutParams.leftMargin = DisplayUtil.dpToPx(getContext(), 2);
                    layoutParams.rightMargin = layoutParams.leftMargin;
                    medalView.setLayoutParams(layoutParams);
                    medalContainer.addView(medalView);
                    ImageRequests.loadImage(info.medalIcon, medalView);

                    medalView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(info.medalDesc)) {
                                MedalTipPopup popup = new MedalTipPopup(getContext(), info.medalDesc);
                                popup.show(v);
                            }
                        }
                    });
                }
            }

            // An empty contact avatar falls back to the avatar URL saved in prefs.
            if (!TextUtils.isEmpty(contact.f_avatar)) {
                ImageRequests.loadImage(contact.f_avatar, leftAvatarImageView);
            } else {
                ImageRequests.loadImage(GlobalPrefs.getInstance().getString("avatar"), leftAvatarImageView);
            }

            final ImageView borderView = (ImageView) getView().findViewById(R.id.slide_left_border);
            if (TextUtils.isEmpty(contact.f_border)) {
                if (borderView != null) {
                    borderView.setVisibility(View.GONE);
                }
            } else {
                if (borderView != null) {
                    borderView.setVisibility(View.VISIBLE);
                    // Once loaded, the border keeps its layout width and takes a height that
                    // matches the bitmap's aspect ratio. For example a layout width of 90 with a
                    // 300x360 bitmap gives 90*360/300 = 108; multiplying first keeps integer
                    // precision. Failures leave the view as it was.
                    ImageRequests.loadImageWithCallback(contact.f_border, borderView, new ImageLoadCallback<Bitmap>() {
                        @Override
                        public void onStart(String url) { }

                        @Override
                        public void onSuccess(String url, Bitmap res) {
                            if (res != null) {
                                int width = res.getWidth();
                                int height = res.getHeight();
                                ViewGroup.LayoutParams layoutParams = borderView.getLayoutParams();
                                if (layoutParams != null) {
                                    layoutParams.height = layoutParams.width * height / width;
                                    borderView.setLayoutParams(layoutParams);
                                    borderView.setImageBitmap(res);
                                    borderView.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onFailure(String url, Exception e) { }

                        @Override
                        public void onProgress(String url, float progress) { }
                    });
                }
            }

            // Counters are shown as plain numbers; today and total both lead to visit history type
            // 1 in onClick, followed leads to type 0.
            TextView follows = (TextView) getView().findViewById(R.id.slide_left_followed);
            follows.setText(String.valueOf(contact.f_followed));

            TextView todayNum = (TextView) getView().findViewById(R.id.slide_left_today_num);
            todayNum.setText(String.valueOf(contact.f_todayNum));

            TextView totalNum = (TextView) getView().findViewById(R.id.slide_total_num);
            totalNum.setText(String.valueOf(contact.f_totalNum));
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hintHelper.showGuide();
        }
    }

    /**
     * Shows the level and level-up text of the given contact; a null contact shows nothing.
     */
    private void showLevelUpDialog(AppContact contact) {
        if (contact == null) {
            return;
        }
        LevelUpDialog dialog = new LevelUpDialog(getActivity());
        dialog.setData(contact.f_userLevel, contact.f_levelUpInfo);
        dialog.show();
    }

    /**
     * The current role id is read from a key that ends in the current game id, or in 0 when no
     * game is set; for game 1003 the key is "key_current_selected_roleid_1003". Gather games hide
     * the whole top bar and the role panel, while other builds show the game name in debug or a
     * fixed label otherwise.
     */
    private void updateCurrentRole() {
        GameItem currentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        int inputGameId = currentGameInfo == null ? 0 : currentGameInfo.f_gameId;
        currentRoleId = UserConfigManager.getInstance().getLong("key_current_selected_roleid_" + inputGameId);

        TextView gameTextView = (TextView) menuTopView.findViewById(R.id.tv_current_text);
        ImageView roleOverMoreIcon = (ImageView) menuTopView.findViewById(R.id.iv_current_img);
        if (GameManager.getInstance().isGatherGame()) {
            menuTopView.setVisibility(View.GONE);
            roleOverMoreIcon.setVisibility(View.GONE);
            gameTextView.setVisibility(View.GONE);
            roleMenuLayout.setVisibility(View.GONE);
        } else {
            if (AppConfig.isDebugMode()) {
                roleOverMoreIcon.setVisibility(View.VISIBLE);
                gameTextView.setVisibility(View.VISIBLE);
                if (currentGameInfo != null) {
                    gameTextView.setText(currentGameInfo.f_gameName);
                }
            } else {
                roleOverMoreIcon.setVisibility(View.GONE);
                gameTextView.setVisibility(View.VISIBLE);
                gameTextView.setText("切换游戏角色");
            }
        }

        // A known role shows its name, a main-role or f_vest 1 type icon, and its description; an
        // unknown one shows the manager entry instead, except for gather games.
        Role currentRole = RoleManager.getInstance().getRoleByRoleId(currentRoleId);
        if (currentRole != null) {
            currentRoleLayout.setVisibility(View.VISIBLE);
            currentManagerView.setVisibility(View.GONE);

            TextView nameTextView = (TextView) currentRoleLayout.findViewById(R.id.tv_role_name);
            nameTextView.setText(currentRole.f_roleName);

            ImageView typeTextView = (ImageView) currentRoleLayout.findViewById(R.id.tv_role_type);
            if (currentRole.f_isMainRole) {
                 typeTextView.setVisibility(View.VISIBLE);
                SkinThemeManager.getInstance().addSkinView(typeTextView, new int[]{ R.styleable.SkinTheme_main_role_icon}, SkinSupportType.Background);
            } else if (currentRole.f_vest ==1) {
                typeTextView.setVisibility(View.VISIBLE);
                typeTextView.setBackgroundResource(R.drawable.slider_menu_type_vest);
            } else {
                typeTextView.setVisibility(View.INVISIBLE);
            }

            LinearLayout roleDescView = (LinearLayout) currentRoleLayout.findViewById(R.id.slider_role_desc);
            roleDescView.removeAllViews();

            // f_roleText is a JSON array of description parts, rendered at size 12 with no
            // trailing separator; malformed JSON is logged and the description stays empty.
            try {
                if (!TextUtils.isEmpty(currentRole.f_roleText)) {
                    JSONArray descList = new JSONArray(currentRole.f_roleText);
                    renderRoleDesc(getActivity(),descList, roleDescView, 12, false, GameEnv.getInstance().getContext().getResources().getColor(R.color.c1_alpha_50), GameEnv.getInstance().getContext().getResources().getColor(R.color.c1_alpha_20));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ImageView roleOverIcon = (ImageView) currentRoleLayout.findViewById(R.id.iv_role_right);
            roleOverIcon.setBackgroundResource(R.drawable.slider_menu_switch);
        } else {
            currentRoleLayout.setVisibility(View.GONE);
            if (!GameManager.getInstance().isGatherGame()) {
                currentManagerView.setVisibility(View.VISIBLE);
            }
        }
        // New-common and CF-type gather games hide both the current role and the manager entry,
        // overriding whatever was decided above.
        if (GameManager.isNewCommon() || GameManager.isCFTypeGatherGame()) {
            currentRoleLayout.setVisibility(View.GONE);
            currentManagerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_info_edit) {
            Intent intent = new Intent(getActivity(), PrivateInfoActivity.class);
            StatReporter.reportEventReversed("23304", "3");
            startActivity(intent);
        }
        else if (id == R.id.iv_qr_scan) {
            requestCameraSafely();
        }
        else if (id == R.id.slide_left_avatar) {
            long userId = JsonUtil.toLong(AccountMgr.getInstance().getPlatformAccountInfo().accessToken);
            Intent intent = new Intent(getActivity(), HomePageActivity.class);
            intent.putExtra("scene", 1);
            HomePageActivity.startHomePageWithIntent(getActivity(), intent, userId);
            StatReporter.reportEventReversed("23303", "3");
            StatisticsReporter.reportHomeClick();
        } else if (id == R.id.followed_layout) {
            long userId = JsonUtil.toLong(AppUtils.getUserId());
            VisitHistoryActivity.start(getActivity(), userId, 0);
        } else if (id == R.id.today_num_layout) {
            long userId = JsonUtil.toLong(AppUtils.getUserId());
            VisitHistoryActivity.start(getActivity(), userId, 1);
        } else if (id == R.id.total_num_layout) {
            long userId = JsonUtil.toLong(AppUtils.getUserId());
            VisitHistoryActivity.start(getActivity(), userId, 1);
        } else if (id == R.id.vip_view) {
                LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
                if (loginInfo != null) {
                    AppContact contact = AppContactManager.getInstance().getAppContact(JsonUtil.toLong(loginInfo.accessToken));
                    if (contact != null && !TextUtils.isEmpty(contact.f_vipTips)) {
                        StatReporter.reportEventReversed("23305", "3");
                        MedalTipPopup popup = new MedalTipPopup(getActivity(), contact.f_vipTips);
                        popup.show(v);
                    }
                }
        }
    }

    /**
     * Builds the scanner URI as "<scheme>://<scan path>" from string resources and opens it with
     * ACTION_VIEW, so whatever handles that URI takes over. The transition slides in from the
     * right.
     */
    private void startQrScan() {
        AnalyticsRouter.Companion.report(BarcodeScanController.class);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getActivity().getString(R.string.scheme) + "://" + getActivity().getString(R.string.scan_qrcode)));
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);   // 从右往左滑
    }

    /**
     * 选择游戏
     *
     * @param index 游戏的下标
     */
    private void selectGameByIndex(int index) {
        // User-driven selection from the game list always uses switch2Top true.
        selectGame(index, true);
    }

    /**
     * Empty games do nothing and an out-of-range index falls back to 0; with 3 games, index 5
     * selects index 0. Reselecting the same index and game id returns early. Otherwise it saves
     * the index per account, reloads the menu, shows the switching dialog, switches the account's
     * game and applies that game's skin, whose callback dismisses the dialog.
     */
    private void selectGame(int index, boolean switch2Top) {
        if (CollectionUtils.isEmpty(games)) {
            return;
        }
        if (index < 0 || index >= games.size()) {
            index = 0;
        }
        GameItem item = getGameItem(index);

        if (item == null) {
            return;
        }

        if (currentGameIndex == index && currentGameId == item.f_gameId) {
            // 重复选择则不做进一步处理
            return;
        }

        currentGameIndex = index;
        currentGameId = item.f_gameId;

        String nowAccountName = GlobalPrefs.getInstance().getString("account_name");
        // 保存游戏切换的记录
        GlobalPrefs.getInstance().putInt("game_index_" + nowAccountName, currentGameIndex);
        loadFunctions(index);
        
        showSwitchingDialog();

        AccountMgr.getInstance().setCurrentGame(item.f_gameId, switch2Top);
        SkinManager.applyGameSkin(getActivity(), item.f_gameId, new SkinChangeCallback() {
            @Override
            public void onSkinChanged() {
                dismissSwitchingDialog();
            }
        });

        // The factory may not exist yet; when it does, its visible fragments are reset for the new
        // game.
        if (FragmentFactory.getInstance() != null) {
            FragmentFactory.getInstance().resetVisibleFragments();
        }
    }

    /**
     * A new dialog is made for each switch; errors when showing, such as for a finishing activity,
     * are swallowed so the switch itself still goes on.
     */
    private void showSwitchingDialog() {
        switchingGameDialog = new LoadingDialog(getActivity(), "正在切换游戏...");
        try {
            switchingGameDialog.show();
        } catch (Throwable throwable) { }
    }

    private void dismissSwitchingDialog() {
        // Safe to call with no dialog yet; dismissal errors are swallowed so the skin callback
        // never fails.
        try {
            if (switchingGameDialog != null) {
                switchingGameDialog.dismiss();
            }
        } catch (Throwable throwable) { }
    }

    /**
     * Rebuilds the menu from the game's f_slideConfig JSON array. A missing game or empty config
     * gives no items except the debug one. A parse error stops at that element and keeps the items
     * already added.
     */
    private void loadFunctions(int gameIndex) {
        functions.clear();

        String infoString;
        GameItem item = getGameItem(gameIndex);
        if (item == null) {
            infoString = "";
        } else {
            infoString = item.f_slideConfig;
        }
        if (infoString != null && !TextUtils.isEmpty(infoString)) {
            JSONArray array = null;
            try {
                array = new JSONArray(infoString);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    HomePageFunction function = new HomePageFunction(object);
                    // Restores the stored red-point click state before the item is added, so a
                    // clicked item stays without its dot after reloads.
                    restoreMenuItemState(object, item, function);
                    // Type 10021 items are added only when the "addLaunchGameButton" pref is true;
                    // all other types are always added.
                    if (function.type == 10021) {
                        if (GlobalPrefs.getInstance().getBoolean("addLaunchGameButton", false)) {
                            functions.add(function);
                        }
                    } else {
                        functions.add(function);
                    }
                }
                // The item-modified event goes out only when the signed-in contact is known, the
                // same condition under which restoreMenuItemState wrote records.
                if (AppContactManager.getInstance().getMySelfContact() != null) {
                    EventCenter.getInstance().post(EventId.ON_SLIDE_MENU_ITEM_MOD, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        addDebugFunction();

        // The adapter may not exist yet, since the list is filled in place and shown once the
        // adapter is attached.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Appends one fixed type 10029 entry with its own icon and name, but only in the test
     * environment and when appGameId is 1003.
     */
    private void addDebugFunction() {
        if (ApiConfig.isTestEnv && AppConfig.appGameId == 1003) {
            try {
                String itemString = "{\n" +
                        "                'type': 10029,\n" +
                        "                'param': {\n" +
                        "                    'bundle': 'http://localhost:8081/SpeedmBackpack.bundle?platform=android&dev=true&minify=false',\n" +
                        "                    'entry': 'SpeedmBackpack',\n" +
                        "                    'bundle_version': 51,\n" +
                        "                    'rn_param': '{\"gameId\":\"20006\",\"area\":\"1\",\"openid\":\"OPENID_PLACEHOLDER\",\"platid\":\"0\",\"partition\":\"30\",\"uid\":\"UID_PLACEHOLDER\"}'\n" +
                        "                }\n" +
                        "            }";
                JSONObject object = new JSONObject(itemString);
                HomePageFunction function = new HomePageFunction(object);
                function.icon = "https://assets.example//button//20171219183530.png";
                function.name = "\u80cc\u5305";
                functions.add(function);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the game for the clicked function from currentGameIndex; in new-common the last
     * game with id 1002 overrides it. Without a function or game, the click is ignored.
     */
    private AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MenuAdapter adapter = (MenuAdapter) parent.getAdapter();
            HomePageFunction function = (HomePageFunction) adapter.getItem(position);
            GameItem gameItem = null;
            if (currentGameIndex >= 0 && currentGameIndex < games.size())
                gameItem = games.get(currentGameIndex);
            if (GameManager.isNewCommon()) {
                for (int i = 0; i < games.size(); i++) {
                    if (games.get(i).f_gameId == 1002) {
                        gameItem = games.get(i);
                    }
                }
            }
            if (function != null && gameItem != null) {
                // The moments entry clears the new-feed flag, reports and posts its enter event;
                // it does not return, so it still reaches the routing below.
                if ("com.tencent.gamehelper.ui.moment.MomentMainActivity".equals(function.uri)) {
                    if (momentItem != null) {
                        momentItem.hasNewFeed = 0;
                    }
                    StatisticsReporter.reportEvent("600", "23433");
                    EventCenter.getInstance().post(EventId.ON_STG_MOMENT_SLIDER_ENTER, null);
                    if (menuAdapter != null) {
                        menuAdapter.notifyDataSetChanged();
                    }
                }
                // Type 10005 entries for settings and feedback open their screens directly;
                // settings gets the game id. Every other entry saves its clicked state and is
                // routed from its JSON with the game.
                if (function.type == 10005 && TextUtils.equals(function.uri, "com.tencent.gamehelper.ui.main.SetActivity")) {
                    try {
                        StatReporter.reportEventReversed("23308", "3");
                        Intent intent = new Intent(getActivity(), SetActivity.class);
                        intent.putExtra("game_ID", gameItem.f_gameId);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right_to_left, R.anim.empty);
                    } catch (Exception e) { e.printStackTrace(); }
                } else if (function.type == 10005 && TextUtils.equals(function.uri, "com.tencent.gamehelper.feedback.FeedbackActivity")) {
                    Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right_to_left, R.anim.empty);
                    StatReporter.reportEventReversed("23314", "3");
                }
                else {
                    if (TextUtils.equals(function.uri, "com.tencent.gamehelper.ui.information.InfoActivity")) {
                        StatReporter.reportEventReversed("23319", "3");
                    }
                    saveMenuItemState(function, gameItem);
                    function.hasClicked = true;
                    if (menuAdapter != null) {
                        menuAdapter.notifyDataSetChanged();
                    }
                    UriRouter.openJsonWithData(getActivity(), function.getJson(), gameItem);
                }
            }
        }
    };

    /**
     * Stores a record marking this function's red point as clicked, keyed by button id, red time,
     * game and user; the user id is left unset when the signed-in contact is unknown.
     */
    private void saveMenuItemState(HomePageFunction function, GameItem gameItem) {
        if (function == null || gameItem == null) {
            return;
        }
        SlideMenuItem item = new SlideMenuItem();
        item.f_redTime = function.redTime;
        item.f_name = function.name;
        item.f_gameId = gameItem.f_gameId;
        AppContact myInfo = AppContactManager.getInstance().getMySelfContact();
        if (myInfo != null) {
            item.f_userId = String.valueOf(myInfo.f_userId);
        }
        item.f_buttonId = function.buttonId;
        item.f_redPointClicked = true;
        SlideMenuItemStorage.getInstance().addOrUpdate(item);
    }

    /**
     * Does nothing without a signed-in contact or a game. A stored record with the same button id
     * and the same positive red time passes on its clicked state. For example, button 7 stored
     * with red time 100 and clicked keeps its dot hidden, but a new red time 200 does not match
     * and the dot shows again. The new record is saved either way.
     */
    private void restoreMenuItemState(JSONObject itemJson, GameItem gameItem, HomePageFunction function) {
        AppContact myInfo = AppContactManager.getInstance().getMySelfContact();
        if (myInfo == null || gameItem == null) {
            return;
        }
        List<SlideMenuItem> oldItems = SlideMenuItemStorage.getInstance().getSlideMenuListByUserId(myInfo.f_userId + "", gameItem.f_gameId);
        SlideMenuItem item = SlideMenuItem.initFromJson(itemJson, myInfo.f_userId + "");

        if (oldItems != null && oldItems.size() > 0) {
            for (SlideMenuItem oldItem : oldItems) {
                if (oldItem.f_buttonId == item.f_buttonId && oldItem.f_redTime > 0 && item.f_redTime > 0 && oldItem.f_redTime == item.f_redTime) {
                    function.hasClicked = oldItem.f_redPointClicked;
                    item.f_redPointClicked = oldItem.f_redPointClicked;
                }
            }
            SlideMenuItemStorage.getInstance().addOrUpdate(item);
        } else {
            SlideMenuItemStorage.getInstance().addOrUpdate(item);
        }
    }


    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;

    /**
     * Despite the name, it syncs push tags: for every stored game it sets "gameId_<id>" when
     * selected and deletes it otherwise. It does nothing when detached from an activity.
     */
    private void checkUpdateNeeded() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        List<GameItem> selectedItems = GameStorage.getInstance().getAllItem();
        for (GameItem item : selectedItems) {
            if (item.f_isSelected) {
                XGPushManager.setTag(GameEnv.getInstance().getContext(), "gameId_" + item.f_gameId);
            } else {
                XGPushManager.deleteTag(GameEnv.getInstance().getContext(), "gameId_" + item.f_gameId);
            }
        }
    }

    /**
     * Wraps the fragment's functions list by reference; a null list is replaced with an empty
     * private one.
     */
    class MenuAdapter extends BaseAdapter {

        private List<HomePageFunction> items;

        public MenuAdapter(List<HomePageFunction> items) {
            this.items = items;

            if (this.items == null) {
                this.items = new ArrayList<HomePageFunction>();
            }
        }


        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            updateUnreadBadge(momentItem);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.slider_listview_menu_item, parent, false);
            }
            // Only the first row gets the 32 dp top padding; the other rows reset it because rows
            // are reused.
            if (position == 0) {
                convertView.setPadding(0, DisplayUtil.dip2px(getContext(), 32), 0, 0);
            } else {
                convertView.setPadding(0, 0, 0, 0);
            }
            HomePageFunction function = items.get(position);
            ImageView iconIV = (ImageView) ViewUtils.findViewCached(convertView, R.id.slide_main_list_icon);
            ImageLoadHelper.displayWithAppVersion(function.icon, iconIV);
            TextView nameTV = (TextView) ViewUtils.findViewCached(convertView, R.id.slide_main_list_name);
            nameTV.setText(function.name);
            TextView redPointText = (TextView) ViewUtils.findViewCached(convertView, R.id.tv_slider_redpoint);
            View redPointTextSmall = ViewUtils.findViewCached(convertView, R.id.tv_slider_small_redpoint);

            LinearLayout recentLayout = (LinearLayout) ViewUtils.findViewCached(convertView, R.id.ll_recent);
            // The moments row sets momentLobbyFlag from its "lobby" param. A non-zero flag binds
            // the full moment preview, while 0 uses the plain red point rule. That flag is then
            // used by updateUnreadBadge.
            if ("com.tencent.gamehelper.ui.moment.MomentMainActivity".equals(function.uri) && momentItem != null) {
                momentLobbyFlag = function.param.optInt("lobby", 0);
                if (momentLobbyFlag != 0) {
                    bindMomentItem(convertView, function);
                } else {
                    redPointText.setVisibility(View.INVISIBLE);
                    if (function.redTime > 0 && !function.hasClicked) {
                        redPointTextSmall.setVisibility(View.VISIBLE);
                    } else {
                        redPointTextSmall.setVisibility(View.GONE);
                    }
                }
            } else {
                // Regular rows show the small dot only when redTime is positive and the item is
                // not yet clicked, and they hide the recent preview in case the row was reused
                // from the moments row.
                redPointText.setVisibility(View.INVISIBLE);
                Log.v(LOG_TAG, "item:" + function.name + "redTime:" + function.redTime);
                if (function.redTime > 0 && !function.hasClicked) {
                    redPointTextSmall.setVisibility(View.VISIBLE);
                } else {
                    redPointTextSmall.setVisibility(View.GONE);
                }
                recentLayout.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Renders the fragment's roles list by reference; a null list is replaced with an empty
     * private one.
     */
    class RoleAdapter extends BaseAdapter {

        private List<Role> roles;

        public RoleAdapter(List<Role> roles) {
            this.roles = roles;

            if (this.roles == null) {
                this.roles = new ArrayList<Role>();
            }
        }

        @Override
        public int getCount() {
            return roles.size();
        }

        @Override
        public Object getItem(int position) {
            return roles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.slider_listview_role_item, parent, false);
            }
            final Role role = roles.get(position);
            TextView roleNameView = (TextView) convertView.findViewById(R.id.tv_role_name);
            roleNameView.setText(role.f_roleName);

            ImageView roleTypeView = (ImageView) convertView.findViewById(R.id.tv_role_type);
            if (role.f_isMainRole) {
                roleTypeView.setVisibility(View.VISIBLE);
                SkinThemeManager.getInstance().addSkinView(roleTypeView, new int[]{ R.styleable.SkinTheme_main_role_icon}, SkinSupportType.Src);
            } else if (role.f_vest == 1) {
                roleTypeView.setVisibility(View.VISIBLE);
                roleTypeView.setBackgroundResource(R.drawable.slider_menu_type_vest);
            } else {
                roleTypeView.setVisibility(View.INVISIBLE);
            }

            LinearLayout roleDescView = (LinearLayout) convertView.findViewById(R.id.slider_role_desc);
            roleDescView.removeAllViews();

            try {
                if (!TextUtils.isEmpty(role.f_roleText)) {
                    JSONArray descList = new JSONArray(role.f_roleText);
                    renderRoleDesc(getActivity(), descList, roleDescView, 12, false, GameEnv.getInstance().getContext().getResources().getColor(R.color.c1_alpha_50), GameEnv.getInstance().getContext().getResources().getColor(R.color.c1_alpha_20));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ImageView roleOverIcon = (ImageView) convertView.findViewById(R.id.iv_role_right);
            // The check icon marks the row whose role id matches currentRoleId, and never while it
            // is -1.
            if (role.f_roleId == currentRoleId && currentRoleId != -1) {
                roleOverIcon.setVisibility(View.VISIBLE);
                SkinThemeManager.getInstance().addSkinView(roleOverIcon, new int[]{ R.styleable.SkinTheme_role_manage_select}, SkinSupportType.Src);
            } else {
                roleOverIcon.setVisibility(View.INVISIBLE);
            }

            // Selecting a role sets it on the account and hides the role panel except for gather
            // games. After 300 ms it closes the drawer in the way that matches enterType; other
            // values only report.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatReporter.reportEventReversed("23301", "3");
                    AccountMgr.getInstance().setCurrentRole(role);
                    if (!GameManager.getInstance().isGatherGame()) {
                        hideRoleMenu();
                    }
                    MainHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                if (enterType == 1) {
                                    BaseActivity sc = (BaseActivity) getActivity();
                                    sc.toCloseSliderMenu();
                                } else if (enterType == 2) {
                                    MainActivity mainActivity = (MainActivity) getActivity();
                                    mainActivity.toggleDrawer();
                                }
                                StatReporter.reportEventReversed("23302", "3");
                            }
                        }
                    },300);
                }
            });

            return convertView;
        }
    }

    /**
     * 侧拉菜单中的数据定义
     */
    private static class MomentItem {

        int isOpen;

        int unreadNum;

        int hasNewFeed;

        long momentId;// 最新一条新鲜事的id

        String text;

        String links;

        String thumb;// 朋友圈新鲜事 图片

        int count;

        String isVideo;

        String icon;

        String name;

        String desc;

        public MomentItem() { }

        public MomentItem(JSONObject item) {
            if (item != null) {
                JSONObject moment = item.optJSONObject("moment");
                if (moment != null) {
                    // A momentId that cannot be parsed becomes 0; a null JSON object leaves every
                    // field at its default.
                    momentId = JsonUtil.toLongOrZero(moment.optString("momentId"));

                    text = moment.optString("text");

                    links = moment.optString("links");

                    thumb = moment.optString("thumb");

                    count = moment.optInt("count");

                    isVideo = moment.optString("isVideo");

                    icon = moment.optString("icon");

                    name = moment.optString("name");

                    desc = moment.optString("desc");
                }

                isOpen = item.optInt("isOpen");

                unreadNum = item.optInt("unreadNum");

                hasNewFeed = item.optInt("hasNewFeed");
            }
        }

        /**
         * True when all text fields are empty and isOpen is 0; unreadNum, hasNewFeed and count are
         * ignored. An item built only from an unread-count event is therefore empty, and
         * bindMomentItem leaves the row untouched.
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(text) && TextUtils.isEmpty(name) && TextUtils.isEmpty(desc) && TextUtils.isEmpty(thumb)
                    && TextUtils.isEmpty(icon) && TextUtils.isEmpty(links) && isOpen == 0;
        }

        @Override
        public String toString() {
            return "MomentItem{" +
                    "isOpen=" + isOpen +
                    ", unreadNum=" + unreadNum +
                    ", hasNewFeed=" + hasNewFeed +
                    ", momentId=" + momentId +
                    ", text='" + text + '\'' +
                    ", links='" + links + '\'' +
                    ", thumb='" + thumb + '\'' +
                    ", count=" + count +
                    ", isvideo='" + isVideo + '\'' +
                    ", icon='" + icon + '\'' +
                    ", name='" + name + '\'' +
                    ", desc='" + desc + '\'' +
                    '}';
        }

    }
    private MomentItem momentItem;

    /**
     * Set during the moments row bind; non-zero makes updateUnreadBadge also post the lobby unread
     * event.
     */
    private int momentLobbyFlag;// 是否在大厅才显示 话题的状态

    /**
     * Count rule: a non-zero unreadNum is used as is; otherwise 1 when hasNewFeed is 1 and this is
     * not a CF-type gather game, else 0. For example unread 0 with a new feed gives 1, unread 5
     * gives 5. The slider event is posted every time; nothing is posted for a null item.
     */
    private void updateUnreadBadge(MomentItem item) {
        if(null != item) {
            int count;
            if (item.unreadNum == 0) {
                if (momentItem.hasNewFeed == 1 && !GameManager.isCFTypeGatherGame()) {
                    count = 1;
                } else {
                    count = 0;
                }
            } else {
                count = momentItem.unreadNum;
            }

            if (momentLobbyFlag != 0) {
                EventCenter.getInstance().post(EventId.ON_STG_MOMENT_LOBBY_UNREAD, count);
            }
            EventCenter.getInstance().post(EventId.ON_STG_MOMENT_SLIDER_UNREAD, count);
        }
    }

    /**
     * Badge priority: a numbered badge when unreadNum is non-zero, else the small dot for a new
     * feed, else the function's own red time and click state. A null or empty moment item leaves
     * the row as it was.
     */
    private void bindMomentItem(View convertView, HomePageFunction function) {
        if(convertView != null) {
            if(momentItem != null && !momentItem.isEmpty()) {
                TextView redPointText = (TextView) convertView.findViewById(R.id.tv_slider_redpoint);
                ImageView smallPointText = (ImageView) convertView.findViewById(R.id.tv_slider_small_redpoint);
                if (momentItem.unreadNum != 0) {
                    smallPointText.setVisibility(View.GONE);
                    redPointText.setVisibility(View.VISIBLE);
                    redPointText.setBackgroundResource(R.drawable.slider_menu_redpoint);
                    redPointText.setText(String.valueOf(momentItem.unreadNum));
                    redPointText.setVisibility(View.VISIBLE);
                } else if (momentItem.hasNewFeed == 1) {
                    smallPointText.setVisibility(View.VISIBLE);
                    redPointText.setVisibility(View.GONE);
                } else {
                    smallPointText.setVisibility(View.GONE);
                    redPointText.setVisibility(View.INVISIBLE);
                    if (function.redTime > 0 && !function.hasClicked) {
                        smallPointText.setVisibility(View.VISIBLE);
                    } else {
                        smallPointText.setVisibility(View.GONE);
                    }
                }

                LinearLayout recentLayout = (LinearLayout) convertView.findViewById(R.id.ll_recent);
                recentLayout.setVisibility(View.VISIBLE);

                LinearLayout recentTopLayout = (LinearLayout) convertView.findViewById(R.id.ll_recent_top);
                ImageView sepView = (ImageView) convertView.findViewById(R.id.iv_top_sep);

                // The author header hides when icon, name and desc are all empty; an empty desc
                // hides only the level views.
                if (TextUtils.isEmpty(momentItem.icon) && TextUtils.isEmpty(momentItem.name) && TextUtils.isEmpty(momentItem.desc)) {
                    recentTopLayout.setVisibility(View.GONE);
                    sepView.setVisibility(View.GONE);
                } else {
                    recentTopLayout.setVisibility(View.VISIBLE);
                    sepView.setVisibility(View.VISIBLE);
                    ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_recent_head);
                    ImageRequests.loadImage(momentItem.icon, iconView);
                    TextView nameView = (TextView) convertView.findViewById(R.id.tv_recent_name);
                    nameView.setText(momentItem.name);
                    ImageView tempView = (ImageView) convertView.findViewById(R.id.iv_recent_temp);
                    TextView levelView = (TextView) convertView.findViewById(R.id.tv_recent_level);
                    if (TextUtils.isEmpty(momentItem.desc)) {
                        tempView.setVisibility(View.INVISIBLE);
                        levelView.setVisibility(View.INVISIBLE);
                    } else {
                        tempView.setVisibility(View.VISIBLE);
                        levelView.setVisibility(View.VISIBLE);
                        levelView.setText(momentItem.desc);
                    }
                }

                RelativeLayout picLayout = (RelativeLayout) convertView.findViewById(R.id.rl_pic);
                ImageView picView = (ImageView) convertView.findViewById(R.id.iv_recent_pic);
                TextView picNumView = (TextView) convertView.findViewById(R.id.tv_recent_pic_num);
                ImageView playButtonView = (ImageView) convertView.findViewById(R.id.iv_recent_play);
                // The picture block needs a thumbnail; a count of 0 hides the number and isVideo
                // "1" shows the play button.
                if (TextUtils.isEmpty(momentItem.thumb)) {
                    picLayout.setVisibility(View.GONE);
                } else {
                    picLayout.setVisibility(View.VISIBLE);
                    ImageRequests.loadImage(momentItem.thumb, picView);
                    if (momentItem.count == 0) {
                        picNumView.setVisibility(View.GONE);
                    } else {
                        picNumView.setText(String.valueOf(momentItem.count));
                        picNumView.setVisibility(View.VISIBLE);
                    }

                    if ("1".equals(momentItem.isVideo)) {
                        playButtonView.setVisibility(View.VISIBLE);
                    } else {
                        playButtonView.setVisibility(View.GONE);
                    }
                }

                TextView contentView = (TextView) convertView.findViewById(R.id.tv_recent_content);
                // Text and links are built into rich text with emoji drawn at 23 dp.
                int size = DisplayUtil.dpToPx(GameEnv.getInstance().getContext(), 23);
                CharSequence text = EmojiSpanHelper.buildRichText(momentItem.text, momentItem.links, size, size);
                TLog.d(LOG_TAG, "updateMomentItem, content = " + text);
                contentView.setText(text);
            }
        }

    }

    /**
     * Heights are read at call time, so the panels must be laid out. Visibility flips at the start
     * and end of the animation, which leaves both panels visible while it runs. The role panel
     * ends INVISIBLE, not GONE, so it keeps its measured height for the next showRoleMenu.
     */
    private void hideRoleMenu() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim = ObjectAnimator.ofFloat(topMenuLayout, "translationY", -topMenuLayout.getHeight(), 0);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(topMenuLayout, "alpha", 0, 1);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(roleMenuLayout, "translationY", 0, roleMenuLayout.getHeight());
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(roleMenuLayout, "alpha", 1, 0);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(anim2, anim3, anim, anim1 );
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                topMenuLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                roleMenuLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.setDuration(300).start();
    }

    /**
     * Appends one TextView per non-empty part, with " | " after every part except the last index
     * unless isTailSep. For example ["A","","B"] gives "A | B", but ["A","B",""] gives "A | B | "
     * because B is not at the last index. It does not clear the container, and text size is in sp.
     */
    public static void renderRoleDesc(Activity activity, JSONArray descList, LinearLayout roleDescView, int textSize, boolean isTailSep, int textColor, int sepColor) {
        if (activity == null || descList == null || descList.length() <= 0) {
            return;
        }

        for (int i = 0; i < descList.length(); i++) {
            TextView textView = new TextView(activity);
            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
            String textString = descList.optString(i);
            if (!TextUtils.isEmpty(textString)) {
                textView.setText(textString);
                roleDescView.addView(textView);
                boolean addSep = i == descList.length() - 1 ? isTailSep : true;
                if (addSep) {
                    TextView sepView = new TextView(activity);
                    sepView.setText(" | ");
                    sepView.setTextSize(textSize);
                    sepView.setTextColor(sepColor);
                    roleDescView.addView(sepView);
                }
            }
        }
    }

    /**
     * Switches to the broadcast game id and, when the role extra is present (-2 means absent), to
     * that role. The role id is saved under the game's key before selecting, so updateCurrentRole
     * reads the new role. New-common ignores the broadcast, and an unknown game id changes
     * nothing.
     */
    private BroadcastReceiver gameChangeReceiver =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (GameManager.isNewCommon()) {
                return;
            }

            int changeToGameId = intent.getIntExtra("key_change_current_game", -1);
            long changeToRoleId = intent.getLongExtra("KEY_CHANGE_CURRENT_ROLE", -2);
            for (int i = 0; i < games.size(); i++) {
                GameItem gameInfo = getGameItem(i);
                if (gameInfo != null && gameInfo.f_gameId == changeToGameId) {
                    Role role = null;
                    if (changeToRoleId != -2) {
                        role = RoleManager.getInstance().getRoleByRoleId(changeToRoleId);
                        if (role != null) {
                            // 先修改角色
                            UserConfigManager.getInstance().putLong("key_current_selected_roleid_" + changeToGameId, role.f_roleId);
                        }
                    }
                    selectGameByIndex(i);
                    if (role != null) {
                        AccountMgr.getInstance().setCurrentRole(role);
                    }
                    updateCurrentRole();
                    return;
                }
            }
        }
    };

    /**
     * Mirror of hideRoleMenu for the game panel; the game panel ends INVISIBLE so its height stays
     * available for showGameMenu.
     */
    private void hideGameMenu() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim = ObjectAnimator.ofFloat(topMenuLayout, "translationY", -topMenuLayout.getHeight(), 0);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(topMenuLayout, "alpha", 0, 1);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(gameMenuLayout, "translationY", 0, gameMenuLayout.getHeight());
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(gameMenuLayout, "alpha", 1, 0);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(anim2, anim3, anim, anim1 );
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                topMenuLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                gameMenuLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.setDuration(300).start();
    }

    /**
     * Gather games have no role panel, so nothing runs for them. Otherwise the top panel slides up
     * and fades out while the role panel rises from its own height below and fades in, over 300
     * ms.
     */
    private void showRoleMenu() {
        if (GameManager.getInstance().isGatherGame()) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim = ObjectAnimator.ofFloat(topMenuLayout, "translationY", 0, -topMenuLayout.getHeight());
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(topMenuLayout, "alpha", 1, 0);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(roleMenuLayout, "translationY", roleMenuLayout.getHeight(), 0);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(roleMenuLayout, "alpha", 0, 1);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(anim, anim1, anim2, anim3 );
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                roleMenuLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                topMenuLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.setDuration(300).start();
    }

    /**
     * Same motion as showRoleMenu with the game panel, but with no gather-game guard.
     */
    private void showGameMenu() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim = ObjectAnimator.ofFloat(topMenuLayout, "translationY", 0, -topMenuLayout.getHeight());
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(topMenuLayout, "alpha", 1, 0);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(gameMenuLayout, "translationY", gameMenuLayout.getHeight(), 0);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(gameMenuLayout, "alpha", 0, 1);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(anim, anim1, anim2, anim3 );
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                gameMenuLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                topMenuLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.setDuration(300).start();
    }

    /**
     * Builds "<accessToken>_levelUp_<level>"; for token "123" and level "5" that is
     * "123_levelUp_5", so each account sees each level-up once.
     */
    private String buildLevelUpKey(String userLevel) {
        return AccountMgr.getInstance().getPlatformAccountInfo().accessToken + "_levelUp_" + userLevel;
    }

    public boolean hasLevelUpShown(String userLevel) {
        return GlobalPrefs.getInstance().getBoolean(buildLevelUpKey(userLevel));
    }

    @Override
    public void onDestroy() {
        // Exceptions from unregistering are logged so super.onDestroy still runs.
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(gameChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void eventProc(EventId id, final Object param) {
        // Most cases hop to the main thread through MainHandler or runOnUiThread before touching
        // views. The circle-view-created case runs on the calling thread.
        switch (id) {
            case ON_STG_GAME_ADD:
            case ON_STG_GAME_MOD:
            case ON_STG_GAME_DEL:
            case ON_GAMEINFO_UPDATE:
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Any game change reloads games and roles, resyncs push tags and refreshes
                        // the role area and both list adapters.
                        loadGames();
                        loadRoles();
                        checkUpdateNeeded();
                        updateCurrentRole();
                        if(roleAdapter != null ) {
                            roleAdapter.notifyDataSetChanged();
                        }
                        if(gameAdapter != null ) {
                            gameAdapter.setCurrentGame(AccountMgr.getInstance().getCurrentGameInfo());
                            gameAdapter.setCurrentGame(AccountMgr.getInstance().getCurrentGameInfo());
                            gameAdapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
            case ON_STG_ROLE_ADD:
            case ON_STG_ROLE_DEL:
            case ON_STG_ROLE_MOD:
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        loadRoles();
                        if(roleAdapter != null ) {
                            roleAdapter.notifyDataSetChanged();
                        }

                        // 判断当前选中的role是否需要更新
                        if(param != null && param instanceof List) {
                            List<Role> roles = (List<Role>) param;
                            if (roles.size() > 0 && roles.get(0) instanceof Role) {
                                for (Role role : roles) {
                                    if (role.f_roleId == currentRoleId) {
                                        updateCurrentRole();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
                break;
            case ON_ACCOUNT_SWITCH:
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        loadRoles();
                        if(roleAdapter != null ) {
                            roleAdapter.notifyDataSetChanged();
                        }
                        updateCurrentRole();
                    }
                });
                break;
            case ON_GAME_SELECT_CHANGED:
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The payload is a two-element GameItem array; a null entry counts as id
                        // 0. When both ids match, the menu list is made visible. Only
                        // currentGameIndex is updated here, not currentGameId, and push tags are
                        // resynced when the index changed.
                        GameItem[] gameItems = (GameItem[]) param;
                        int gameId1 = 0, gameId2 = 0;
                        if (gameItems[0] != null)
                            gameId1 = gameItems[0].f_gameId;
                        if (gameItems[1] != null)
                            gameId2 = gameItems[1].f_gameId;
                        if (gameId1 == gameId2) {
                            menuListView.setVisibility(View.VISIBLE);
                        }

                        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                        if (gameItem != null) {
                            int target = -1;
                            for (int i = 0; i < games.size(); i++) {
                                GameItem item = getGameItem(i);
                                if (item != null && gameItem.f_gameId == item.f_gameId) {
                                    target = i;
                                    break;
                                }
                            }
                            if (currentGameIndex != target) {
                                currentGameIndex = target;
                                checkUpdateNeeded();
                            }
                        }
                    }
                });
                break;
            case ON_STG_APPCONTACT_ADD:
            case ON_STG_APPCONTACT_MOD:
            case ON_STG_APPCONTACT_DEL:
                if (getActivity() == null) break;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUserProfile();
                    }
                });
                break;
            case ON_LEFT_SLIDE_MENU_CHANGE:
                if (getActivity() == null) break;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads the menu config for the current index; at -1 that finds no game
                        // and leaves just the debug entry.
                        loadFunctions(currentGameIndex);
                    }
                });
                break;
            case ON_STG_MOMENT_HOMEPAGE_ENTER:
                if (getActivity() == null) break;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (momentItem != null) {
                            momentItem.hasNewFeed = 0;
                            if(menuAdapter != null ) {
                                menuAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
                break;
            case ON_MOMENT_UNREAD_NUM:
                if(getActivity() == null) break;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the unread count with the value in the payload, creating the
                        // moment item if needed.
                        if (param != null && param instanceof JSONObject) {
                            int unreadNum = ((JSONObject) param).optInt("unreadNum");
                            TLog.d(LOG_TAG, "receive ON_MOMENT_UNREAD_NUM broadcast, unreadNum=" + unreadNum);
                            if (momentItem == null) {
                                momentItem = new MomentItem();
                                momentItem.unreadNum = unreadNum;
                            } else {
                                momentItem.unreadNum = unreadNum;
                            }
                            if(menuAdapter != null ) {
                                menuAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
                break;
            case ON_NEW_MOMENT_TIP:
                if (getActivity() == null) break;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only "momentFeed" tips for the currently selected game id are used. The
                        // preview fields are copied and hasNewFeed is set to 1, while isOpen and
                        // unreadNum keep their values.
                        if (param != null && param instanceof JSONObject) {
                            JSONObject item = (JSONObject) param;
                            String type = item.optString("type");
                            if (TextUtils.equals("momentFeed", type)) {
                                int gameId = item.optInt("gameId");
                                if (gameId != UserConfigManager.getInstance().getInt("key_current_selected_game_id")) {
                                    TLog.e(LOG_TAG, "receive ON_NEW_MOMENT_TIP broadcast, gameid different, return");
                                    return;
                                }
                                JSONObject momentItemJson = item.optJSONObject("momentInfo");
                                if (momentItemJson == null) {
                                    TLog.e(LOG_TAG, "receive ON_NEW_MOMENT_TIP broadcast, momentInfo is null, return");
                                    return;
                                }
                                if (momentItem == null) {
                                    momentItem = new MomentItem();
                                }

                                momentItem.momentId = JsonUtil.toLongOrZero(momentItemJson.optString("momentId"));
                                momentItem.text = momentItemJson.optString("text");
                                momentItem.links = momentItemJson.optString("links");
                                momentItem.thumb = momentItemJson.optString("thumb");
                                momentItem.count = momentItemJson.optInt("count");
                                momentItem.icon = momentItemJson.optString("icon");
                                momentItem.name = momentItemJson.optString("name");
                                momentItem.desc = momentItemJson.optString("desc");
                                momentItem.hasNewFeed = 1;

                                TLog.d(LOG_TAG, "receive ON_NEW_MOMENT_TIP broadcast, momentItem=" + momentItem.toString());
                                if (menuAdapter != null) {
                                    menuAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
                break;
            case ON_STG_FEED_ITEM_ADD:
            case ON_STG_FEED_ITEM_MOD:
            case ON_STG_FEED_ITEM_DEL:
                if(getActivity() == null) break;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any feed storage change refetches the latest feed from the server.
                        fetchLastFeedScene();
                    }
                });
                break;
            case ON_STG_FRIEND_MOMENT_LAST_MOMENTID:
                if(getActivity() == null) break;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Refetches only when a moment item exists and the stored last id differs
                        // from the one shown.
                        if (momentItem != null && param != null) {
                            long lastId = (Long)param;
                            TLog.d(LOG_TAG, "receive ON_STG_FRIEND_MOMENT_LAST_MOMENTID, lastid=" + lastId + " currentid=" + momentItem.momentId);
                            if(lastId != momentItem.momentId) {
                                fetchLastFeedScene();
                            }
                        }
                    }
                });
                break;
            case ON_REMIND_MSG_RECEIVE:
                if (getActivity() == null) break;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For "momentRemind" messages of the current game, the first link must be
                        // an array of at least 4 entries. Its fourth entry is parsed as JSON, and
                        // param.incrNum is added to the unread count. For example, unread 2 plus
                        // incrNum 3 gives 5.
                        if (param != null && param instanceof JSONObject) {
                            JSONObject msg = (JSONObject) param;
                            String messageType = msg.optString("messageType");
                            if ("momentRemind".equals(messageType)) {
                                int gameId = msg.optInt("gameId");
                                if (gameId != UserConfigManager.getInstance().getInt("key_current_selected_game_id")) {
                                    TLog.e(LOG_TAG, "receive ON_REMIND_MSG_RECEIVE broadcast, gameid different, return");
                                    return;
                                }
                                JSONArray links = msg.optJSONArray("links");
                                if (links == null || links.length() < 1) {
                                    TLog.e(LOG_TAG, "receive ON_REMIND_MSG_RECEIVE broadcast, links is empty, return");
                                    return;
                                }
                                JSONArray link = links.optJSONArray(0);
                                if (link  == null || link.length() < 4) {
                                    TLog.e(LOG_TAG, "receive ON_REMIND_MSG_RECEIVE broadcast, links array size < 4, return");
                                    return;
                                }
                                try {
                                    JSONObject openInfo = new JSONObject(link.optString(3));
                                    JSONObject params = openInfo.optJSONObject("param");
                                    if (params != null) {
                                        int incre = params.optInt("incrNum");
                                        if (momentItem == null) {
                                            momentItem = new MomentItem();
                                            momentItem.unreadNum = incre;
                                        } else {
                                            momentItem.unreadNum += incre;
                                        }
                                        if (menuAdapter != null)
                                            menuAdapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                break;
            case ON_REMIND_MSG_VISITED:
                if(getActivity() == null) break;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The payload is an Object array of message type and message JSON. Counts
                        // clear only when the type is not "momentRemind", the game matches, a
                        // param object exists and isLocalCombineMsg is true.
                        if (param != null && param instanceof Object[]) {
                            Object[] objects = ((Object[]) param);
                            if (objects.length < 2) {
                                return;
                            }
                            String messageType = (String) objects[0];
                            if (!"momentRemind".equals(messageType)) {
                                JSONObject msg = (JSONObject) objects[1];
                                if (msg != null) {
                                    int gameId = msg.optInt("gameId");
                                    if (gameId != UserConfigManager.getInstance().getInt("key_current_selected_game_id")) {
                                        TLog.e(LOG_TAG, "receive ON_REMIND_MSG_VISITED broadcast, gameid different, return");
                                        return;
                                    }
                                    JSONObject msgParam = msg.optJSONObject("param");
                                    if (msgParam != null) {
                                        boolean isLocalCombineMsg = msg.optBoolean("isLocalCombineMsg");
                                        if (isLocalCombineMsg) {
                                            if (momentItem != null) {
                                                momentItem.unreadNum = 0;
                                                momentItem.hasNewFeed = 0;
                                                if (menuAdapter != null) {
                                                    menuAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
                break;
            case ON_STG_MOMENT_NEW_MSG_READ:
                if (getActivity() == null) break;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (momentItem != null) {
                            // Reading the new messages clears both the unread count and the
                            // new-feed flag.
                            momentItem.unreadNum = 0;
                            momentItem.hasNewFeed = 0;
                            if (menuAdapter != null) {
                                menuAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
                break;
            case ON_STG_MOMENT_CIRCLE_VIEW_CREATED:
                // Republishes the current count so a newly created circle view gets the badge
                // without waiting for a refresh.
                if (momentItem != null) {
                    updateUnreadBadge(momentItem);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Needs a non-zero selected game id and a non-empty access token, which is parsed as the
     * target user id. The request uses type 0, and its result arrives in lastFeedCallback.
     */
    private void fetchLastFeedScene() {
        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");

        String targetUserId = "";
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (loginInfo != null) {
            targetUserId = loginInfo.accessToken;
        }
        if (gameId != 0 && !TextUtils.isEmpty(targetUserId)) {
            GetLastFeedScene scene = new GetLastFeedScene(gameId, Long.valueOf(targetUserId), 0);
            scene.setCallback(lastFeedCallback);
            TLog.d(LOG_TAG, "GetLastFeedScene, gameid=" + gameId + " targetUserId=" + targetUserId + " type=0");
            SceneCenter.getInstance().send(scene);
        } else {
            TLog.e(LOG_TAG, "pullLastMomentData, gameid or useid is null, gameid=" + gameId + " userid=" + targetUserId);
        }
    }

    /**
     * Results are handled on the main thread and ignored once the fragment is detached or going
     * away. A missing data object, a feed whose isOpen is not 1, or an error clears momentItem.
     * Errors also show the server message.
     */
    private NetSceneCallback lastFeedCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int netId, final int errCode, final String errMsg, final JSONObject data, Object extra) {
            MainHandler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (isDetached() || isDestroyedOrFinishing()) {
                        return;
                    }
                    if (netId == 0 && errCode == 0) {
                        JSONObject lastItem = data.optJSONObject("data");
                        if (lastItem == null) {
                            momentItem = null;
                        } else {
                            TLog.d(LOG_TAG, "GetLastFeedScene rsp, data=" + lastItem.toString());
                            momentItem = new MomentItem(lastItem);
                            if (momentItem.isOpen != 1) {
                                momentItem = null;
                            }
                            // The menu is notified only in this branch, so clearing for missing
                            // data or an error does not refresh the rows until the next notify.
                            if(menuAdapter != null ) {
                                menuAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        momentItem = null;
                        showToast(errMsg);
                    }
                }
            });
        }
    };
}
