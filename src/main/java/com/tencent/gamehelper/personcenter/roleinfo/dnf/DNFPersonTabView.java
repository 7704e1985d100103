/*
 * Builds the tabbed person page for this game: it inflates the layout, wires a sliding panel, tab
 * indicator and ViewPager, and reacts to app events. The constructor calls selectDefaultTab, which
 * registers listeners and creates the adapter, before loadTabs. DNFInternalAdapter records each
 * fragment it creates in a SparseArray keyed by position. updateRole and updateUserId push changes
 * to every recorded DNFBaseChileFragment. Event registrations are released in
 * onDetachedFromWindow.
 */
package com.tencent.gamehelper.personcenter.roleinfo.dnf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.common.log.TLog;
import com.tencent.common.util.thread.MainHandler;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.personcenter.BaseTabHomeView;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.HomePageFragmentV2;
import com.tencent.gamehelper.ui.personhomepage.entity.PageTab;
import com.tencent.gamehelper.ui.personhomepage.view.dnfview.DNFBaseChileFragment;
import com.tencent.gamehelper.ui.personhomepage.view.dnfview.DNFTabPagerIndicate;
import com.tencent.gamehelper.utils.AppUtils;
import com.tencent.gamehelper.utils.LogUtil;
import com.tencent.gamehelper.view.slidinguppanel.SlidingUpPanelLayout;

import java.util.List;

public class DNFPersonTabView extends BaseTabHomeView implements View.OnClickListener, EventListener2 {

    private static final String TAG = DNFPersonTabView.class.getSimpleName();

    /**
     * Cached so the ROLE tab reuses one DNFPersonRoleInfoFragment; later requests only replace its
     * arguments.
     */
    private BaseContentFragment roleInfoFragment = null;

    public DNFPersonTabView(@NonNull Context context, HomePageBaseFragment homePageBaseFragment) {
        super(context, homePageBaseFragment);
        // selectDefaultTab runs first so the view pager and pagerAdapter are in place before
        // loadTabs runs.
        selectDefaultTab();
        loadTabs();
    }

    /**
     * Does more than select a tab: it registers five events, inflates the page and looks up its
     * views, creates the adapter, and decides whether the float button is shown.
     */
    private void selectDefaultTab() {
        //注册事件监听
        updateListener = new EventRegistrar();
        updateListener.register(EventId.ON_HOMEPAGE_TAB_DATA_CHANGE, this);
        updateListener.register(EventId.ON_MOMENT_LIST_STATE, this);
        updateListener.register(EventId.ON_GALLERY_TAB_CHANGE, this);
        updateListener.register(EventId.ON_FRIEND_SWITCH_ROLE, this);
        updateListener.register(EventId.ON_GET_MAIN_ROLE_INFO, this);

        LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.dnf_tab_personcenter_page, this);
        slidingPanel = (SlidingUpPanelLayout) findViewById(AppResources.ViewIds.panel);
        slidingPanel.setPanelSlideListener(panelListener);
        // A non-zero panelExpand opens the panel fully and locks it in that state.
        if (pageConfig != null && pageConfig.panelExpand != 0){
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            slidingPanel.setLocked(true);
        }
        placeholderView = findViewById(AppResources.ViewIds.transparentlayer);
        anchorView = findViewById(AppResources.ViewIds.sliding_layout);
        pageIndicator = (DNFTabPagerIndicate) findViewById(AppResources.ViewIds.tab_view);
        viewPager = (ViewPager) findViewById(AppResources.ViewIds.view_pager);
        Activity activity=AppUtils.getActivity(this);
        // The adapter is built on homeFragment's child fragment manager; without a
        // FragmentActivity, a view pager or homeFragment, no adapter is created or attached here.
        if (activity != null && activity instanceof FragmentActivity && viewPager != null) {
            if (homeFragment != null) {
                pagerAdapter = new DNFInternalAdapter(homeFragment.getChildManager(), tabs);
                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(pageChangeListener);
                pageIndicator.bindViewPager(viewPager);
            }
        }
        //显示发表动态按钮
        floatView = findViewById(AppResources.ViewIds.moment_create_float1);
        // The create-moment button is active only on the viewer's own page, where myUserId equals
        // userId; on any other page it is hidden.
        if (pageConfig != null && pageConfig.myUserId == pageConfig.userId) {
            floatView.setOnClickListener(this);
        } else {
            floatView.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TLog.d(TAG, "onDetachFromWindow");
        if (updateListener != null) {
            updateListener.unregisterAll();
        }
    }

    /**
     * Null role models are ignored. Only fragments the adapter has already produced through
     * getItem are reached, and entries that are null or not DNFBaseChileFragment are skipped.
     */
    public void updateRole(RoleModel roleModel) {
        if (roleModel != null) {
            TLog.d(TAG, "update roleid. roleid=" + roleModel.f_roleId);
            if (pagerAdapter != null && pagerAdapter instanceof DNFInternalAdapter) {
                SparseArray<Fragment> fragments = ((DNFInternalAdapter)pagerAdapter).getFragments();
                // SparseArray.valueAt takes an index, so this visits every stored fragment
                // whatever its pager position.
                for (int i = 0; i < fragments.size(); i ++) {
                    Fragment fragment = fragments.valueAt(i);
                    if (fragment != null) {
                        if (fragment instanceof DNFBaseChileFragment) {
                            DNFBaseChileFragment child = (DNFBaseChileFragment)fragment;
                            child.updateRole(roleModel);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same fan-out as updateRole, passing the new user id to each recorded DNFBaseChileFragment;
     * it only logs when no DNFInternalAdapter exists.
     */
    public void updateUserId(long userId) {
        TLog.d(TAG, "update userId. userId=" + userId);
        if (pagerAdapter != null && pagerAdapter instanceof DNFInternalAdapter) {
            SparseArray<Fragment> fragments = ((DNFInternalAdapter)pagerAdapter).getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.valueAt(i);
                if (fragment != null) {
                    if (fragment instanceof DNFBaseChileFragment) {
                        DNFBaseChileFragment child = (DNFBaseChileFragment)fragment;
                        child.updateUserId(userId);
                    }
                }
            }
        }
    }

    @Override
    public void eventProc(EventId eventId, Object object) {
        switch (eventId) {
            case ON_HOMEPAGE_TAB_DATA_CHANGE:
                // Tab data is reloaded only when the event carries this page's user id as a Long;
                // for example, object 42L with pageConfig.userId 42 triggers updateTabs.
                if (pageConfig != null && pagerAdapter != null && object instanceof Long
                        && ((long)object) == pageConfig.userId) {
                    updateTabs();
                }
                break;
            case ON_MOMENT_LIST_STATE:
                // Only on the viewer's own page and only for sourceType 1: while the list scrolls
                // the float button is hidden, and when scrolling stops it is shown again.
                if(pageConfig != null && pageConfig.myUserId == pageConfig.userId && object != null && object instanceof ContextWrapper) {
                    final ContextWrapper wrapper = (ContextWrapper) object;
                    Activity activity = homeFragment.getActivity();
                    if (activity != null) {
                        LogUtil.d(TAG, "onListScrollStateChange:" + wrapper.sourceType);
                        if (wrapper.sourceType == 1) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (floatView != null)
                                        floatView.setVisibility(wrapper.listScroll ? GONE : VISIBLE);
                                }
                            });
                        }
                    }

                }
                break;
            case ON_GALLERY_TAB_CHANGE:
                final Activity activity = homeFragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateCurrentPage();
                        }
                    });
                }
                break;
            case ON_FRIEND_SWITCH_ROLE:
                // A friend's role switch makes the home fragment switch tab only when someone
                // else's page is shown inside a HomePageFragmentV2.
                if (pageConfig != null && pageConfig.userId != pageConfig.myUserId
                        && homeFragment != null && homeFragment instanceof HomePageFragmentV2) {
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            homeFragment.onSwitchTab();
                        }
                    });
                }
                break;
            case ON_GET_MAIN_ROLE_INFO:
                RoleModel roleModel = null;
                // Any exception from getRoleModel is swallowed, leaving roleModel null so nothing
                // is updated.
                try {
                    roleModel = homeFragment.getRoleModel();
                } catch (Exception e) {}
                if(roleModel != null) {
                    final RoleModel tempRoleModel = roleModel;
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (tempRoleModel != null) {
                                updateRole(tempRoleModel);
                            }
                        }
                    });
                }

                break;
        }
    }

    @Override
    protected BaseContentFragment createTabFragment(PageTab.TabType tabType) {
        if (roleInfoFragment == null && tabType == PageTab.TabType.ROLE) {
            roleInfoFragment = new DNFPersonRoleInfoFragment();
        }
        if (roleInfoFragment != null && tabType == PageTab.TabType.ROLE) {
            // Arguments are rebuilt on each ROLE request. userId falls back to fallbackUserId when
            // it is not positive, and role data is added only if homeFragment has a role model.
            Bundle bundle = new Bundle();
            bundle.putLong("dnf_my_user_id", pageConfig.myUserId);
            long userid = pageConfig.userId;
            if (userid <= 0 && pageConfig.fallbackUserId > 0)
                userid = pageConfig.fallbackUserId;
            bundle.putLong("dnf_user_id", userid);
            if (homeFragment != null) {
                RoleModel roleModel = homeFragment.getRoleModel();
                if (roleModel != null) {
                    bundle.putString("dnf_role_data", roleModel.roleCardJSon);
                    bundle.putString("dnf_role_job", roleModel.f_roleJob);
                    bundle.putLong("dnf_role_id", roleModel.f_roleId);
                }
            }
            roleInfoFragment.setArguments(bundle);
        }
        return roleInfoFragment;
    }

    @Override
    public void onClick(View v) {
        // Only the float create-moment button is handled; clicks on other views do nothing.
        if (v.getId() == AppResources.ViewIds.moment_create_float1) {
            openSubmitMoment();
        }
    }

    /**
     * Keeps the fragments it creates by pager position so the page can reach them later; creating
     * a position again overwrites its earlier entry.
     */
    protected class DNFInternalAdapter extends InternalAdapter {
        private SparseArray<Fragment> fragments = new SparseArray<>();

        public DNFInternalAdapter(FragmentManager manager, List<PageTab> tabs) {
            super(manager, tabs);
        }

        public SparseArray<Fragment> getFragments() {
            return fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Creation is delegated to InternalAdapter, and the result is recorded under its
            // position even when it is null.
            Fragment fragment = super.getItem(position);
            fragments.put(position, fragment);
            return fragment;
        }
    }
}
