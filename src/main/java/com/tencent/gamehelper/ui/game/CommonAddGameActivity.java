/*
 * Shows a server-provided list of games, grouped under headers, and opens a role-selection screen
 * for the game the user taps. onCreate reads the account, then builds the views, then sends a
 * GameListScene. The callback flattens the response into the shared gameList, which mixes header
 * rows (itemType 1) and game rows (itemType 0); GameListAdapter renders that same list. Tapping a
 * game row chooses RoleServerActivity or GameRoleListActivity from range checks on the game id and
 * a per-game flag. The screen listens for ON_COMMON_TWO_ROLE_CHANGE, registering in onCreate and
 * unregistering in onDestroy, and closes itself when that event arrives.
 */
package com.tencent.gamehelper.ui.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.GameListScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.account.RoleServerActivity;
import com.tencent.gamehelper.utils.ImageLoadHelper;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonAddGameActivity extends BaseActivity implements EventListener2 {

    /**
     * Holds the views of one game row; itemView is kept so getView can attach the click listener
     * to the whole row.
     */
    class GameItemViewHolder {
        ImageView iconView;
        TextView nameView;

        View itemView;

        public GameItemViewHolder(View root) {
            if (root == null) return;
            iconView = (ImageView)root.findViewById(AppResources.ViewIds.game_icon);
            nameView = (TextView)root.findViewById(AppResources.ViewIds.game_name);
            itemView = root;
        }

        /**
         * A null item leaves the row as it was; the icon goes through ImageLoadHelper, which shows
         * a default image for the URL given.
         */
        public void bind(GameListItem item) {
            if (item == null) return;
            nameView.setText(item.gameName);
            ImageLoadHelper.loadImageWithDefault(item.gameIcon, iconView);
        }
    }

    /**
     * Holds the single title view of a header row.
     */
    class GameTypeViewHolder {
        TextView typeView;

        public GameTypeViewHolder(View root) {
            typeView = (TextView)root.findViewById(AppResources.ViewIds.game_type);
        }

        public void bind(GameListItem item) {
            if (item == null) return;
            typeView.setText(item.headerTitle);
        }
    }

    /**
     * One list row. The headerTitle constructor gives itemType 1 (header); the JSON constructor
     * gives itemType 0 (game). These values are the view types that getView switches on, so they
     * must stay below getViewTypeCount's 2.
     */
    class GameListItem {
        public String headerTitle;
        public int itemType;
        public String gameId;
        public String gameIcon;
        public String gameName;

        public GameListItem(String headerTitle) {
            this.headerTitle = headerTitle;
            itemType = 1;
        }

        /**
         * With a null object every field keeps its default, so itemType is 0 and the row is
         * treated as a game row with null text.
         */
        public GameListItem(JSONObject jsonObject) {
            if (jsonObject != null) {
                gameId = jsonObject.optString("gameId");
                // The icon URL is read from the "icon3" key.
                gameIcon = jsonObject.optString("icon3");
                gameName = jsonObject.optString("gameName");
                itemType = 0;
            }
        }
    }

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView gameListView;

    private GameListAdapter adapter;

    /**
     * The adapter holds this same list object, so rows appended in the network callback appear
     * after notifyDataSetChanged without passing a new list.
     */
    private List<GameListItem> gameList = new ArrayList<>();

    private View emptyView;

    /**
     * Passed to both role screens on tap; taken from the intent extra, or from the platform
     * account when that is empty.
     */
    private String account;

    /**
     * Does nothing for a null context; the extra key must match the one onCreate reads.
     */
    public static void launch(Context c, String account) {
        if (c != null) {
            Intent intent = new Intent(c, CommonAddGameActivity.class);
            intent.putExtra("com/tencent/gamehelper/account", account);
            c.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra("com/tencent/gamehelper/account");
        EventCenter.getInstance().register(EventId.ON_COMMON_TWO_ROLE_CHANGE, this);
        // A missing or empty extra falls back to the logged-in platform account id.
        if (TextUtils.isEmpty(account)) {
            account = AccountMgr.getInstance().getPlatformAccountInfo().accountId;
        }
        setTitle("手动添加的游戏");
        setContentView(AppResources.LayoutIds.common_addgame_main_layout);
        initViews();
        // This must run after initViews, because the network callback uses adapter, emptyView and
        // gameListView.
        loadGameList();

        StatisticsReporter.reportEventId("550", "22799");
    }

    private void loadGameList() {
        // The progress dialog is hidden in both the success and failure branches of netCallback.
        showProgress("加载中...");
        GameListScene scene = new GameListScene();
        scene.setCallback(netCallback);
        SceneCenter.getInstance().send(scene);
    }

    private void initViews(){
        gameListView = (ListView) findViewById(AppResources.ViewIds.add_game_listView);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(AppResources.ViewIds.swipe_container);
        // Pull-to-refresh is turned off, so the list is loaded only once, in onCreate.
        swipeRefreshLayout.setEnabled(false);
        // The adapter receives the gameList reference itself, not a copy.
        adapter = new GameListAdapter(this, gameList);
        gameListView.setAdapter(adapter);
        emptyView = findViewById(AppResources.ViewIds.nothing);
    }

    class GameListAdapter extends BaseAdapter {

        private Context context;

        /**
         * The empty list set here is replaced by the constructor argument.
         */
        private List<GameListItem> items = new ArrayList<>();

        public GameListAdapter(Context context, List<GameListItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return items != null ? items.size() : 0;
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
         * Returns the row's itemType (0 or 1), so ListView passes getView only convertViews
         * inflated for the same type.
         */
        @Override
        public int getItemViewType(int position) {
            GameListItem item = (GameListItem)getItem(position);
            return item.itemType;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * On first use this inflates the layout for the row's type and stores its holder as the
         * tag. On reuse it reads the tag back; the cast is safe because ListView recycles views
         * per view type.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            GameItemViewHolder itemViewHolder = null;
            GameTypeViewHolder typeViewHolder = null;
            if (convertView == null) {
                switch (type) {
                    case 0:
                        convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.game_item_normal_layout, parent, false);
                        itemViewHolder = new GameItemViewHolder(convertView);
                        convertView.setTag(itemViewHolder);
                        break;
                    case 1:
                        convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.game_item_head_layout, parent, false);
                        typeViewHolder = new GameTypeViewHolder(convertView);
                        convertView.setTag(typeViewHolder);
                        break;
                }
            }
            else {
                switch (type) {
                    case 0:
                        itemViewHolder = (GameItemViewHolder)convertView.getTag();
                        break;
                    case 1:
                        typeViewHolder = (GameTypeViewHolder) convertView.getTag();
                        break;
                }
            }

            final GameListItem item = (GameListItem)getItem(position);
            switch (type) {
                case 0:
                    itemViewHolder.bind(item);
                    // The listener is replaced on every bind, so a recycled row opens the game it
                    // shows now; item is final so the listener can capture it.
                    itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reported on every tap, before any routing.
                            StatisticsReporter.reportEventId("550", "22798");

                            // Ids passing isInRangeTens open RoleServerActivity. Ids passing only
                            // isInRangeTwenties open RoleServerActivity when the cached GameItem
                            // has f_loadRoleModeLikePc == 1; otherwise they open
                            // GameRoleListActivity with 1 and 0. Ids passing neither check only
                            // send the report.
                            if (GameEnv.getInstance().isInRangeTens(Integer.parseInt(item.gameId))) {
                                RoleServerActivity.start(context, Integer.parseInt(item.gameId), item.gameName, account);
                            }
                            else if (GameEnv.getInstance().isInRangeTwenties(Integer.parseInt(item.gameId))) {
                                GameItem gameItem = GameManager.getInstance().getGameItemById(Integer.parseInt(item.gameId));
                                if (gameItem !=null && gameItem.f_loadRoleModeLikePc == 1) {
                                    RoleServerActivity.start(context, Integer.parseInt(item.gameId), item.gameName, account);
                                }
                                else
                                    GameRoleListActivity.start(context, Integer.parseInt(item.gameId), item.gameName, account, 1, 0);
                                }


                        }
                    });
                    break;
                case 1:
                    typeViewHolder.bind(item);
                    break;
            }
            return convertView;
        }
    }

    private NetSceneCallback netCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, final JSONObject json, Object model) {
            if (flag == 0 && errCode == 0 && json != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GameListItem item;
                        // Expects "data" to be an array of groups, each with a "field" title and a
                        // "list" of games. Example: [{field:"A", list:[g1,g2]}, {field:"B",
                        // list:[]}] yields the rows header A, g1, g2. Group B is dropped, because
                        // its header is added only when its list is non-empty.
                        JSONArray array = json.optJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject gameObject = array.optJSONObject(i);
                            item = new GameListItem(gameObject.optString("field"));
                            JSONArray gameArray = gameObject.optJSONArray("list");
                            if (gameArray != null && gameArray.length() > 0) {
                                gameList.add(item);
                                for (int j = 0; j < gameArray.length(); j++) {
                                    JSONObject jsonObject = gameArray.optJSONObject(j);
                                    GameListItem gameItem = new GameListItem(jsonObject);
                                    gameList.add(gameItem);
                                }
                            }
                        }

                        // Each result is appended to whatever gameList already holds.
                        adapter.notifyDataSetChanged();
                        // The empty view replaces the list when no group had any games.
                        if (gameList.isEmpty()){
                            emptyView.setVisibility(View.VISIBLE);
                            gameListView.setVisibility(View.GONE);
                        }
                        else {
                            emptyView.setVisibility(View.GONE);
                            gameListView.setVisibility(View.VISIBLE);
                        }
                        hideProgress();
                    }
                });
            }
            else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure, errMsg is shown as a toast and the empty view replaces the
                        // list.
                        TGTToast.showToast(errMsg);
                        emptyView.setVisibility(View.VISIBLE);
                        gameListView.setVisibility(View.GONE);
                        hideProgress();
                    }
                });
            }
        }
    };

    /**
     * Only ON_COMMON_TWO_ROLE_CHANGE is handled; it closes this screen.
     */
    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_COMMON_TWO_ROLE_CHANGE:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventCenter.getInstance().unregister(EventId.ON_COMMON_TWO_ROLE_CHANGE, this);
    }
}
