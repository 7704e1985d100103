/*
 * Hosts a DNF player's home page: a three-tab header over a ViewPager whose pages are fragments
 * chosen by tab type. The constructor reads ids and role data from the parent
 * HomePageBaseFragment, wires the pager to the tab view and listens for tab-data and
 * friend-role-switch events. When a tab-data event names the shown user, refreshTabs copies the
 * page info's tabs and updateTabs rebuilds the fragment list on the main thread, retitles the tabs
 * and makes the adapter replace every page. The fragments list is shared by the adapter, refresh
 * and buildFragments.
 */
package com.tencent.gamehelper.ui.personhomepage.view.dnfview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.common.log.TLog;
import com.tencent.common.util.CollectionUtils;
import com.tencent.common.util.thread.MainHandler;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.personcenter.roleinfo.dnf.DNFPersonRoleInfoFragment;
import com.tencent.gamehelper.ui.information.InformationFragment;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment.ContactMomentFragment;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.FriendMomentFragment;
import com.tencent.gamehelper.ui.moment.MineMomentFragment;
import com.tencent.gamehelper.ui.moment.MomentBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.HomePageFragmentV2;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.entity.PageTab;
import com.tencent.wegame.common.fragment.FragmentStatePagerAdapterEx;
import com.tencent.wg.viewpager.WrapContentViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Implements EventListener2 so that eventProc receives the events registered through registrar.
 */
public class DNFHomePageView extends FrameLayout implements EventListener2 {
    @Deprecated
    public DNFHomePageView(Context context, HomePageBaseFragment fragment) {
        super(context);

        parentFragment = fragment;
        // Inflated without a parent, so the layout root's own layout attributes are dropped and
        // addView gives it this FrameLayout's default params.
        rootView = LayoutInflater.from (context).inflate (AppResources.LayoutIds.dnf_my_home_page, null);

        addView(rootView);

        // initData must run before initPager because the adapter built there reads the fragments
        // list that initData creates; both get null tab names, so the pager starts with no pages
        // and untitled tabs until updateTabs runs.
        initData (null);
        initPager (rootView, null);

        // The friend role switch registration is held by registrar and made on attach, so
        // unregisterAll on detach removes it.

        registrar = new EventRegistrar ();
        // Tab-data events are registered once here, while friend role switches are registered on
        // every attach.
        registrar.register (EventId.ON_HOMEPAGE_TAB_DATA_CHANGE, this);
        // homePageInfo is assigned only after initPager; initData reads the page info from the
        // parent directly instead.
        homePageInfo = parentFragment.getHomePageInfo ();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (registrar != null) {
            registrar.register (EventId.ON_FRIEND_SWITCH_ROLE, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (registrar != null) {
            registrar.unregisterAll ();
        }
    }

    public void updateTabs (final List<PageTab> tabList) {
        // Posted to the main handler so fragment and view changes happen on the UI thread even
        // when called from an event callback. tabList is read only when the runnable runs, so
        // edits made to the same list before then are seen.
        MainHandler.getInstance ().post (new Runnable () {
            @Override
            public void run() {
                // buildFragments keeps at most the first three tabs, while the title loop below
                // visits every tab in the list.
                buildFragments (tabList);

                if (tabView != null) {
                    tabView.resetTabs ();
                    for (int i = 0; i < tabList.size(); ++i) {
                        PageTab pageTab = tabList.get(i);
                        if (pageTab != null) {
                            tabView.setTabTitle(i, pageTab.name);
                        }
                    }
                    // Selecting the already selected index again keeps the user on the same tab
                    // position after the rebuild.
                    tabView.selectTab (tabView.getSelectedIndex ());
                }

                // Because getItemPosition always returns POSITION_NONE, this makes the pager drop
                // every existing page and ask the adapter for the new fragments.
                viewPager.getAdapter ().notifyDataSetChanged ();
            }
        });
    }

    protected void refreshTabs() {
        // Reads the page info from the parent again, through a local that hides the homePageInfo
        // field.
        HomePageInfo homePageInfo = parentFragment.getHomePageInfo ();
        if (homePageInfo != null) {
            AppContact appContact = AppContactManager.getInstance ().getAppContact (homePageInfo.userId);
            if (appContact != null) {
                // The contact's stored f_toTab sets the target tab even when the tab list below is
                // left unchanged.
                homePageInfo.toTab = PageTab.TabType.get (appContact.f_toTab);
            }

            // Only a known user (userId above 0) whose contact has f_isBlack equal to 1 skips the
            // update; a null contact or a userId of 0 falls through to the tab check.
            if (homePageInfo.userId > 0 && appContact != null && (appContact.f_isBlack == 1)) {
                // blacklisted contact: the tabs are left unchanged
            } else if (homePageInfo.tabs != null && homePageInfo.tabs.size() > 0) {
                List<PageTab> newPageTabs = new ArrayList<> (0);
                List<PageTab> originPageTabList = new ArrayList<> (0);
                // pageTabs is final, so it is cleared and refilled in place, and that same list
                // object is handed to updateTabs.
                pageTabs.clear ();
                pageTabs.addAll (homePageInfo.tabs);
                updateTabs (pageTabs);
            }
        }
    }

    public void refresh () {
        TLog.f (LOG_TAG, "pullToRefresh...");
        MainHandler.getInstance ().post (new Runnable () {
            @Override
            public void run() {
                // Each fragment is refreshed through the method of its own type; a fragment of
                // none of the three checked types is left alone.
                for (int i = 0; i < fragments.size (); ++i) {
                    Fragment fragment = fragments.get (i);
                    if (fragment != null && fragment instanceof DNFBaseChileFragment) {
                        ((DNFBaseChileFragment) fragment).refreshData ();
                    }
                    if (fragment != null && fragment instanceof MomentBaseFragment) {
                        MomentBaseFragment momentBaseFragment = (MomentBaseFragment) fragment;
                        momentBaseFragment.onEssenceSwitched ();
                    }
                    if (fragment != null && fragment instanceof InformationFragment) {
                        InformationFragment informationFragment = (InformationFragment) fragment;
                        informationFragment.onRefresh ();
                    }
                }
            }
        });
    }

    /**
     * Copies the viewer's id, the shown user's id, the page id and the role card JSON and job when
     * the parent and its page info exist; otherwise they keep 0 or null.
     */
    private void initData(List<String> tabNames) {
        if (parentFragment != null && parentFragment.getHomePageInfo() != null) {
            myUserId =  parentFragment.getHomePageInfo ().myUserId;
            userId = parentFragment.getHomePageInfo ().userId;
            pageId = parentFragment.getHomePageInfo ().pageId;
            RoleModel roleModel = parentFragment.getRoleModel ();
            if (roleModel != null) {
                roleCardJson = roleModel.roleCardJSon;
                roleJob = roleModel.f_roleJob;
            }
        }

        // A fresh list is created even without page info, so the adapter and refresh can always
        // call size() on it.
        fragments = new ArrayList<> ();
    }

    private void buildFragments (List<PageTab> pageTabs) {
        if (pageTabs == null) {
            return;
        }
        // An empty tab list still yields one page, a role info fragment created without arguments;
        // a null list returns above and leaves the current pages untouched.
        if (CollectionUtils.isEmpty (pageTabs)) {
            fragments.clear ();
            fragments.add (new DNFPersonRoleInfoFragment ());
        } else {
            fragments.clear ();
            // Pages are capped at three to match the tab view's three buttons; for example five
            // tabs give fragments for tabs 0, 1 and 2 only.
            int sizeOfTabs = Math.min (pageTabs.size (), 3);
            for (int i = 0; i < sizeOfTabs; ++i) {
                if (pageTabs.size () - 1 >= i) {
                    // Each page sits at the same index as its tab in the list, which keeps pages
                    // aligned with the titles set in updateTabs.
                    fragments.add (createFragment (pageTabs.get (i)));
                }
            }
        }
    }

    /**
     * Picks the moment feed for the shown user: the signed-in user gets their own or a friend
     * feed, anyone else a contact feed.
     */
    private MomentBaseFragment createMomentFragment (PageTab pageTab) {
        if (pageTab == null) {
            return null;
        }
        ContextWrapper wrapper = new ContextWrapper ();
        // Without page info the user id is 0, which then decides the branch by comparing with the
        // signed-in user's id.
        long userId = homePageInfo != null ? homePageInfo.userId : 0;
        int essence = 0;
        if (pageTab.param != null) {
            // essence equal to 1 turns on the two-title header set below; a missing key reads as
            // 0.
            essence = pageTab.param.optInt ("essence");
        }

        String otherTabTitle = "";
        String otherTabLabel = "";
        String mineTabTitle = "";
        String mineTabLabel = "";
        JSONArray titles = null;
        if (pageTab.param != null) {
            // The title entry is read as [[mineTitle, mineLabel], [otherTitle, otherLabel]];
            // missing entries leave the strings empty, so a one-element array fills only the mine
            // pair.
            titles = pageTab.param.optJSONArray ("title");
        }
        if (titles != null) {
            JSONArray mineTab = titles.optJSONArray (0);
            JSONArray otherTab = titles.optJSONArray (1);
            if (mineTab != null) {
                mineTabTitle = mineTab.optString (0);
                mineTabLabel = mineTab.optString (1);
            }
            if (otherTab != null) {
                otherTabTitle = otherTab.optString (0);
                otherTabLabel = otherTab.optString (1);
            }
        }
        if (userId == AccountMgr.getInstance ().getMyselfUserId ()) {
            int momentType = 1;
            if (pageTab.param != null) {
                // A momentType of 1 in param maps to wrapper type 5 and a FriendMomentFragment;
                // any other value, or no param, keeps type 1 and a MineMomentFragment.
                momentType = (pageTab.param.optInt ("momentType") == 1) ? 5 : 1;
            }
            wrapper.init (userId, 0, momentType);
            MomentBaseFragment momentFragment;
            if (momentType == 1) {
                momentFragment = new MineMomentFragment ();
            } else {
                momentFragment = new FriendMomentFragment ();
            }
            momentFragment.setParams (wrapper);
            momentFragment.setListType (0);
            // For the signed-in user the two-title header is added only to the type-1 feed, never
            // to the type-5 one.
            if (essence == 1 && momentType == 1) {
                momentFragment.setTabTitles(true, otherTabTitle, mineTabTitle, mineTabLabel, otherTabLabel);
            }
            momentFragment.setHideHeader(true);
            return momentFragment;
        } else {
            // Any other user's feed uses wrapper type 2 with a ContactMomentFragment.
            wrapper.init (userId, 0, 2);
            ContactMomentFragment contactMomentFragment = new ContactMomentFragment ();
            contactMomentFragment.setParams (wrapper);
            contactMomentFragment.setListType (0);
            if (essence == 1) {
                contactMomentFragment.setTabTitles (true, otherTabTitle, mineTabTitle, mineTabLabel, otherTabLabel);
            }
            contactMomentFragment.setHideHeader (true);
            return contactMomentFragment;
        }
    }

    private BaseContentFragment createFragment (PageTab pageTab) {
        BaseContentFragment baseChileFragment = null;

        if (pageTab != null) {
            switch (pageTab.type) {
                case ROLE: {
                    baseChileFragment = new DNFPersonRoleInfoFragment ();
                    Bundle bundle = new Bundle ();
                    // The role fragment gets its ids as arguments under the dnf_ keys; role card,
                    // job and role id are added only when the parent has a role model.
                    bundle.putLong ("dnf_my_user_id", homePageInfo.myUserId);
                    bundle.putLong ("dnf_user_id", homePageInfo.userId);
                    if (parentFragment != null) {
                        RoleModel roleModel = parentFragment.getRoleModel ();
                        if (roleModel != null) {
                            bundle.putString ("dnf_role_data", roleModel.roleCardJSon);
                            bundle.putString ("dnf_role_job", roleModel.f_roleJob);
                            bundle.putLong ("dnf_role_id", roleModel.f_roleId);
                        }
                    }
                    baseChileFragment.setArguments (bundle);
                    break;
                }
                case MONEY:
                    baseChileFragment = new DNFPropertyChileFragment ();
                    break;
                case HONOR:
                    baseChileFragment = new DNFSimpleAchieveChileFragment ();
                    break;
                case ACHIEVE:
                    baseChileFragment = new DNFAchieveChileFragment ();
                    break;
                case FIGHT:
                    baseChileFragment = new DNFCombatChileFragment ();
                    break;
                case MOMENT:
                    // MOMENT and WORKS return at once; the other types fall through to the shared
                    // return below.
                    return createMomentFragment (pageTab);
                case WORKS:
                    InformationFragment informationFragment = new InformationFragment ();
                    if (homePageInfo != null) {
                        Channel channel = new Channel ();
                        channel.gameId = homePageInfo.gameId;
                        channel.channelName = "作品";
                        // The works channel is keyed by the shown user's id, so each user gets
                        // their own channel; without page info the fragment is returned with no
                        // arguments.
                        channel.channelId = homePageInfo.userId;
                        channel.type = "text";
                        channel.cache = true;
                        channel.buttonType = 5;

                        Bundle bundle2 = new Bundle ();
                        bundle2.putParcelable ("channel", channel);
                        informationFragment.setBottomPadding (0);
                        informationFragment.setArguments (bundle2);
                    }
                    return informationFragment;
                default:
                    // An unhandled tab type is logged and yields null.
                    TLog.e (LOG_TAG, "id is wrong");
                    break;
            }

        }

        return baseChileFragment;
    }


    private void initPager(View rootView, List<String> tabNames) {
        // Checks the field, not the parameter; from the constructor both refer to the same view.
        if (null == this.rootView) {
            TLog.e (LOG_TAG, "rootview is null");
            return;
        }
        TabPagerAdapter pagerAdapter = new TabPagerAdapter (parentFragment.getNestedManager ());
        viewPager = (WrapContentViewPager) rootView.findViewById (AppResources.ViewIds.view_pager);
        // With no names, or exactly three, two offscreen pages are kept so all three tabs stay
        // alive once created; for example two names leave the pager's default limit.
        if (tabNames == null || tabNames.size () == 3) {
            viewPager.setOffscreenPageLimit (2);
        }
        viewPager.setAdapter (pagerAdapter);
        tabView = (DNFCommonTabView) rootView.findViewById (AppResources.ViewIds.tab_view);
        tabView.setViewPager (viewPager);

        // Only the first three names are used, and tab 0 is selected when any name exists.
        if (!CollectionUtils.isEmpty (tabNames)) {
            int count = Math.min (tabNames.size (), 3);
            for (int i = 0; i < count; i++) {
                tabView.setTabTitle (i, tabNames.get (i));
            }
            tabView.selectTab (0);
        }

        viewPager.setOnPageChangeListener (new ViewPager.OnPageChangeListener () {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the header selection in step with swipes; requestLayout makes the pager
                // measure again for the newly shown page.
                tabView.selectTab (position);
                viewPager.requestLayout ();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves pages straight from the fragments list, so whatever buildFragments stored last is
     * what the pager shows.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapterEx {
        @Override
        public Fragment getItem(int position) {
            return getFragment (position);
        }

        public TabPagerAdapter(FragmentManager fm) {
            super (fm);
        }

        public BaseContentFragment getFragment(int index) {
            return fragments.get (index);
        }

        @Override
        public int getCount() {
            return fragments.size ();
        }

        @Override
        public int getItemPosition(Object object) {
            //判断所有item发生变化
            return POSITION_NONE;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // A NullPointerException from the base finishUpdate is caught and printed to standard
            // output, so the page update goes on instead of crashing.
            try {
                super.finishUpdate (container);
            } catch (NullPointerException e) {
                System.out.println ("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }
    }

    @Override
    public void eventProc(EventId id, Object msg) {
        switch (id) {
            case ON_FRIEND_SWITCH_ROLE:
                // A role switch triggers onSwitchTab only when viewing someone else's page, with
                // userId different from myUserId, and only when the parent is a
                // HomePageFragmentV2; the call is run on the UI thread.
                if (this.homePageInfo != null) {
                    if (this.homePageInfo.userId != this.homePageInfo.myUserId) {
                        if (this.parentFragment != null && this.parentFragment instanceof HomePageFragmentV2) {
                            MainHandler.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    parentFragment.onSwitchTab ();
                                }
                            });
                        }
                    }
                }
                break;
            case ON_HOMEPAGE_TAB_DATA_CHANGE:
                // The message must be a Long equal to the shown user's id; events for other users,
                // or messages of other types, are ignored.
                if (homePageInfo != null && msg instanceof Long && (long) msg == homePageInfo.userId) {
                    refreshTabs ();
                }
                break;
        }
    }

    private static final String LOG_TAG = "jdoe|" + DNFHomePageView.class.getSimpleName ();
    private View rootView;
    private List<BaseContentFragment> fragments;
    /**
     * Final list reused by refreshTabs and passed to updateTabs by reference.
     */
    private final List<PageTab> pageTabs = new ArrayList<PageTab> ();
    private long userId;
    private long myUserId;
    private long pageId;
    /**
     * Set once from the parent in the constructor and read by createFragment, createMomentFragment
     * and eventProc.
     */
    protected HomePageInfo homePageInfo;
    private String roleCardJson;
    private String roleJob;
    private HomePageBaseFragment parentFragment;
    private WrapContentViewPager viewPager;
    private DNFCommonTabView tabView;
    private EventRegistrar registrar;
}
