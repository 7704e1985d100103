/*
 * Shows a second row of tabs for one menu entry: the MenuInfo passed in the arguments under
 * menu_item supplies subList, and each sub-item becomes a page built by LeagueFragmentFactory.
 * When a page is selected while this fragment is visible to the user, that page's loadWhenVisible
 * is called. getCurrentFragment gives callers the page at the pager's current position.
 */
package com.tencent.gamehelper.ui.league;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.base.ui.FragmentStatePagerAdapterFixxedCrash;
import com.tencent.gamehelper.core.res.AppResource;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.ui.league.leagueview.LeagueSubViewPager;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeagueSubFragment extends LeagueBaseFragment {
	private LeagueSubViewPager viewPager;
	private CenterTabPageIndicator indicator;
	private LeagueSubAdapter adapter;
	
	private List<MenuInfo> menuItems = new ArrayList<MenuInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(AppResource.Layout2.fragment_sub_league, null);
		// Must run before initViews, because the adapter's page count comes from menuItems.
		loadMenuItems();
		initViews(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	private void initViews( View view ) {
		viewPager = (LeagueSubViewPager)view.findViewById(AppResource.ViewIds.tgt_league_sub_viewpager);
		indicator = (CenterTabPageIndicator) view.findViewById(AppResource.ViewIds.tgt_league_sub_indicator);
		
		adapter = new LeagueSubAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);

		adapter.notifyDataSetChanged();
		indicator.setTabStyle(AppResource.Styles.vpiSubTabTextViewStyle);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				LeagueContentFragment fragment = getFragmentAt(position);
				// The visibility check keeps pages of a hidden parent from loading when the pager
				// changes page.
				if(fragment != null && getUserVisibleHint()) {
					fragment.loadWhenVisible();
				}
			}
		});
	}
	
	private void loadMenuItems() {
		menuItems.clear();
		// Requires arguments holding menu_item; without them getArguments returns null and this
		// line throws.
		MenuInfo menu = (MenuInfo) getArguments().getSerializable("menu_item");
		menuItems.addAll(menu.subList);
	}
	
	public class LeagueSubAdapter extends FragmentStatePagerAdapterFixxedCrash {
		/**
		 * Keyed by each menu's unique id rather than by position, so the cache entry follows the
		 * menu entry.
		 */
		private Map<String,LeagueContentFragment> fragmentCache = new HashMap<String, LeagueContentFragment>();
		
		@SuppressLint("UseSparseArrays") 
		public LeagueSubAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			LeagueContentFragment fragment = null;
			MenuInfo menuInfo = menuItems.get(position);
			String fragmentTag = menuInfo.getMenuUniqueId();
			if(fragmentCache.containsKey(fragmentTag)) {
				fragment = fragmentCache.get(fragmentTag);
			}
			// A cached fragment that is already added is replaced by a new one from the factory,
			// so the pager never receives the same instance twice.
			if(fragment == null || fragment.isAdded()) {
				fragment = LeagueFragmentFactory.createFragment(menuInfo);
				fragmentCache.put(fragmentTag, fragment);
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return menuItems.get(position).name;
		}

		@Override
		public int getCount() {
			return menuItems.size();
		}
	}
	
	public LeagueContentFragment getCurrentFragment() {
		return getFragmentAt(viewPager.getCurrentItem());
	}

	private LeagueContentFragment getFragmentAt(int position) {
		// Uses instantiateItem to get the page's fragment; calling this before initViews throws
		// because adapter and viewPager are still null.
		return (LeagueContentFragment) adapter.instantiateItem(viewPager, position);
	}
}
