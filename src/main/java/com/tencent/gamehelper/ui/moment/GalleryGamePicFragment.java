/*
 * Shows a paged feed of game screenshots for one user and role as a tab of the gallery pager.
 * onCreateView reads the fragment arguments into a user context, then wires a GalleryPicLoader
 * adapter, swipe refresh and an empty view into the FeedPageListView. EventCenter role-change
 * events that name the same user swap the adapter's role and refresh the list. Listening starts in
 * onCreate and ends in onDestroy, so events arrive for the fragment's whole lifetime, not only
 * while its view exists.
 */
package com.tencent.gamehelper.ui.moment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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

public class GalleryGamePicFragment extends BaseContentFragment implements EventListener2, TabViewProvider {

    private SwipeRefreshLayout swipeRefresh;
    private FeedPageListView listView;
    /**
     * User context built in initArguments; eventProc compares event user ids against its
     * friendUserId.
     */
    private ContextWrapper params;
    private long roleId;
    private GalleryPicLoader galleryAdapter;
    private String tips;
    private View rootView;
    /**
     * Upward shift applied to the empty view's top margin.
     */
    private int topOffset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both role events are heard from creation on; eventProc describes the payload each one
        // must carry.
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
        rootView = inflater.inflate(R.layout.fragment_gallery, null);
        initArguments();
        initViews(rootView);
        return rootView;
    }

    private void initArguments() {
        // Starts as the signed-in account's user id. When arguments exist it is replaced by
        // friendUserId, and Bundle.getLong yields 0 for a missing key, as it does for roleId.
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
        listView.setBackgroundColor(getResources().getColor(R.color.c6));
        // An absent or empty tips argument falls back to the built-in screenshot tip before the
        // adapter is built, so the adapter gets non-empty text.
        if (TextUtils.isEmpty(tips)) {
            tips = "游戏截图仅保留最近300张，快点分享到动态吧";
        }

        galleryAdapter = new GalleryPicLoader(getActivity(), listView, params, tips, roleId);
        listView.setFeedAdapter(galleryAdapter);
        listView.setSwipeRefreshLayout(swipeRefresh);

        View emptyView = contentView.findViewById(R.id.empty_view);

        // With no arguments, or no PARAM_EMPTY key, showEmptyView receives empty or null JSON and
        // uses the default tip passed here.
        String emptyJson = getArguments() != null ? getArguments().getString("PARAM_EMPTY") : "";
        GalleryMainFragment.showEmptyView("暂时还没有精彩的游戏截图，加油！", emptyJson, emptyView.findViewById(R.id.nothing));

        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)emptyView.getLayoutParams();
        // Subtracting the offset moves the empty view up. With an offset of 0 the margin is
        // unchanged; with 30, a margin of 100 becomes 70.
        p.topMargin -= topOffset;
        emptyView.setLayoutParams(p);
        listView.setEmptyView(emptyView);
        // Until the first page load finishes, the empty view shows the loading indicator instead
        // of the no-content message.
        emptyView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.nothing).setVisibility(View.GONE);

        listView.setPagerListener(new PagerListener2() {
            @Override
            public void onLoaded(boolean hasMore) {
                // Runs after a load whatever hasMore is, so from then on the no-content message
                // replaces the loading indicator.
                emptyView.findViewById(R.id.loading).setVisibility(View.GONE);
                emptyView.findViewById(R.id.nothing).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Announces a gallery tab change once the view exists; onVisibleShown repeats it each time
        // the tab is shown again.
        EventCenter.getInstance().post(EventId.ON_GALLERY_TAB_CHANGE, 0L);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View getTabView() {
        // Looks the list up in the inflated root when there is one. Before onCreateView, both
        // rootView and listView are null, so null is returned.
        return rootView != null ? rootView.findViewById(R.id.gallery_list) : listView;
    }

    @Override
    protected void onVisibleShown() {
        super.onVisibleShown();
        // Skips the post when the view has not been created yet or has been destroyed.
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
                    // Payload is at least {newRoleId, userId}. For example, {42L, 7L} switches to
                    // role 42 only when params.friendUserId is 7.
                    if (args.length > 1 && args[0] instanceof Long && args[1] instanceof Long && (long)args[1] == params.friendUserId) {
                        switchRole((long)args[0]);
                    }
                }
                break;
            }
            case ON_ROLE_AREA_CHANGED: {
                if (data != null) {
                    Object[] args = (Object[])data;
                    // Payload needs at least four elements: the role id at 0, a Long at 1 that is
                    // only type-checked, and the user id at 2, which is compared with
                    // params.friendUserId.
                    if (args.length > 3 && args[0] instanceof Long && args[1] instanceof Long && args[2] instanceof Long && (long)args[2] == params.friendUserId) {
                        switchRole((long)args[0]);
                    }
                }
                break;
            }
        }
    }

    private void switchRole(long roleId) {
        // A role id equal to the current one is ignored, so repeated events cause no extra
        // refresh.
        if (roleId != this.roleId) {
            this.roleId = roleId;
            galleryAdapter.setRoleId(this.roleId);
            // The adapter already holds the new role when the refresh runs; the refresh is posted
            // to the GameEnv handler rather than run inside the event callback.
            GameEnv.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    listView.refresh();
                }
            });
        }
    }
}
