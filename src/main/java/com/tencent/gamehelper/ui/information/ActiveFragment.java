/*
 * Displays a pull-to-refresh list built from one network request for the current user and a game
 * id taken from the fragment's "channel" argument. onCreateView reads the arguments, subscribes to
 * the subscribe-or-cancel event and wires the views. The first onViewCreated, a swipe, or that
 * event each call loadData, which sends an ActiveListScene. Its callback rebuilds the shared items
 * list on the GameEnv handler and notifies the adapter, while the empty view and the tip text
 * report the outcome. onDestroy releases the event registration.
 */
package com.tencent.gamehelper.ui.information;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.util.NetworkUtil2;
import com.tencent.gamehelper.resources.app.AppResource;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.netscene.ActiveListScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.ui.adapter.FeedAdapter;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActiveFragment extends BaseContentFragment implements EventListener2 {
    private View contentView;
    private Channel channel;
    private InfoTipHelper tipHelper;
    private FeedAdapter adapter;
    /**
     * Owned by this fragment and handed to FeedAdapter, so the callback's in-place clear and
     * refill is what the adapter shows after notifyDataSetChanged.
     */
    private List<FeedAdapter.FeedItem2> items = new ArrayList<>();
    /**
     * Stays 0 when there are no arguments or no channel, because it is only assigned inside that
     * check, and 0 is then sent with the request.
     */
    private int gameId;

    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private TextView tipView;
    private View emptyView;
    private EventRegistrar eventCenter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        tipHelper = new InfoTipHelper();
        contentView = inflater.inflate(AppResource.Layout2.fragment_active_layout, null);
        loadArguments();
        if (eventCenter != null) {
            eventCenter.unregisterAll();
        }
        eventCenter = new EventRegistrar();
        // Registered here and released in onDestroy; a registration from an earlier view is
        // released above, so only one stays active.
        eventCenter.register(EventId.ON_GAME_SUBSCRIBE_OR_CANCEL, this);
        initViews();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // firstLoad starts true, so only the first view creation sends a request; a recreated view
        // gets a new adapter over the items list that is already filled.
        if (firstLoad) {
            loadData();
            firstLoad = false;
        }
    }

    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            channel = (Channel) args.get("channel");
            if (channel != null) {
                gameId = channel.gameId;
                // 频道不带gameid时使用默认值
                if (gameId == 0) {
                    gameId = 1002;
                }
            }
        }
    }

    private void initViews() {
        adapter = new FeedAdapter(getActivity(), items);
        listView = (ListView) contentView.findViewById(AppResource.ViewIds.mListView);
        listView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(AppResource.ViewIds.swipe_container);
        tipView = (TextView) contentView.findViewById(AppResource.ViewIds.tv_refresh_tips);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        emptyView = contentView.findViewById(AppResource.ViewIds.empty_view);
        // The empty view's button opens the subscribe page by name, which is the way out of an
        // empty list.
        emptyView.findViewById(AppResource.ViewIds.back_index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiRouteMethods.PageRouter.openPageByName(v.getContext(), "active_subscribe");
            }
        });
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Read and cleared only in onViewCreated; swipe and event reloads ignore it.
     */
    private boolean firstLoad = true;

    private void loadData() {
        // Without a network no request is sent, so the spinner must be stopped here; otherwise the
        // callback stops it in both of its branches.
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            refreshLayout.setRefreshing(false);
            tipHelper.showTip(getActivity(), tipView, "网络不可用，请检查网络");
            return;
        }
        long userId = AccountMgr.getInstance().getMyselfUserId();
        // The request carries the logged-in user id and the gameId resolved by loadArguments.
        ActiveListScene scene = new ActiveListScene(userId, gameId);
        scene.setCallback(netCallback);
        SceneCenter.getInstance().send(scene);
    }

    private NetSceneCallback netCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int resultCode, final int errorCode, final String errorMsg, final JSONObject result, Object userData) {
            // This check runs on the callback's own thread before posting, not inside the posted
            // runnable.
            if (isDestroyedOrFinishing()) {
                return;
            }
            GameEnv.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // A success with a null result leaves items as they were, yet the success tip
                    // is still shown.
                    if (resultCode == 0 && errorCode == 0) {
                        if (result != null) {
                            // The list is rebuilt in order: one head item first, then each game
                            // followed by its active entries. For example, two games with 2 and 1
                            // entries give head, game A, A1, A2, game B, B1, which is six items.
                            items.clear();
                            try {
                                JSONObject data = result.optJSONObject("data");
                                // parseHead is called before the null check on data, so a head
                                // item is added even when data is missing.
                                items.add(FeedAdapter.FeedItem2.parseHead(data));
                                if (data != null) {
                                    JSONArray array = data.optJSONArray("subscribeList");
                                    if (array != null) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.optJSONObject(i);
                                            FeedAdapter.FeedItem2 item2 = FeedAdapter.FeedItem2.parseGame(object);
                                            items.add(item2);
                                            if (object != null) {
                                                // This local gameId shadows the field, so each
                                                // active entry is tagged with the id from its own
                                                // subscribeList object, not the requested one.
                                                int gameId = object.optInt("gameId");
                                                JSONArray activeArray = object.optJSONArray("activeInfo");
                                                if (activeArray != null) {
                                                    for (int j = 0; j < activeArray.length(); j++) {
                                                        FeedAdapter.FeedItem2 item3 = FeedAdapter.FeedItem2.parseActive(gameId, activeArray.optJSONObject(j));
                                                        items.add(item3);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // A lone head of type 0 with no recent games means there is nothing to
                        // show, so the list is emptied and the empty view appears instead of a
                        // bare header.
                        if (items.size() == 1) {
                            FeedAdapter.FeedItem2 item0 = items.get(0);
                            if (item0.type == 0 && item0.recentGames.isEmpty()) {
                                items.clear();
                            }
                        }

                        updateEmptyView(items);
                        adapter.notifyDataSetChanged();
                        tipHelper.showTip(getActivity(), tipView, "(づ￣ 3￣)づ已刷新！");
                    } else {
                        // On failure items keep the previous result, so the empty view reflects
                        // the old list rather than the failed request.
                        TGTToast.showToast(errorMsg);
                        updateEmptyView(items);
                        tipHelper.showTip(getActivity(), tipView, "刷新失败，请稍候重试");
                    }
                    // Runs after either branch, so a swipe spinner stops once a response is
                    // handled.
                    refreshLayout.setRefreshing(false);

                }
            });
        }
    };

    /**
     * A null list counts as empty; emptyView is checked because it is only set once initViews has
     * run.
     */
    private void updateEmptyView(List<FeedAdapter.FeedItem2> items) {
        if (items == null || items.isEmpty()) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onVisibleShown() {
        super.onVisibleShown();
    }

    @Override
    public void refreshData() {
        // just for implementation BaseContentFragment
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventCenter.unregisterAll();
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_GAME_SUBSCRIBE_OR_CANCEL:
                // 订阅或者取消订阅

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                });
                break;
            default:
                break;
        }
    }
}
