/*
 * Shows one friend's moment feed in a list, with a title bar, an add-friend action, a report menu
 * and an empty view that changes from a loading state to a nothing-to-see message. onCreateView
 * wires the title bar and registers nine storage and info events. onViewCreated builds the header,
 * the NonFriendFeedList adapter and the list, and hands the fragment and list to params as
 * listeners. While the fragment is attached, eventProc pushes feed, like, comment, friendship and
 * follow changes into the adapter or the add-friend bar. onDestroyView unregisters every event and
 * releases the list and header, so those lifecycle methods must stay paired.
 */
package com.tencent.gamehelper.ui.moment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.moment.MomentServiceLocator;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.personcenter.TabViewProvider;
import com.tencent.gamehelper.resource.base.R;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.ui.moment.callback.FeedMarker;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerlistview.PagerListener2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ContactMomentFragment extends MomentBaseFragment implements View.OnClickListener, EventListener2, TabViewProvider, FeedMarker {
    /**
     * Holds the event registrations made in onCreateView; onDestroyView removes them all through
     * it.
     */
    private EventRegistrar eventCenter;
    private FeedPageListView feedListView;
    /**
     * A new window replaces this on each showStateFrame call; the popup's click handlers in
     * onClick dismiss whichever window is current.
     */
    private PopupWindow moreMenuPopup;
    private NonFriendFeedList feedAdapter;
    private GestureDetector gestureDetector;
    private MomentHeaderController headerView;
    /**
     * Only onDoubleTap is overridden, so single taps, flings and long presses on the title do
     * nothing; the double tap goes through onEssenceSwitched, the same public override other code
     * can call.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onEssenceSwitched();
            return true;
        }
    };

    /**
     * Inflates the layout without a parent and registers nine events with this fragment as
     * listener. It also makes the title bar background transparent and shows the more-menu button;
     * clicks on back, add friend and more menu all come to onClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_moment_mine, null);

        // Each registration here is undone by unregisterAll in onDestroyView; an id added here
        // also needs a case in eventProc, since the switch there has no default and ignores
        // anything else.
        eventCenter = new EventRegistrar();
        eventCenter.register(EventId.ON_STG_FEED_LIKE_MOD, this);
        eventCenter.register(EventId.ON_STG_FEED_ITEM_ADD, this);
        eventCenter.register(EventId.ON_STG_FEED_ITEM_MOD, this);
        eventCenter.register(EventId.ON_STG_FEED_ITEM_DEL, this);

        eventCenter.register(EventId.ON_STG_FEED_COMMENT_ADD, this);
        eventCenter.register(EventId.ON_STG_FEED_COMMENT_DEL, this);

        eventCenter.register(EventId.ON_STG_APPFRIENDSHIP_ADD, this);
        eventCenter.register(EventId.ON_STG_APPFRIENDSHIP_MOD, this);

        eventCenter.register(EventId.ON_INFO_FOLLOW_USER_CHANGE, this);

        root.findViewById(R.id.back).setOnClickListener(this);
        root.findViewById(R.id.add_friend_btn).setOnClickListener(this);

        View viewBottom = root.findViewById(R.id.view_bottom);
        if (viewBottom != null) {
            viewBottom.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        // If the layout has no title_bar_bg_container, the parent of view_bottom is made
        // transparent instead; when neither view exists, nothing is changed.
        View containerBg = root.findViewById(R.id.title_bar_bg_container);
        if (viewBottom != null && containerBg == null) {
            containerBg = (View) viewBottom.getParent();
        }
        if (containerBg != null) {
            containerBg.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        // The layout must contain more_menu; unlike the views above, it is not null-checked.
        ImageView menu = (ImageView) root.findViewById(R.id.more_menu);
        menu.setVisibility(View.VISIBLE);
        menu.setOnClickListener(this);
        return root;
    }

    /**
     * Builds the screen in a fixed order: title gesture, list bound to the activity, optional
     * saved hide-header flag, header, adapter, listeners, refresh layout, and then the empty view,
     * which starts in its loading state.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title = (TextView) getView().findViewById(R.id.title);
        title.setText(getResources().getString(R.string.feed_ta_title));
        // Double-tapping the title scrolls the feed back to the top
        gestureDetector = new GestureDetector(getActivity(), gestureListener);
        title.findViewById(R.id.title).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true consumes every touch on the title, so the title view gets no
                // clicks of its own.
                return true;
            }
        });

        feedListView = (FeedPageListView) getView().findViewById(R.id.moment_listview);
        feedListView.bindActivity(getActivity());

        applyListDivider(feedListView);

        // The hide-header flag is restored before createHeaderView runs; on a fresh start,
        // whatever the base fragment already holds is kept.
        if (savedInstanceState != null) {
            setHideHeader(savedInstanceState.getBoolean("ARG_KEY_HIDE_HEAD", false));
        }
        // createHeaderView may return null, in which case the list gets no header.
        headerView = createHeaderView(false, null);
        if (headerView != null) {
            feedListView.addHeaderView(headerView.getHeaderView());
        }

        // The adapter is created after the header is added to the list; sourceTag is passed on
        // only when it is non-empty.
        feedAdapter = new NonFriendFeedList(getActivity(), feedListView, params);
        if (!TextUtils.isEmpty(sourceTag)) {
            feedAdapter.setSourceTag(sourceTag);
        }
        feedListView.setFeedAdapter(feedAdapter);

        // Registers this fragment and the list with params, the same object the adapter above
        // received.
        params.setListener(this, feedListView);

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_container);
        feedListView.setRefreshLayout(refreshLayout);

        final View emptyView = getView().findViewById(R.id.empty_view);

        // If there are no arguments, or TAB_PARAM is missing or not valid JSON, the exception is
        // dropped and empty stays null, so an empty string is passed to showEmptyView.
        JSONObject empty = null;
        if (getArguments() != null) {
            String tabParam = getArguments().getString("TAB_PARAM");
            JSONObject param = null;
            try {
                param = new JSONObject(tabParam);
                empty = param.optJSONObject("empty");
            } catch (Exception e) {
            }
        }

        GalleryMainFragment.showEmptyView(GameEnv.getInstance().getContext().getString(R.string.nothing_to_see), empty != null ? empty.toString() : "", emptyView.findViewById(R.id.nothing));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) emptyView.getLayoutParams();
        layoutParams.topMargin -= listType;
        layoutParams.height = selectedType;
        emptyView.setLayoutParams(layoutParams);

        feedListView.setEmptyView(emptyView);

        // The loading indicator stays visible until the pager reports its first page state change.
        emptyView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.nothing).setVisibility(View.GONE);

        feedListView.setPagerListener(new PagerListener2() {
        // Switches to the nothing message on any page state change, whether isComplete is true or
        // false; later loads do not switch it back to loading.
        @Override
            public void onPageStateChanged(boolean isComplete) {

                emptyView.findViewById(R.id.loading).setVisibility(View.GONE);
                emptyView.findViewById(R.id.nothing).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume, including the first one after view creation, the list returns to its
        // first row.
        feedListView.scrollToPosition(0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            getActivity().finish();
        } else if (id == R.id.add_friend_btn) {
            addFriend();
        } else if (id == R.id.more_menu) {
            showStateFrame();
        } else if (id == R.id.report) {
            // Opens the report page for the viewed friend's id, with report type 8 and an empty
            // extra string, then closes the menu.
            UiRouteMethods.ReportRouter.openReport(getContext(), String.valueOf(params.friendUserId),
                    8, "");
            moreMenuPopup.dismiss();
        } else if (id == R.id.empty_view) {
            moreMenuPopup.dismiss();
        } else if (id == R.id.cancel) {
            moreMenuPopup.dismiss();
        }
    }

    @Override
    public void eventProc(EventId id, Object data) {
        switch (id) {
            case ON_STG_FEED_LIKE_MOD:
                if (getActivity() == null || feedAdapter == null) {
                    return;
                }
                feedAdapter.onBindItem((FeedItem) data, 2);
                break;

            case ON_STG_FEED_COMMENT_ADD:
            case ON_STG_FEED_COMMENT_DEL:
                if (getActivity() == null || feedAdapter == null) {
                    return;
                }
                // Comment events carry a map whose feed entry is the updated FeedItem.
                Map<String, Object> map = (HashMap<String, Object>) data;
                FeedItem feed = (FeedItem) map.get("feed");
                feedAdapter.onBindItem(feed, 3);
                break;

            case ON_STG_FEED_ITEM_ADD:
            case ON_STG_FEED_ITEM_MOD:
                FeedItem item = (FeedItem) data;
                // Added or modified feeds are rebound only when they belong to
                // params.friendUserId. For example, with friendUserId 1001 an item whose f_userId
                // is 2002 returns at once.
                if (item.f_userId != params.friendUserId || getActivity() == null || feedAdapter == null) {
                    return;
                }
                feedAdapter.onBindItem(item, 1);
                break;
            case ON_STG_FEED_ITEM_DEL:
                if (getActivity() == null || feedAdapter == null) {
                    return;
                }
                // Deletion events carry the feed id as a Long, and the adapter removes the
                // matching feed.
                feedAdapter.removeFeed(((Long)data).longValue());
                break;
            case ON_STG_APPFRIENDSHIP_ADD:
            case ON_STG_APPFRIENDSHIP_MOD:
                MomentServiceLocator.MomentNetProvider netProvider = MomentServiceLocator.getNetProvider();
                if (getActivity() == null || netProvider == null) {
                    return;
                }
                // The bar is hidden only once the net provider reports the viewer and the friend
                // as app friends. Because hideAddFriendBar touches views, the call is posted to
                // the UI thread.
                if (netProvider.isAppFriend(params.friendUserId, params.userId)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideAddFriendBar();
                        }
                    });
                }
                break;

            case ON_INFO_FOLLOW_USER_CHANGE:
                runSafely(new Runnable() {
                    @Override
                    public void run() {
                        // The data type is checked inside the runnable, so a follow change
                        // carrying anything other than a JSONObject is ignored.
                        if (feedAdapter != null && data instanceof JSONObject) {
                            feedAdapter.onFollowUserChanged((JSONObject) data);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventCenter.unregisterAll();
        if (feedListView != null) {
            feedListView.release();
        }
        if (headerView != null) {
            headerView.unregisterEvents();
        }
    }

    @Override
    public View getTabView() {
        return feedListView;
    }

    @Override
    public JSONObject getExtraData() {
        // Returns null until onViewCreated has built both the list and the adapter; after that,
        // the adapter builds the data from the list.
        return feedListView != null && feedAdapter != null ? feedAdapter.buildExtraData(feedListView) : null;
    }

    @Override
    public void onEssenceSwitched() {
        if (feedListView != null) {
            feedListView.scrollToTop();
        }
    }

    /**
     * Builds a new full-screen menu on each call, with the add-friend row and its divider hidden
     * and the report row relabelled. Its report, cancel and empty_view clicks go to onClick.
     */
    private void showStateFrame() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.feed_action_layout, null);

        view.findViewById(R.id.add_friend).setVisibility(View.GONE);
        view.findViewById(R.id.add_friend_divider).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.report)).setText("举报动态背景");
        view.findViewById(R.id.report).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.empty_view).setOnClickListener(this);

        moreMenuPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        moreMenuPopup.setOutsideTouchable(true);

        // Anchored at the top of the first child of the activity's content frame with no offset;
        // with MATCH_PARENT in both directions, the menu covers that area.
        ViewGroup root = (ViewGroup) ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
        moreMenuPopup.showAtLocation(root, Gravity.TOP, 0, 0);
    }

    private void addFriend() {
        // addFriend may return null, in which case no request is sent. The request is for
        // params.friendUserId, with -1 as the second argument.
        DeprecatedNetScene scene = (DeprecatedNetScene) MomentServiceLocator.addFriend(String.valueOf(params.friendUserId), -1L);
        if (scene != null) {
            scene.setCallback(new NetSceneCallback() {

                @Override
                public void onNetEnd(int errCode, int errType, String errMsg, JSONObject jsonData, Object reqData) {
                    // Success requires both errCode and errType to be 0; any other pair shows the
                    // returned errMsg as the toast.
                    if (errCode == 0 && errType == 0) {
                        TGTToast.showToast("已添加为社区好友");
                    }
                    else {
                        TGTToast.showToast(errMsg);
                    }
                }
            });
            SceneCenter.getInstance().send(scene);
        }
    }

    /**
     * This runs from a posted runnable, so the view may already be gone, and then nothing happens.
     * Otherwise the add-friend bar is hidden and the swipe container's bottom margin is set to 0,
     * so the list takes the space the bar left.
     */
    private void hideAddFriendBar() {
        if (getView() != null) {
            getView().findViewById(R.id.add_friend_layout).setVisibility(View.GONE);
            ViewGroup swipeLayout = (ViewGroup) getView().findViewById(R.id.swipe_container);
            ViewGroup.MarginLayoutParams   marginLayoutParams = (ViewGroup.MarginLayoutParams) swipeLayout.getLayoutParams();
            marginLayoutParams.bottomMargin = 0;
            swipeLayout.setLayoutParams(marginLayoutParams);
        }
    }
}
