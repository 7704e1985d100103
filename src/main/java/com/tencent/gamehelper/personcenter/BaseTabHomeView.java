/*
 * Hosts a person's home page as a row of tabs: a ViewPager inside a sliding-up panel that sits
 * under a header owned by a HomePageBaseFragment. loadTabs builds the tab list off the UI thread,
 * from the stored contact or from default or blocked lists. updateTabs compares the page config's
 * tabs with the current ones. Both hand their list to applyTabs, which on the UI thread replaces
 * the shared tabs list, refreshes adapter and indicator, and selects the configured tab.
 * InternalAdapter gives each tab a fragment, mostly a ShellFragment that builds its content only
 * when shown; afterwards updateCurrentPage points the panel at that content's scrollable view. The
 * nullable view fields are never assigned in this class, so every use checks them first.
 */
package com.tencent.gamehelper.personcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.utils.ListUtils;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.personcenter.battle.common.CommonBattleTabFragment;
import com.tencent.gamehelper.personcenter.battle.pg.PgBattleTabFragment;
import com.tencent.gamehelper.personcenter.club.ClubMainFragment;
import com.tencent.gamehelper.personcenter.role.xw.XWRoleFragement;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.information.ColumnInfoFragment;
import com.tencent.gamehelper.ui.information.InformationFragment;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.BlackFragment;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.main.ShellFragment;
import com.tencent.gamehelper.ui.moment.ContactMomentFragment;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.FriendMomentFragment;
import com.tencent.gamehelper.ui.moment.GalleryMainFragment;
import com.tencent.gamehelper.ui.moment.GameFragment;
import com.tencent.gamehelper.ui.moment.MineMomentFragment;
import com.tencent.gamehelper.ui.moment.MomentBaseFragment;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.HomePageFragmentV2;
import com.tencent.gamehelper.ui.personhomepage.common.NewRoleCardListFragment;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.entity.PageTab;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.utils.LogUtil;
import com.tencent.gamehelper.utils.PhoneBindingChecker;
import com.tencent.gamehelper.view.pagerindicator.PageIndicator;
import com.tencent.gamehelper.view.pagerindicator.PageWidthProvider;
import com.tencent.gamehelper.view.slidinguppanel.SlidingUpPanelLayout;
import com.tencent.gamehelper.webview.WebViewFragment;
import com.tencent.mars.xlog.Log;
import com.tencent.wegame.common.fragment.FragmentStatePagerAdapterEx;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseTabHomeView extends FrameLayout {
	@Nullable
	protected SlidingUpPanelLayout slidingPanel;
	@Nullable
	protected ViewPager viewPager;
	@Nullable
	protected PageIndicator pageIndicator;
	@Nullable
	protected PagerAdapter pagerAdapter;
	@Nullable
	protected View floatView;

	/**
	 * The home fragment's HomePageInfo, adopted in the constructor only when it is non-null. It
	 * supplies user ids, game id, target tab and configured tabs; while it is null, loading,
	 * updating and selecting tabs do nothing.
	 */
	@Nullable
	protected HomePageInfo pageConfig;
	/**
	 * Only refresh touches this registrar, and only to unregister everything on it.
	 */
	@Nullable
	protected EventRegistrar updateListener;
	/**
	 * onMeasure sets its height to the home fragment's header height, which then decides the
	 * collapsed height of the panel.
	 */
	@Nullable
	protected View placeholderView;
	@Nullable
	protected View anchorView;
	@Nullable
	protected View contentView;
	/**
	 * Set only through setGameId; the ROLE tab compares it with the account's current game id.
	 */
	private long gameId;

	/**
	 * Current tabs, read by the page listener, updateCurrentPage and the selection methods. Only
	 * applyTabs replaces its contents, on the UI thread. loadTabs and the blocked path of
	 * updateTabs apply a list only while this one is still empty, so the first list applied wins
	 * for them.
	 */
	protected final List<PageTab> tabs = new ArrayList<>();
	/**
	 * Owner of this view; receives panel events, header flag changes and touch state, and is
	 * passed as parent to nested home page fragments.
	 */
	protected HomePageBaseFragment homeFragment;

	/**
	 * Forwards panel motion to the home fragment. Slide events need both the callback and the
	 * slide listener, and are dropped if either is missing.
	 */
	protected SlidingUpPanelLayout.PanelSlideListener panelListener = new SlidingUpPanelLayout.PanelSlideListener() {
		@Override
		public void onPanelSlide(View panel, float slideOffset) {
			if (homeFragment == null || (homeFragment.getCallback() == null)
					|| homeFragment.getSlideListener() == null){
				return;
			}
			homeFragment.getCallback().onPanelSlide(panel, slideOffset);
			homeFragment.getSlideListener().onSlide(panel, slideOffset);

		}

		@Override
		public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
			if (homeFragment == null || (homeFragment.getCallback() == null)){
				return;
			}
			homeFragment.getCallback().onPanelStateChanged(newState);
			// Every state other than COLLAPSED, including anchored or dragging states, is reported
			// as expanded.
			if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED){
				homeFragment.onPanelCollapsed();
			} else {
				homeFragment.onPanelExpanded();
			}
		}
	};

	/**
	 * Besides pager callbacks, selectDefaultTab and selectTab call onPageSelected directly after
	 * moving the pager.
	 */
	protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The page counts as the viewer's own when the config's own user id equals the viewed
			// user id; a null config counts as someone else's page.
			boolean isHostHome = (pageConfig != null && pageConfig.myUserId == pageConfig.userId);
			// Read at selection time, so the report carries the account's current sub game, not
			// the viewed page's game.
			long tabGameId = AccountMgr.getInstance().getCurrentSubGameId();
			if (position >= 0 && position < tabs.size()) {
				final PageTab tab = tabs.get(position);
				if (tab.type == PageTab.TabType.MOMENT) {
					if (pageConfig != null && pageConfig.myUserId == pageConfig.userId) {
						StatisticsReporter.reportEventId("560", "22722");
					} else {
						StatisticsReporter.reportEventId("560", "22821");
					}
				} else if (tab.type == PageTab.TabType.WORKS) {
					// Stores the latest update time as "read" and refreshes the indicator so
					// getPageMarkRes stops returning the red point. The preference key has no
					// per-user part, so the read time is shared by every home page.
					if (tab.param != null && tab.param.has("lastUpdateTime")) {
						long updateTime = JsonUtil.getLong(tab.param, "lastUpdateTime");
						GlobalPrefs.getInstance().putLong("HOMEPAGE_WORK_REMIND_", updateTime);
						if (pageIndicator != null) {
							pageIndicator.notifyDataSetChanged();
						}
					}
				}
			}
			// Runs before the header flag update, so the panel already scrolls with the new tab's
			// view when the header reacts.
			updateCurrentPage();
			if (homeFragment != null && homeFragment.getCallback() != null) {
				if (position >= 0 && position < tabs.size()) {
					// A RECORD tab turns the header flag on, except when the page's game id is
					// 10020, where the flag is left as it was. Any other tab, or a position
					// outside tabs, turns it off.
					if (tabs.get(position).type == PageTab.TabType.RECORD) {
						long gameId = pageConfig != null ? pageConfig.gameId : 0;
						if (gameId != 10020) {
							homeFragment.getCallback().onFlagChanged(true);
						}
					} else {
						homeFragment.getCallback().onFlagChanged(false);
					}
				} else {
					homeFragment.getCallback().onFlagChanged(false);
				}

				// Only the CLUB, PERFORMANCE, MEMBERS and WORKS reports send these properties; the
				// others send just the event id.
				Properties properties = new Properties();
				properties.put("tabGameId", tabGameId);
				properties.put("host", isHostHome ? 1 : 0);

				// The tab is looked up through the adapter's own list; getTab returns null for an
				// unknown position, and then nothing is reported.
				if (pagerAdapter instanceof InternalAdapter) {
					PageTab pageTab = null;
					if ((pageTab = ((InternalAdapter) pagerAdapter).getTab(position)) != null) {
						switch (pageTab.type){
							case CLUB:
								StatisticsReporter.reportEventWithProperties("590", "23179", properties);
								EventCenter.getInstance().post(EventId.APM_FRAGMENT_INFO, "HomePageFragmentV2_主页");
								break;
							case GAME:
								StatisticsReporter.reportEventId("590", "23123");
								EventCenter.getInstance().post(EventId.APM_FRAGMENT_INFO, "HomePageFragmentV2_游戏");
								break;
							case MOMENT:
								StatisticsReporter.reportEventId("590", "23124");
								EventCenter.getInstance().post(EventId.APM_FRAGMENT_INFO, "HomePageFragmentV2_动态");
								break;
							case PHOTO:
								StatisticsReporter.reportEventId("590", "23125");
								EventCenter.getInstance().post(EventId.APM_FRAGMENT_INFO, "HomePageFragmentV2_相册");
								break;
							case PERFORMANCE:
								StatisticsReporter.reportEventWithProperties("590", "23180", properties);
								EventCenter.getInstance().post(EventId.APM_FRAGMENT_INFO, "HomePageFragmentV2_表现");
								break;
							case MEMBERS:
								StatisticsReporter.reportEventWithProperties("590", "23181", properties);
								EventCenter.getInstance().post(EventId.APM_FRAGMENT_INFO, "HomePageFragmentV2_成员");
								break;
							case WORKS:
								StatisticsReporter.reportEventWithProperties("590", "23182", properties);
								EventCenter.getInstance().post(EventId.APM_FRAGMENT_INFO, "HomePageFragmentV2_作品");
								break;
							default:
								break;
						}
					}
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Marks the first load as done, hides the home fragment's loading dialog and adopts its page
	 * info. If that info is null, pageConfig stays null. Assigns a fixed view id from AppResources
	 * so lookups by that id find this view.
	 */
	public BaseTabHomeView(@NonNull Context context, HomePageBaseFragment fragment) {
		super(context);
		homeFragment = fragment;
		if (homeFragment.getHomePageInfo() != null) {
			homeFragment.getHomePageInfo().firstLoad = false;
			// the first load's progress ends with it
			homeFragment.hideLoadingDialog();
			pageConfig = homeFragment.getHomePageInfo();
		}
		setId(AppResources.ViewIds.tab_indicator_layout_id);
	}

	/**
	 * Only the ROLE tab in getItem reads this value.
	 */
	public void setGameId(long gameId) {
		this.gameId = gameId;
	}

	/**
	 * Before measuring children, stretches the panel to the parent's inner height and sets the
	 * placeholder to the header height. The collapsed panel height is the difference. Example: a
	 * parent 2000 px tall with top padding 100 gives a panel of 1900; a 600 px header leaves 1300
	 * px showing when collapsed. getHeight is 0 before the parent's first layout, so early passes
	 * size the panel to 0.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (slidingPanel != null && slidingPanel.getLayoutParams() != null) {
			ViewGroup parentView = (ViewGroup) getParent();
			if (parentView != null) {
				int fvPanelHeight = parentView.getHeight() - parentView.getPaddingBottom() - parentView.getPaddingTop();
				slidingPanel.getLayoutParams().height = fvPanelHeight;
			}
		}
		if (placeholderView != null && placeholderView.getLayoutParams() != null) {
			placeholderView.getLayoutParams().height = homeFragment.getHeaderHeight();
		}
		// The anchor view only has to have layout params here; its size does not enter the sum.
		if (slidingPanel != null && slidingPanel.getLayoutParams() != null
				&& placeholderView != null && placeholderView.getLayoutParams() != null
				&& anchorView != null && anchorView.getLayoutParams() != null) {
			slidingPanel.setPanelHeight(slidingPanel.getLayoutParams().height
					- placeholderView.getLayoutParams().height);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * State-saving pager adapter over a tab list. It also gives the indicator a per-page marker
	 * through getPageMarkRes.
	 */
	public class InternalAdapter extends FragmentStatePagerAdapterEx implements PageWidthProvider {
		/**
		 * Held as given; getCount and getItem read through it, so changes to that list show up on
		 * the next adapter refresh.
		 */
		private List<PageTab> tabList;
		/**
		 * Passed to every ShellFragment.showFragment, so that once a tab's content is shown the
		 * panel is pointed at that content's scrollable view.
		 */
		private Runnable updateRunnable = new Runnable() {
			@Override
			public void run() {
				updateCurrentPage();
			}
		};
		/**
		 * Weak per-position cache. getItem reuses a fragment that is still alive; after
		 * clearFragmentCache, every position is rebuilt for the new tabs.
		 */
		private SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

		public InternalAdapter(FragmentManager fm, List<PageTab> tabList) {
			super(fm);
			this.tabList = tabList;
		}

		/**
		 * Returns null for a null list or an index outside it, instead of throwing.
		 */
		public PageTab getTab(int index) {
			PageTab tab = null;
			if (tabList != null) {
				if (index >= 0 && index < tabList.size()) {
					tab = tabList.get(index);
				}
			}
			return tab;
		}

		public void clearFragmentCache() {
			if (fragmentRefs != null) {
				fragmentRefs.clear();
			}
		}

		/**
		 * Returns the cached fragment if it is still reachable. Otherwise it starts from a default
		 * EmptyFragment and lets the tab type replace it. Each ShellFragment gets a bundle with
		 * the tab JSON and, when present, its param, and creates its real content only in onShow.
		 */
		@Override
		public Fragment getItem(final int i) {
			final WeakReference<Fragment> fragmentRef = fragmentRefs.get(i);
			if (fragmentRef != null) {
				Fragment fragmentGet = fragmentRef.get();
				if (fragmentGet != null) {
					return fragmentGet;
				}
			}
			BaseFragment fragment = EmptyFragment.newInstance(true);
			final Bundle bundle = new Bundle();
			final PageTab tab = tabList.get(i);
			bundle.putString("TAB_JSON", tab.json);
			if (tab.param != null) {
				bundle.putString("TAB_PARAM", tab.param.toString());
			}
			switch (tab.type) {
				case GAME:
					fragment = new ShellFragment();
					ShellFragment shellFragment4 = (ShellFragment) fragment;
					shellFragment4.setExtras(bundle);
					shellFragment4.setArguments(bundle);
					shellFragment4.setShowCallback(new ShellFragment.ShowCallback() {
						@Override
						public void onShow() {
							GameFragment gameFragment = new GameFragment();
							Bundle args = new Bundle();
							// An empty string is passed when the tab has no param.
							args.putString("param_config", tab.param != null ? tab.param.toString() : "");
							args.putLong("friendUserId", pageConfig != null ? pageConfig.userId : 0L);
							args.putLong("roleId", pageConfig != null ? pageConfig.roleId : 0L);
							gameFragment.setArguments(args);
							shellFragment4.showFragment(gameFragment, updateRunnable);
						}
					});
					break;
				case MOMENT:
					fragment = new ShellFragment();
					ShellFragment shellFragment = (ShellFragment) fragment;
					shellFragment.setArguments(bundle);
					shellFragment.setExtras(bundle);
					shellFragment.setShowCallback(new ShellFragment.ShowCallback() {
						@Override
						public void onShow() {
							MomentBaseFragment momentBaseFragment = null;
							ContextWrapper contextWrapper = new ContextWrapper();
							long userId = pageConfig != null ? pageConfig.userId : 0;
							// Essence mode is on when the param's "essence" value is 1.
							boolean essence = tab.param.optInt("essence") == 1;

							String noEssenceTitle = "";
							String noEssenceSubtitle = "";
							String essenceTitle = "";
							String essenceSubtitle = "";
							// The first inner array gives the non-essence title and subtitle, the
							// second gives the essence pair. Missing arrays or entries leave the
							// matching string empty.
							final JSONArray titleArray = tab.param.optJSONArray("title");
							if (titleArray != null) {
								JSONArray widgetsPicJson = titleArray.optJSONArray(0);
								JSONArray textJson = titleArray.optJSONArray(1);
								if (widgetsPicJson != null) {
									noEssenceTitle = widgetsPicJson.optString(0);
									noEssenceSubtitle = widgetsPicJson.optString(1);
								}
								if (textJson != null) {
									essenceTitle = textJson.optString(0);
									essenceSubtitle = textJson.optString(1);
								}
							}

							// Own page: scope 1 shows MineMomentFragment, and "momentType" 1
							// switches to scope 5 and FriendMomentFragment; essence titles apply
							// only at scope 1. Other users get ContactMomentFragment at scope 2,
							// with essence titles whenever essence is on.
							if (userId == AccountMgr.getInstance().getMyselfUserId()) {
								//本人入口
								int scopeType = 1;
								if ((tab.param != null && tab.param.optInt("momentType") == 1)){
									scopeType = 5;
								}
								contextWrapper.init(userId, 0, scopeType);
								if (scopeType == 1) {
									momentBaseFragment = new MineMomentFragment();
								} else {
									momentBaseFragment = new FriendMomentFragment();
								}
								contextWrapper.momentIncomeType = 3;
								Bundle fragmentParams = new Bundle();
								fragmentParams.putLong("_fid", userId);
								fragmentParams.putInt("_sc", 0);
								fragmentParams.putInt("_st", scopeType);
								momentBaseFragment.setArguments(fragmentParams);
								momentBaseFragment.setParams(contextWrapper);
								// Passes minus 40 dp in pixels, for example -120 at a density of
								// 3.
								momentBaseFragment.setListType(-DensityUtils.dp2px(getContext(), 40.0f));
								momentBaseFragment.setSelectedType(-2);
								if (essence && scopeType == 1) {
									momentBaseFragment.setTabTitles(true, essenceTitle, noEssenceTitle, noEssenceSubtitle, essenceSubtitle);
								}
							} else {
								contextWrapper.init(userId, 0, 2);
								contextWrapper.momentIncomeType = 4;
								momentBaseFragment = new ContactMomentFragment();
								momentBaseFragment.setParams(contextWrapper);
								momentBaseFragment.setListType(-DensityUtils.dp2px(getContext(), 40.0f));
								momentBaseFragment.setSelectedType(-2);
								if (essence) {
									momentBaseFragment.setTabTitles(true, essenceTitle, noEssenceTitle, noEssenceSubtitle, essenceSubtitle);
								}
							}
							momentBaseFragment.setHideHeader(true);
							shellFragment.showFragment(momentBaseFragment, updateRunnable);
						}
					});
					break;
				case WORKS:
					fragment = new ShellFragment();
					ShellFragment shellFragment2 = (ShellFragment) fragment;
					shellFragment2.setExtras(bundle);
					shellFragment2.setArguments(bundle);
					shellFragment2.setShowCallback(new ShellFragment.ShowCallback() {
						@Override
						public void onShow() {
							// A subclass fragment from createTabFragment takes precedence.
							// Otherwise an InformationFragment lists a text Channel whose channel
							// id is the viewed user id. With no page config nothing is shown.
							BaseContentFragment paramsFragment = createTabFragment(tab.type);
							if (paramsFragment != null) {
								shellFragment2.showFragment(paramsFragment, updateRunnable);
							} else {
								if (pageConfig != null) {
									Channel channel = new Channel();
									channel.gameId = pageConfig.gameId;
									channel.channelName = "作品";
									channel.channelId = pageConfig.userId;
									channel.type = "text";
									channel.cache = true;
									channel.buttonType = 5;
									Bundle args = new Bundle();
									args.putSerializable("channel", channel);
									InformationFragment informationFragment = new InformationFragment();
									informationFragment.setBottomPadding(0);
									informationFragment.setArguments(args);
									shellFragment2.showFragment(informationFragment, updateRunnable);
								}
							}
						}
					});
					break;
				case PHOTO:
					fragment = new ShellFragment();
					final ShellFragment shellFragment3 = (ShellFragment) fragment;
					shellFragment3.setExtras(bundle);
					shellFragment3.setArguments(bundle);
					shellFragment3.setShowCallback(new ShellFragment.ShowCallback() {
						@Override
						public void onShow() {
							BaseContentFragment tabFragment = createTabFragment(tab.type);
							if (tabFragment != null) {
								shellFragment3.showFragment(tabFragment, updateRunnable);
							} else {
								// Fallback gallery gets the tab param, the viewed user and role,
								// and PARAM_FROM 1.
								GalleryMainFragment galleryFragment = new GalleryMainFragment();
								Bundle args = new Bundle();
								args.putString("param_config", tab.param.toString());
								args.putLong("friendUserId", pageConfig != null ? pageConfig.userId : 0L);
								args.putLong("roleId", pageConfig != null ? pageConfig.roleId : 0L);
								args.putInt("PARAM_FROM", 1);
								galleryFragment.setArguments(args);
								shellFragment3.showFragment(galleryFragment, updateRunnable);
							}
						}
					});
					break;
				// Both tab types show a web page at the param's "url"; with no param the URL is
				// empty.
				case PERFORMANCE:
				case MEMBERS:
					fragment = new ShellFragment();
					ShellFragment shellFragment6 = (ShellFragment) fragment;
					shellFragment6.setExtras(bundle);
					shellFragment6.setArguments(bundle);
					shellFragment6.setShowCallback(new ShellFragment.ShowCallback() {
						@Override
						public void onShow() {
							String url = "";
							if (tab != null && tab.param != null) {
								url = tab.param.optString("url");
							}
							WebViewFragment webViewFragment = new WebViewFragment();
							Bundle args = new Bundle();
							args.putString("open_url", url);
							args.putBoolean("isInViewPager", true);
							webViewFragment.setArguments(args);
							shellFragment6.showFragment(webViewFragment, updateRunnable);
						}
					});
					break;
				case CLUB:
					fragment = new ShellFragment();
					final ShellFragment shellFragment5 = (ShellFragment) fragment;
					shellFragment5.setExtras(bundle);
					shellFragment5.setArguments(bundle);
					shellFragment5.setShowCallback(new ShellFragment.ShowCallback() {
						@Override
						public void onShow() {
							// Club content uses scope 8, and the viewed user id also serves as the
							// tag id.
							ClubMainFragment fragment = new ClubMainFragment();
							long userId = pageConfig != null ? pageConfig.userId : 0;
							ContextWrapper contextWrapper = new ContextWrapper();
							contextWrapper.init(userId, 0, 8);
							fragment.setParams(contextWrapper);
							Bundle b = new Bundle();
							b.putLong("tagId", userId);
							fragment.setArguments(b);
							shellFragment5.showFragment(fragment, updateRunnable);
						}
					});
					break;
				case COLUMN:
					fragment = new ShellFragment();
					final ShellFragment shellFragment1 = (ShellFragment) fragment;
					shellFragment1.setExtras(bundle);
					shellFragment1.setArguments(bundle);
					shellFragment1.setShowCallback(new ShellFragment.ShowCallback() {
						@Override
						public void onShow() {
							BaseContentFragment tabFragment = null;
							tabFragment = createTabFragment(tab.type);
							if (tabFragment != null) {
								shellFragment1.showFragment(tabFragment, updateRunnable);
							} else {
								// Fallback column list is keyed by the home page's user id, or 0
								// without a config.
								ColumnInfoFragment columnInfoFragment = new ColumnInfoFragment();
								Bundle b = new Bundle();
								b.putInt(ColumnInfoFragment.LIST_TYPE_ARG, 1);
								b.putLong("homePageUserId", pageConfig != null ? pageConfig.userId : 0);
								columnInfoFragment.setArguments(b);
								shellFragment1.showFragment(columnInfoFragment, updateRunnable);
							}
						}
					});
					break;
				case RECORD:
					fragment = new ShellFragment();
					final ShellFragment shellFragment8 = (ShellFragment) fragment;
					shellFragment8.setArguments(bundle);
					shellFragment8.setExtras(bundle);
					// The header flag is switched on when the fragment is built, not when it is
					// shown; for game id 10020, onShow switches it off again.
					setHomeHeaderEnabled(true);
					shellFragment8.setShowCallback(new ShellFragment.ShowCallback() {
						@Override
						public void onShow() {
							BaseContentFragment tabFragment = null;
							if (pageConfig != null) {
								// showRoleCard forces the role card list with a last argument of
								// 0. Otherwise the game id picks a battle, home page or role
								// fragment. Game ids not listed fall back to the role card list
								// with a last argument of 1.
								if (pageConfig.showRoleCard) {
									tabFragment = NewRoleCardListFragment.newInstance(tab.param.toString(), pageConfig.userId, pageConfig.roleId, pageConfig.gameId, 0);
								} else {
									int gameId = pageConfig != null ? pageConfig.gameId : 0;
									if (gameId == 10034) {
										tabFragment = new CommonBattleTabFragment();
									} else if (gameId == 20004) {
										tabFragment = new PgBattleTabFragment();
									} else if (gameId == 20005 ||
											gameId == 10035 || gameId == 10036) {
										tabFragment = new CommonBattleTabFragment();
									} else if (gameId == 20001) {
										tabFragment = new HomePageFragmentV2();
									} else if (gameId == 10020) {
										setHomeHeaderEnabled(false);
										tabFragment = new XWRoleFragement();
									} else {
										if (pageConfig != null) {
											tabFragment = NewRoleCardListFragment.newInstance(tab.param.toString(), pageConfig.userId, pageConfig.roleId, gameId, 1);
										}
									}
								}
							}
							// Nested home page fragments get the owning fragment as parent. If no
							// fragment was chosen, a visible EmptyFragment fills the page.
							if (tabFragment != null) {
								if (tabFragment instanceof HomePageBaseFragment) {
									((HomePageBaseFragment) tabFragment).setParentFragment(homeFragment);
								}
								shellFragment8.showFragment(tabFragment, updateRunnable);
							} else {
								EmptyFragment fragment = new EmptyFragment(); 
								fragment.setVisible(true);
								shellFragment8.showFragment(fragment, updateRunnable);
							}
						}
					});
					break;
				// Blocked tabs show BlackFragment directly, with no shell and no lazy content.
				case BLACK:
					fragment = new BlackFragment();
					break;
				case ROLE:
					// The role tab disables the header. Only apps with AppConfig.gameId 1002, 1006
					// or 1003 get a shell here. For the others, the result is a plain
					// EmptyFragment when the account's current game differs from setGameId's
					// value, and otherwise the default from the top of getItem.
					setHomeHeaderEnabled(false);
					int gameId1 = AccountMgr.getInstance().getCurrentGameId();
					if (AppConfig.gameId == 1002 ||
							AppConfig.gameId == 1006 ||
							AppConfig.gameId == 1003) {
						fragment = new ShellFragment();
						final ShellFragment shellFragment7 = (ShellFragment) fragment;
						shellFragment7.setExtras(bundle);
						shellFragment7.setShowCallback(new ShellFragment.ShowCallback() {
							@Override
							public void onShow() {
								// When GameManager.isDNFIP() is true, the param variant gets the
								// tab JSON; otherwise the plain hook runs, and a null result shows
								// an EmptyFragment.
								boolean isDNFIP = GameManager.isDNFIP();
								BaseContentFragment fragment = null;
								if (isDNFIP){
									fragment = createTabFragmentWithParam(tab.type, tab.json);
								} else {
									fragment = createTabFragment(tab.type);
								}
								if (fragment != null) {
									if (fragment instanceof HomePageBaseFragment) {
										((HomePageBaseFragment) fragment).setParentFragment(homeFragment);
									}
									shellFragment7.showFragment(fragment, updateRunnable);
								} else {
									shellFragment7.showFragment(new EmptyFragment(), updateRunnable);
								}
							}
						});
					} else {
						if (gameId1 != gameId) {
							fragment = new EmptyFragment();
						}
					}
					break;
				default:
					fragment = EmptyFragment.newInstance(true);
					break;
			}
			// Every built fragment is cached, the defaults included.
			fragmentRefs.put(i, new WeakReference<>(fragment));
			return fragment;
		}

		@Override
		public int getCount() {
			return tabList != null ? tabList.size() : 0;
		}

		@Override
		public int getItemPosition(Object object) {
			// 返回POSITION_NONE，使notifyDataSetChanged时所有页面重新加载
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabList.get(position).name;
		}

		@Override
		public void notifyDataSetChanged() {
			Log.e("PUBGTabHomeView InternalAdapter", "notifyDataSetChanged getCount = " + getCount());
			super.notifyDataSetChanged();
			if (viewPager != null) {
				viewPager.setOffscreenPageLimit(getCount());
			}
			updateCurrentPage();
		}

		@Override
		public int getPageMarkRes(int pos) {
			// Returns a drawable resource id; 0 means no marker. For example,
			// lastUpdateTime 1000 with a stored read time of 900 shows the red point. After the
			// WORKS tab is selected, 1000 is stored and the point goes away. redPointRead
			// suppresses it entirely.
			final PageTab tab = tabList.get(pos);
			if (tab.type == PageTab.TabType.WORKS) {
				if (tab.param != null && tab.param.has("lastUpdateTime")) {
					if (!tab.redPointRead) {
						long updateTime = JsonUtil.getLong(tab.param, "lastUpdateTime");
						long hasReadTime = GlobalPrefs.getInstance().getLong("HOMEPAGE_WORK_REMIND_");
						if (updateTime > hasReadTime) {
							return AppResources.Drawable2.homepage_indicator_red_point;
						}
					}
				}
			}
			return 0;
		}
	}

	/**
	 * Acts only when pager, adapter, at least one page and the panel all exist. instantiateItem
	 * gives the fragment for the current position; a ShellFragment is replaced by its content. A
	 * TabViewProvider or WebViewFragment supplies the view the panel scrolls with. That view, and
	 * the inner view of a pull-to-refresh wrapper, are made non-focusable.
	 */
	protected void updateCurrentPage() {
		if (viewPager != null && pagerAdapter != null
				&& pagerAdapter.getCount() != 0) {
			if (slidingPanel != null) {
				int pos = viewPager.getCurrentItem();
				Object bo = pagerAdapter.instantiateItem(viewPager, pos);
				if (bo != null && bo instanceof ShellFragment) {
					ShellFragment shellFragment1 = (ShellFragment) bo;
					bo = shellFragment1.getContentFragment();
				}
				if (bo != null && (bo instanceof TabViewProvider ||
									bo instanceof WebViewFragment)) {
					View tabView = null;
					if (bo instanceof TabViewProvider) {
						tabView = ((TabViewProvider) bo).getTabView();
					} else {
						tabView = ((WebViewFragment) bo).getTabView(); 
					}
					if (tabView != null) {
						tabView.setFocusable(false);
						tabView.setFocusableInTouchMode(false);
						slidingPanel.setScrollableView(tabView);
						if (tabView instanceof PullToRefreshBase) {
							View child = ((PullToRefreshBase) tabView).getRefreshableView();
							if (child != null) {
								child.setFocusable(false);
								child.setFocusableInTouchMode(false);
							}
						}
					}
				}
				// On the viewer's own page, the float view shows only while a MOMENT tab is
				// current.
				if (floatView != null && pageConfig != null && pageConfig.myUserId == pageConfig.userId) {
					PageTab tab = tabs.get(pos);
					int visibility = tab.type == PageTab.TabType.MOMENT ? VISIBLE : GONE;
					floatView.setVisibility(visibility);
				}
			}
		}
	}

	/**
	 * Posts to the UI thread with a 50 ms delay and copies tabList into the shared tabs. Under
	 * GameManager.isCFIP() it drops cached fragments and silences the WORKS red point when a CLUB
	 * tab is present. It then refreshes adapter and indicator and selects the configured tab. Any
	 * exception is printed and the rest of the step is skipped.
	 */
	private void applyTabs(final List<PageTab> tabList) {
		ThreadPool.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					tabs.clear();
					tabs.addAll(tabList);
					if (pagerAdapter != null) {
						boolean isCFIP = GameManager.isCFIP();
						if (isCFIP) {
							if (pagerAdapter instanceof InternalAdapter){
								((InternalAdapter) pagerAdapter).clearFragmentCache();
								// 有俱乐部页时，作品页不显示红点
								boolean hasClub = false;
								PageTab workTab = null;
								for (PageTab pageTab : tabList) {
									if (pageTab != null) {
										if (pageTab.type == PageTab.TabType.CLUB) {
											hasClub = true;
										} else if (pageTab.type == PageTab.TabType.WORKS) {
											workTab = pageTab;
										}
									}
								}
								if (workTab != null && hasClub) {
									workTab.redPointRead = true;
								}
							}
						}
						pagerAdapter.notifyDataSetChanged();
					}
					if (pageIndicator != null) {
						// The indicator is hidden for zero or one tab; nothing in this class makes
						// it visible again.
						if (tabList.size() <= 1) {
							if (pageIndicator instanceof View) {
								((View) pageIndicator).setVisibility(View.GONE);
							}
						}
						pageIndicator.notifyDataSetChanged();
					}
					selectDefaultTab();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 50);
	}

	/**
	 * Runs at HIGH priority off the UI thread. For VESTROLE pages it parses the role's stored
	 * tabs, falling back to defaultTabs when none parse. Other pages use the user's contact:
	 * blocked contacts get blackTabs, and otherwise stored tabs are used. Each result reaches the
	 * main handler, and it is applied only if tabs is still empty.
	 */
	protected void loadTabs() {
		ThreadPool.runOnNonUIThread(new Runnable() {
			@Override
			public void run() {
				final List<PageTab> tabList = new ArrayList<>();
				if (pageConfig != null) {
					if (pageConfig.homePageType == HomePageBaseFragment.HomePageType.VESTROLE) {
						tabList.clear();
						AppContact appContact = AppContact.readByRoleId(pageConfig.roleId);

						if (appContact != null && !TextUtils.isEmpty(appContact.f_tabs)) {
							tabList.addAll(parseTabs(appContact));
						}
						final List<PageTab> finalTabList = ListUtils.isEmpty(tabList) ? defaultTabs() : tabList;

						GameEnv.getInstance().getHandler().post(new Runnable() {
							@Override
							public void run() {
								if (tabs.size() <= 0 && finalTabList.size() > 0) {
									applyTabs(finalTabList);
								}
							}
						});
					} else {
						AppContact appContact = AppContactManager.getInstance().getAppContact(pageConfig.userId);
						if (appContact != null && appContact.f_isBlack == 1){
							final List<PageTab> finalTabList = blackTabs();
							GameEnv.getInstance().getHandler().post(new Runnable() {
								@Override
								public void run() {
									if (tabs.size() <= 0 && finalTabList.size() > 0) {
										applyTabs(finalTabList);
									}
								}
							});
						} else if (appContact != null && !TextUtils.isEmpty(appContact.f_tabs)) {
							try {
								LogUtil.debug("BaseTabHomeView", "f_tabs:" + appContact.f_tabs);
								JSONArray tabsJsonArray = new JSONArray(appContact.f_tabs);
								// Stored tabs are used unless GameManager.isNewCommon() is true
								// with a game id other than 0 or 1002 and more than one entry. For
								// example, game 10034 with three stored tabs applies nothing here;
								// with one stored tab it is applied.
								if (!GameManager.isNewCommon() || pageConfig.gameId == 0 ||
										pageConfig.gameId == 1002 ||
										tabsJsonArray.length() <= 1) {
									if (tabsJsonArray.length() > 0) {
										for (int i = 0; i < tabsJsonArray.length(); i++) {
											JSONObject obj = tabsJsonArray.optJSONObject(i);
											tabList.add(PageTab.fromJson(obj));
										}
										GameEnv.getInstance().getHandler().post(new Runnable() {
											@Override
											public void run() {
												if (tabs.size() <= 0 && tabList.size() > 0) {
													applyTabs(tabList);
												}
											}
										});
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}, ThreadPool.Priority.HIGH);
	}

	/**
	 * Each array entry goes through PageTab.fromJson. If f_tabs is not a JSON array, the result is
	 * empty.
	 */
	private List<PageTab> parseTabs(final AppContact appContact) {
		List<PageTab> tabList = new ArrayList<>();
		try {
			JSONArray tabsJsonArray = new JSONArray(appContact.f_tabs);
			if (tabsJsonArray.length() > 0) {
				for (int i = 0; i < tabsJsonArray.length(); i++) {
					JSONObject obj = tabsJsonArray.optJSONObject(i);
					tabList.add(PageTab.fromJson(obj));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tabList;
	}

	/**
	 * Dereferences pageConfig, which loadTabs has already checked. Which list is returned depends
	 * on GameManager.isNewCommon(), then on the home game id or the game id. NONE tabs fall to
	 * getItem's default EmptyFragment.
	 */
	protected List<PageTab> defaultTabs() {
		List<PageTab> pageTabs;
		if (GameManager.isNewCommon()) {
			if (pageConfig.homeGameId == 1002) {
				pageTabs = Arrays.asList(new PageTab("战绩", PageTab.TabType.GAME),
						new PageTab("动态", PageTab.TabType.NONE),
						new PageTab("相册", PageTab.TabType.NONE),
						new PageTab("作品", PageTab.TabType.NONE));
			} else {
				final int gameId = pageConfig.gameId;
				if (gameId == 10014 || gameId == 20006 || gameId == 10013) {
					pageTabs = Arrays.asList(new PageTab("角色", PageTab.TabType.ROLE));
				} else if (gameId == 20001 || gameId == 10034 || gameId == 20005 || gameId == 20004 || gameId == 10035 || gameId == 10036) {
					pageTabs = Arrays.asList(new PageTab("战绩", PageTab.TabType.RECORD));
				} else {
					pageTabs = Arrays.asList(new PageTab("空", PageTab.TabType.NONE));
				}
			}
		} else {
			final int gameId = pageConfig.gameId;
			if (gameId == 20001 || gameId == 10034 || gameId == 20005 || gameId == 20004 || gameId == 10035 || gameId == 10036) {
				pageTabs = Arrays.asList(new PageTab("战绩", PageTab.TabType.RECORD),
						new PageTab("动态", PageTab.TabType.NONE),
						new PageTab("相册", PageTab.TabType.NONE),
						new PageTab("作品", PageTab.TabType.NONE));
			} else {
				pageTabs = Arrays.asList(new PageTab("角色", PageTab.TabType.ROLE),
						new PageTab("动态", PageTab.TabType.NONE),
						new PageTab("相册", PageTab.TabType.NONE),
						new PageTab("作品", PageTab.TabType.NONE));
			}
		}
		return pageTabs;
	}

	/**
	 * Four tabs, each showing BlackFragment.
	 */
	protected List<PageTab> blackTabs() {
		List<PageTab> pageTabs;
		pageTabs = Arrays.asList(new PageTab("战绩", PageTab.TabType.BLACK),
				new PageTab("动态", PageTab.TabType.BLACK),
				new PageTab("相册", PageTab.TabType.BLACK),
				new PageTab("作品", PageTab.TabType.BLACK));
		return pageTabs;
	}

	/**
	 * Runs on the caller's thread and reads the contact synchronously. For a game id other than 0
	 * or 1002, it first takes the target tab from the contact when none is set. A blocked contact
	 * gets blackTabs only while tabs is empty. Otherwise the configured tabs are applied whenever
	 * they differ from the current ones.
	 */
	protected void updateTabs() {
		if (pageConfig != null) {
			TLog.i("alina", "updateTab");
			AppContact appContact = AppContactManager.getInstance().getAppContact(pageConfig.userId);
			if (appContact != null) {
				LogUtil.debug("BaseTabHomeView", "updateTab f_tabs:" + appContact.f_tabs);
				// A target tab counts as unset when it is null, NONE, or whatever TabType.get("")
				// returns.
				if ( pageConfig.gameId != 0 && pageConfig.gameId != 1002 && (pageConfig.toTab == null || pageConfig.toTab == PageTab.TabType.NONE || PageTab.TabType.get("") == pageConfig.toTab)) {
					pageConfig.toTab = PageTab.TabType.get(appContact.f_toTab);
				}
			}

			if (pageConfig.userId > 0 && appContact != null && appContact.f_isBlack == 1) {
				final List<PageTab> finalTabList = blackTabs();
				GameEnv.getInstance().getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (tabs.size() <= 0 && finalTabList.size() > 0) {
							applyTabs(finalTabList);
						}
					}
				});
			} else if (pageConfig.tabs != null && pageConfig.tabs.size() > 0) {
				boolean isChanged = false;
				// Compared position by position with equals. Example: current [A, B] against
				// configured [A, C] is a change; the same two tabs in the same order are not, and
				// nothing is posted.
				if (tabs.size() == pageConfig.tabs.size()) {
					for (int i = 0; i < pageConfig.tabs.size(); i++) {
						if (!pageConfig.tabs.get(i).equals(tabs.get(i))) {
							isChanged = true;
						}
					}
				} else {
					isChanged = true;
				}
				if (isChanged) {
					GameEnv.getInstance().getHandler().post(new Runnable() {
						@Override
						public void run() {
							applyTabs(pageConfig.tabs);
						}
					});
				}

			}

		}
	}

	/**
	 * Hook that returns null here, so every caller falls back to its built-in fragment.
	 */
	protected BaseContentFragment createTabFragment(PageTab.TabType tabType) {
		return null;
	}

	/**
	 * Used only by the ROLE tab when GameManager.isDNFIP() is true; returns null here.
	 */
	protected BaseContentFragment createTabFragmentWithParam(PageTab.TabType tabType, String param) {
		return null;
	}

	/**
	 * Reports the header flag to the home fragment's callback; does nothing when there is no
	 * fragment or no callback.
	 */
	protected void setHomeHeaderEnabled(boolean enabled) {
		if (homeFragment != null) {
			HomePageBaseFragment.HomePageCallback callback = homeFragment.getCallback();
			if (callback != null) {
				callback.onFlagChanged(enabled);
			}
		}
	}

	/**
	 * Only unregisters update listeners; tabs and pages stay as they are.
	 */
	public void refresh() {
		if (updateListener != null) {
			updateListener.unregisterAll();
		}
	}
	
	// HomePageFragmentV2中，手指按下时不允许父布局拦截触摸事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// On each press the home fragment is told it is not at its top state, and parents are
		// asked not to intercept. The framework resets that request when a gesture starts or ends,
		// so it is renewed on every press.
		if (homeFragment != null && homeFragment instanceof HomePageFragmentV2){
			switch(ev.getAction()){
				case MotionEvent.ACTION_DOWN:
					setDisallowIntercept(true);
					break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	/**
	 * True reports top state false and blocks parent interception; false reverses both.
	 */
	private void setDisallowIntercept(boolean disallowIntercept) {
		if (disallowIntercept) {
			if (homeFragment != null) {
				homeFragment.onTopStateChanged(false);
			}
			requestDisallowInterceptTouchEvent(true);
		} else {
			if (homeFragment != null) {
				homeFragment.onTopStateChanged(true);
			}
			requestDisallowInterceptTouchEvent(false);
		}
	}

	protected void openSubmitMoment() {    // 打开发布动态界面
		// Needs an attached activity and a bound phone, since the checker may stop the flow. For a
		// gather game the composer opens with a "homePage" source. Otherwise it opens only when a
		// role is bound for the current game. Without current game info nothing opens.
		Activity activity = homeFragment.getActivity();
		if (activity == null) {
			return;
		}
		if (PhoneBindingChecker.interceptIfPhoneUnbound(activity)) {
			return;
		}

		GameItem currentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
		if (currentGameInfo != null && GameManager.getInstance().isGatherGame()){
			Intent intent = new Intent(activity, SubmitMomentActivity.class);
			intent.putExtra("fromPage", "homePage");
			activity.startActivity(intent);
		} else {
			if (currentGameInfo != null && RoleBindAlertActivity.isBindRole(currentGameInfo.f_gameId, activity)) {
				activity.startActivity(new Intent(activity, SubmitMomentActivity.class));
			}
		}
	}

	/**
	 * Moves to the first tab whose type matches the configured target, then runs the page listener
	 * so its reports and header flag follow the selection. A match at index 0 does not call
	 * setCurrentItem or the listener.
	 */
	private void selectDefaultTab() {
		if (viewPager != null && pageConfig != null
				&& pageConfig.toTab != PageTab.TabType.NONE
				&& tabs.size() != 0) {
			if (pageConfig.toTab != PageTab.TabType.NONE) {
				int targetIndex = -1;
				for (int i = 0; i < tabs.size(); i++) {
					final PageTab tab = tabs.get(i);
					if (tab.type == pageConfig.toTab) {
						targetIndex = i;
						break;
					}
				}
				if (targetIndex > 0) {
					viewPager.setCurrentItem(targetIndex);
					pageChangeListener.onPageSelected(targetIndex);
				}
				return;
			}
			viewPager.setCurrentItem(0, true);
			pageChangeListener.onPageSelected(0);
		}
	}

	/**
	 * Same search as selectDefaultTab but for a given type, and callable from outside.
	 */
	public void selectTab(PageTab.TabType tabType) {
		if (viewPager != null && pageConfig != null
				&& tabType != PageTab.TabType.NONE
				&& tabs.size() != 0) {
			if (tabType != PageTab.TabType.NONE) {
				int targetIndex = -1;
				for (int i = 0; i < tabs.size(); i++) {
					final PageTab tab = tabs.get(i);
					if (tab.type == tabType) {
						targetIndex = i;
						break;
					}
				}
				// Any matching index, including 0, is selected from here.
				if (targetIndex >= 0) {
					viewPager.setCurrentItem(targetIndex);
					pageChangeListener.onPageSelected(targetIndex);
				}
				return;
			}
			viewPager.setCurrentItem(0, true);
			pageChangeListener.onPageSelected(0);
		}
	}

	/**
	 * Passes the hint to whatever fragment the adapter reports as current. For shell tabs that is
	 * the ShellFragment, not its content.
	 */
	public void setTabUserVisible(boolean isUserVisible) {
		if (pagerAdapter instanceof BaseTabHomeView.InternalAdapter) {
			Fragment fragment = ((BaseTabHomeView.InternalAdapter) pagerAdapter).getCurrentFragment();
			if (fragment != null) {
				fragment.setUserVisibleHint(isUserVisible);
			}
		}
	}
}
