/*
 * Shows a feed tab whose list header is a vertical container holding either a strip of the user's
 * joined circles or up to three recommended unjoined circles, followed by a moment header view.
 * setupLazyView registers for events, reads the arguments, builds params, then wires the list,
 * empty view, paging listener and header in that order. Circle events are debounced through a
 * main-thread handler that rebuilds the header and sends a circle list request, while feed events
 * go straight to the adapter. A floating button opens the submit screen, and a successful result
 * refreshes the list when tagType is 5.
 */
package com.tencent.gamehelper.ui.moment.circle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CircleManager;
import com.tencent.gamehelper.manager.CircleMomentManager;
import com.tencent.gamehelper.manager.RecommandFeedManager;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.RecommentCircle;
import com.tencent.gamehelper.netscene.CircleListScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.ui.information.InfoTipHelper;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.MomentBaseFragment;
import com.tencent.gamehelper.ui.moment.MomentHeaderController;
import com.tencent.gamehelper.ui.moment.MomentMainFragment;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.moment2.MomentFeedAdapter2;
import com.tencent.gamehelper.ui.moment2.circle.RecInterstCircleView;
import com.tencent.gamehelper.ui.moment2.circle.RecMycircleHoriScrollView;
import com.tencent.gamehelper.ui.moment2.recycler.FlatRecyclerView;
import com.tencent.gamehelper.view.pagerlistview.PagerFooterView;
import com.tencent.gamehelper.global.PrefsHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页-关注
 */
public class CFFollowMainFragment extends MomentBaseFragment implements
		View.OnClickListener, EventListener2, MomentMainFragment.TabRefreshable {

	protected FlatRecyclerView feedRecyclerView;
	protected MomentFeedAdapter2 feedAdapter;
	protected EventRegistrar eventManager;
	protected long tagId;
	protected int tagType;
	private TextView refreshTipsView;
	private InfoTipHelper tipsHelper;
	private View emptyView;
	private RecMycircleHoriScrollView myCircleScrollView;
	private RecInterstCircleView recommendCircleView;
	private LinearLayout circleContainer;
	protected int momentIncomeType;
	private MomentHeaderController momentHeader;
	private PagerFooterView pagerListener;

	/**
	 * Message 10010 acts as a debounce: eventProc removes any pending one and posts a new one 1000
	 * ms later, so a burst of circle events leads to a single header rebuild and list notification
	 * on the main thread.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Drops any 10010 still queued so a refresh that was already handled does not run a
			// second time.
			removeMessages(10010);
			refreshFeed();
			if(feedRecyclerView != null){
				feedRecyclerView.notifyDataChanged();
			}
		}
	};

	/**
	 * Holds the fragment only weakly, so the list that keeps this listener does not keep the
	 * fragment alive; every callback does nothing once the fragment has been collected.
	 */
	private static class FollowPagerListener extends PagerFooterView {

		private WeakReference<CFFollowMainFragment> fragmentRef;

		public FollowPagerListener(CFFollowMainFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		public CFFollowMainFragment getFragment() {
			return fragmentRef != null ? fragmentRef.get() : null;
		}

		@Override
		public void onTipChanged(String tip) {
			CFFollowMainFragment fragment = getFragment();
			if (fragment != null) {
				fragment.tipsHelper
						.showTip(fragment.getActivity(), fragment.refreshTipsView, tip);
			}
		}

		@Override
		public void onEmptyChanged(boolean isEmpty) {
			CFFollowMainFragment fragment = getFragment();
			if (fragment != null) {
				// True when the adapter has no items, or exactly one item while a header is set,
				// meaning only the header is present; for example, a header with no feeds gives a
				// count of 1, so the value is true.
				boolean showRecomment = fragment.feedAdapter.getItemCount() == 0
						|| fragment.feedAdapter.getItemCount() == 1
						&& fragment.feedAdapter.getHeaderView() != null;
				// The empty view switches from its loading state to the "nothing" state with the
				// back_index button labelled; in every other case it is hidden.
				if (isEmpty && (showRecomment || fragment.feedAdapter.getItemCount() == 0)) {
					fragment.emptyView.setVisibility(View.VISIBLE);
					fragment.emptyView.findViewById(R.id.loading).setVisibility(View.GONE);
					fragment.emptyView.findViewById(R.id.nothing).setVisibility(View.VISIBLE);
					fragment.emptyView.findViewById(R.id.back_index).setVisibility(View.VISIBLE);
					((Button) fragment.emptyView.findViewById(R.id.back_index)).setText("当前暂无内容");
				} else {
					fragment.emptyView.setVisibility(View.GONE);
				}
				TLog.d(fragment.logTag, "onEmpty...");
			}
		}

		@Override
		public void onRefreshRequested() {
			// Besides the base handling, a refresh request rebuilds the circle header and requests
			// the circle list through refreshFeed.
			super.onRefreshRequested();
			CFFollowMainFragment fragment = getFragment();
			if (fragment != null) {
				fragment.refreshFeed();
			}
		}
	}

	/**
	 * The type argument is not read; the adapter is built from params, so showStateFrame must
	 * already have run.
	 */
	protected MomentFeedAdapter2 createAdapter(int type) {
		MomentFeedAdapter2 adapter = new MomentFeedAdapter2(getActivity(), feedRecyclerView, params);
		return adapter;
	}

	@Override
	public void onDestroy() {
		// Dropping the controller makes attachMomentHeader build a fresh header view the next time
		// it runs.
		momentHeader = null;
		super.onDestroy();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.follow_circle_friend_moment_layout;
	}

	@Override
	protected void setupLazyView(ViewGroup parent) {
		super.setupLazyView(parent);
		// Each registration here is undone by unregisterAll in onDestroyView.
		eventManager = new EventRegistrar();
		eventManager.register(EventId.ON_STG_FEED_LIKE_MOD, this);
		eventManager.register(EventId.ON_STG_FEED_ITEM_MOD, this);
		eventManager.register(EventId.ON_STG_FEED_ITEM_DEL, this);
		eventManager.register(EventId.ON_STG_FEED_COMMENT_ADD, this);
		eventManager.register(EventId.ON_STG_FEED_COMMENT_DEL, this);
		eventManager.register(EventId.ON_MOMENT_LIST_STATE, this);
		eventManager.register(EventId.ON_STG_CIRCLE_ADD, this);
		eventManager.register(EventId.ON_STG_CIRCLE_MOD, this);
		eventManager.register(EventId.ON_STG_CIRCLE_DEL, this);
		eventManager.register(EventId.ON_STG_CIRCLESHIP_DEL, this);
		eventManager.register(EventId.ON_STG_CIRCLESHIP_ADD, this);
		eventManager.register(EventId.ON_SUB_GAME_SELECT_CHANGED, this);
		eventManager.register(EventId.ON_INFO_FOLLOW_USER_CHANGE, this);
		Bundle bundle = getArguments();
		if (bundle != null) {
			tagId = bundle.getLong("tagId");
			tagType = bundle.getInt("tagType");
			momentIncomeType = bundle.getInt("momentincometype");
		}
		tipsHelper = new InfoTipHelper();
		// Must follow the argument read, because params is built from tagId and
		// momentIncomeType. It must also precede setupViews, which passes params to the
		// adapter and sets its list listener.
		showStateFrame();
		setupViews(parent);
		RecommandFeedManager.getInstance().deleteAll(1);
	}

	public void setupViews(View contentView) {
		refreshTipsView = (TextView) contentView.findViewById(R.id.tv_refresh_tips);
		feedRecyclerView = (FlatRecyclerView) contentView.findViewById(R.id.follow_circle_friend_recyclerview);
		feedRecyclerView.setActivity(getActivity());
		final View createBt = contentView.findViewById(R.id.circle_moment_create_float);
		createBt.setVisibility(View.VISIBLE);
		createBt.setOnClickListener(this);
		feedAdapter = createAdapter(tagType);
		feedRecyclerView.bindAdapter(feedAdapter);
		SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) contentView.findViewById(R.id.fllow_swipe_container);
		feedRecyclerView.setSwipeRefreshLayout(mSwipe);
		emptyView = contentView.findViewById(R.id.empty_view);
		// A freshly built adapter with no items shows the loading spinner until onEmptyChanged
		// reports the real state.
		if (feedAdapter.getItemCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.findViewById(R.id.loading).setVisibility(
					View.VISIBLE);
			emptyView.findViewById(R.id.nothing).setVisibility(View.GONE);
		}
		// Reloads the list and the circle header through the paging listener, then shows the
		// loading state again. pagerListener is assigned further down, but that always happens
		// before any click can arrive.
		emptyView.findViewById(R.id.back_index).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (feedRecyclerView != null)
							feedRecyclerView.refresh();
						pagerListener.onRefreshRequested();
						emptyView.setVisibility(View.VISIBLE);
						emptyView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
						emptyView.findViewById(R.id.nothing).setVisibility(View.GONE);
					}
				});
		// Set only after the adapter exists, because the adapter was created with this same params
		// object.
		params.listViewListener = feedRecyclerView;
		pagerListener = new FollowPagerListener(this);
		feedRecyclerView.setPageListener(pagerListener);
		// Built last because the header is installed on feedAdapter, which must already exist.
		refreshMomentHeader();
	}

	/**
	 * Creates a new container on each call; the negative 8 dp bottom margin draws the content
	 * beneath it upward, and after the container is set as the adapter header a circle list
	 * request is sent.
	 */
	private void refreshMomentHeader() {
		circleContainer = new LinearLayout(getActivity());
		circleContainer.setOrientation(LinearLayout.VERTICAL);
		circleContainer.setClipChildren(false);
		circleContainer.setClipChildren(false);
		LinearLayout.LayoutParams bannerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bannerParam.bottomMargin = -DensityUtils.dip2px(getActivity(), 8.0F);
		circleContainer.setLayoutParams(bannerParam);
		refreshMyCircles();
		feedAdapter.setHeaderView(circleContainer);
		sendRecommendRequest();
	}

	/**
	 * Order matters: showMyCircles and showRecommendCircles call removeAllViews when they swap
	 * views, which also removes the moment header, so attachMomentHeader must run afterwards to
	 * add it back below the circle view.
	 */
	private void refreshMyCircles() {
		List<Circle> myCircles = CircleManager.getInstance().getCirclesByUserId(AccountMgr.getInstance().getMyselfUserId(), 0);
		if (myCircles == null || myCircles.isEmpty() || myCircles.size() < 1) {
			showRecommendCircles();
		} else {
			showMyCircles(myCircles);
		}
		attachMomentHeader();
	}

	/**
	 * The divider drawable depends on the MOMENT_UI_TYPE preference, where 1 selects the feed
	 * style. A controller is created only when none exists or it has no header view, and the
	 * header's info layout is always hidden at the end.
	 */
	private void attachMomentHeader() {
		if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
			int uiType = PrefsHelper.getDefault().getInt2("MOMENT_UI_TYPE");
			Drawable imageDrawable = null;
			FragmentActivity activity = getActivity();
			if(activity != null){
				if (uiType == 1) {
					imageDrawable = ContextCompat.getDrawable(activity, R.drawable.feed_shape_recycleview_divider);
				} else {
					imageDrawable = ContextCompat.getDrawable(activity, R.drawable.shape_recycleview_divider);
				}
				if (momentHeader == null || momentHeader.getHeaderView() == null) {
					momentHeader = createHeaderView(true, null);
					momentHeader.getHeaderView().findViewById(R.id.item_moment_header_liner).setBackgroundColor(Color.WHITE);
					momentHeader.getHeaderView().findViewById(R.id.item_moment_header_div).setVisibility(View.VISIBLE);
					momentHeader.getHeaderView().findViewById(R.id.item_moment_header_div).setBackground(imageDrawable);
				}
			}
			// A view can have only one parent, and Android throws when adding a view that is still
			// attached elsewhere, such as to a container replaced by refreshMomentHeader, so a new
			// controller is built in that case.
			if (circleContainer.indexOfChild(momentHeader.getHeaderView()) == -1) {
				if (momentHeader.getHeaderView().getParent() != null) {
					momentHeader = createHeaderView(true, null);
					momentHeader.getHeaderView().findViewById(R.id.item_moment_header_liner).setBackgroundColor(Color.WHITE);
					momentHeader.getHeaderView().findViewById(R.id.item_moment_header_div).setVisibility(View.VISIBLE);
					momentHeader.getHeaderView().findViewById(R.id.item_moment_header_div).setBackground(imageDrawable);
				}
				LinearLayout.LayoutParams headerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				circleContainer.addView(momentHeader.getHeaderView(), headerParam);
			}
			momentHeader.getHeaderInfoLayout().setVisibility(View.GONE);
		}
	}
	private void showMyCircles(List<Circle> myCircles) {
		if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
			// A new strip is created when none exists or when the container is empty, which is the
			// case after refreshMomentHeader makes a new container.
			if (myCircleScrollView == null || circleContainer.getChildCount() == 0) {
				myCircleScrollView = new RecMycircleHoriScrollView(getActivity());
			}
			myCircleScrollView.setCircles(myCircles);
			// When the strip is not yet in this container, the container is cleared first, so the
			// circle view is always its first child and the header is added after it.
			if (circleContainer.indexOfChild(myCircleScrollView) < 0) {
				circleContainer.removeAllViews();
				if (myCircleScrollView.getParent() != null) {
					myCircleScrollView = new RecMycircleHoriScrollView(getActivity());
				}
				circleContainer.addView(myCircleScrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	private void showRecommendCircles() {
		if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
			if (recommendCircleView == null || circleContainer.getChildCount() == 0) {
				recommendCircleView = new RecInterstCircleView(getActivity());
			}
			// The cached recommendations of circles not yet joined, cut to at most three before
			// they are shown.
			List<RecommentCircle> recommentCircles = CircleMomentManager.getInstance(getActivity()).getAllRecUnJoinCircleCache();
			recommendCircleView.setCircles(limitCircles(recommentCircles));
			if (circleContainer.indexOfChild(recommendCircleView) < 0) {
				circleContainer.removeAllViews();
				if (recommendCircleView.getParent() != null) {
					recommendCircleView = new RecInterstCircleView(getActivity());
				}
				circleContainer.addView(recommendCircleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	/**
	 * A null input gives an empty list. More than three items returns a subList view of the first
	 * three, which is backed by the source list; for example, five items give items 0 to 2. Three
	 * or fewer are copied into a new list.
	 */
	private List<RecommentCircle> limitCircles(List<RecommentCircle> allCircles) {
		List<RecommentCircle> showRecCircles = new ArrayList<RecommentCircle>(0);
		if (allCircles != null) {
			if (allCircles.size() > 3) {
				showRecCircles = allCircles.subList(0, 3);
			} else {
				showRecCircles.addAll(allCircles);
			}
		}
		return showRecCircles;
	}

	/**
	 * True only while the recommendation view is a child of the current container. eventProc uses
	 * this to skip the debounced rebuild on circle adds while recommendations are shown.
	 */
	private boolean isRecommendCircleShown() {
		if (recommendCircleView != null && circleContainer != null && circleContainer.getChildCount() > 0) {
			if (circleContainer.indexOfChild(recommendCircleView) >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rebuilds the header from CircleManager's joined circles, sends a circle list request, and
	 * asks CircleManager for recommended circles.
	 */
	private void refreshFeed() {
		refreshMyCircles();
		sendRecommendRequest();
		CircleManager.getInstance().getRecomendCircles();
	}

	private void sendRecommendRequest() {
		CircleListScene listScene = new CircleListScene();
		SceneCenter.getInstance().send(listScene);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (null != eventManager) {
			eventManager.unregisterAll();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.circle_moment_create_float) {
			openSubmitMoment();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the one used in openSubmitMoment.
		if (resultCode == Activity.RESULT_OK && requestCode == 1
				&& tagType == 5) {
			if (feedRecyclerView != null) {
				feedRecyclerView.refresh();
			}
		}
	}

	private void openSubmitMoment() {
		// Nothing opens unless a current game exists and a role is bound for it. A missing
		// arguments bundle gives an empty topic, and the topic is passed only when tagType is 5.
		GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
		if (gameItem != null
				&& RouterMethods.RoleRouter.isBindRole(gameItem.f_gameId, getActivity())) {
			Intent intent = new Intent(getActivity(),
					SubmitMomentActivity.class);
			Bundle bundle = getArguments();
			String topic = bundle == null ? "" : bundle
					.getString("topic");// 塞入默认话题
			if (tagType == 5
					&& !TextUtils.isEmpty(topic)) {
				intent.putExtra("DEFAULT_TOPIC", topic);
			}
			intent.putExtra("fromPage", MomentMainFragment.class.getSimpleName());//来自于首页的打开方式
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void eventProc(EventId id, Object data) {
		// The payload shape depends on the event: like changes carry a FeedItem, comment events
		// carry a HashMap whose "feed" key holds the FeedItem, and deletes carry the feed id as a
		// long.
		switch (id) {
			case ON_STG_FEED_LIKE_MOD:
				if (getActivity() != null && feedAdapter != null) {
					feedAdapter.updateFeedItem((FeedItem) data, 2);
				}
				break;
			case ON_STG_FEED_COMMENT_ADD:
			case ON_STG_FEED_COMMENT_DEL:
				if (getActivity() != null && feedAdapter != null) {
					HashMap<String, Object> map = (HashMap<String, Object>) data;
					feedAdapter.updateFeedItem((FeedItem) map.get("feed"), 3);
				}
				break;
			case ON_STG_FEED_ITEM_MOD:
				FeedItem item = (FeedItem) data;
				// Edits are applied only to feeds whose owner matches params.friendUserId.
				if (item.f_userId == params.friendUserId) {
					if (getActivity() != null && feedAdapter != null) {
						feedAdapter.updateFeedItem(item, 1);
					}
				}
				break;
			case ON_STG_FEED_ITEM_DEL:
				if (getActivity() != null && feedAdapter != null) {
					feedAdapter.removeFeedItem((long) data);
				}
				break;
			case ON_MOMENT_LIST_STATE:
				// Hides the floating create button while the list scrolls and shows it again when
				// scrolling stops, only for the same friendUserId; the change is posted to the UI
				// thread because view updates must happen there.
				if (data != null && data instanceof ContextWrapper) {
					ContextWrapper context = (ContextWrapper) data;
					if (getActivity() != null && context.friendUserId == params.friendUserId) {
						final int visibility = context.listScroll ? View.GONE : View.VISIBLE;
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (getView() != null) {
									getView().findViewById(
											R.id.circle_moment_create_float)
											.setVisibility(visibility);
								}
							}
						});
					}
				}
				break;
			case ON_STG_CIRCLE_ADD:
			case ON_STG_CIRCLESHIP_ADD:
				if (!isRecommendCircleShown()) {
					uiHandler.removeMessages(10010);
					uiHandler.sendEmptyMessageDelayed(10010, 1000);
				}
				break;
			case ON_STG_CIRCLE_DEL:
			// Unlike adds, these events always schedule the debounced rebuild, whichever circle
			// view is currently shown.
			case ON_STG_CIRCLESHIP_DEL:
			case ON_SUB_GAME_SELECT_CHANGED:
				uiHandler.removeMessages(10010);
				uiHandler.sendEmptyMessageDelayed(10010, 1000);
				break;
			case ON_INFO_FOLLOW_USER_CHANGE:
				runSafely(new Runnable() {
					@Override
					public void run() {
						// Only a JSONObject payload is handed to the adapter; payloads of any
						// other type are ignored.
						if (feedAdapter != null && data instanceof JSONObject) {
							feedAdapter.updateFollowState((JSONObject) data);
						}
					}
				});
			default:
				break;
		}
	}

	/**
	 * Replaces params with a new ContextWrapper on each call and copies momentIncomeType from the
	 * arguments read earlier, so any earlier params object is no longer used here.
	 */
	protected void showStateFrame() {
		params = new ContextWrapper();
		params.init(tagId, 0, 5);
		params.momentIncomeType = momentIncomeType;
		params.showCircleFriend = true;
	}

	@Override
	protected View getScrollableView() {
		return this.feedRecyclerView;
	}
}
