/*
 * Shows a circle moment feed as a pull-to-refresh recycler list, with a header strip of the
 * signed-in user's circles and a floating button that opens the moment composer. Setup happens in
 * setupLazyView in a fixed order: register store events, read the tagId, tagType and
 * momentincometype arguments, build the shared ContextWrapper params, then build the views,
 * because the adapter is made from params. Feed store events patch single adapter rows. Circle and
 * game-switch events are debounced through a main-looper handler into a re-read of the cached
 * circle list. Paging, tips and the empty state come back to the fragment through
 * FragmentListListener, which holds it weakly.
 */
package com.tencent.gamehelper.ui.moment.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CircleManager;
import com.tencent.gamehelper.manager.RecommandFeedManager;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.CircleListScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.ui.information.InfoTipHelper;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.MomentBaseFragment;
import com.tencent.gamehelper.ui.moment.MomentMainFragment;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.moment2.circle.RecMycircleHoriScrollView;
import com.tencent.gamehelper.ui.moment2.recycler.FlatRecyclerView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerlistview.PagerFooterView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides handling its own clicks and store events, it is a refresh target for MomentMainFragment
 * and the listener of its RecFeedListView adapter, which calls onEmpty on it.
 */
public class CirMomentListFragment extends MomentBaseFragment implements View.OnClickListener, EventListener2, MomentMainFragment.TabRefreshable, RecFeedListView.RecFeedListener {

    protected FlatRecyclerView recyclerView;
    protected EventRegistrar eventCenter;
    /**
     * These are read from the fragment arguments in setupLazyView and stay 0 when there are no
     * arguments. tagType 5 turns on the default topic when composing and the reload after a
     * successful post.
     */
    protected long tagId;
    protected int tagType;
    protected int momentIncomeType;
    protected RecFeedListView feedAdapter;
    private TextView tipsView;
    private InfoTipHelper tipsHelper;
    private View emptyView;
    //圈子横滑区域
    private RecMycircleHoriScrollView recCirclesView;

    /**
     * Created in initViews after the empty view's retry listener is set; that listener reads it
     * only when clicked.
     */
    private PagerFooterView pagerListener;

    /**
     * Debounces circle changes on the main thread: each circle event cancels any pending
     * what=10010 message and posts a new one 1000 ms later, so a burst of events leads to one
     * header re-read and one list redraw.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops any 10010 message still queued, so one burst gives exactly one refresh.
            removeMessages(10010);
            refreshRecCircles();
            if (recyclerView != null) {
                recyclerView.notifyDataChanged();
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return AppResources.LayoutIds.fragment_circle_moment_recommend;
    }

    @Override
    protected void setupLazyView(ViewGroup rootView) {
        super.setupLazyView(rootView);
        // unregisterAll in onDestroyView removes every registration made here.
        eventCenter = new EventRegistrar();
        eventCenter.register(EventId.ON_STG_FEED_LIKE_MOD, this);
        eventCenter.register(EventId.ON_STG_FEED_ITEM_MOD, this);
        eventCenter.register(EventId.ON_STG_FEED_ITEM_DEL, this);
        eventCenter.register(EventId.ON_STG_FEED_COMMENT_ADD,this);
        eventCenter.register(EventId.ON_STG_FEED_COMMENT_DEL,this);
        eventCenter.register(EventId.ON_MOMENT_LIST_STATE,this);
        eventCenter.register(EventId.ON_STG_CIRCLE_ADD, this);
        eventCenter.register(EventId.ON_STG_CIRCLE_MOD, this);
        eventCenter.register(EventId.ON_STG_CIRCLE_DEL, this);
        eventCenter.register(EventId.ON_STG_CIRCLESHIP_DEL, this);
        eventCenter.register(EventId.ON_STG_CIRCLESHIP_ADD, this);
        eventCenter.register(EventId.ON_SUB_GAME_SELECT_CHANGED, this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            tagId = bundle.getLong("tagId");
            tagType = bundle.getInt("tagType");
            momentIncomeType = bundle.getInt("momentincometype");
        }

        tipsHelper = new InfoTipHelper();
        // Must run before initViews: createFeedAdapter hands params to RecFeedListView, and
        // initViews writes listViewListener into params.
        showStateFrame();
        initViews(rootView);

        RecommandFeedManager.getInstance().deleteAll(1);
    }

    /**
     * 初始化页面组件
     */
    public void initViews(View rootView) {
        tipsView = (TextView) rootView.findViewById(AppResources.ViewIds.tv_refresh_tips);
        recyclerView = (FlatRecyclerView) rootView.findViewById(AppResources.ViewIds.circle_moment_recyclerview);
        recyclerView.setActivity(getActivity());

        View createBtnFloat = rootView.findViewById(AppResources.ViewIds.circle_moment_create_float);
        createBtnFloat.setVisibility(View.VISIBLE);
        createBtnFloat.setOnClickListener(this);

        // tagType is passed so an override of createFeedAdapter can choose an adapter; the base
        // version ignores it.
        feedAdapter = createFeedAdapter(tagType);
        feedAdapter.setListener(this);
        recyclerView.bindAdapter(feedAdapter);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(AppResources.ViewIds.circle_swipe_container);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        emptyView = rootView.findViewById(AppResources.ViewIds.empty_view);
        // A fresh adapter with no rows shows the loading variant of the empty view.
        // FragmentListListener.updateEmptyState later switches it to the nothing variant or hides
        // it.
        if (feedAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.findViewById(AppResources.ViewIds.loading).setVisibility(View.VISIBLE);
            emptyView.findViewById(AppResources.ViewIds.nothing).setVisibility(View.GONE);
        }

        emptyView.findViewById(AppResources.ViewIds.back_index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(recyclerView != null) {
                    recyclerView.startRefresh();
                }
                // Retry restarts the refresh spinner and runs the footer's retry, which also
                // resends CircleListScene through scheduleRefresh. It then puts the empty view
                // back into its loading state.
                pagerListener.onRetryClick();
                emptyView.setVisibility(View.VISIBLE);
                emptyView.findViewById(AppResources.ViewIds.loading).setVisibility(View.VISIBLE);
                emptyView.findViewById(AppResources.ViewIds.nothing).setVisibility(View.GONE);
            }
        });

        //设置监听器
        params.listViewListener = recyclerView;
        // Holds the fragment through a WeakReference, so the pager listener kept by the recycler
        // view does not by itself keep the fragment reachable.
        pagerListener = new FragmentListListener(CirMomentListFragment.this);
        recyclerView.setPageListener(pagerListener);
        
        //初始化顶部的我的圈子view
        initRecCircles();
    }

    /**
     * 初始化顶部圈子展示区域，展现出本地缓存中的圈子信息，并且发请求同步最新的圈子列表信息
     */
    private void initRecCircles() {
        //初始化view，数据绑定，加到整体的listview中
        recCirclesView = new RecMycircleHoriScrollView(getActivity());
        // Cached circles for the signed-in user are shown at once. requestRecCircles only sends
        // the request; the header changes later, when refreshRecCircles re-reads the cache.
        List<Circle> circles = CircleManager.getInstance().getCirclesByUserId(AccountMgr.getInstance().getMyselfUserId(), 0);
        recCirclesView.setCircles(circles);
        // With this header set, updateEmptyState treats an adapter count of 1 as empty.
        feedAdapter.setHeaderView(recCirclesView);
        
        //请求圈子列表
        requestRecCircles();
    }

    /**
     * Used on the retry path: sends a new CircleListScene, then gives refreshRecCircles to
     * ThreadPool.b with a 1000 ms argument so the cache is re-read.
     */
    private void scheduleRefresh() {
        SceneCenter.getInstance().send(new CircleListScene());
        ThreadPool.b(new Runnable() {
            @Override
            public void run() {
                refreshRecCircles();
            }
        }, 1000L);
    }

    private void refreshRecCircles() {
        // recCirclesView is null until initRecCircles runs, so a handler message that arrives
        // earlier changes nothing here.
        if (recCirclesView != null) {
            List<Circle> circles = CircleManager.getInstance().getCirclesByUserId(AccountMgr.getInstance().getMyselfUserId(), 0);
            recCirclesView.setCircles(circles);
        }
    }

    private void requestRecCircles() {
        //请求数据
        SceneCenter.getInstance().send(new CircleListScene());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (eventCenter != null) {
            eventCenter.unregisterAll();
        }
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == AppResources.ViewIds.circle_moment_create_float) {
            openSubmitMoment();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to a successful return from the composer, which openSubmitMoment starts with
        // request code 1.
        if (resultCode != Activity.RESULT_OK || requestCode != 1) {
            return;
        }
        // Only tagType 5 lists reload after a post; other types keep their current rows.
        if (tagType == 5 && recyclerView != null) {
            recyclerView.startRefresh();
        }
    }

    private void openSubmitMoment() {
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        // Posting needs a current game and a bound role for that game's id; without either, the
        // click does nothing.
        if (game == null || !RouterMethods.RoleRouter.isBindRole(game.f_gameId, getActivity())) {
            return;
        }

        Intent intent = new Intent(getActivity(), SubmitMomentActivity.class);
        Bundle bundle = getArguments();
        String topic = "";
        if(bundle != null) {
            topic = bundle.getString("topic");
        }

        // The topic argument becomes the default topic only for tagType 5 and only when it is
        // non-empty. A missing key yields null, which TextUtils.isEmpty counts as empty.
        if(tagType == 5 && !TextUtils.isEmpty(topic)){
            intent.putExtra("DEFAULT_TOPIC", topic);
        }

        startActivityForResult(intent, 1);
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            // The feed cases check getActivity so that events arriving after detach are ignored.
            // The second argument to refreshFeedItem is 2 for likes, 3 for comments and 1 for item
            // edits.
            case ON_STG_FEED_LIKE_MOD: {
                if (getActivity() != null && feedAdapter != null) {
                    FeedItem feed = (FeedItem) param;
                    feedAdapter.refreshFeedItem(feed, 2);
                }
            }
            break;
            case ON_STG_FEED_COMMENT_ADD:
            case ON_STG_FEED_COMMENT_DEL: {
                if (getActivity() != null && feedAdapter != null) {
                    // Comment events carry a map whose "feed" key holds the FeedItem.
                    Map map = (HashMap) param;
                    FeedItem item = (FeedItem) map.get("feed");
                    feedAdapter.refreshFeedItem(item, 3);
                }
            }
            break;
            case ON_STG_FEED_ITEM_MOD: {
                FeedItem modFeed = (FeedItem) param;
                // Edits to feeds whose f_userId differs from params.friendUserId are ignored; the
                // return leaves eventProc at once.
                if (modFeed.f_userId != params.friendUserId) {
                    return;// filter
                }
                if (getActivity() != null && feedAdapter != null) {
                    feedAdapter.refreshFeedItem(modFeed, 1);
                }
            }
            break;
            case ON_STG_FEED_ITEM_DEL: {
                if (getActivity() != null && feedAdapter != null) {
                    // Delete events carry only the feed id, as a Long.
                    long fid = (Long) param;
                    feedAdapter.removeFeedById(fid);
                }
            }
            break;
            case ON_MOMENT_LIST_STATE: {
                // Only events for the same friendUserId as this list count. While wrap.listScroll
                // is true the floating create button is hidden; otherwise it is shown.
                if (param != null && param instanceof ContextWrapper) {
                    ContextWrapper wrap = (ContextWrapper) param;
                    if (getActivity() != null && wrap.friendUserId ==  params.friendUserId) {
                       final int visibility= wrap.listScroll ?  View.GONE :View.VISIBLE ;
                        // The visibility change is posted to the UI thread, and getView is checked
                        // again there because the view may be gone by then.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(getView() != null) {
                                    getView().findViewById(AppResources.ViewIds.circle_moment_create_float).setVisibility(visibility);
                                }
                            }
                        });
                    }
                }
            }
            break;
            case ON_STG_CIRCLE_ADD:
            case ON_STG_CIRCLE_MOD:
            case ON_STG_CIRCLE_DEL:
            case ON_STG_CIRCLESHIP_DEL:
            // All circle and circleship cases fall through to the game-switch case and share its
            // debounce.
            case ON_STG_CIRCLESHIP_ADD:
                //通知重新设置圈子列表
            case ON_SUB_GAME_SELECT_CHANGED:
                // 切换游戏要重新设置圈子列表.
                handler.removeMessages(10010);
                // Together with the removeMessages just above, this keeps at most one 10010
                // message pending. For example, events at 0 ms and 400 ms give a single refresh at
                // about 1400 ms.
                handler.sendEmptyMessageDelayed(10010, 1000L);
            default:
                break;
        }
    }

    protected void showStateFrame() {
        params = new ContextWrapper();
        // Each call replaces params with a new ContextWrapper, built from tagId, 0 and 5, and
        // copies momentIncomeType into it.
        params.init(tagId, 0, 5);
        params.momentIncomeType = momentIncomeType;
    }

    protected RecFeedListView createFeedAdapter(int tagType) {
        // recyclerView is already assigned when initViews calls this.
        return new RecFeedListView(getActivity(), recyclerView, params);
    }

    @Override
    public void onEmpty() {
        // The "no more" toast is skipped when the fragment is finishing, its helper is inactive or
        // it is not visible, so hidden tabs never show it.
        if (isDestroyedOrFinishing() || !isHelperActive() || !isVisible()) {
            return;
        }
        ThreadPool.b(new Runnable() {
            @Override
            public void run() {
                TGTToast.showToast("没有更多了，去广场发现更多吧");
            }
        });
    }

    @Override
    protected View getScrollableView() {
        return recyclerView;
    }

    /**
     * Paging listener built on the footer view. Every callback looks up the fragment through the
     * weak reference and does nothing once the fragment has been collected.
     */
    private static class FragmentListListener extends PagerFooterView {
        private WeakReference<CirMomentListFragment> fragmentRef;

        public FragmentListListener(CirMomentListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        public CirMomentListFragment getFragment() {
            return fragmentRef == null ? null : fragmentRef.get();
        }

        @Override
        public void setTipText(String tip) {
            CirMomentListFragment fragment = getFragment();
            if (fragment != null) {
                fragment.tipsHelper.showTip(fragment.getActivity(), fragment.tipsView, tip);
            }
        }

        @Override
        public void updateEmptyState(boolean isEmpty) {
            CirMomentListFragment fragment = getFragment();
            if (fragment != null) {
                // onlyHeader means the adapter has 0 or 1 items and a header is set. For example,
                // with isEmpty true: count 1 with the circle header shows the nothing state, count
                // 0 shows it with or without a header, and count 5 hides the empty view.
                boolean onlyHeader = (fragment.feedAdapter.getItemCount() == 0 || fragment.feedAdapter.getItemCount() == 1) && fragment.feedAdapter.getHeaderView() != null;
                if (isEmpty && (onlyHeader || fragment.feedAdapter.getItemCount() == 0)) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.emptyView.findViewById(AppResources.ViewIds.loading).setVisibility(View.GONE);
                    fragment.emptyView.findViewById(AppResources.ViewIds.nothing).setVisibility(View.VISIBLE);
                    // The retry button also serves as the message: its text becomes a no-content
                    // note, and clicking it runs the retry listener set in initViews.
                    fragment.emptyView.findViewById(AppResources.ViewIds.back_index).setVisibility(View.VISIBLE);
                    ((Button) fragment.emptyView.findViewById(AppResources.ViewIds.back_index)).setText("当前暂无内容");
                } else {
                    fragment.emptyView.setVisibility(View.GONE);
                }
                TLog.d(fragment.logTag, "onEmpty...");
            }
        }

        @Override
        public void onRetryClick() {
            // The footer's own retry runs first; then the circle list is requested again and the
            // header is re-read.
            super.onRetryClick();
            CirMomentListFragment fragment = getFragment();
            if (fragment != null) {
                fragment.scheduleRefresh();
            }
        }
    }
}
