/*
 * Hosts a fixed pair of tabs, feed and friends, in a nested pager. The tab list is built in the
 * constructor, and the views are created lazily in setupLazyView. The adapter builds each page
 * from its tab info through MomentFragmentUtil and passes this fragment's params into it.
 * setPrimaryItem records the page being shown, so refresh() can forward to that page. Each page
 * change posts a video-pause event, and the tab indicator is refreshed again whenever this
 * fragment becomes visible to the user.
 */
package com.tencent.gamehelper.ui.moment2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.base.ui.FragmentStatePagerAdapterFixxedCrash;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.guide.ResourceIds.AppResources;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.moment.FriendMomentFragment;
import com.tencent.gamehelper.ui.moment.MomentBaseFragment;
import com.tencent.gamehelper.ui.moment.MomentMainFragment;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.pagerindicator.TabIndicator;
import com.tencent.gamehelper.view.pagerindicator.TabViewBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CF焦点tab列表
 */
public class CFFocusMainFragment extends MomentBaseFragment {
    /**
     * List order is page order: index 0 is the feed tab and index 1 is the friend tab. It is
     * filled in the constructor, so it is complete before the adapter or indicator read it.
     */
    private List<MomentMainFragment.TabInfo> tabs = new ArrayList<>();

    private ParentViewPager viewPager;

    private TabIndicator<MomentMainFragment.TabInfo> tabIndicator;

    private FocusPagerAdapter pagerAdapter;

    public CFFocusMainFragment() {
        showStateFrame();
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return AppResources.LayoutRes.fragment_cf_focus_main;
    }

    @Override
    protected void setupLazyView(ViewGroup container) {
        super.setupLazyView(container);
        initViews(container);
    }

    /**
     * Adds the two fixed tabs. Their id, type, name and extra fields are what
     * MomentFragmentUtil.createFragment receives to build each page.
     */
    private void showStateFrame() {
        MomentMainFragment.TabInfo feedTab = new MomentMainFragment.TabInfo();
        feedTab.id = 6;
        feedTab.type = 1011;
        feedTab.name = "圈子";
        tabs.add(feedTab);
        MomentMainFragment.TabInfo friendTab = new MomentMainFragment.TabInfo();
        friendTab.id = 1;
        friendTab.type = 1001;
        friendTab.name = "好友";
        friendTab.headType = 0;
        friendTab.subtitle = "moment_friend_unread_msg";
        try {
            // The recommend payload is a fixed JSON literal attached to the friend tab.
            friendTab.recommend = new JSONObject("{\"gameId\":1001,\"type\":1,\"id\":1}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tabs.add(friendTab);
    }

    private void initViews(View container) {
        viewPager = container.findViewById(AppResources.IdRes.tgt_moment_focus_viewpager);
        pagerAdapter = new FocusPagerAdapter(getChildFragmentManager());
        // With two tabs, a limit of 2 keeps both pages alive once they have been created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pause event is posted on every page selection, before the bounds check.
                EventCenter.getInstance().post(EventId.ON_MOMENT_VIDEO_PAUSE, 0L);
                if (position < tabs.size()) {
                    MomentMainFragment.TabInfo tabInfo = tabs.get(position);
                }
            }
        });
        tabIndicator = container.findViewById(AppResources.IdRes.tgt_moment_focus_tab_indicator);
        // The item layout is bound before refreshTabs and setTabs, so the tabs are created from
        // it.
        TabViewBinder.bindTabs(AppResources.LayoutRes.common_indicator_item, tabIndicator);
        tabIndicator.setWrapContent(true);
        tabIndicator.refreshTabs();
        // The tabs are given before the pager is attached, so the indicator has its labels when it
        // syncs with the pager.
        tabIndicator.setTabs(tabs);
        tabIndicator.setViewPager(viewPager);
    }

    /**
     * Before the lazy views exist, pagerAdapter is null and only the base refresh runs. Before the
     * first setPrimaryItem, the current fragment is null and instanceof fails, so nothing is
     * forwarded.
     */
    @Override
    public void refresh() {
        super.refresh();
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getCurrentFragment();
            TLog.d("CFFocusMainFragment", "currentFragment:" + fragment);
            if (fragment instanceof MomentBaseFragment) {
                ((MomentBaseFragment) fragment).refresh();
            }
        }
    }

    /**
     * tab切换方法
     *
     * @param isVisibleToUser 页面显示
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the lazy views exist, so the null check skips the
        // refresh then.
        if (isVisibleToUser && tabIndicator != null) {
            tabIndicator.refreshTabs();
        }
    }

    class FocusPagerAdapter extends FragmentStatePagerAdapterFixxedCrash {
        /**
         * Set by setPrimaryItem and read by refresh in the outer fragment.
         */
        private Fragment currentFragment;

        private Map<Integer, WeakReference<BaseContentFragment>> fragmentCache = new HashMap<>();

        public FocusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseContentFragment fragment = null;
            // get returns null for a position that has never been built.
            WeakReference<BaseContentFragment> fragmentRef = fragmentCache.get(position);
            if (fragmentRef != null) {
                fragment = fragmentRef.get();
                // As in the other topic pager, an added cached fragment is replaced by a new one
                // rather than reused.
                if (fragment != null && fragment.isAdded()) {
                    fragment = createFragment(position);
                }
            }
            if (fragment == null) {
                fragment = createFragment(position);
            }
            // The friend page gets the shared params and a title-bar state with noTitleBar set,
            // since the host shows the tabs.
            if (fragment instanceof FriendMomentFragment) {
                ((FriendMomentFragment) fragment).setParams(params);
                FriendMomentFragment.TitleBarState state = new FriendMomentFragment.TitleBarState();
                state.noTitleBar = true;
                ((FriendMomentFragment) fragment).setTitleBarState(state);
            }
            if (fragment instanceof MomentBaseFragment) {
                ((MomentBaseFragment) fragment).setParams(params);
            }
            return fragment;
        }

        public BaseContentFragment createFragment(int position) {
            BaseContentFragment fragment;
            // A position beyond the tab list gets an EmptyFragment, which is never cached.
            if (position < tabs.size()) {
                fragment = MomentFragmentUtil.createFragment(tabs.get(position));
                if (fragment != null) {
                    WeakReference<BaseContentFragment> fragmentWeakReference = new WeakReference<>(fragment);
                    fragmentCache.put(position, fragmentWeakReference);
                }
            } else {
                fragment = new EmptyFragment();
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).name;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The ViewPager calls this with the page being shown, so currentFragment follows the
            // selected page.
            currentFragment = (Fragment)object;
        }
    }


}
