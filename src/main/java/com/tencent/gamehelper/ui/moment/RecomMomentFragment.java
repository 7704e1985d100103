/*
 * Lazily builds a recommended-moment feed: a recycler list with swipe refresh, paging, an optional
 * header, an empty-state panel and a floating button that opens the moment composer. On lazy setup
 * it registers for feed storage and list-state events, reads tagId, tagType and income type from
 * the arguments, builds params, and then builds the views that use them; onDestroyView unregisters
 * the events. Feed events update or remove single items in the adapter, and list-scroll state
 * hides the floating button. A paging listener holding the fragment weakly shows refresh tips and
 * switches the empty panel between its loading and nothing-found states.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.module.res.R;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.ui.information.InfoTipHelper;
import com.tencent.gamehelper.ui.moment.header.SuggestHeaderFactory;
import com.tencent.gamehelper.ui.moment2.RecommendFeedAdapter;
import com.tencent.gamehelper.ui.moment2.recycler.FlatRecyclerView;
import com.tencent.gamehelper.utils.PhoneBindingChecker;
import com.tencent.gamehelper.view.pagerlistview.PagerFooterView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class RecomMomentFragment extends MomentBaseFragment implements View.OnClickListener, EventListener2 {
    protected RecommendFeedAdapter feedAdapter;
    protected SuggestHeaderFactory headerHelper;
    private InfoTipHelper infoTipHelper;
    private TextView tvRefreshTips;
    protected FlatRecyclerView recyclerView;
    protected long tagId;
    protected int tagType;
    protected String topic;
    private View emptyView;
    private PagerFooterView pagerListener;
    protected EventRegistrar eventManager;
    protected int momentIncomeType;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_moment_recommend;
    }

    @Override
    protected void setupLazyView(ViewGroup container) {
        super.setupLazyView(container);
        // Each registration made here is removed in onDestroyView through unregisterAll.
        eventManager = new EventRegistrar();
        eventManager.register(EventId.ON_STG_FEED_LIKE_MOD,this);

        eventManager.register(EventId.ON_STG_FEED_ITEM_MOD,this);
        eventManager.register(EventId.ON_STG_FEED_ITEM_DEL,this);
        eventManager.register(EventId.ON_STG_FEED_COMMENT_ADD,this);
        eventManager.register(EventId.ON_STG_FEED_COMMENT_DEL,this);
        eventManager.register(EventId.ON_MOMENT_LIST_STATE,this);
        // getArguments must be non-null here; absent keys read as 0.
        Bundle args = getArguments();
        tagId = args.getLong("tagId");
        tagType = args.getInt("tagType");
        momentIncomeType = args.getInt("momentincometype");

        infoTipHelper = new InfoTipHelper();

        // Must run before initContentViews, because it creates params, which createFeedAdapter,
        // the header factory and the event filters all read.
        showStateFrame();

        initContentViews(container);
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    public void initContentViews(View view) {
        tvRefreshTips = view.findViewById(R.id.tv_refresh_tips);
        recyclerView = view.findViewById(R.id.moment_recyclerview);
        recyclerView.setActivity(getActivity());

        View floatView = view.findViewById(R.id.moment_create_float);
        floatView.setVisibility(View.VISIBLE);
        floatView.setOnClickListener(this);

        // recyclerView is assigned above because the default createFeedAdapter passes it to the
        // adapter.
        feedAdapter = createFeedAdapter(this.tagType);
        recyclerView.bindAdapter(feedAdapter);

        SwipeRefreshLayout refreshLayout = view.findViewById(R.id.swipe_container);
        recyclerView.setSwipeRefreshLayout(refreshLayout);

        emptyView = view.findViewById(R.id.empty_view);
        // When the adapter starts with no items, the empty panel shows its loading state.
        // FragmentPagerListener later switches it to nothing-found or hides it.
        if (feedAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.nothing).setVisibility(View.GONE);
        }

        // The retry button reloads from the start: it refreshes the list, resets the pager and
        // puts the panel back into loading. pagerListener is assigned at the end of this method,
        // before any click can arrive.
        emptyView.findViewById(R.id.back_index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(recyclerView != null) {
                    recyclerView.refresh();
                }
                pagerListener.reset();

                emptyView.setVisibility(View.VISIBLE);
                emptyView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                emptyView.findViewById(R.id.nothing).setVisibility(View.GONE);
            }
        });

        // The recycler view is handed to params before params goes to createHeaderView.
        params.listViewListener = recyclerView;
        headerHelper = new SuggestHeaderFactory(getActivity());
        View headerView = headerHelper.createHeaderView(topic, params);
        // The header is optional; a null view leaves the adapter without one.
        if (headerView != null) {
            feedAdapter.setHeaderView(headerView);
        }

        pagerListener = new FragmentPagerListener(this);
        recyclerView.setPageListener(pagerListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (eventManager != null) {
            eventManager.unregisterAll();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.moment_create_float) {
            openSubmitMoment();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one openSubmitMoment starts the composer with. Only when
        // tagType is 5 is the list reloaded after a successful submit.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (tagType == 5) {
                if (recyclerView != null) {
                    recyclerView.refresh();
                }
            }
        }
    }

    private void openSubmitMoment() {
        GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        // The composer opens only when a current game exists, the user has a bound role in it and
        // the phone-binding check does not intercept; otherwise the tap does nothing.
        if (gameInfo != null && RouterMethods.RoleRouter.isBindRole(gameInfo.f_gameId,getActivity())) {
            if (!PhoneBindingChecker.interceptIfPhoneUnbound(getActivity())) {
                Intent intent = new Intent(getActivity(), SubmitMomentActivity.class);
                // This local topic comes from the arguments at click time, not from the topic
                // field. It is passed as DEFAULT_TOPIC only for tagType 5 and only when non-empty.
                String topic = getArguments().getString("topic");
                if (tagType == 5) {
                    if (!TextUtils.isEmpty(topic)) {
                        intent.putExtra("DEFAULT_TOPIC", topic);
                    }
                }
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_STG_FEED_LIKE_MOD:
                if(getActivity() != null && this.feedAdapter != null) {
                    // A like change arrives as the FeedItem itself.
                    this.feedAdapter.refreshFeedItem((FeedItem) param,2);
                }
                break;
            case ON_STG_FEED_COMMENT_ADD:
            case ON_STG_FEED_COMMENT_DEL:
                if(getActivity() != null && this.feedAdapter != null) {
                    // Comment events deliver a map whose "feed" entry is the changed item.
                    Map<String, FeedItem> data = (HashMap<String, FeedItem>)param;
                    FeedItem feedItem = data.get("feed");
                    this.feedAdapter.refreshFeedItem(feedItem, 3);
                }
                break;
            case ON_STG_FEED_ITEM_MOD:
                // The cast and the owner comparison run before the activity check, so param must
                // be a FeedItem. The edit is applied only to feeds whose f_userId equals
                // params.friendUserId.
                FeedItem feedItem = (FeedItem)param;
                if (feedItem.f_userId == this.params.friendUserId) {
                    if(getActivity() != null && this.feedAdapter != null) {
                        this.feedAdapter.refreshFeedItem(feedItem,1);
                    }
                }
                break;
            case ON_STG_FEED_ITEM_DEL:
                if(getActivity() != null && this.feedAdapter != null) {
                    // A deletion carries only the feed id, boxed as a Long.
                    Long feedId = (Long)param;
                    this.feedAdapter.removeFeedById(feedId.longValue());
                }
                break;
            case ON_MOMENT_LIST_STATE:
                // Only a ContextWrapper with the same friendUserId as this fragment's params is
                // acted on. Scrolling hides the floating button, and a stopped list shows it. The
                // change is posted to the UI thread, where getView is checked again because the
                // view may be gone by then.
                if(param != null && param instanceof ContextWrapper) {
                    ContextWrapper context = (ContextWrapper)param;
                    if (getActivity() != null && context.friendUserId == params.friendUserId) {
                        final int visibility = context.listScroll ? View.GONE : View.VISIBLE;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() != null) {
                                    getView().findViewById(R.id.moment_create_float).setVisibility(visibility);
                                }
                            }
                        });
                    }
                }
                break;
        }
    }

    protected void showStateFrame() {
        // Replaces params on every lazy setup. tagId must already be read from the arguments
        // because init receives it, and momentIncomeType is copied in afterwards.
        params = new ContextWrapper();
        params.init(tagId, 0, 5);
        params.momentIncomeType = momentIncomeType;
    }

    /**
     * Override point for another adapter. It runs after recyclerView and params are set, and the
     * default passes both in.
     */
    protected RecommendFeedAdapter createFeedAdapter(int tagType) {
        return new RecommendFeedAdapter(getActivity(), recyclerView, params);
    }

    /**
     * Static with a weak reference, so the pager listener held by the recycler view does not keep
     * the fragment alive. Each callback does nothing once the fragment has been collected.
     */
    private static class FragmentPagerListener extends PagerFooterView {
        private WeakReference<RecomMomentFragment> fragmentRef;
        public FragmentPagerListener(RecomMomentFragment fragment) {
            super();
            fragmentRef = new WeakReference<RecomMomentFragment>(fragment);
        }

        public RecomMomentFragment getFragment() {
            if(fragmentRef != null) {
                return fragmentRef.get();
            }
            return null;
        }

        @Override
        public void onTip(String text) {
            RecomMomentFragment fragment = getFragment();
            if(fragment != null) {
                fragment.infoTipHelper.showTip(fragment.getActivity(), fragment.tvRefreshTips, text);
            }
        }

        @Override
        public void onEmptyStateChanged(boolean isOn) {
            RecomMomentFragment fragment = getFragment();
            if(fragment != null) {
                // The nothing-found panel and its retry button appear only when the pager reports
                // empty and the adapter has no items. Any other report hides the whole panel,
                // including the loading state set in initContentViews.
                if (isOn && fragment.feedAdapter.getItemCount() == 0) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.emptyView.findViewById(R.id.loading).setVisibility(View.GONE);
                    fragment.emptyView.findViewById(R.id.nothing).setVisibility(View.VISIBLE);
                    fragment.emptyView.findViewById(R.id.back_index).setVisibility(View.VISIBLE);
                } else {
                    fragment.emptyView.setVisibility(View.GONE);
                }
            }
        }
    }
}
