/*
 * Shows a league's score sections as tabs, one LeagueScoreFragment per ScoreNav entry parsed from
 * the cached League record's JSON. onCreateView first fills scoreNavs from LeagueManager and sends
 * a GamePointInfoScene request, then builds the pager. When the request succeeds, the callback
 * stores the response through LeagueStorage and calls loadScoreNavs again on the UI thread, which
 * reads the League back from LeagueManager and rebuilds the tabs. Pull-to-refresh resends the same
 * request and sets manualRefresh, which decides whether a fading result message is shown. The
 * swipe layout asks the current tab's ListView, found through getTabView, whether it can still
 * scroll up.
 */
package com.tencent.gamehelper.ui.league;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.util.LogUtil2;
import com.tencent.gamehelper.base.ui.FragmentStatePagerAdapterFixxedCrash;
import com.tencent.gamehelper.core.res.AppResource;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.LeagueManager;
import com.tencent.gamehelper.model.League;
import com.tencent.gamehelper.netscene.GamePointInfoScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.storage.LeagueStorage;
import com.tencent.gamehelper.ui.information.InfoStatePanel;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.ui.league.leaguemodel.ScoreNav;
import com.tencent.gamehelper.view.ChildViewPager;
import com.tencent.gamehelper.view.CustomSwipeRefreshLayout;
import com.tencent.gamehelper.view.pagerindicator.TabPageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeagueScoreNavFragment extends LeagueContentFragment {
    private ListView listView;
	private ChildViewPager viewPager;
	private TabPageIndicator tabIndicator;
	private ScorePagerAdapter pagerAdapter;
	/**
	 * Shared by the adapter and loadScoreNavs; it is cleared and refilled in place, so the adapter
	 * always reads the current list.
	 */
	private List<ScoreNav> scoreNavs = new ArrayList<ScoreNav>();
    private InfoStatePanel tipsController;
	
	private TextView refreshTipsView;
	private CustomSwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Set by a pull-to-refresh and cleared once the next network result has been shown; only a
	 * result that follows a manual refresh gets a fading text.
	 */
	private boolean manualRefresh = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(AppResource.Layout2.fragment_league_score_nav, null);
		// Runs before initViews, so scoreNavs is already filled when the adapter is created; on
		// the first creation pagerAdapter is still null and no notify is attempted.
		loadScoreNavs(true);
		initViews(view);
		return view;
	}

    @Override
    public View getTabView() {
        View tabView = null;
        // Returns null until the view exists, the adapter is built and at least one tab is loaded.
        if( getView() != null && pagerAdapter != null && scoreNavs.size() != 0) {
            LogUtil2.log("findScrollableView", scoreNavs.size() + "");
            int curTabIndex = viewPager.getCurrentItem();
            // The cast assumes every page is a LeagueScoreFragment, which getItem guarantees.
            LeagueScoreFragment fragment = (LeagueScoreFragment) pagerAdapter.instantiateItem(viewPager, curTabIndex);
            if( fragment != null ) {
                tabView = fragment.getTabView();
                if( tabView != null ) {
                    if( tabView instanceof ListView ) {
                        // Recording the ListView here is what lets canChildScrollUp in initViews
                        // decide whether a downward pull starts a refresh.
                        setListView((ListView) tabView);
                    }
                }
            }
        }
        return tabView;
    }

    public void setListView(ListView lv) {
        listView = lv;
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	private void initViews( View view ) {
		swipeRefreshLayout = (CustomSwipeRefreshLayout) view.findViewById(AppResource.ViewIds.swipe_container);
		swipeRefreshLayout.setOnRefreshListener(refreshListener);
        swipeRefreshLayout.setChildScrollChecker(new CustomSwipeRefreshLayout.ChildScrollChecker() {
            @Override
            public boolean canChildScrollUp() {
                // The list counts as scrollable when its first row is off screen, partly scrolled
                // (for example first visible position 0 with a top of -12), or not laid out yet;
                // with no list recorded it returns false, so the swipe can start.
                return listView != null &&
                        ( listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0) == null || listView.getChildAt(0).getTop() < 0 );
            }
        });
		
		viewPager = (ChildViewPager) view.findViewById(AppResource.ViewIds.tgt_league_score_viewpager);
		tabIndicator = (TabPageIndicator) view.findViewById(AppResource.ViewIds.tgt_league_score_indicator);
		tabIndicator.setTabStyle(AppResource.Styles.vpiTabTextViewStyle);
		
		pagerAdapter = new ScorePagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
		
		refreshTipsView = (TextView) view.findViewById(AppResource.ViewIds.tv_refresh_tips);
		View tipsLayout = view.findViewById(AppResource.ViewIds.tips_layout);
        tipsLayout.setPadding(0, 0, 0, GameEnv.getInstance().getContext().getResources()
                .getDimensionPixelOffset(AppResource.Dimens.league_main_content_height));
        tipsController = new InfoStatePanel(getActivity(),(LinearLayout) view.findViewById(AppResource.ViewIds.tips_layout), swipeRefreshLayout);
        // The panel stays in its loading state until netCallback reports a result.
        tipsController.showLoading();
	}
	
	class ScorePagerAdapter extends FragmentStatePagerAdapterFixxedCrash {
		/**
		 * Keyed by page position and cleared whenever scoreNavs is reloaded, so a position never
		 * maps to a fragment built from an old list.
		 */
		private Map<Integer,LeagueScoreFragment> fragmentCache = new HashMap<Integer, LeagueScoreFragment>();
		
		@SuppressLint("UseSparseArrays") 
		public ScorePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			LeagueScoreFragment fragment = null;
			if(fragmentCache.containsKey(position)) {
				fragment = fragmentCache.get(position);
			}
			// A cached fragment that is already added is replaced by a fresh instance, so the
			// pager is never handed the same fragment twice.
			if(fragment == null || fragment.isAdded()) {
				fragment = new LeagueScoreFragment();
				Bundle bundle = new Bundle();
				// The section travels in the arguments under the key LEAGUE_SCORE; the cast throws
				// ClassCastException if ScoreNav is not Serializable.
				bundle.putSerializable("LEAGUE_SCORE", (Serializable) scoreNavs.get(position));
				fragment.setArguments(bundle);
				fragmentCache.put(position, fragment);
			}
			return fragment;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return scoreNavs.get(position).gname;
		}

		@Override
		public int getCount() {
			return scoreNavs.size();
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
			// so rebuilt tabs show fragments made from the new list.
			return POSITION_NONE;
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			// A NullPointerException thrown while committing the pager's fragment transaction is
			// caught and printed instead of propagating.
			try {
				super.finishUpdate(container);
			} catch (NullPointerException nullPointerException) {
				System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
			}
		}
	}
	
	/**
	 * isInit true also sends a network request; the callback passes false so a successful response
	 * only reparses and does not trigger another request.
	 */
	private void loadScoreNavs(boolean isInit) {
		MenuInfo menuInfo = getMenuInfo();
		if(menuInfo != null) {
			// The request is sent even when no League is cached yet; in that case the tabs stay as
			// they are until the callback reparses.
			League league = LeagueManager.getInstance().getLeagueItem(menuInfo.gameId, menuInfo.leagueId, menuInfo.type);
			if(isInit) {
				requestLeagueData(menuInfo);	
			}
			if(league != null) {
				String leagueInfo = league.f_leagueInfo;
				List<ScoreNav> naviList = new ArrayList<ScoreNav>();
				try {
					// Expects a data object holding a list array; a parse error leaves naviList
					// with whatever entries were read before it (possibly none), and the tabs are
					// replaced with that.
					JSONObject obj = new JSONObject(leagueInfo);
					obj = obj.getJSONObject("data");
					JSONArray subList = obj.getJSONArray("list");
					for (int i = 0, size = subList.length(); i<size; i++) {
						JSONObject item = subList.getJSONObject(i);
						ScoreNav scoreNav = new ScoreNav(item);
						naviList.add(scoreNav);
					}
				} catch (Exception e) {
				}
				scoreNavs.clear();
				scoreNavs.addAll(naviList);
				if(pagerAdapter != null) {
					pagerAdapter.fragmentCache.clear();
				}
				// Skipped when the fragment is detached or the pager has no adapter yet, as on the
				// first call from onCreateView.
				if(getActivity() != null && pagerAdapter != null && viewPager.getAdapter() != null) {
					pagerAdapter.notifyDataSetChanged();
					tabIndicator.notifyDataSetChanged();
				}
			}
		}
	}
	
	private void requestLeagueData(MenuInfo menuInfo) {
		GamePointInfoScene scene = new GamePointInfoScene(menuInfo.gameId, menuInfo.leagueId);
		scene.setCallback(netCallback);
		// menuInfo rides along as the scene's object and returns as _otherObj, where it keys the
		// League record that is stored.
		scene.setObject(menuInfo);
		SceneCenter.getInstance().send(scene);
	}
	
	private NetSceneCallback netCallback = new NetSceneCallback() {
		@Override
		public void onNetEnd(final int _sceneType, final int _errorCode, final String _errorMsg, JSONObject jsonObj, Object _otherObj) {
			// Success needs both _sceneType and _errorCode to be 0; anything else only reaches the
			// error branch below.
			if (_sceneType == 0 && _errorCode == 0) {
		        MenuInfo menuInfo = (MenuInfo)_otherObj;
		        League league = new League();
		        league.f_gameId = menuInfo.gameId;
		        league.f_leagueId = menuInfo.leagueId;
		        league.f_type = menuInfo.type;
		        // The whole response is stored as f_leagueInfo, which loadScoreNavs then parses
		        // for data.list.
		        league.f_leagueInfo = jsonObj.toString();
		        LeagueStorage.getInstance().addOrUpdate(league);
		        
		        if(getActivity() != null) {
			        // View work is posted to the UI thread and skipped entirely when the fragment
			        // has no activity.
			        getActivity().runOnUiThread(new Runnable() { 
						@Override
						public void run() {
							loadScoreNavs(false);
							if(swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
						}
			        });
		        }
			}
	        if(getActivity() != null) {
		        // Posted after the reparse task, so on success the tabs are rebuilt before the
		        // panel switches to content.
		        getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (_sceneType == 0 && _errorCode == 0) {
                            tipsController.showContent();
							if(manualRefresh) {
								showFadingText(refreshTipsView, "(づ￣ 3￣)づ已刷新！");
							}
						} else {
							if(swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            tipsController.showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry passes true, so the request is sent again and the tabs
                                    // are reparsed from whatever League is cached.
                                    loadScoreNavs(true);
                                }
                            });

							if(manualRefresh) {
								showFadingText(refreshTipsView, _errorMsg+"");
							}
						}
						// Reset after every result, so a later load that was not user-triggered
						// shows no fading text.
						manualRefresh = false;
					}
	            });
	        }
		}
	};
	
	private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			MenuInfo menuInfo = getMenuInfo();
			if( menuInfo != null ) {
				requestLeagueData(menuInfo);
			}
			// Marks the next result as user-triggered so the callback shows the fading message for
			// it.
			manualRefresh = true;
		}
	};
}
