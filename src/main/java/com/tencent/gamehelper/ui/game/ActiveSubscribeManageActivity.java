/*
 * Shows the user's game subscriptions as one list with two titled sections, and lets each game be
 * opened or its subscription toggled. onCreate builds the views, then loadSubscribeList sends a
 * SubscribeListScene. Its callback rebuilds subscribeGames from the response's subscribeList and
 * unsubscribeList arrays. That same list object is shared with SubscribeAdapter, so the callback
 * only mutates it and calls notifyDataSetChanged. Each row's state (0 subscribed, 1 section
 * header, 2 unsubscribed) also serves as the adapter's view type and picks the layout and holder.
 * A subscribe-button tap sends a PromoteGameScene and, on success, reloads the whole list, so the
 * server's answer replaces local state.
 */
package com.tencent.gamehelper.ui.game;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.util.SafeClickListener;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.GameJumpScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.PromoteGameScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SubscribeListScene;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.utils.ImageLoadHelper;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActiveSubscribeManageActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private View emptyView;
    private SubscribeAdapter adapter;
    /**
     * Backing list for the adapter. The same instance is handed to SubscribeAdapter in initViews,
     * so it has to be changed in place and never reassigned, or the adapter would keep showing the
     * old list.
     */
    private List<SubscribeGameItem> subscribeGames = new ArrayList<>();

    /**
     * Handles the list response. Both outcomes apply their changes inside runOnUiThread, so the
     * list and the views change on the UI thread whichever thread delivers onNetEnd. Both outcomes
     * also stop the pull-to-refresh spinner.
     */
    private NetSceneCallback subscribeListCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int errCode, final int reason, final String errMsg, final JSONObject responseObj, final Object cgiObj) {
            // Success needs errCode and reason both 0 and a non-null response object. Anything
            // else falls to the error branch.
            if (errCode == 0 && reason == 0 && responseObj != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = responseObj.optJSONObject("data");
                        //subscribed
                        JSONArray subscribeList = data.optJSONArray("subscribeList");
                        // Cleared before refilling, so a refresh replaces the rows instead of
                        // appending to them.
                        subscribeGames.clear();
                        // A header row is added only when its array has at least one entry, so an
                        // empty section shows no title. Example: 2 subscribed and 0 unsubscribed
                        // entries give 3 rows, one header with state 1 followed by two games with
                        // state 0.
                        if (subscribeList != null && subscribeList.length() > 0) {
                            subscribeGames.add(new SubscribeGameItem("已订阅"));
                            for (int i = 0; i < subscribeList.length(); ++i) {
                                JSONObject obj = subscribeList.optJSONObject(i);
                                // Entries from subscribeList get state 0. An entry that is not an
                                // object makes optJSONObject return null, and the constructor then
                                // leaves every field unset, so state keeps its default of 0.
                                SubscribeGameItem item = new SubscribeGameItem(obj, 0);
                                subscribeGames.add(item);
                            }
                        }
                        //unsubscribe
                        JSONArray unsubscribeList = data.optJSONArray("unsubscribeList");
                        if (unsubscribeList != null && unsubscribeList.length() > 0) {
                            subscribeGames.add(new SubscribeGameItem("未订阅"));
                            for (int i = 0; i < unsubscribeList.length(); ++i) {
                                JSONObject obj = unsubscribeList.optJSONObject(i);
                                // Entries from unsubscribeList get state 2, which bind shows with
                                // the subscribe label and the activity description hidden.
                                SubscribeGameItem item = new SubscribeGameItem(obj, 2);
                                subscribeGames.add(item);
                            }
                        }

                        // Called only after both sections are fully rebuilt, so the ListView never
                        // redraws from a half-filled list.
                        adapter.notifyDataSetChanged();

                        // Empty view and list swap visibility. When both arrays are missing or
                        // empty the list has no rows and only the empty view is shown.
                        if (subscribeGames.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The previous rows stay in subscribeGames. The list view is only hidden
                        // behind the empty view, not cleared.
                        TGTToast.showToast(errMsg);
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }
    };

    /**
     * Requests the current user's subscribed and unsubscribed games; the answer arrives in
     * subscribeListCallback. It is called on create, on pull-to-refresh and after each successful
     * subscribe toggle.
     */
    private void loadSubscribeList() {
        long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
        SubscribeListScene subscribeListScene = new SubscribeListScene(myselfUserId);
        subscribeListScene.setCallback(subscribeListCallback);
        SceneCenter.getInstance().send(subscribeListScene);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("订阅");
        setContentView(AppResources.LayoutIds.common_addgame_main_layout);
        // initViews must run before loadSubscribeList, because the callback uses adapter,
        // emptyView, listView and swipeRefreshLayout, and they are only assigned there.
        initViews();
        loadSubscribeList();
    }

    private void initViews() {
        listView = (ListView) findViewById(AppResources.ViewIds.add_game_listView);
        adapter = new SubscribeAdapter(this, subscribeGames);
        listView.setAdapter(adapter);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(AppResources.ViewIds.swipe_container);
        // A pull reloads the whole list; the spinner is turned off by the callback on both success
        // and failure.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSubscribeList();
            }
        });
        emptyView = findViewById(AppResources.ViewIds.nothing);
    }

    /**
     * One list row: either a section header carrying only title, or a game built from a JSON
     * entry. state is both the row kind and the adapter view type, so it must stay within 0 to 2.
     */
    class SubscribeGameItem {
        public String title; //如果不为空则不是game对象  state = 1
        public int gameId;
        public String gameName;
        public String activeName;
        public String moreNew;
        public String gameIcon;
        public JSONObject jumpUrl;
        public int state;//0 subscribed ; 1 head; 2 unsubscribed

        /**
         * Header rows get state 1 and leave every game field null.
         */
        public SubscribeGameItem(String title) {
            this.title = title;
            state = 1;
        }

        /**
         * Reads the fields with org.json's opt getters, which return 0, an empty string or null
         * for missing keys instead of throwing. With a null object nothing is set, including
         * state.
         */
        public SubscribeGameItem(JSONObject obj, int state) {
            if (obj != null) {
                gameId = obj.optInt("gameId");
                gameIcon = obj.optString("gameIcon");
                gameName = obj.optString("gameName");
                activeName = obj.optString("activeName");
                moreNew = obj.optString("moreNew");
                jumpUrl = obj.optJSONObject("jumpUrl");
                this.state = state;
            }
        }
    }

    class GameTypeViewHolder {
        TextView gameType;

        public GameTypeViewHolder(View view) {
            gameType = (TextView) view.findViewById(AppResources.ViewIds.game_type);
        }

        public void bind(SubscribeGameItem item) {
            if(item != null) {
                gameType.setText(item.title);
            }
        }
    }

    class SubscribeGameViewHolder {
        ImageView icon;
        TextView gameName;
        TextView activeName;
        TextView activeDesc;
        TextView subscribeButton;
        View itemView;

        /**
         * Looks up the row's child views once so that recycled rows skip findViewById. With a null
         * view every field stays null.
         */
        public SubscribeGameViewHolder(View itemView) {
            if (itemView != null) {
                this.icon = (ImageView) itemView.findViewById(AppResources.ViewIds.game_icon);
                this.gameName = (TextView) itemView.findViewById(AppResources.ViewIds.game_name);
                this.activeName = (TextView) itemView.findViewById(AppResources.ViewIds.active_name);
                this.activeDesc = (TextView) itemView.findViewById(AppResources.ViewIds.active_desc);
                subscribeButton = (TextView) itemView.findViewById(AppResources.ViewIds.subscribe_image_view);
                this.itemView = itemView;
            }
        }

        /**
         * Subscribed rows (state 0) show the cancel label and the activity description; any other
         * state shows the subscribe label and hides the description. Both branches set visibility
         * explicitly, so a recycled row never keeps the previous row's settings.
         */
        public void bind(SubscribeGameItem item) {
            if (item != null) {
                gameName.setText(item.gameName);
                ImageLoadHelper.loadImageWithDefault(item.gameIcon, icon);
                activeDesc.setText(item.moreNew);
                activeName.setText(item.activeName);
                if (item.state == 0) {
                    subscribeButton.setVisibility(View.VISIBLE);
                    subscribeButton.setText("取消订阅");
                    activeDesc.setVisibility(View.VISIBLE);
                } else {
                    subscribeButton.setText("订阅");
                    subscribeButton.setVisibility(View.VISIBLE);
                    activeDesc.setVisibility(View.GONE);
                }
            }
        }
    }

    class SubscribeAdapter extends BaseAdapter {

        private Context context;
        private List<SubscribeGameItem> items = new ArrayList<>();

        /**
         * Keeps the caller's list itself rather than a copy, so changes made to it and followed by
         * notifyDataSetChanged show up. The field's initial empty list is replaced here.
         */
        public SubscribeAdapter(Context context, List<SubscribeGameItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return items != null ? items.size():0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The row's state is its view type, and ListView requires view types to be below
         * getViewTypeCount. The value 3 covers states 0, 1 and 2.
         */
        @Override
        public int getItemViewType(int position) {
            SubscribeGameItem item = (SubscribeGameItem) getItem(position);
            return item.state;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView only passes back a convertView of the same view type, so the tag set at
            // inflation can be cast to the holder matching type. States 0 and 2 share the game
            // layout and holder; state 1 uses the header layout and holder.
            final int type = getItemViewType(position);
            final SubscribeGameViewHolder gameViewHolder;
            GameTypeViewHolder gameTypeHolder = null;
            final SubscribeGameItem subscribeItem = (SubscribeGameItem) getItem(position);

            if (convertView == null) {
                switch (type) {
                    case 0:
                    case 2:
                        convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.subscribe_game_item_layout, parent, false);
                        gameViewHolder = new SubscribeGameViewHolder(convertView);
                        gameTypeHolder = null;
                        convertView.setTag(gameViewHolder);
                        break;
                    case 1:
                        convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.game_item_head_layout, parent, false);
                        gameTypeHolder = new GameTypeViewHolder(convertView);
                        gameViewHolder = null;
                        convertView.setTag(gameTypeHolder);
                        break;
                    default:
                        gameViewHolder = null;
                        gameTypeHolder = null;
                        break;
                }
            } else {
                switch (type) {
                    case 0:
                    case 2:
                        gameViewHolder = (SubscribeGameViewHolder) convertView.getTag();
                        gameTypeHolder = null;
                        break;
                    case 1:
                        gameTypeHolder = (GameTypeViewHolder) convertView.getTag();
                        gameViewHolder = null;
                        break;
                    default:
                        gameViewHolder = null;
                        gameTypeHolder = null;
                        break;
                }
            }

            // Listeners are set again on every call because recycled rows move between positions.
            // Each new listener captures the item for the current position.
            switch (type) {
                case 0:
                case 2:
                    gameViewHolder.bind(subscribeItem);
                    // Opening a row routes through the entry's jumpUrl with a GameItem that
                    // carries only the game id. It then sends a GameJumpScene for the current user
                    // with 1002 and the id as text.
                    gameViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final GameItem game = new GameItem();
                            game.f_gameId = subscribeItem.gameId;
                            UriRouter.openJsonWithData(context, subscribeItem.jumpUrl, game);
                            GameJumpScene scene = new GameJumpScene(AccountMgr.getInstance().getMyselfUserId(), 1002,String.valueOf(game.f_gameId));
                            SceneCenter.getInstance().send(scene);
                        }
                    });
                    gameViewHolder.subscribeButton.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onSafeClick(View v) {
                            long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
                            String progressText = "";
                            // State 0 gets the cancelling progress text; every other state gets
                            // the subscribing text.
                            if (subscribeItem.state == 0) {
                                progressText = "取消订阅中...";
                            } else {
                                progressText = "订阅中...";
                            }
                            showProgress(progressText);
                            // The operation value is 1 for an unsubscribed row (state 2) and 2 for
                            // any other row. For example, tapping a state-2 row sends 1 and, on
                            // success, flips that row to state 0.
                            PromoteGameScene scene = new PromoteGameScene(myselfUserId, subscribeItem.gameId, subscribeItem.state == 2 ? 1 : 2, String.valueOf(subscribeItem.gameId));
                            scene.setCallback(new NetSceneCallback() {
                                @Override
                                public void onNetEnd(final int errCode, final int reason, final String errMsg, final JSONObject responseObj, final Object cgiObj) {
                                    // On success the item's state is flipped at once and
                                    // ON_GAME_SUBSCRIBE_OR_CANCEL is posted. The reload posted
                                    // next then rebuilds every row from the server, replacing
                                    // these item objects.
                                    if (errCode == 0 && reason == 0) {
                                        if (subscribeItem.state == 2) {
                                            subscribeItem.state = 0;
                                        } else {
                                            subscribeItem.state = 2;
                                        }
                                        EventCenter.getInstance().post(EventId.ON_GAME_SUBSCRIBE_OR_CANCEL, null);
                                        // The reload and the progress hide run through GameEnv's
                                        // handler rather than directly in this callback.
                                        GameEnv.getInstance().getHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadSubscribeList();
                                                hideProgress();
                                            }
                                        });
                                    } else {
                                        // On failure only the toast and the progress hide run, so
                                        // the row keeps its old state and label.
                                        GameEnv.getInstance().getHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                TGTToast.showToast(errMsg);
                                                hideProgress();
                                            }
                                        });
                                    }
                                }
                            });
                            SceneCenter.getInstance().send(scene);
                        }
                    });
                    break;
                case 1:
                    gameTypeHolder.bind(subscribeItem);
                    break;
            }
            return convertView;
        }
    }
}
