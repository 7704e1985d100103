/*
 * Shows a paged feed of game videos for one user and role as a tab of the gallery pager. It is
 * built like the screenshot tab but uses a GalleryFeedAdapter and has no fallback tip.
 * onCreateView inflates the layout once and keeps it, then rebuilds the user context, adapter and
 * empty view from the arguments on every call. EventCenter role-change events for the same user
 * update the adapter's role and trigger a list refresh; listening lasts from onCreate to
 * onDestroy. Lifecycle steps are logged under the class's simple name.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.personcenter.TabViewProvider;
import com.tencent.gamehelper.res.ui.R;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.view.pagerlistview.PagerListener2;
import com.tencent.mars.xlog.Log;

public class GalleryGameVideoFragment extends BaseContentFragment implements EventListener2, TabViewProvider {

    private static final String TAG = GalleryGameVideoFragment.class.getSimpleName();

    private SwipeRefreshLayout swipeRefresh;
    private FeedPageListView listView;
    /**
     * User context rebuilt by each initArguments call; eventProc matches event user ids against
     * its friendUserId.
     */
    private ContextWrapper params;
    private long roleId;
    private GalleryFeedAdapter galleryLoader;
    private View rootView;
    private String tips;
    /**
     * Upward shift applied to the empty view's top margin.
     */
    private int topOffset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Role events are heard from creation on; eventProc checks each payload's shape before
        // acting.
        EventCenter.getInstance().register(EventId.ON_ROLE_AREA_CHANGED, this);
        EventCenter.getInstance().register(EventId.ON_ROLE_LIST_CHANGE_ROLE, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(EventId.ON_ROLE_AREA_CHANGED, this);
        EventCenter.getInstance().unregister(EventId.ON_ROLE_LIST_CHANGE_ROLE, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView");
        // The root view is inflated on the first call only and reused afterwards. Arguments,
        // adapter, empty view and pager listener are set up again on each call.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_gallery, null);
        }
        initArguments();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Announces a gallery tab change once the view exists; onVisibleShown repeats it when the
        // tab is shown again.
        EventCenter.getInstance().post(EventId.ON_GALLERY_TAB_CHANGE, 0L);
        Log.v(TAG, "onViewCreated");
    }

    private void initArguments() {
        // Defaults to the signed-in account's user id. Any argument bundle replaces it with
        // friendUserId, and Bundle.getLong returns 0 when that key, or roleId, is missing.
        long userId = JsonUtil.parseLong(AccountMgr.getInstance().getPlatformAccountInfo().userId);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getLong("friendUserId");
            this.tips = bundle.getString("param_tips");
            roleId = bundle.getLong("roleId");
        }

        this.params = new ContextWrapper();
        params.init(userId, 0, 2);
    }

    private void initViews(View contentView) {
        swipeRefresh = (SwipeRefreshLayout)contentView.findViewById(R.id.swipe_container);
        listView = (FeedPageListView)contentView.findViewById(R.id.gallery_list);
        listView.setActivity(getActivity());
        // tips may still be null here, because unlike the screenshot tab no default text is
        // substituted before it reaches the adapter.
        galleryLoader = new GalleryFeedAdapter(getActivity(), listView, params, this.tips, this.roleId);
        listView.setFeedAdapter(galleryLoader);
        listView.setSwipeRefreshLayout(swipeRefresh);
        listView.setBackgroundColor(getResources().getColor(R.color.c6));

        View emptyView = contentView.findViewById(R.id.empty_view);
        // When the bundle or its PARAM_EMPTY key is missing, showEmptyView gets empty or null JSON
        // and uses the default tip given here.
        String emptyJson = getArguments() != null ? getArguments().getString("PARAM_EMPTY") : "";
        GalleryMainFragment.showEmptyView("暂时还没有精彩的游戏时刻，加油！", emptyJson, emptyView.findViewById(R.id.nothing));

        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)emptyView.getLayoutParams();
        // The offset is subtracted, so a positive value raises the empty view. An offset of 20
        // turns a margin of 80 into 60, and 0 leaves it as laid out.
        p.topMargin -= topOffset;
        emptyView.setLayoutParams(p);
        listView.setEmptyView(emptyView);
        // The loading indicator stays up and the no-content message stays hidden until the first
        // page load reports back.
        emptyView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.nothing).setVisibility(View.GONE);

        listView.setPagerListener(new PagerListener2() {
            @Override
            public void onLoaded(boolean hasMore) {
                // Runs after a load whether or not more pages remain, switching the empty view
                // from loading to the no-content message.
                emptyView.findViewById(R.id.loading).setVisibility(View.GONE);
                emptyView.findViewById(R.id.nothing).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void refreshData() {
        Log.v(TAG, "updateView");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.v(TAG, "onDestroyView");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, "OnAttach");
    }

    @Override
    public View getTabView() {
        // Uses the inflated root when present. Before the first onCreateView, rootView and
        // listView are both null, so the result is null.
        return rootView != null ? rootView.findViewById(R.id.gallery_list) : listView;
    }

    @Override
    protected void onVisibleShown() {
        super.onVisibleShown();
        // Only posts when a view currently exists.
        if (getView() != null) {
            EventCenter.getInstance().post(EventId.ON_GALLERY_TAB_CHANGE, 0L);
        }
    }

    @Override
    public void eventProc(EventId eventId, Object data) {
        switch (eventId) {
            case ON_ROLE_LIST_CHANGE_ROLE: {
                if (data != null) {
                    Object[] args = (Object[])data;
                    // Requires at least {newRoleId, userId} as Longs. For example, {15L, 3L}
                    // switches to role 15 only if params.friendUserId equals 3.
                    if (args.length > 1 && args[0] instanceof Long && args[1] instanceof Long && (long)args[1] == params.friendUserId) {
                        switchRole((long)args[0]);
                    }
                }
                break;
            }
            case ON_ROLE_AREA_CHANGED: {
                if (data != null) {
                    Object[] args = (Object[])data;
                    // Requires four or more elements: the new role id at 0, a Long at 1 that is
                    // only type-checked, and the user id at 2 matched against params.friendUserId.
                    if (args.length > 3 && args[0] instanceof Long && args[1] instanceof Long && args[2] instanceof Long && (long)args[2] == params.friendUserId) {
                        switchRole((long)args[0]);
                    }
                }
                break;
            }
        }
    }

    private void switchRole(long roleId) {
        // Events repeating the current role id are dropped, avoiding a needless reload.
        if (roleId != this.roleId) {
            this.roleId = roleId;
            galleryLoader.setRoleId(this.roleId);
            // The adapter is given the new role first; the list refresh is then deferred to the
            // GameEnv handler instead of running inside the event dispatch.
            GameEnv.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    listView.refresh();
                }
            });
        }
    }
}
