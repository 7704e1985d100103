/*
 * Builds the profile database screen: a pager of item tabs, with a strip of recommended links
 * above it that appears only when the server returns entries. The constructor fills parallel
 * per-tab lists (names as keys, types 1 to 5) plus type-keyed maps of head bar names and item
 * layouts. The pager adapter is created in onCreateView; it localizes the names in place and fills
 * the static title list. updateTabs later rewrites those same lists and tells the adapter to
 * rebuild. getItem turns a tab's type into an expandable list fragment for any type other than 5,
 * or a plain list fragment for type 5, passing its settings as arguments.
 */
package com.tencent.wegame.pubg.profile;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.util.map.MapParamUtil;
import com.tencent.wegame.common.fragment.FragmentStatePagerAdapterEx;
import com.tencent.wegame.common.imageloader.WGImageLoader;
import com.tencent.wegame.common.pageindicator.CommonTabIndicator;
import com.tencent.wegame.common.protocol.http.JsonCallback;
import com.tencent.wegame.common.protocol.http.JsonRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PUBGProfileMainFragment extends ProfileBaseFragment {
    private ViewPager viewPager;
    /**
     * Static, so one title list is shared by every instance of this class; getCount and
     * getPageTitle read it, and the adapter constructor replaces it with the resource titles.
     */
    public static ArrayList<String> tabTitles;
    /**
     * Indexed by tab position, parallel to tabTypes and tabTitles. It holds keys at construction
     * and localized names once the adapter is built, and it is mutated in place rather than
     * reassigned so the adapter sees updates.
     */
    public ArrayList<String> tabNames;
    public ArrayList<Integer> tabTypes;
    /**
     * Both maps are keyed by tab type: head bar names exist for types 1 to 5, item layouts only
     * for 1 to 4, since type 5 uses a list fragment that takes no item layout.
     */
    public SparseArray<String> headBarNames;
    public SparseArray<Integer> itemLayouts;
    public ArrayList<ProfileItem> items;
    private CommonTabIndicator tabIndicator;

    /**
     * Field initializers run after the superclass constructor and before the constructor body, so
     * profileKeys must already be usable at that point.
     */
    private JsonRequest request = new JsonRequest(profileKeys.getProfileUrl());
    private ProfilePagerAdapter pagerAdapter;
    private LinearLayout headLayout;

    public PUBGProfileMainFragment() {
        tabNames = loadTabNames();
        tabTypes = loadTabTypes();
        headBarNames = createHeadBarNames();
        itemLayouts = createItemLayouts();
        items = new ArrayList<ProfileItem>(0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pubg_profile_main, container, false);

        // The recommendation strip stays hidden until loadRecommendations gets a successful,
        // non-empty reply; a failed request leaves it hidden.
        view.findViewById(R.id.ll_head).setVisibility(View.GONE);

        headLayout = (LinearLayout) view.findViewById(R.id.ll_head);
        tabIndicator = (CommonTabIndicator) view.findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The adapter constructor localizes tabNames and loads titles through getActivity(), so it
        // must run while the fragment is attached, as it is during onCreateView.
        pagerAdapter = new ProfilePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabIndicator.setViewPager(viewPager);

        if (ProfileUtils.isActivityValid(getActivity())) {
            loadRecommendations();
        }

        return view;
    }

    /**
     * function: 获取位于最上面的推荐项
     */
    protected void loadRecommendations() {
        // Only code 0 counts as success; any other code or an empty list hides the strip. Each
        // entry becomes one inflated row with its name and image, and a row is clickable only when
        // its scheme_url is non-empty, in which case that URI is opened with ACTION_VIEW.
        request.send(new JsonCallback() {
            @Override
            public void onSuccess(Map<String, Object> result, boolean networkResult) {
                int code = MapParamUtil.getInt(result, "code", -1);
                if (code == 0) {
                    List<Map<String, Object>> list = MapParamUtil.getList(result, "list");
                    if (list.size() != 0) {
                        headLayout.setVisibility(View.VISIBLE);
                        LinearLayout container = (LinearLayout) headLayout.findViewById(R.id.ll_recommend_container);
                        for (int i = 0; i < list.size(); ++i) {
                            final Map<String, Object> recommend = list.get(i);
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_recommend, container, false);
                            container.addView(view);
                            ((TextView) view.findViewById(R.id.tv_title)).setText(MapParamUtil.getString(recommend, "name"));
                            WGImageLoader.loadInto(MapParamUtil.getString(recommend, "image_url"), (ImageView) view.findViewById(R.id.iv_image));

                            final String scheme = MapParamUtil.getString(recommend, "scheme_url");
                            if (TextUtils.isEmpty(scheme)) continue;

                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent it = new Intent(Intent.ACTION_VIEW);
                                    it.setData(Uri.parse(scheme));
                                    // Exceptions from startActivity, such as no app handling the
                                    // scheme, are caught and ignored, so a bad link does nothing.
                                    try {
                                        startActivity(it);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    } else {
                        headLayout.setVisibility(View.GONE);
                    }
                } else {
                    headLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {

            }
        });
    }

    /**
     * Does nothing before onCreateView has created the adapter, or when the list is null or empty,
     * so the existing tabs remain. Otherwise each item yields one title, one name and its tabType,
     * all at the same position.
     */
    public void updateTabs(ArrayList<ProfileItem> _items) {
        if (pagerAdapter == null || _items == null || _items.size() <= 0) return;

        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<Integer> types = new ArrayList<Integer>();
        for (ProfileItem i : _items) {
            titles.add(i.title);
            if (i.category != null) {
                // Categories are matched by substring in this order and the first match wins; e.g.
                // a category containing both "weapon" and "armor" gets the weapon name. Anything
                // else is looked up with getKeyByName and then localized.
                if (i.category.contains("weapon"))
                    names.add(ProfileUtils.getLocalizedName(getActivity(), profileKeys.getWeaponKey()));
                else if (i.category.contains("accessories"))
                    names.add(ProfileUtils.getLocalizedName(getActivity(), profileKeys.getAccessoriesKey()));
                else if (i.category.contains("armor"))
                    names.add(ProfileUtils.getLocalizedName(getActivity(), profileKeys.getArmorKey()));
                else if (i.category.contains("decoration"))
                    names.add(ProfileUtils.getLocalizedName(getActivity(), profileKeys.getDecorationKey()));
                else if (i.category.contains("props"))
                    names.add(ProfileUtils.getLocalizedName(getActivity(), profileKeys.getPropsKey()));
                else names.add(ProfileUtils.getLocalizedName(getActivity(), profileKeys.getKeyByName(i.category)));
            } else {
                // Without a category, the key for an empty name is stored unlocalized.
                names.add(profileKeys.getKeyByName(""));
            }
            types.add(i.tabType);
        }

        // The lists are cleared and refilled rather than replaced because the adapter keeps no
        // copies and reads these fields on each call; notifyDataSetChanged then makes the pager
        // rebuild its pages.
        tabNames.clear();
        tabNames.addAll(names);

        tabTypes.clear();
        tabTypes.addAll(types);

        tabTitles.clear();
        tabTitles.addAll(titles);

        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Factory hooks that subclasses can override to supply their own fragment types for getItem.
     */
    protected ProfileExpandableListFragment createExpandableListFragment() {
        return new ProfileExpandableListFragment();
    }

    protected ProfileListFragment createListFragment() {
        return new ProfileListFragment();
    }

    /**
     * Reads string resources through getActivity(), so it needs an attached activity; the five
     * titles line up with the five keys in loadTabNames and the types 1 to 5 in loadTabTypes.
     */
    protected ArrayList<String> loadTabTitles() {
        Resources res = getActivity().getResources();
        String [] titles = {res.getString(R.string.profile_weapon), res.getString(R.string.profile_accessory), res.getString(R.string.profile_armor), res.getString(R.string.profile_decoration), res.getString(R.string.profile_tools)};
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(titles));
        return list;
    }

    protected ArrayList<String> loadTabNames() {
        String [] names = {profileKeys.getWeaponKey(), profileKeys.getAccessoriesKey(), profileKeys.getArmorKey(), profileKeys.getDecorationKey(), profileKeys.getPropsKey()};
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(names));
        return list;
    }

    protected ArrayList<Integer> loadTabTypes() {
        Integer [] types = {1, 2, 3, 4, 5};
        ArrayList<Integer> list = new ArrayList<Integer>(Arrays.asList(types));
        return list;
    }

    private SparseArray<String> createHeadBarNames() {
        return new SparseArray<String>() {{
            put(1, profileKeys.getWeaponHeadBarName());
            put(2, profileKeys.getAccessoriesHeadBarName());
            put(3, profileKeys.getArmorHeadBarName());
            put(4, profileKeys.getDecorationHeadBarName());
            put(5, profileKeys.getPropsHeadBarName());
        }};
    }

    protected SparseArray<Integer> createItemLayouts() {
        return new SparseArray<Integer>() {{
            put(1, R.layout.layout_profile_list_weapon);
            put(2, R.layout.layout_profile_list_accessories);
            put(3, R.layout.layout_profile_list_armor);
            put(4, R.layout.layout_profile_list_decoration);
        }};
    }

    /**
     * class: 对应Tab Fragment的Adapter
     */
    private class ProfilePagerAdapter extends FragmentStatePagerAdapterEx {
        /**
         * Replaces each key in tabNames with its localized name in place, so the json_name
         * arguments built later carry localized names rather than keys.
         */
        public ProfilePagerAdapter(FragmentManager fm) {
            super(fm);

            for (int i = 0; i < tabNames.size(); i++) {
                String locName = ProfileUtils.getLocalizedName(getActivity(), tabNames.get(i));
                tabNames.set(i, locName);
            }
            tabTitles = loadTabTitles();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            // Positions past the end of tabTypes fall back to type 5, the props list; e.g. with
            // three types stored, position 3 yields a list fragment.
            int ttype = 5;
            if (tabTypes.size() > position) {
                ttype = tabTypes.get(position).intValue();
            }

            Log.d(TAG, "getItem position=" + position + ",tabtype=" + ttype);

            if (ttype != 5) {
                // 不是道具
                ProfileExpandableListFragment expandableListFragment = createExpandableListFragment();
                Bundle arguments = new Bundle();
                if (tabNames.size() > position) {
                    arguments.putString("json_name", tabNames.get(position));
                }

                // A missing head bar name defaults to an empty string, but the layout lookup below
                // has no default, so this branch relies on ttype being one of the keys 1 to 4
                // stored in itemLayouts.
                String headbarName = headBarNames.get(ttype, "");
                arguments.putString("view_head_bar_name", headbarName);

                int layoutRes = itemLayouts.get(ttype).intValue();
                arguments.putInt("view_item_name", layoutRes);
                arguments.putInt("view_item_type", ttype);

                expandableListFragment.setArguments(arguments);
                fragment = expandableListFragment;
            } else {
                // 道具
                ProfileListFragment listFragment = createListFragment();
                Bundle arguments = new Bundle();
                if (tabNames.size() > position) {
                    arguments.putString("json_name", tabNames.get(position));
                }

                String headbarName = profileKeys.getPropsHeadBarName();

                // The list fragment receives the props head bar name under the view_item_name key,
                // a string here, where the expandable branch stores an int layout id under the
                // same key.
                arguments.putString("view_item_name", headbarName);

                listFragment.setArguments(arguments);
                fragment = listFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions beyond the title list reuse the last title.
            if (position < tabTitles.size()) {
                return tabTitles.get(position);
            } else {
                return tabTitles.get(tabTitles.size() - 1);
            }
        }
    }
}
