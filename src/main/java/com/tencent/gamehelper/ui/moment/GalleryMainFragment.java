/*
 * Hosts the gallery screen as a tabbed pager whose tabs come from a JSON config in the fragment
 * arguments. onCreateView hides the action bar and lets initData build a TabInfo and a child
 * fragment per tab entry. It hands both lists to TabPagerAdapter, which backs the ViewPager and
 * the SlidingTabLayout. createFragment maps each tab key to a moments, video or screenshot
 * fragment and forwards the user id, role id, tips and empty-state JSON as arguments. The static
 * showEmptyView fills the empty-state view the child fragments display, and getTabView delegates
 * to whichever child page is current.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.tencent.bible.utils.DensityUtils;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.ui.FragmentStatePagerAdapterFixxedCrash;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.personcenter.TabViewProvider;
import com.tencent.gamehelper.res.ui.R;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryMainFragment extends BaseContentFragment implements TabViewProvider {

    private ParentViewPager viewPager;
    private SlidingTabLayout tabLayout;

    /**
     * Parallel lists filled by initData, where fragments.get(i) is created from tabInfos.get(i).
     */
    private List<TabInfo> tabInfos = new ArrayList<>();
    private List<BaseContentFragment> fragments = new ArrayList<>();
    private FragmentStatePagerAdapter pagerAdapter;

    private String config;
    /**
     * Passed on to every child fragment as friendUserId; stays 0 when no arguments are given.
     */
    long friendUserId;
    long roleId;
    /**
     * Read from PARAM_FROM; only the value 1 changes how the moments tab lays out its empty view.
     */
    private int from;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_game, null);
        // The host activity is assumed to be a BaseActivity; its action bar is hidden when it has
        // one.
        ActionBar bar = ((BaseActivity)getActivity()).getSupportActionBar();
        if (bar != null) {
            bar.hide();
        }
        viewPager = (ParentViewPager)view.findViewById(R.id.tgt_moment_viewpager);
        tabLayout = (SlidingTabLayout)view.findViewById(R.id.tgt_moment_indicator);

        // Must run before the adapter is built, because TabPagerAdapter copies both lists when it
        // is constructed.
        initData();

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, tabInfos);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        final Activity activity = getActivity();
        if (activity != null) {
            // runOnUiThread runs the block at once when called on the UI thread, as onViewCreated
            // is. The tab strip is hidden when there are zero or one tabs.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pagerAdapter.notifyDataSetChanged();
                    tabLayout.notifyDataSetChanged();
                    if (tabInfos.size() <= 1) {
                        tabLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void refreshData() {

    }

    private void initData() {
        // Clearing first keeps repeated onCreateView calls from appending duplicate tabs and
        // fragments.
        tabInfos.clear();
        fragments.clear();
        Bundle bundle = getArguments();
        // Without arguments the ids keep their earlier values (0 on first use) and config stays
        // null.
        if (bundle != null) {
            friendUserId = bundle.getLong("friendUserId");
            config = bundle.getString("param_config");
            roleId = bundle.getLong("roleId");
            from = bundle.getInt("PARAM_FROM");
        }
        // Tabs are built only when a current game is known; otherwise both lists stay empty and
        // the pager has no pages.
        if (AccountMgr.getInstance().getCurrentGameInfo() != null) {
            try {
                JSONObject obj = new JSONObject(config);
                // The subTag value is read as a string and parsed a second time as a JSON array of
                // tab objects.
                JSONArray array = new JSONArray(obj.getString("subTag"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject tab = array.getJSONObject(i);
                    tabInfos.add(new TabInfo(tab));
                }
            } catch (JSONException e) {
                // A parse error stops the loop but keeps the tabs already added, so fragments are
                // still created for them.
                e.printStackTrace();
            }
            // One fragment per parsed tab, in the same order, so pager positions line up with tab
            // titles.
            for (int i = 0; i < tabInfos.size(); i++) {
                fragments.add(createFragment(i, tabInfos));
            }
        }
    }

    @Override
    public View getTabView() {
        View result = null;
        if (viewPager != null) {
            Object vp = null;
            try {
                // FragmentStatePagerAdapter.instantiateItem returns the fragment already held for
                // the current position, or creates one. Any exception leaves the result null.
                vp = viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
            } catch (Exception ignore) {}
            // The current page is cast to TabViewProvider, which the screenshot and video
            // fragments implement.
            result = vp != null ? ((TabViewProvider)vp).getTabView() : null;
        }
        return result;
    }

    public BaseContentFragment createFragment(int pos, final List<TabInfo> tabInfos) {
        BaseContentFragment fragment;
        Bundle args = new Bundle();
        TabInfo tabInfo = tabInfos.get(pos);
        // Keys matching none of the three constants, including the empty string optString gives
        // for a missing key, take the default branch.
        switch (tabInfo.key) {
            case TabInfo.KEY_MOMENTS: {
                fragment = new GalleryFragment();
                args.putString("param_tips", tabInfo.tips);
                args.putLong("friendUserId", friendUserId);
                args.putLong("roleId", roleId);
                // The empty-state JSON is passed as a string; the child hands it to showEmptyView,
                // which parses it back.
                if (tabInfo.empty != null) {
                    args.putString("PARAM_EMPTY", tabInfo.empty.toString());
                }
                fragment.setArguments(args);
                // A from value of 1 gives the moments fragment a top offset of minus 60dp in
                // pixels and a wrap-content empty height; any other value sets the offset to 0.
                if (from == 1) {
                    ((GalleryFragment)fragment).setTopOffset(-DensityUtils.dp2px(getContext(), 60f));
                    ((GalleryFragment)fragment).setEmptyHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    ((GalleryFragment)fragment).setTopOffset(0);
                }
                break;
            }
            case TabInfo.KEY_VIDEOS: {
                fragment = new GalleryGameVideoFragment();
                args.putLong("friendUserId", friendUserId);
                args.putString("param_tips", tabInfo.tips);
                args.putLong("roleId", roleId);
                if (tabInfo.empty != null) {
                    args.putString("PARAM_EMPTY", tabInfo.empty.toString());
                }
                fragment.setArguments(args);
                break;
            }
            case TabInfo.KEY_PIC: {
                fragment = new GalleryGamePicFragment();
                args.putString("param_tips", tabInfo.tips);
                args.putLong("friendUserId", friendUserId);
                args.putLong("roleId", roleId);
                if (tabInfo.empty != null) {
                    args.putString("PARAM_EMPTY", tabInfo.empty.toString());
                }
                fragment.setArguments(args);
                break;
            }
            default:
                // EmptyFragment receives no arguments.
                fragment = new EmptyFragment();
        }
        return fragment;
    }

    static class TabPagerAdapter extends FragmentStatePagerAdapterFixxedCrash {

        /**
         * The adapter keeps its own copies of the lists, so later changes to the caller's lists do
         * not alter page count or titles.
         */
        private List<BaseContentFragment> fragments = new ArrayList<>();
        private List<TabInfo> tabs = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm, List<BaseContentFragment> fragments,
                               List<TabInfo> tabs) {
            super(fm);
            this.fragments.addAll(fragments);
            this.tabs.addAll(tabs);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past the fragment list yield null; lists built by initData have matching
            // sizes, so this only matters for mismatched input.
            return fragments.size() > position ? fragments.get(position) : null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            return obj;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).name;
        }

        @Override
        public int getCount() {
            // Page count follows the tab list, not the fragment list.
            return tabs.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            super.destroyItem(container, position, obj);
            TLog.i("GalleryMainFragment", "destroyitem, position:" + position + ", obj:" + obj);
        }
    }

    static final class TabInfo {

        static final String KEY_MOMENTS = "pMoment";
        static final String KEY_VIDEOS = "pGameVio";
        static final String KEY_PIC = "pGamePic";

        public String name;
        public String key;
        public String tips;
        public JSONObject empty;

        public TabInfo(JSONObject obj) {
            // optString returns an empty string for a missing name or key.
            this.name = obj.optString("name");
            this.key = obj.optString("key");
            try {
                // getJSONObject throws when a key is absent. A missing empty object therefore also
                // skips reading tips, and a missing param keeps empty but leaves tips null.
                empty = obj.getJSONObject("empty");
                JSONObject param = obj.getJSONObject("param");
                if (param != null) {
                    tips = param.optString("tips");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void showEmptyView(String defaultTips, String json, View emptyView) {
        // A null view makes the call do nothing beyond parsing the JSON.
        boolean showEmpty = emptyView != null;
        JSONObject obj = null;
        // Empty, null or malformed JSON leaves obj null, which selects the default tip text below.
        if (!TextUtils.isEmpty(json)) {
            try {
                obj = new JSONObject(json);
            } catch (Exception ignore) {}
        }
        if (showEmpty) {
            ImageView ivEmptyImg = (ImageView)emptyView.findViewById(R.id.iv_empty_img);
            TextView tvEmptyTip = (TextView)emptyView.findViewById(R.id.tv_empty_tip);
            Button backIndex = (Button)emptyView.findViewById(R.id.back_index);
            if (obj == null) {
                tvEmptyTip.setText("" + defaultTips);
            } else {
                // Field p is loaded as an image into the empty image view, and field t replaces
                // the tip text; the default tip is not used on this path.
                ImageRequests.loadIntoView(obj.optString("p"), ivEmptyImg);
                tvEmptyTip.setText("" + obj.optString("t"));
                JSONObject button = obj.optJSONObject("button");
                // A button object shows the action button, labelled with the HomePageFunction
                // name, and a click sends the raw button JSON to UriRouter. Without one the button
                // is hidden.
                if (button != null) {
                    final HomePageFunction fun = new HomePageFunction(button);
                    backIndex.setVisibility(View.VISIBLE);
                    backIndex.setText("" + fun.name);
                    final JSONObject finalButton = button;
                    backIndex.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriRouter.openJson(v.getContext(), finalButton);
                        }
                    });
                } else {
                    backIndex.setVisibility(View.GONE);
                }
            }
        }
    }

}
