/*
 * Builds a person home page screen: a header, a nickname area, a moment entry, a game selector, a
 * role-management panel, an optional bottom bar and a pull-to-refresh list whose rows come from a
 * per-game presenter. onViewCreated runs initViews and then refreshData. refreshData splits into
 * an own-page path and an other-user or vest-role path, rebuilds any game-specific view whose game
 * or user no longer matches, and calls onVisibilityChanged(false) to create the presenter and the
 * list delegate. The inherited infoManager is the shared hub: every sub-view registers with it,
 * and it calls back into setHomePageInfo, onLoad, onHomePageRefresh and onResponseJson. Share
 * images are made by drawing the top layout above a child fragment's bitmap, or by rendering every
 * list row offscreen.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.tencent.base.dialog.BottomDialogHelper;
import com.tencent.base.ui.ResultCallback;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.util.ActivityUtil;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.common.util.ScreenUtil;
import com.tencent.common.util.thread.MainHandler;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.netscene.AppContactInfoScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetUserNewRoleAddScene;
import com.tencent.gamehelper.personcenter.BaseTabHomeView;
import com.tencent.gamehelper.personcenter.TabViewProvider;
import com.tencent.gamehelper.personcenter.battle.common.CommonBattleTabFragment;
import com.tencent.gamehelper.personcenter.battle.pg.PgBattleTabFragment;
import com.tencent.gamehelper.personcenter.roleinfo.dnf.DNFIPPersonTabView;
import com.tencent.gamehelper.personcenter.roleinfo.speedm.SpeedmRoleInfoFragment;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.auxiliary.helper.AuxiliaryHelper;
import com.tencent.gamehelper.ui.clipimage.ClipImageCallback;
import com.tencent.gamehelper.ui.clipimage.ClipImageDialog;
import com.tencent.gamehelper.ui.information.InfoStatePanel;
import com.tencent.gamehelper.ui.main.FragmentFactory;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.moment.MomentMainActivity;
import com.tencent.gamehelper.ui.moment.model.MomentTip;
import com.tencent.gamehelper.ui.personhomepage.entity.BattleListInfo;
import com.tencent.gamehelper.ui.personhomepage.entity.RoleListItem;
import com.tencent.gamehelper.ui.personhomepage.adapter.HomePageAdapter;
import com.tencent.gamehelper.ui.personhomepage.pg.PGBattleMainFragment;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePageTabFactory;
import com.tencent.gamehelper.ui.personhomepage.view.BaseHomeBottomView;
import com.tencent.gamehelper.ui.personhomepage.view.BaseHomeHeaderView;
import com.tencent.gamehelper.ui.personhomepage.view.BaseHomePageAdapter;
import com.tencent.gamehelper.ui.personhomepage.view.BaseRoleManageView;
import com.tencent.gamehelper.ui.personhomepage.view.HomePageBaseListView;
import com.tencent.gamehelper.ui.personhomepage.view.HomePageRefreshLayout;
import com.tencent.gamehelper.ui.personhomepage.view.gameselectview.BaseGameSelectView;
import com.tencent.gamehelper.ui.personhomepage.view.momentview.BaseMomentView;
import com.tencent.gamehelper.ui.personhomepage.view.nicknameview.BaseNickNameView;
import com.tencent.gamehelper.ui.personhomepage.view.nicknameview.DNFIPNickNameView;
import com.tencent.gamehelper.ui.personhomepage.view.nicknameview.PhotoNickNameView;
import com.tencent.gamehelper.ui.personhomepage.view.pubgview.PUBGBattleMainFragment;
import com.tencent.gamehelper.ui.personhomepage.view.smobaview.SmobaBattleShareConfirmDialog;
import com.tencent.gamehelper.ui.share.ImageShareActivity;
import com.tencent.gamehelper.ui.share.ShareHelper;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.ui.smoba.view.SmobaShareBottomView;
import com.tencent.gamehelper.utils.AppRatingHelper;
import com.tencent.gamehelper.utils.ResourceUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.view.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the pull-to-refresh listener for its own refresh layout, and as a TabViewProvider that
 * exposes the list, its row types and the top-layout heights to tab code.
 */
public class HomePageFragmentV2 extends HomePageBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, TabViewProvider {
    /**
     * Cached by initViews and used by onLoad, onTabSelected and computeShareOffset instead of
     * getActivity(); it stays null until initViews runs, and onLoad does nothing while it is null.
     */
    private Activity activity;

    /**
     * Its height sets getMaxHeight and getHeaderHeight, it is drawn at the top of composed share
     * bitmaps, and it is handed to the refresh layout as its top view when info is shown.
     */
    private View topLayout;
    private View topLayoutContainer;
    private ViewGroup nickNameLayout;
    private View momentLayout;
    private View gameSelectLayout;
    private View homeHeaderLayout;
    /**
     * Its visibility is the open/closed state of the role panel; onSwitchTab toggles it and isOn
     * closes it.
     */
    private View roleManageContainer;
    private View topLayoutBgView;
    private View homePageBgView;

    private HomePageRefreshLayout refreshLayout;
    /**
     * List delegate created in onVisibilityChanged and replaced only when its game id differs from
     * the page's game id.
     */
    private BaseHomePageAdapter roleInfoView;
    private HomePageBaseListView listView;
    /**
     * Recreated by updateNickNameView when the game changes; getSlideListener returns it, and the
     * contact-change event refreshes it.
     */
    private BaseNickNameView nickNameView;
    private BaseMomentView momentView;
    private BaseGameSelectView gameSelectView;
    /**
     * Returned by getCallback, so it is null until updateHeaderView creates it, and it stays null
     * on a page nested in a parent.
     */
    private BaseHomeHeaderView headerView;
    /**
     * Looked up only when the page belongs to another user, so it is null on the user's own page.
     */
    private BaseHomeBottomView bottomView;
    private HomePageAdapter listAdapter;
    private AuxiliaryHelper auxiliaryHelper;
    private BaseRoleManageView roleManageView;
    private InfoStatePanel tipsManager;
    private Drawable roleCardBg;

    /**
     * Holds the latest callback from createCropImage; it is replaced each time a new role's crop
     * is prepared.
     */
    private ClipImageCallback cropImage;

    /**
     * 分享
     */
    private ShareHelper shareHelper = null;
    /**
     * Created lazily by showShareConfirm and cleared once the user answers, so the next
     * confirmation gets a new dialog.
     */
    private SmobaBattleShareConfirmDialog shareConfirmDialog = null;

    /**
     * Returns true only when the host is MainActivity and its drawer is open; share completion
     * skips the confirmation dialog in that case.
     */
    public boolean applySkin(){
        if(getActivity() instanceof MainActivity){
            MainActivity activity =(MainActivity)getActivity();
            return activity.isDrawerOpen();
        }
        return false;
    }
    /**
     * Releases the share helper whenever the page is hidden; initViews creates a new one when the
     * view is built again.
     */
    @Override
    protected void onVisibleHidden() {
        super. onVisibleHidden();
        if (shareHelper != null) {
            shareHelper.release();
        }
    }

    /**
     * The header view is the page callback; a child page passes this to infoManager through
     * updateHeaderView when it has a parent.
     */
    @Override
    public HomePageBaseFragment.HomePageCallback getCallback() {
        return headerView;
    }

    @Override
    public HomePageBaseFragment.SlideOffsetListener getSlideListener() {
        return nickNameView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(AppResources.LayoutIds.my_home_page_v2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initViews must run before refreshData, because refreshData reads homePageBgView,
        // nickNameLayout and listView, which initViews looks up.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        refreshData();

        // A view that is created again would otherwise leave the earlier helper running next to
        // the new one.
        if (auxiliaryHelper != null) {
            auxiliaryHelper.release();
        }
        auxiliaryHelper = new AuxiliaryHelper(getActivity());
        auxiliaryHelper.start();

        loadRoleSummary();
        // The rating prompt is offered only on the user's own page.
        if (homePageInfo != null && homePageInfo.userId == homePageInfo.myUserId){
            AppRatingHelper.showRatingDialogIfEnabled(getActivity(),null);
        }

        // Paired with unregisterAll in onDestroy; while registered, the event center holds this
        // fragment through the listener.
        EventCenter.getInstance().register(EventId.ON_STG_APPCONTACT_MOD, refreshEventListener);
    }

    /**
     * Runs only for the user's own role. It asks for the user's contact info, reads
     * data.roleSummary and, when num is above zero, shows a dialog with the server's tip text. The
     * right button sends SetUserNewRoleAddScene for the user and closes the dialog; the left one
     * only closes it.
     */
    private void loadRoleSummary() {
        if (homePageInfo != null && homePageInfo.isSelfRole()) {
            AppContactInfoScene scene = new AppContactInfoScene(AccountMgr.getInstance().getMyselfUserId());
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(final int errType, final int errCode, String errMsg, final JSONObject responseData, Object reqData) {
                    // The network result can arrive after the page is gone, and getActivity() or
                    // getFragmentManager() would then be unusable.
                    if (isDestroyedOrFinishing()) {
                        return;
                    }

                    // Success needs both errType and errCode to be zero and a non-null body; any
                    // other result shows nothing.
                    if (errType == 0 && errCode == 0 && responseData != null) {
                        final JSONObject roleSummary = responseData.optJSONObject("data").optJSONObject("roleSummary");
                        if (roleSummary != null) {
                            final String tip = roleSummary.optString("tip");
                            final int num = roleSummary.optInt("num");

                            // The callback thread is not assumed to be the UI thread, so the
                            // dialog is built there; for example num 0 returns without a dialog,
                            // while num 2 shows the tip.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (num > 0) {
                                        CustomDialogFragment fragment = new CustomDialogFragment();
                                        fragment.setTitle("提示");
                                        fragment.setMessage(tip);
                                        fragment.setLeftText("取消");
                                        fragment.setLeftClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                fragment.dismiss();
                                            }
                                        });

                                        fragment.setRightClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SetUserNewRoleAddScene scene = new SetUserNewRoleAddScene(1, AccountMgr.getInstance().getMyselfUserId());
                                                SceneCenter.getInstance().send(scene);
                                                fragment.dismiss();
                                            }
                                        });

                                        fragment.setRightText("添加");
                                        fragment.setRightTextColor(AppResources.ColorIds.c2);
                                        // The "role_tip" tag names this dialog in the fragment
                                        // manager.
                                        fragment.show(getFragmentManager(), "role_tip");
                                    }
                                }
                            });
                        }
                    }
                }
            });
            SceneCenter.getInstance().send(scene);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with AuxiliaryHelper.handleResult in onActivityResult; both pass through the host
        // activity.
        AuxiliaryHelper.checkOnResume(getActivity(), 12345);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the host's touch listener so the activity stops routing touches once this page is
        // destroyed.
        if (getActivity() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.setOnTouchListener(null);
        }
        if (auxiliaryHelper != null) {
            auxiliaryHelper.release();
        }

        // Removes every registration of refreshEventListener, matching the single register call in
        // onViewCreated.
        EventCenter.getInstance().unregisterAll(refreshEventListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AuxiliaryHelper.handleResult(getActivity(), requestCode);
    }

    @Override
    public void onDestroyView() {
        // These steps run before super.onDestroyView so the list, and the tab home view found
        // inside it, still exist.
        if (infoManager != null) {
            infoManager.release();
        }

        BaseTabHomeView homeView = getTabHomeView();
        if(homeView != null) {
            homeView.refresh();
        }

        // Resets the tab controller so a view built again starts from its initial tab state.
        if(getTabController() != null) {
            getTabController().reset();
        }
        super.onDestroyView();
    }

    /**
     * Looks up the static layouts and creates the views that do not depend on game data. Most
     * areas start GONE and are shown later by refreshData or the infoManager callbacks. The host
     * must be a BaseActivity, because the action bar is fetched through that cast.
     */
    private void initViews(View view) {
        activity = getActivity();
        ActionBar actionBar = ((BaseActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        topLayoutContainer = view.findViewById(AppResources.ViewIds.top_layout_container);
        topLayout = view.findViewById(AppResources.ViewIds.top_layout);
        topLayoutBgView = view.findViewById(AppResources.ViewIds.top_layout_bg_view);
        homePageBgView = view.findViewById(AppResources.ViewIds.iv_home_page_bg);
        homePageBgView.setVisibility(View.GONE);

        homeHeaderLayout = view.findViewById(AppResources.ViewIds.home_header_layout);
        homeHeaderLayout.setVisibility(View.VISIBLE);
        SkinHelper.applySkin(getContext(), homeHeaderLayout,null);
        nickNameLayout = (ViewGroup) view.findViewById(AppResources.ViewIds.nick_name_layout);
        nickNameLayout.setVisibility(View.GONE);

        gameSelectLayout = view.findViewById(AppResources.ViewIds.game_select_layout);
        gameSelectLayout.setVisibility(View.GONE);
        // The game selector is created once per view and registered with infoManager; refreshData
        // only loads or shows it.
        gameSelectView = BaseGameSelectView.create(getActivity());
        infoManager.registerView(gameSelectView);
        gameSelectView.setInfoManager(infoManager);
        ((ViewGroup) gameSelectLayout).addView(gameSelectView);

        // The user's own page without info uses the separate my-moment layout; any other case uses
        // the shared one. resetMomentLayout applies the same rule so both stay in step.
        if (homePageInfo.userId == homePageInfo.myUserId && !shouldShowInfo()) {
            momentLayout = view.findViewById(AppResources.ViewIds.my_moment_layout);
        } else {
            momentLayout = view.findViewById(AppResources.ViewIds.moment_layout);
        }
        momentLayout.setVisibility(View.GONE);
        // Clicks arrive in onClick, which reads the MomentTip stored as the tag by
        // setHomePageInfo(MomentTip).
        momentLayout.setOnClickListener(this);

        roleManageContainer = view.findViewById(AppResources.ViewIds.role_manage_container);
        roleManageContainer.setOnClickListener(this);
        roleManageContainer.setVisibility(View.GONE);

        if (homePageInfo.userId != homePageInfo.myUserId) {
            bottomView = (BaseHomeBottomView) view.findViewById(AppResources.ViewIds.bottom_layout);
        }

        refreshLayout = (HomePageRefreshLayout) view.findViewById(AppResources.ViewIds.swipe_container);
        // The refresh layout gets the top view only when info is shown; onExitAnimationEnd applies
        // it again after the exit animation.
        if (shouldShowInfo()) {
            refreshLayout.setTopView(topLayout);
        }
        listView = (HomePageBaseListView) view.findViewById(AppResources.ViewIds.home_page_listview);

        refreshLayout.setOnRefreshListener(this);
        listAdapter = new HomePageAdapter(getActivity());
        listView.setScrollHelper(infoManager);
        // Returning true while a refresh runs consumes the list's touches, so it cannot be
        // scrolled or tapped until the spinner stops.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return refreshLayout.isRefreshing();
            }
        });

        listView.setAdapter(listAdapter);

        // The state panel switches between loading, error, empty and content inside the tips view,
        // alongside the refresh layout.
        tipsManager = new InfoStatePanel(getActivity().getApplicationContext(), (LinearLayout) view.findViewById(AppResources.ViewIds.tips_view), refreshLayout);

        // 分享初始化
        shareHelper = new ShareHelper(getActivity());
        // A finished share opens the confirmation dialog unless the MainActivity drawer is open.
        shareHelper.setCallback(new ShareHelper.ShareCallback() {
            @Override
            public void onShareComplete(String path) {
                if(!applySkin()){
                    showShareConfirm();
                }
            }
        });
    }

    @Override
    public void refreshData() {
        // Runs first so momentReady is false before any new moment tip can arrive from the loads
        // below.
        resetMomentLayout();
        initHomePageInfo();
        infoManager.selectGame(gameId);
        homePageInfo.fromMain = isMainActivity(getActivity());
        updateRoleCardBg();

        // With a non-zero game id under the new common mode, the current role is cleared so the
        // page does not keep a role from a previous game.
        if (gameId != 0 && GameManager.isNewCommon()) {
            AccountMgr.getInstance().setCurrentRole(null);
        }

        if (homePageInfo.homePageType != HomePageType.VESTROLE && homePageInfo.userId == homePageInfo.myUserId) {
            // Info is shown only on a top-level page; a nested page leaves the nickname area to
            // its parent and shows the plain background instead.
            if (shouldShowInfo() && !hasParent()) {
                infoManager.loadRoleHomePage(homePageInfo.userId, gameId);
                homePageBgView.setVisibility(View.GONE);
                nickNameLayout.setVisibility(View.VISIBLE);
                updateNickNameView();
            } else {
                homePageBgView.setVisibility(View.VISIBLE);
                nickNameLayout.setVisibility(View.GONE);
            }

            // the header first: the page's presenter hands the selected role to it
            updateHeaderView();
            onVisibilityChanged(false);
            // Runs after onVisibilityChanged has bound the presenter, so the selection is cleared
            // on the presenter that is now active.
            infoManager.clearSelectedGames();

            // The selector is loaded only when updateGameSelectVisibility reports it was made
            // visible.
            if(updateGameSelectVisibility() && gameSelectView != null){
                gameSelectView.load();
            }

            infoManager.refreshHomePage(true);

        } else {
            if (shouldShowInfo() && !hasParent()) {
                // Under the new common mode the role home page is loaded by game; otherwise the
                // older call by role id is used.
                if (GameManager.isNewCommon()) {
                    infoManager.loadRoleHomePage(homePageInfo.userId, gameId);
                }else {
                    infoManager.loadHomePageData(homePageInfo.userId, homePageInfo.roleId);
                }
                nickNameLayout.setVisibility(View.VISIBLE);
                updateNickNameView();
            } else {
                nickNameLayout.setVisibility(View.GONE);
            }

            homePageBgView.setVisibility(View.GONE);
            updateHeaderView();

            // Vest-role pages set up their selected roles here and skip presenter creation,
            // leaving the list as it was.
            if (homePageInfo.homePageType == HomePageType.VESTROLE) {
                infoManager.initSelectedRoles();
            } else {
                onVisibilityChanged(false);
                // Gather games skip the loading panel and cached data.
                if(!GameManager.isGatherGame()){
                    tipsManager.showLoading();
                    infoManager.loadCachedData(homePageInfo.userId);
                }
            }
            // The bottom bar is set up unless the new common mode is on and gameId is 0 or 1002.
            if(!GameManager.isNewCommon() || (gameId != 0 && gameId != 1002)){
                updateBottomView();
            }
        }
    }

    @Override
    protected int getCurrentGameId2() {
        return gameId != 0 ? gameId : super.getCurrentGameId2();
    }

    /**
     * 更新角色卡片背景
     */
    @Override
    public void updateRoleCardBg() {
        roleCardBg = GameEnv.getInstance().getContext().getResources().getDrawable(AppResources.Drawable2.home_page_role_card_bg_smoba);
        int height = (int) ResourceUtil.getGameDimension(homePageInfo.gameId, AppResources.DimenIds.home_page_my_role_card_height_common);
        roleCardBg.setBounds(0, 0, ScreenUtil.getScreenWidth(GameEnv.getInstance().getContext()), height);

        int h = (int) ResourceUtil.getGameDimension(homePageInfo.gameId, AppResources.DimenIds.home_page_my_role_card_height_common);
        ViewGroup.LayoutParams layoutParams = homePageBgView.getLayoutParams();
        layoutParams.height = h;
        homePageBgView.setLayoutParams(layoutParams);
    }

    /**
     * 重置瞬间布局
     */
    private void resetMomentLayout() {
        homePageInfo.momentReady = false;

        View view = getView();
        if (view == null) return;

        if (homePageInfo.userId == homePageInfo.myUserId && !shouldShowInfo()) {
            momentLayout = view.findViewById(AppResources.ViewIds.my_moment_layout);
        } else {
            momentLayout = view.findViewById(AppResources.ViewIds.moment_layout);
        }

        momentLayout.setVisibility(View.GONE);
    }

    /**
     * 更新昵称和icon
     */
    @Override
    public void updateNickNameView() {
        if (nickNameView == null || nickNameView.getGameId() != homePageInfo.gameId || BaseNickNameView.isNeedRecreate(nickNameView, homePageInfo.gameId)) {
            nickNameView = BaseNickNameView.create(getActivity(), nickNameLayout, homePageInfo.gameId, homePageInfo.isPersonal);
            infoManager.registerView(nickNameView);
            nickNameView.bindFragment(this);
            nickNameView.setInfoManager(infoManager);
            nickNameView.setHomePageInfo(homePageInfo);
            nickNameView.init(getActivity(), homePageInfo.gameId);
            // Only under DNFIP, and only if the nickname view implements HomePageInfoListener, is
            // it also made infoManager's follow listener.
            if(GameManager.isDNFIP()){
                if(nickNameView instanceof HomePageInfoListener){
                    HomePageInfoListener listener = (HomePageInfoListener)nickNameView;
                    infoManager.setFollowListener(listener);
                }
            }
            // Removes the older view first so the layout holds only the new nickname view.
            nickNameLayout.removeAllViews();
            nickNameLayout.addView(nickNameView);
            nickNameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新瞬间
     */
    @Override
    public void updateMoment(boolean ready, boolean showAnim) {
        if (presenter != null && presenter.isTabMode()){
            ready = false;
        }

        if (ready) {
            if (momentView == null
                    || momentView.getGameId() != homePageInfo.gameId
                    || !BaseMomentView.isSameMoment(momentView, homePageInfo.userId, homePageInfo.myUserId, shouldShowInfo())) {

                momentView = BaseMomentView.create(getActivity(), (ViewGroup)momentLayout, homePageInfo.userId, homePageInfo.myUserId, homePageInfo.gameId, shouldShowInfo());
                ((ViewGroup)momentLayout).removeAllViews();
                ((ViewGroup)momentLayout).addView(momentView);
            }
            infoManager.registerView(momentView);
            momentView.setHomePageInfo(homePageInfo);
            momentView.setInfoManager(infoManager);
            if (showAnim) {
                momentView.startAnimation();
            } else {
                momentView.show();
            }
            // The presenter gets the same moment view so its rows and the moment block stay
            // linked.
            if (presenter != null) {
                presenter.setMomentView(momentView);
            }
        } else {
            if (momentView != null) {
                if (momentView.isEmpty()) {
                    momentLayout.setVisibility(View.GONE);
                }
                onFirstShow();
            }
        }
    }

    /**
     * 更新是否有瞬间
     */
    @Override
    public void setHomePageInfo(MomentTip tip) {
        if (tip != null) {
            int shouldShow = 0;
            HomePageFunction function = FragmentFactory.getInstance().getFunctionByButtonId(homePageInfo.functionId, pageIndex);
            if (function != null) {
                // Any failure reading the function params leaves shouldShow at 0, which hides the
                // entry on pages opened from main.
                try{
                    if(function.param != null){
                        shouldShow = function.param.optInt("showMoment");
                    }
                } catch (Exception e){

                }
            }
            if (tip.type != 0 && (!homePageInfo.fromMain || shouldShow != 0)) {
                homePageInfo.hasMoment = true;
                if (homePageInfo.userId == homePageInfo.myUserId) {
                    // On the own page inside MainActivity, the entry shows only with a non-zero
                    // new count or a moment view that already has content; other hosts always show
                    // it.
                    if (isMainActivity(getActivity())){
                        if (tip.newCount != 0 || (momentView != null && !momentView.isEmpty())) {
                            momentLayout.setVisibility(View.VISIBLE);
                        } else {
                            momentLayout.setVisibility(View.GONE);
                        }
                    }else{
                        momentLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    momentLayout.setVisibility(View.VISIBLE);
                }
                momentLayout.setTag(tip);
            } else {
                momentLayout.setVisibility(View.GONE);
                homePageInfo.hasMoment = false;
            }
        } else {
            momentLayout.setVisibility(View.GONE);
            homePageInfo.hasMoment = false;
        }

        // Set on every path, including a null tip, so whatever waits on momentReady can proceed.
        homePageInfo.momentReady = true;
        setHomePageInfo(homePageInfo);
        onLoad();
    }

    /**
     * 更新headerView
     */
    @Override
    public void updateHeaderView() {
        if (hasParent()) {
            if(getParentHomePage() != null && getParentHomePage().getCallback() != null){
                infoManager.setDataListener(getParentHomePage().getCallback());
            }

            homeHeaderLayout.setVisibility(View.GONE);
            listView.setPadding(listView.getPaddingLeft(), 0, listView.getPaddingRight(), listView.getPaddingBottom());

        } else if (headerView == null || headerView.getHeaderType() != homePageInfo.gameId || headerView.getUserId() != homePageInfo.userId) {
            headerView = BaseHomeHeaderView.create(getActivity(), homePageInfo.gameId, homePageInfo.userId, homePageInfo.myUserId, true);

            // infoManager must hold the new header as both data listener and page callback before
            // refresh and init trigger any load.
            infoManager.setDataListener(headerView);
            infoManager.setPageCallback(headerView);

            headerView.bindFragment(this);
            headerView.setHeaderListener(infoManager);
            headerView.refresh();
            headerView.init(getActivity(), homePageInfo.gameId);

            View view = headerView.getView();
            if(view != null) {
                // Tapping the header collapses the sliding panel when the tab home view is a
                // DNFIPPersonTabView; for any other tab view it does nothing.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseTabHomeView tabView = getTabHomeView();
                        if(tabView instanceof DNFIPPersonTabView){
                            DNFIPPersonTabView v2 = (DNFIPPersonTabView)tabView;
                            v2.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        }
                    }
                });

            }

            // The title-bar background is used only when info is hidden and the game id is 10020.
            if (!shouldShowInfo() && homePageInfo.gameId == 10020) {
                headerView.setBackgroundResource(AppResources.Drawable2.xw_title_bar_bg);
            }

            ((ViewGroup)homeHeaderLayout).removeAllViews();
            ((ViewGroup)homeHeaderLayout).addView(headerView);
            homeHeaderLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     *  更新底部区域
     */
    private void updateBottomView() {
        if (presenter != null && !presenter.canShowBottom()) {
            bottomView.setVisibility(View.GONE);
            return;
        }
        // DNFIP、CFIP不显示底部区域
        if (GameManager.isDNFIP()||GameManager.isCFIP()) {
            bottomView.setVisibility(View.GONE);
            return;
        }
        bottomView.setVisibility(View.VISIBLE);
        bottomView.bindFragment(this);
        bottomView.setInfoManager(infoManager);
        infoManager.registerView(bottomView);
    }

    /** Another user's page leaves its loading state once that user's roles came: their page, or that they have none. */
    @Override
    public void onHomePageRefresh(boolean isHomePage, boolean isClickMSFGame) {
        if (homePageInfo.userId != homePageInfo.myUserId) {
            updateGameSelectVisibility();
        }
        super.onHomePageRefresh(isHomePage, isClickMSFGame);
    }

    /** The first load's progress waits for the tab view of the user's roles; a user without roles has none to wait for. */
    @Override
    public void setProgressVisible(boolean visible) {
        super.setProgressVisible(visible && infoManager.getRolesByGame().size() > 0);
    }

    /**
     * 是否显示switchRole
     */
    @Override
    public boolean updateGameSelectVisibility() {
        boolean isLoading = false;
        if(infoManager.checkRoles(homePageInfo.fromMain, homePageInfo.gameId) || !shouldShowInfo()){
            gameSelectLayout.setVisibility(View.GONE);
        }
        if(!homePageInfo.isPersonal && AppConfig.channel != 1003 && !GameManager.isNewCommon()){
            if(infoManager.getRolesByGame().size() <= 0){
                if (homePageInfo.roleListFailed) {
                    tipsManager.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshData();
                        }
                    });
                } else {
                    if (homePageInfo.userId != homePageInfo.myUserId && !GameManager.getInstance().isGatherGame(AccountMgr.getInstance().getCurrentGameId())) {
                        tipsManager.showEmpty("Ta还没有绑定角色");
                    }
                }
                if (!GameManager.getInstance().isGatherGame(AccountMgr.getInstance().getCurrentGameId())) {
                    return isLoading;
                }
            }
            // Example: another user's page, roles present, not yet loaded, info on → content
            // shown, selector shown, result true.
            if (!isLoaded() && shouldShowInfo()) {
                tipsManager.showContent();
                gameSelectLayout.setVisibility(View.VISIBLE);
                gameSelectView.show();
                isLoading = true;
            }else{
                tipsManager.showContent();
            }
        }else{
            tipsManager.showContent();
        }

        return isLoading;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible && presenter != null && presenter.getGameId() == homePageInfo.gameId) {
            if(infoManager != null && infoManager.getHomePageInfo() != null) {
                presenter.setInfo(infoManager.getHomePageInfo());
            }
        } else {
            if (presenter == null || presenter.getGameId() != homePageInfo.gameId) {
                presenter = HomePageTabFactory.create(getActivity(), homePageInfo.gameId, homePageInfo.extra, this);
            }

            if(infoManager != null && infoManager.getHomePageInfo() != null) {
                presenter.bindUser(homePageInfo.userId, homePageInfo.myUserId, homePageInfo.gameId, infoManager.getHomePageInfo());
            }

            if(infoManager != null && infoManager.getHomePageInfo() != null) {
                presenter.setInfo(infoManager.getHomePageInfo());
            }

            listView.setPersonHomeListener(presenter);
            if (homePageInfo.homePageType == HomePageType.VESTROLE) {
                presenter.setVestMode(true);
            }

            if (roleInfoView == null || roleInfoView.getGameId() != homePageInfo.gameId) {
                roleInfoView = BaseHomePageAdapter.create(getActivity(), getActivity(), homePageInfo.gameId, homePageInfo.isPersonal);
                presenter.setBaseAdapter(roleInfoView);
                // A nested page routes header updates to the parent's callback; a top-level page
                // hands over its own header view, which must already exist.
                if(hasParent()) {
                    if (getParentHomePage() != null && getParentHomePage().getCallback() != null) {
                        presenter.setHeaderCallback(getParentHomePage().getCallback());
                    }
                }else{
                    presenter.setHeaderView(headerView);
                }

                presenter.setMomentView(momentView);

                roleInfoView.setPresenter(presenter);
                roleInfoView.setUserIds(homePageInfo.userId, homePageInfo.myUserId);
                // The delegate's bottom offset is the screen space left below the top layout and
                // above the main tab bar, from computeShareOffset.
                roleInfoView.setBottomOffset(computeShareOffset());
                roleInfoView.setFragment(this);
                listAdapter.setDelegate(roleInfoView);
            }

            if (homePageInfo.homePageType == HomePageType.VESTROLE) {
                roleInfoView.setVestRole(true);
            }

            // Runs on every rebuild path, even when the presenter and delegate were kept.
            presenter.load();
        }
    }

    @Override
    public void onTabSelected() {
        if (isMainActivity(activity)) {
            ((MainActivity) activity).toggleDrawer();
            StatisticsReporter.reportTabClick();
            StatisticsReporter.reportTabSelected(homePageInfo.myUserId);
        }
    }

    @Override
    public int getHeaderHeight() {
        int headerHeight = (int) (topLayout.getHeight()
                - GameEnv.getInstance().getContext().getResources().getDimension(AppResources.DimenIds.smoba_home_header_height)
                - GameEnv.getInstance().getContext().getResources().getDimension(AppResources.DimenIds.home_person_indicator_offset));

        if(headerHeight > 0) {
            return headerHeight;
        }else{
            return 0;
        }
    }

    @Override
    public int getFooterHeight() {
        int footerHeight = 0;
        if(getView() != null) {
            footerHeight = getView().getHeight();
            if (headerView != null) {
                footerHeight -= headerView.getHeight();
            }
        }
        return footerHeight;
    }

    @Override
    public int getMinHeight() {
        if (getView() == null) {
            return 0;
        }

        return getView().getHeight() - getMaxHeight();
    }

    @Override
    public int getMaxHeight() {
        return topLayout.getHeight();
    }

    @Override
    public void onSwitchTab() {
        if (hasParent() && getParentHomePage() != null) {
            getParentHomePage().onSwitchTab();
            return;
        }

        if (roleManageContainer.getVisibility() == View.VISIBLE) {
            roleManageContainer.setVisibility(View.GONE);
            if (headerView != null) {
                headerView.updateAreaVisibility(View.GONE);
            }

            if (bottomView != null && bottomView.getVisibility() == View.VISIBLE) {
                bottomView.setHomePageInfo(homePageInfo);
            }

        } else {
            if (roleManageView == null) {
                roleManageView = BaseRoleManageView.create(getActivity(), this);
                ((ViewGroup)roleManageContainer).removeAllViews();
                ((ViewGroup)roleManageContainer).addView(roleManageView);
            }

            List<Role> roles = getRoleList();
            List<RoleListItem> roleInfos = new ArrayList<>();
            for (Role role : roles) {
                // Every role from getRoleList is cast to RoleModel; another Role type would throw
                // here.
                RoleModel roleModel = (RoleModel) role;
                RoleListItem roleInfo = new RoleListItem();
                roleInfo.icon = roleModel.f_roleIcon;
                roleInfo.roleId = roleModel.f_roleId;
                roleInfo.roleName = roleModel.f_roleName;
                roleInfo.mainRole = roleModel.f_isMainRole;
                roleInfo.textArray = roleModel.roleTextArray;
                roleInfo.areaName = roleModel.f_areaName;
                try {
                    // A negative jobId means the job is read from the role card JSON. Example:
                    // jobId −1 and {"data":{"job":3}} gives 3, with no data object it stays −1,
                    // and unparsable JSON leaves job unset, though the row is still added.
                    if (roleModel.jobId < 0) {
                        JSONObject obj = new JSONObject(roleModel.roleCardJSon);
                        JSONObject data = obj.optJSONObject("data");
                        if (data != null) {
                            roleInfo.job = data.optInt("job");
                        } else {
                            roleInfo.job = roleModel.jobId;
                        }
                    } else {
                        roleInfo.job = roleModel.jobId;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                roleInfos.add(roleInfo);
            }
            roleManageView.setRoles(roleInfos);
            roleManageView.init(getActivity(), homePageInfo.gameId);

            roleManageContainer.setVisibility(View.VISIBLE);
            if (headerView != null) {
                headerView.updateAreaVisibility(View.VISIBLE);
            }

            if (homePageInfo.userId == homePageInfo.myUserId) {
                StatisticsReporter.reportOwnHomePage(homePageInfo.userId);
            } else {
                StatisticsReporter.reportOtherHomePage();
            }
        }
    }

    @Override
    public ViewGroup getContentContainer() {
        return getView() == null ? null : (ViewGroup)getView();
    }

    @Override
    public void onResponseJson(JSONObject json) {
        if (homePageInfo.homePageType == HomePageType.VESTROLE) {
            if (json != null) {
                try {
                    JSONObject data = json.getJSONObject("data");
                    if (data != null) {
                        homePageInfo.canChat = data.optBoolean("canChat");
                        homePageInfo.userId = JsonUtil.getLong(data, "userId");
                        homePageInfo.realUserId = JsonUtil.getLong(data, "realUserId");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (bottomView != null && bottomView.getVisibility() == View.VISIBLE) {
            bottomView.setHomePageInfo(homePageInfo);
        }
    }

    @Override
    public void onRequestCamera() {
        super.onRequestCamera();

        if(this.nickNameView != null && this.nickNameView instanceof PhotoNickNameView){
            PhotoNickNameView v = (PhotoNickNameView)this.nickNameView;
            v.showCropDialog();
        } else if(this.nickNameView != null && this.nickNameView instanceof DNFIPNickNameView){
            // DNFIP
            DNFIPNickNameView v = (DNFIPNickNameView)this.nickNameView;
            v.openCamera();
        }else {
            BottomDialogHelper.showPhotoPicker(getActivity(), imageCropper);
        }
    }

    @Override
    public void onRequestStorage() {
        super.onRequestStorage();
        if(this.nickNameView != null && this.nickNameView instanceof DNFIPNickNameView){
            DNFIPNickNameView v = (DNFIPNickNameView)this.nickNameView;
            v.openGallery();
        }
    }

    @Override
    public void onRefresh2() {
        RoleModel role = presenter.getCurrentRoleModel();
        if (role != null) {
            if (homePageInfo.userId == homePageInfo.myUserId) {
                imageCropper = new ClipImageDialog(getActivity());
                imageCropper.setCallback(createCropImage("" + role.f_roleId));
                requestCameraSafely();
            } else {
                String url = role.roleBigIcon;
                if (TextUtils.isEmpty(url)) {
                    url = role.f_roleIcon;
                }

                if (!TextUtils.isEmpty(url)) {
                    ArrayList<ImgUri> list = new ArrayList<>();
                    list.add(new ImgUri("0", url));
                    HeadPagerActivity.launchImagePreview(getActivity(), 0, false, list);
                }
            }
        }
    }

    /**
     * infoManager builds the callback, so initHomePageInfo runs first when it is null; the result
     * is also kept in cropImage.
     */
    private ClipImageCallback createCropImage(String mClickRoleId) {
        if(infoManager == null){
            initHomePageInfo();
        }
        cropImage = infoManager.createCropCallback(getActivity(), mClickRoleId);
        return cropImage;
    }

    @Override
    public void onActivityResultData(Bundle state, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            infoManager.onCropResult(imageCropper, state, requestCode, resultCode, data);
            if(nickNameView != null && nickNameView instanceof PhotoNickNameView){
                PhotoNickNameView v = (PhotoNickNameView)nickNameView;
                v.handleActivityResult(state, requestCode, resultCode, data);
            }
            if(nickNameView != null && nickNameView instanceof DNFIPNickNameView){
                DNFIPNickNameView v = (DNFIPNickNameView)nickNameView;
                v.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    @Override
    public Bundle createArguments() {
        Bundle bundle = new Bundle();
        if (getView() != null) {
            if (imageCropper != null) {
                bundle.putString("KEY_CROP_IMAGE_RESULT_PATH", imageCropper.getResultPath());
            }

            if (getRoleModel() != null) {
                bundle.putString("mClickRoleId", "" + getRoleModel().f_roleId);
            }
        }

        return bundle;
    }

    @Override
    public void onStateSaved(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            ClipImageCallback cropImage = createCropImage(savedInstanceState.getString("mClickRoleId"));
            if (imageCropper != null) {
                imageCropper.setCallback(cropImage);
            }
        }
    }

    @Override
    public void onLoad() {
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (presenter.getItems().size() > 0) {
                        List<Object> items = new ArrayList<>();

                        if (presenter.shouldShowBattleInfo() && (homePageInfo.userId != homePageInfo.myUserId || shouldShowInfo()) ) {
                            items.add(new BattleListInfo(12));
                        }

                        items.addAll(presenter.getItems());
                        listAdapter.setItems(items);
                    }
                }
            });
        }
    }

    @Override
    public void onLoadFinished() {
        listView.setLoading();
    }

    @Override
    public void onReload() {
        listView.setEmpty();
    }

    @Override
    public void onNetworkChanged(boolean isOnline) {
        listView.setLoadedAll(isOnline);
    }

    @Override
    public void onPageResume() {
        if (listAdapter != null) {
            listAdapter.onResume();
        }
    }

    @Override
    public int getTabPosition(int position){
        return listAdapter.getItemViewType(position);
    }

    @Override
    public Object getItemAt(int position) {
        return listAdapter.getItem(position);
    }

    private int computeShareOffset() {
        // 屏幕高度减去顶部布局底部位置和主页tab栏高度
        DisplayMetrics metrix = GameEnv.getInstance().getContext().getResources().getDisplayMetrics();
        int screenHeight = metrix.heightPixels;
        Rect lRect = new Rect();
        topLayout.getLocalVisibleRect(lRect);
        int bottomOffset = lRect.bottom;

        int tabHeight = 0;
        // The tab bar is counted only when the page came from main and the host is MainActivity;
        // otherwise tabHeight stays 0.
        if (homePageInfo.fromMain && isMainActivity(activity)) {
            RadioGroup tabs = ((MainActivity) activity).getTabGroup();
            if (tabs != null) {
                Rect tRect = new Rect();
                tabs.getGlobalVisibleRect(tRect);
                tabHeight = screenHeight - tRect.top;
            }
        }
        return screenHeight - bottomOffset - tabHeight;
    }

    @Override
    public void onClick(View v){
        int id = v.getId();
        if (id == AppResources.ViewIds.my_moment_layout || id == AppResources.ViewIds.moment_layout) {
            Object data = v.getTag();
            if (data != null && data instanceof MomentTip) {
                MomentTip tip = (MomentTip) data;
                if (tip.type == 1) {
                    openMomentPage();
                    if (homePageInfo.userId == homePageInfo.myUserId && momentView.isEmpty()) {
                        updateMoment(false, true);
                    }

                    if (homePageInfo.userId == homePageInfo.myUserId) {
                        EventCenter.getInstance().post(EventId.ON_STG_MOMENT_HOMEPAGE_ENTER, homePageInfo.userId);
                    }
                } else {
                    showToast(tip.target);
                }
            }

        } else if (id == AppResources.ViewIds.role_manage_container) {
            onSwitchTab();
        }
    }

    /**
     * 打开瞬间
     */
    private void openMomentPage() {
        int sourceType = getActivity().getIntent().getIntExtra("sourceType", -1);
        if (sourceType < 0) {
            if (homePageInfo.userId == homePageInfo.myUserId) {
                MomentMainActivity.launchMine(getActivity(), 0L, 5, homePageInfo.roleType);
            } else {
                MomentMainActivity.launchWithSource(getActivity(), homePageInfo.userId, 2, homePageInfo.roleType);
            }
        } else {
            MomentMainActivity.launchWithSource(getActivity(), homePageInfo.userId, sourceType, homePageInfo.roleType);
        }
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtil2.isNetworkAvailable(GameEnv.getInstance().getContext())) {// 断网状态
            refreshLayout.setRefreshing(false);
            showToast("网络不可用，请检查网络");
            return;
        }

        if (!homePageInfo.canRefresh) {
            refreshLayout.setRefreshing(false);
            return;
        }

        refreshLayout.setRefreshing(true);
        presenter.refresh();

        if (homePageInfo.userId == homePageInfo.myUserId && canShowPage()) {
            infoManager.refreshHomePage(true);
        } else if (homePageInfo.userId != homePageInfo.myUserId) {
            infoManager.refreshHomePage(false);
        }
    }

    @Override
    public boolean isOn() {
        boolean ret = false;
        if(roleManageContainer != null && roleManageContainer.getVisibility() == View.VISIBLE){
            roleManageContainer.setVisibility(View.GONE);
            if (this.headerView != null) {
                this.headerView.updateAreaVisibility(View.GONE);
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public void onTopStateChanged(boolean isTop) {
        refreshLayout.setEnabled(isTop);
    }

    @Override
    public void onLayoutReady() {
        listView.setSelection(0);
    }

    @Override
    public void onScrollEnd() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public boolean isLoadingMore() {
        return refreshLayout.isRefreshing();
    }

    @Override
    public void onFirstShow() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onNicknameChanged(String name) {
        if (listView == null) {
            return;
        }

        if (TextUtils.isEmpty(name)) {
            captureShareBitmap(new ResultCallback<Bitmap>() {
                @Override
                public void onResult(Bitmap value) {
                    if( value != null) {
                        ImageShareActivity.showShareImageDefault(getActivity(), "我的战绩分享", value);
                    }
                }
            });
            return;
        }
        ImageShareActivity.showSharePath(getActivity(), "我的战绩分享", name, true);
    }

    /**
     * 获取tab home view
     * @return BaseTabHomeView
     */
    public BaseTabHomeView getTabHomeView() {
        if (listView != null) {
            View view = listView.findViewById(AppResources.ViewIds.tab_indicator_layout_id);
            if(view != null && view instanceof BaseTabHomeView){
                return (BaseTabHomeView) view;
            }
        }
        return null;
    }

    /**
     * Posts to the main handler, then exits if the page is gone. The child fragment's type decides
     * the source: most types return a bitmap that is placed under the top layout, a
     * PgBattleTabFragment gets the top container and its result goes straight to the callback, and
     * a nested HomePageFragmentV2 renders its whole list. With no child, an unknown type or a null
     * bitmap, the callback is not called.
     */
    private void captureShareBitmap(final ResultCallback<Bitmap> callback) {
        if (callback == null) {
            return;
        }

        Runnable runnable = new Runnable() {
            public void run() {
                if (isDestroyedOrFinishing() || topLayout == null) {
                    return;
                }

                Bitmap bitmap = null;
                HomePageBaseFragment fragment = getChildFragment();
                if (fragment != null) {
                    if (fragment instanceof PUBGBattleMainFragment) {
                        PUBGBattleMainFragment child = (PUBGBattleMainFragment) fragment;
                        bitmap = child.getShareBitmap(getActivity());
                    } else if (fragment instanceof PGBattleMainFragment) {
                        PGBattleMainFragment child = (PGBattleMainFragment) fragment;
                        bitmap = child.getShareBitmap();
                    } else if (fragment instanceof CommonBattleTabFragment) {
                        CommonBattleTabFragment child = (CommonBattleTabFragment) fragment;
                        bitmap = child.getShareBitmap();
                    } else if (fragment instanceof PgBattleTabFragment) {
                        PgBattleTabFragment child = (PgBattleTabFragment) fragment;

                        callback.onResult(child.getShareBitmap(new View[] {HomePageFragmentV2.this.topLayoutContainer}));
                    } else if (fragment instanceof HomePageFragmentV2) {
                        HomePageFragmentV2 child = (HomePageFragmentV2) fragment;
                        child.captureScrollBitmap(getActivity(), callback);
                        return;
                    } else if (fragment instanceof SpeedmRoleInfoFragment) {
                        SpeedmRoleInfoFragment child = (SpeedmRoleInfoFragment) fragment;
                        bitmap = child.getShareBitmap();
                    } else {
                        bitmap = null;
                    }
                }

                if (bitmap != null) {
                    // Example: a child bitmap 1000 px tall under a 400 px top layout gives a 1400
                    // px image, with the child drawn at y = 400.
                    int bitmapHeight = bitmap.getHeight() + topLayout.getHeight();
                    // RGB_565 stores 2 bytes per pixel, half of ARGB_8888, which matters for tall
                    // images.
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmapHeight, Bitmap.Config.RGB_565);
                    if (newBitmap == null) {
                        TGTToast.showToast("内存不够,生成分享图片错误！");

                    } else {
                        Canvas canvas = new Canvas(newBitmap);
                        canvas.drawColor(Color.TRANSPARENT);
                        // The top background is drawn before the top layout so the layout appears
                        // over it.
                        topLayoutBgView.draw(canvas);
                        topLayout.draw(canvas);
                        canvas.drawBitmap(bitmap, 0, topLayout.getHeight(), new Paint());
                        callback.onResult(newBitmap);
                    }
                }
            }
        };
        MainHandler.getInstance().post(runnable);
    }

    /**
     * Renders every kept adapter row offscreen at list width, then after 800 ms, with a loading
     * message shown, stacks them into one bitmap above a share footer. An empty adapter shows a
     * toast and returns null, as does a missing list. reloadPage runs after drawing or on
     * allocation failure.
     */
    private void captureScrollBitmap(Context context, ResultCallback<Bitmap> callback) {
        Handler handler = null;
        final ResultCallback<Bitmap> resultCallback = callback;
        final Context _context = context;
        if(listView == null){
            resultCallback.onResult(null);
            return;
        }
        final HomePageAdapter adapter = listAdapter;
        if(adapter == null || adapter.getCount() == 0){
            TGTToast.showToast("暂无分享内容！");
            resultCallback.onResult(null);
            return;
        }

        final int listWidth = listView.getWidth();
        final int count = adapter.getCount();

        final List<View> views = new ArrayList<View>(count);

        // 获取所有item高度，类型22的item最多取10个，类型8的item不参与绘制
        int itemCount22 = 0;
        for (int i = 0; i < count; i++) {
            int type = getTabPosition(i);
            if(type == 22) {
                ++itemCount22;
                if(itemCount22 > 10) continue;
            }else if(type == 8){
                continue;
            }
            // Passing null for both the recycled view and the parent gives a fresh row view,
            // detached from the list, for each position.
            View item = adapter.getView(i, null, null);
            item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.MATCH_PARENT));
            // An exact width with an unspecified height measures each row at its full content
            // height, not clipped to the screen.
            item.measure(
                    View.MeasureSpec.makeMeasureSpec(listWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            item.layout(0, 0, listWidth, item.getMeasuredHeight());
            views.add(item);
        }

        // A Handler created without a looper binds to the calling thread's looper; this is the
        // main thread when called from captureShareBitmap's posted runnable.
        handler = new Handler();

        displayMessage("正在加载....");
        handler.postDelayed(new Runnable() {
            @SuppressWarnings("deprecation")
            public void run() {
                // 获取实际高度
                int totalHeight = 0;

                for (int i = 0; i < views.size(); i++) {
                    totalHeight += views.get(i).getMeasuredHeight();
                }

                // 底部推荐位高度
                int bottomSpace = DisplayUtil.dpToPx(context, 128F);

                // Example: rows of 200, 300 and 150 px plus 128 dp at density 3 (384 px) give a
                // bitmap 1034 px tall.
                Bitmap bitmap = Bitmap.createBitmap(listWidth, totalHeight + bottomSpace, Bitmap.Config.RGB_565);
                if (bitmap == null) {
                    TGTToast.showToast("内存不够,生成分享图片错误！");
                    reloadPage();
                    resultCallback.onResult(null);
                    return;
                }


                // 底部推荐位
                LinearLayout linearLayout = new LinearLayout(_context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setBackgroundColor(0xFFFFFFFF);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(View.MeasureSpec.EXACTLY + listWidth, bottomSpace);
                SmobaShareBottomView bottomView = new SmobaShareBottomView(_context);
                linearLayout.addView(bottomView, params);

                // The footer container is measured with zero specs and laid out at its own
                // measured size before drawing.
                linearLayout.measure(0, 0);
                linearLayout.layout(0, 0, linearLayout.getMeasuredWidth(), linearLayout.getMeasuredHeight());

                final Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                // Each row is drawn at the origin and the canvas then moves down by its height, so
                // rows stack; after the loop the footer lands at y = totalHeight, and restore
                // undoes the shifts.
                canvas.save();

                // 依次绘制
                for (int i = 0; i < views.size(); i++) {
                    View item = views.get(i);
                    item.draw(canvas);
                    canvas.translate(0, item.getMeasuredHeight());
                }

                // 绘制 底部推荐位
                linearLayout.draw(canvas);
                canvas.restore();

                reloadPage();
                resultCallback.onResult(bitmap);
            }
        }, 800);
    }

    /**
     * Does nothing if the header layout is missing or the activity is ending. The dialog is reused
     * while one is pending. On confirm, the share helper's saved path is sent through
     * onNicknameChanged; an empty path shows a failure toast and returns before the field is
     * cleared.
     */
    public void showShareConfirm() {
        Activity activity = getActivity();
        if (homeHeaderLayout == null || ActivityUtil.isDestroyedOrFinishing(activity)) {
            return;
        }

        if (shareConfirmDialog == null) {
            shareConfirmDialog = new SmobaBattleShareConfirmDialog(activity);
            shareConfirmDialog.setOnConfirmListener(new SmobaBattleShareConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(boolean isConfirmed) {
                    if (isConfirmed) {
                        String bitmapFilePath = shareHelper.getSharePath();

                        if (TextUtils.isEmpty(bitmapFilePath)) {
                            TGTToast.showToast("获取分享截图失败！");
                            return;
                        }
                        onNicknameChanged(bitmapFilePath);
                    }
                    shareConfirmDialog = null;
                }
            });
        }
        shareConfirmDialog.show();
    }

    @Override
    public View getTabView(){
        return listView;
    }

    @Override
    public void onEnterAnimationEnd(){
        if(refreshLayout != null) {
            refreshLayout.resumeAnimation();
        }
    }

    @Override
    public void onExitAnimationEnd(){
        if(refreshLayout != null && shouldShowInfo() && topLayout != null) {
            refreshLayout.setTopView(topLayout);
        }
    }



    @Override
    public void onTitleChanged(String title){
        if(bottomView != null) {
            bottomView.setTitle(title);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        BaseTabHomeView tabHomeView = getTabHomeView();
        if(tabHomeView != null) {
            tabHomeView.setTabUserVisible(isVisibleToUser);
        }
    }

    /**
     * On the contact-change event the nickname view is refreshed through ThreadPool, so
     * refresh(true) runs on a pool thread, not the thread that posted the event.
     */
    private EventListener2 refreshEventListener = new EventListener2() {
        @Override
        public void eventProc(EventId id, Object object){
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    if(nickNameView != null) {
                        nickNameView.refresh(true);
                    }
                }
            });
        }
    };

    /**
     * instanceof is false for null, so a detached fragment counts as not being in MainActivity.
     */
    private static boolean isMainActivity(Activity activity) {
        return activity instanceof MainActivity;
    }
}
