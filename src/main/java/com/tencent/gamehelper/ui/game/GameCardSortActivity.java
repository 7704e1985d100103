/*
 * Shows the user's game cards as a draggable list where the user can reorder them and pick a main
 * role per game, then saves the result. Cards come from the JSON passed in the start intent or,
 * when none was passed, from a NewRoleCardScene request whose callback fills the list. gameRoleMap
 * maps game id to chosen role id and is shared with GameCardSortAdapter, whose pages write into it
 * on swipe. Save compares the current "gameId,roleId|..." string with the originalOrder baseline,
 * sends game ids to SaveCardSortScene, and, if any role choice changed, also syncs the last used
 * roles.
 */
package com.tencent.gamehelper.ui.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.bible.utils.NumberParser;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppModule;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NewRoleCardScene;
import com.tencent.gamehelper.netscene.SaveCardSortScene;
import com.tencent.gamehelper.netscene.SaveLastUsedRoleScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.information.channelselect.ChannelItemTouchCallback;
import com.tencent.gamehelper.ui.moment.model.GameInfoItem;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameCardSortActivity extends BaseActivity {

    private static final String TAG = GameCardSortActivity.class.getSimpleName();
    /**
     * Holds its own copy of the items, so drag reorders change adapter.getItems() and not
     * gameItems; every order string is built from the adapter's list.
     */
    GameCardSortAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Items as parsed, in their loaded order; only the initial fill and the load callback append
     * to it.
     */
    private List<GameInfoItem> gameItems = new ArrayList<>();
    private long userId;
    private long roleId;
    private String cardJson;
    /**
     * Same map instance handed to the adapter and its view holders, so role selections made by
     * swiping pages are visible here when order strings are built.
     */
    private Map<Long, Long> gameRoleMap = new HashMap<>();
    /**
     * Baseline order string (flag 0) that Save compares against; set after the initial list is
     * built, again after a network load, and after a successful save.
     */
    private String originalOrder;

    /**
     * Load handler for NewRoleCardScene, used only when no card JSON came with the intent.
     */
    private NetSceneCallback loadCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int errCode, int subCode, String msg, JSONObject data, Object ext) {
            if (errCode == 0 && subCode == 0) {
                JSONObject json = new JSONObject();
                try {
                    // If "data" is missing, json stays an empty object, so parsing yields no items
                    // and the list stays empty.
                    json = data.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                List<GameInfoItem> items = parseGameList(json,false);
                if (!items.isEmpty()) {
                    gameItems.addAll(items);
                }
                // UI changes are posted to the main thread because this callback may be delivered
                // on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateGameRoleMap(gameItems);
                        adapter.setItems(gameItems);
                        adapter.notifyDataSetChanged();
                        // The baseline is rebuilt here because the one taken in onCreate was built
                        // from the still-empty list.
                        originalOrder = buildOrderString(adapter.getItems(), 0);
                        hideProgress();
                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TGTToast.showToast(msg);
                        hideProgress();
                    }
                });
            }

        }
    };

    /**
     * Passes role id, user id and optional card JSON as extras; a null context starts nothing.
     */
    public static void start(Context context, long roleId, long userId, String cards) {
        if (context != null) {
            Intent it = new Intent(context, GameCardSortActivity.class);
            it.putExtra("param_role_id", roleId);
            it.putExtra("param_user_id", userId);
            it.putExtra("param_card_json", cards);
            context.startActivity(it);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("卡片排序");
        setContentView(AppResources.layout.common_game_sort_layout);
        TextView functionView = getFunctionView();
        functionView.setText("保存");
        functionView.setTextColor(getResources().getColor(AppResources.color.C103));
        functionView.setVisibility(View.VISIBLE);
        functionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCardOrder();
            }
        });
        // Missing extras leave both ids at 0 and cardJson null, which makes initList request the
        // cards from the server.
        if (getIntent() != null) {
            userId = getIntent().getLongExtra("param_user_id", 0);
            roleId = getIntent().getLongExtra("param_role_id", 0);
            cardJson = getIntent().getStringExtra("param_card_json");
        }

        recyclerView = (RecyclerView) findViewById(AppResources.id.game_sort_recyclerview);
        initList();
        // Taken after initList so the baseline reflects the cards parsed from the intent JSON, or
        // an empty string when they still have to load.
        originalOrder = buildOrderString(adapter.getItems(), 0);

    }

    //保存卡片顺序
    private void saveCardOrder() {
        // With no move and no role change this equals the baseline, so only the toast is shown and
        // nothing is sent.
        String modifyOrder = buildOrderString(adapter.getItems(), 0);
        if (originalOrder.equals(modifyOrder)) {
            TGTToast.showToast("请调整游戏卡片或主角色的顺序");
            return;
        } else {
            showProgress("保存中...");
            // Captured before sending so that drags made while the request is in flight do not
            // become the new baseline when it succeeds.
            final String savedOrder = buildOrderString(adapter.getItems(), 0);
            // Flag 1 sends only game ids, e.g. "5|7" for games 5 and 7, since the server call here
            // stores card order alone.
            SaveCardSortScene sortScene = new SaveCardSortScene(buildOrderString(adapter.getItems(), 1), AccountMgr.getInstance().getMyselfUserId());
            sortScene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(final int errCode, final int subCode, final String msg, final JSONObject data, final Object ext) {
                    if (errCode == 0 && subCode == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TGTToast.showToast("保存成功");
                                originalOrder = savedOrder;
                                hideProgress();
                                // Asks other screens to reload their game tab now that the order
                                // is stored.
                                EventCenter.getInstance().post(EventId.ON_REFRESH_GAME_TAB, (Object) null);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                TGTToast.showToast(msg);

                            }
                        });
                    }
                }
            });
            SceneCenter.getInstance().send(sortScene);

            // Runs right after the send, before the success callback moves originalOrder, so it
            // still compares against the old baseline.
            if (isOrderStale(originalOrder)) {
                //同步上次选中的身份
                LoginInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
                // Unlike the sort request, this one carries the full "gameId,roleId" pairs so the
                // chosen roles reach the server.
                SaveLastUsedRoleScene scene = new SaveLastUsedRoleScene(1002, 0L, info.openId, buildOrderString(adapter.getItems(), 0));
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int errCode, int subCode, String msg, JSONObject data, Object ext) {
                        if (errCode != 0 || subCode != 0) {
                            TGTToast.showToast(msg);
                        }
                        // Local role storage is updated even when the server call failed.
                        saveLastUsedRoles();
                        EventCenter.getInstance().post(EventId.ON_REFRESH_GAME_TAB, (Object) null);
                    }
                });
                SceneCenter.getInstance().send(scene);
            }
            // The baseline moves forward once the order is saved. Tapping Save again after that
            // with no further change only shows the "adjust" toast.
            StatisticsReporter.reportEventId("550", "22793");
        }

    }

    /**
     * For each card, stores the role chosen in gameRoleMap as last used role for three app
     * modules, provided that role is among the locally known roles for that game.
     */
    private void saveLastUsedRoles() {
        List<GameInfoItem> gameList = adapter.getItems();
        for (GameInfoItem gameInfo : gameList) {
            if (gameInfo == null) {
                continue;
            }
            List<Role> roles = RoleManager.getInstance().getRolesByGameId((int) gameInfo.gameId);
            if (roles == null || roles.isEmpty()) {
                continue;
            }
            // The role comes from the shared map, so it reflects the page the user last swiped to
            // on that card.
            String roleId = String.valueOf(gameRoleMap.get(gameInfo.gameId));
            for (Role role : roles) {
                if (role == null) {
                    continue;
                }
                // -1 is the fallback given to the parser; a result of -1 skips this game.
                long rId = NumberParser.parseLong(roleId,-1);
                if (rId == -1) {
                    continue;
                }
                if (role.f_roleId == Long.valueOf(rId)) {
                    RoleManager.getInstance().saveLastUsedRole(role,role.f_gameId, AppModule.WebView.getModuleName());
                    RoleManager.getInstance().saveLastUsedRole(role,role.f_gameId, AppModule.Message_ChatRoom.getModuleName());
                    RoleManager.getInstance().saveLastUsedRole(role,role.f_gameId, AppModule.Message_FriendContact.getModuleName());
                    break;
                }
            }
        }
    }

    /**
     * True when some current "gameId,roleId" key is absent from the old string, which means a main
     * role changed; pure reordering keeps every key. Example: old "1,10|2,20" and current role 11
     * for game 1 gives key "1,11", not found, so true; "2,20|1,10" gives false. An empty old
     * string always gives false.
     */
    private boolean isOrderStale(String oldOrders) {
        List<String> buildGameRoleKeys = buildGameRoleKeys(gameItems, 0);
        boolean modified = false;
        if (!TextUtils.isEmpty(oldOrders)) {
            for (String order : buildGameRoleKeys) {
                // Only membership is tested, so it does not matter that gameItems keeps its loaded
                // order.
                if (!Arrays.asList(oldOrders.split("\\|")).contains(order)) {
                    modified = true;
                }
            }
        }
        return modified;
    }

    /**
     * Same per-card keys as buildOrderString, returned as a list instead of a joined string.
     */
    private List<String> buildGameRoleKeys(List<GameInfoItem> gameItems, int flag) {
        List<String> orders = new ArrayList<>();
        for (int i = 0; i < gameItems.size(); i++) {
            StringBuilder sb = new StringBuilder();
            sb.append(gameItems.get(i).gameId);
            if (flag == 0) {
                String roleId = String.valueOf(gameRoleMap.get(gameItems.get(i).gameId));
                if (!TextUtils.isEmpty(roleId)) {
                    sb.append(',').append(roleId);
                } else {
                    List<Role> roles = RoleManager.getInstance().getRolesByGameId((int) gameItems.get(i).gameId);
                    if (roles != null && !roles.isEmpty()) {
                        sb.append(',').append(roles.get(0).f_roleId);
                    }
                }
            }

            orders.add(sb.toString());
        }
        return orders;
    }

    /**
     * Flag 0 gives "gameId,roleId" per card, flag 1 only the game id, joined by "|". Example:
     * games 5 (role 50) and 7 (role 70) give "5,50|7,70" with flag 0 and "5|7" with flag 1.
     */
    private String buildOrderString(List<GameInfoItem> gameItems, int flag) {
        List<String> orders = new ArrayList<>();
        for (int i = 0; i < gameItems.size(); i++) {
            StringBuilder sb = new StringBuilder();
            sb.append(gameItems.get(i).gameId);
            if (flag == 0) {
                String roleId = String.valueOf(gameRoleMap.get(gameItems.get(i).gameId));
                sb.append(',').append(roleId);
                if (TextUtils.isEmpty(roleId)) {
                    List<Role> roles = RoleManager.getInstance().getRolesByGameId((int) gameItems.get(i).gameId);
                    if (roles != null && !roles.isEmpty()) {
                        sb.append(',').append(roles.get(0).f_roleId);
                    }
                }
            }

            orders.add(sb.toString());
        }
        // The result follows the adapter's row order when given adapter.getItems(), which is what
        // makes drag moves show up as changes.
        return TextUtils.join("|", orders.toArray());
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(GameCardSortActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        // Malformed card JSON is logged and treated like none, leaving an empty list.
        JSONObject dataJson = null;
        try {
            if (cardJson != null) {
                dataJson = new JSONObject(cardJson);
            }
        } catch (JSONException e) {
            TLog.e(TAG, e.toString());
        }

        List<GameInfoItem> items = parseGameList(dataJson,false);
        if (!items.isEmpty()) {
            gameItems.addAll(items);
        }
        updateGameRoleMap(gameItems);

        //拖动交换位置
        ItemTouchHelper.Callback callback = new ChannelItemTouchCallback();
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        // The adapter copies gameItems but keeps the gameRoleMap reference, which is what lets its
        // view holders update the selections used here.
        adapter = new GameCardSortAdapter(GameCardSortActivity.this, getSupportFragmentManager(), touchHelper, gameItems, gameRoleMap);
        recyclerView.setAdapter(adapter);
        // An empty or absent card JSON triggers a network load; loadCallback then fills the list
        // and resets the baseline.
        if (TextUtils.isEmpty(cardJson)) {
            showProgress("加载中...");
            NewRoleCardScene scene = new NewRoleCardScene(roleId, userId, userId, GameEnv.getInstance().getGameId());
            scene.setCallback(loadCallback);
            SceneCenter.getInstance().send(scene);
        }
    }

    /**
     * Records each item's own role as its starting selection; a later item with the same game id
     * overwrites an earlier one.
     */
    private void updateGameRoleMap(List<GameInfoItem> gameItems) {
        if (gameItems == null || gameItems.isEmpty()) {
            return;
        }
        for (GameInfoItem itemInfo : gameItems) {
            gameRoleMap.put(itemInfo.gameId, itemInfo.roleId);
        }
    }

    /**
     * Builds items from the "gameList" array; a missing or empty array gives an empty list and an
     * entry that fails to parse is skipped.
     */
    public List<GameInfoItem> parseGameList(JSONObject json,boolean refresh) {
        List<GameInfoItem> items = new ArrayList<GameInfoItem>();
        try {
            if (json != null) {
                // Posts a channel refresh event when "isRefreshChan" is 1 and refresh is false,
                // which is the case for both calls in this class.
                boolean isRefreshChan = json.optInt("isRefreshChan", 0) == 1;
                if (!refresh && isRefreshChan) {
                    EventCenter.getInstance().post(EventId.ON_REFRESH_CHANNELS, new Object[0]);
                }
                JSONArray gameList = json.optJSONArray("gameList");
                if (gameList != null && gameList.length() > 0) {
                    JSONObject gameJson;
                    for (int i = 0; i < gameList.length(); i++) {
                        try {
                            gameJson = gameList.getJSONObject(i);
                            items.add(GameInfoItem.initGameInfoFromJson(gameJson));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

}
