/*
 * Lets the user pick the area, and the server if there is one, where a role lives, then opens the
 * add-role screen for that choice. onCreate resolves the game id, registers for the role-change
 * event and calls loadAreas. The loadAreas callback picks the layout from the first area: a
 * two-pane area/server picker when that area carries servers, otherwise a single area list. The
 * adapters tag each row with its AreaInfo or ServerInfo, and the click listeners read those tags
 * to build the add-role launch. selectedAreaIndex is shared between the area click handler and
 * AreaAdapter to highlight the chosen area.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.entity.AreaInfo;
import com.tencent.gamehelper.entity.ServerInfo;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.GameServerScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.statistics.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 选择区服
 */
public class RoleServerActivity extends BaseActivity implements EventListener2 {
    /**
     * Area column; in single-list mode it is the only visible list.
     */
    private ListView leftList;
    /**
     * Server column for the selected area.
     */
    private ListView rightList;
    /**
     * Built from the application context in onCreate; both adapters inflate their rows with it.
     */
    private LayoutInflater inflater;
    private int gameId;
    private String gameName;
    /**
     * Account id forwarded to the add-role screens; it is never null after onCreate.
     */
    private String accountId;
    private AreaAdapter areaAdapter;
    private ServerAdapter serverAdapter;

    /**
     * Index of the highlighted area, read by AreaAdapter.getView; reset to 0 whenever areas load
     * with servers.
     */
    private int selectedAreaIndex = 0;

    /**
     * Writes the three extras that onCreate reads; the add-role intents below reuse the account
     * key string as it stands. A null context is ignored.
     */
    public static void start(Context context, int gameId, String gameName, String accountId) {
        if (context != null) {
            Intent intent = new Intent(context, RoleServerActivity.class);
            intent.putExtra("game_ID", gameId);
            intent.putExtra("gameName", gameName);
            intent.putExtra("com/tencent/gamehelper/account", accountId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.zone_select_state_main);

        inflater = LayoutInflater.from(getApplicationContext());
        accountId = getIntent().getStringExtra("com/tencent/gamehelper/account");
        gameId = getIntent().getIntExtra("game_ID", 0);
        gameName = getIntent().getStringExtra("gameName");
        // Registered before the game-id check; if the activity finishes below, Android still calls
        // onDestroy, which unregisters it.
        EventCenter.getInstance().register(EventId.ON_COMMON_TWO_ROLE_CHANGE, this);

        // Set to an empty string so the add-role intents always carry a non-null account id.
        if (accountId == null) {
            accountId = "";
        }
        // 0 means no game id was passed. AccountManageActivity2.currentGameId is used if it is
        // positive, otherwise the current game from AccountMgr, and with neither the activity
        // closes.
        if (gameId == 0) {
            if (AccountManageActivity2.currentGameId > 0) {
                gameId = AccountManageActivity2.currentGameId;
            } else {
                GameItem currentGame = AccountMgr.getInstance().getCurrentGameInfo();
                if (currentGame == null) {
                    finish();
                    return;
                }
                gameId = currentGame.f_gameId;
            }
        }

        setupListeners();
        loadAreas();

        StatisticsReporter.reportGameEntered(gameId);
    }

    private void setupListeners() {
        setTitle("选择角色所在区服");

        View bottom = findViewById(R.id.bottom);
        bottom.setVisibility(View.GONE);

        leftList = (ListView) this.findViewById(R.id.id_list_left);
        rightList = (ListView) this.findViewById(R.id.id_list_right);

        // Both lists stay hidden until loadAreas has data; after a failed load they remain hidden.
        leftList.setVisibility(View.GONE);
        rightList.setVisibility(View.GONE);
        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows carry the AreaInfo tag set in AreaAdapter.getView; getItem returns null, so
                // the tag is the only way to reach the area.
                if (view.getTag() == null || !(view.getTag() instanceof AreaInfo)) {
                    return;
                }

                AreaInfo areaInfo = (AreaInfo) view.getTag();
                // An area with servers fills the right list and moves the highlight. An area
                // without servers skips the server choice and opens add-role with server id 0.
                if (areaInfo.servers != null && areaInfo.servers.size() > 0) {
                    serverAdapter = new ServerAdapter(areaInfo.servers, areaInfo);
                    rightList.setAdapter(serverAdapter);
                    selectedAreaIndex = i;
                    // Redraws the area rows so AreaAdapter re-evaluates setSelected with the new
                    // index.
                    areaAdapter.notifyDataSetChanged();
                } else {
                    // appType 1002 launches CommonAddRoleActivity with the ids; other app types
                    // send AddRoleActivity the account, area id, server id and a display name.
                    if (AppConfig.appType == 1002) {
                        CommonAddRoleActivity.start(RoleServerActivity.this, gameId, gameName, accountId, areaInfo.areaId, 0);
                    } else {
                        Intent toAddRole = new Intent(RoleServerActivity.this, AddRoleActivity.class);
                        toAddRole.putExtra("com/tencent/gamehelper/account", accountId);
                        toAddRole.putExtra("KEY_AREA_ID", areaInfo.areaId);
                        toAddRole.putExtra("KEY_SERVER_ID", 0);
                        toAddRole.putExtra("KEY_AREASERVER_NAME", areaInfo.areaName);
                        startActivity(toAddRole);
                    }
                }
            }
        });

        rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View view, int i, long l) {
                // Server rows hold the ServerInfo as the default tag and their area under the
                // R.id.icon key, both set in ServerAdapter.getView; a row missing either is
                // ignored.
                if (view.getTag() == null || !(view.getTag() instanceof ServerInfo) ||
                        view.getTag(R.id.icon) == null || !(view.getTag(R.id.icon) instanceof AreaInfo)) {
                    return;
                }
                ServerInfo serverInfo = (ServerInfo) view.getTag();
                AreaInfo areaInfo = (AreaInfo) view.getTag(R.id.icon);
                if (AppConfig.appType == 1002) {
                    CommonAddRoleActivity.start(RoleServerActivity.this, gameId, gameName, accountId, areaInfo.areaId, serverInfo.serverId);
                } else {
                    Intent toAddRole = new Intent(RoleServerActivity.this, AddRoleActivity.class);
                    toAddRole.putExtra("com/tencent/gamehelper/account", accountId);
                    toAddRole.putExtra("KEY_AREA_ID", areaInfo.areaId);
                    toAddRole.putExtra("KEY_SERVER_ID", serverInfo.serverId);
                    // The display name is the area name and the server name joined by one space.
                    toAddRole.putExtra("KEY_AREASERVER_NAME", areaInfo.areaName +
                            " " + serverInfo.serverName);
                    startActivity(toAddRole);
                }
            }
        });
    }

    /**
     * Progress stays visible until the response arrives; hideProgress runs on both success and
     * failure.
     */
    private void loadAreas() {
        showProgress("加载中……");
        GameServerScene gameServerScene = new GameServerScene(gameId);
        gameServerScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int errSubCode, String errMsg, final JSONObject extra, Object userData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        // On an error, a missing "data" array or an empty list, nothing is drawn
                        // and both lists stay hidden.
                        if (errCode == 0 && errSubCode == 0) {
                            JSONArray data = extra.optJSONArray("data");
                            if (data != null) {
                                List<AreaInfo> areas = AreaInfo.parseList(data, null);
                                if (areas != null && areas.size() > 0) {
                                    AreaInfo firstArea = areas.get(0);
                                    if (firstArea != null) {
                                        // Only the first area decides the layout. If its servers
                                        // list is non-null, all areas are shown in two-pane mode
                                        // with the first area selected, even if later areas have
                                        // no servers.
                                        if (firstArea.servers != null) {
                                            leftList.setVisibility(View.VISIBLE);
                                            areaAdapter = new AreaAdapter(areas, true);
                                            leftList.setAdapter(areaAdapter);

                                            rightList.setVisibility(View.VISIBLE);
                                            selectedAreaIndex = 0;
                                            serverAdapter = new ServerAdapter(firstArea.servers, firstArea);
                                            rightList.setAdapter(serverAdapter);
                                        } else {
                                            leftList.setVisibility(View.VISIBLE);
                                            leftList.setPadding((int) DisplayUtil.convertDpToPx(getApplicationContext(), 10.0F), 0, 0, 0);
                                            areaAdapter = new AreaAdapter(areas, false);
                                            leftList.setAdapter(areaAdapter);

                                            rightList.setVisibility(View.GONE);
                                            leftList.setBackgroundResource(R.drawable.addgame_shape_item_bg);
                                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftList.getLayoutParams();
                                            // The same dimension is used for all four margins and
                                            // for the side padding.
                                            int margin = getResources().getDimensionPixelSize(R.dimen.list_layout_margin);
                                            layoutParams.leftMargin = margin;
                                            layoutParams.rightMargin = margin;
                                            layoutParams.topMargin = margin;
                                            layoutParams.bottomMargin = margin;
                                            leftList.setLayoutParams(layoutParams);
                                            leftList.setPadding(margin, 0, margin, 0);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
        // The response is handled in the callback above, on the UI thread.
        SceneCenter.getInstance().send(gameServerScene);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatisticsReporter.reportGameExited();
        // Unregisters so the event center no longer holds this activity once it is destroyed.
        EventCenter.getInstance().unregister(EventId.ON_COMMON_TWO_ROLE_CHANGE, this);
    }

    @Override
    public void eventProc(EventId eventId, Object param) {
        switch (eventId) {
            case ON_COMMON_TWO_ROLE_CHANGE:
                finish();
                break;
        }
    }

    /**
     * Row adapter for areas. showState true picks the two-pane layout with a selectable name;
     * false picks the single-list row with an arrow.
     */
    private class AreaAdapter extends BaseAdapter {
        private List<AreaInfo> areas = new ArrayList<>();
        private boolean showState = false;

        /**
         * Copies the given list into its own, so later changes to the caller's list do not reach
         * the adapter.
         */
        public AreaAdapter(List<AreaInfo> areas, boolean showState) {
            this.areas.clear();
            this.areas.addAll(areas);
            this.showState = showState;
        }

        @Override
        public int getCount() {
            return areas.size();
        }

        /**
         * Returns null; the click handlers read the row tag instead.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // showState is fixed for each adapter, so a recycled view always matches the layout
            // chosen here.
            if (view == null) {
                if (showState) {
                    view = inflater.inflate(R.layout.zone_state_item, null);
                } else {
                    view = inflater.inflate(R.layout.zone_zone_item, null);
                }
            }
            AreaInfo area = areas.get(i);
            // Tag read by the left list's click listener.
            view.setTag(area);
            if (showState) {
                TextView textViewName = (TextView) view.findViewById(R.id.tgt_id_zone_name);
                ImageView imageViewState = (ImageView) view.findViewById(R.id.tgt_id_zone_state);
                imageViewState.setVisibility(View.GONE);
                TextView textViewZoneNum = (TextView) view.findViewById(R.id.tgt_id_zone_num);
                textViewZoneNum.setVisibility(View.GONE);

                textViewName.setText(area.areaName);
                // The highlight comes from setSelected; tapping another area changes
                // selectedAreaIndex and triggers a redraw.
                if (i == selectedAreaIndex) {
                    textViewName.setSelected(true);
                } else {
                    textViewName.setSelected(false);
                }
            } else {
                TextView textViewName = (TextView) view.findViewById(R.id.tgt_id_zone_name);
                textViewName.setText(area.areaName);

                View imageViewState = view.findViewById(R.id.tgt_id_zone_state);
                imageViewState.setVisibility(View.INVISIBLE);
                View checkBox = view.findViewById(R.id.tgt_server_cb_check_image);
                checkBox.setVisibility(View.GONE);
                View imageViewRole = view.findViewById(R.id.arrow);
                imageViewRole.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }

    /**
     * Row adapter for one area's servers; each row knows both its server and the area it belongs
     * to.
     */
    private class ServerAdapter extends BaseAdapter {
        private List<ServerInfo> servers = new ArrayList<>();
        private AreaInfo area;

        public ServerAdapter(List<ServerInfo> servers, AreaInfo area) {
            this.servers.clear();
            this.servers.addAll(servers);
            this.area = area;
        }

        @Override
        public int getCount() {
            return servers.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = inflater.inflate(R.layout.zone_zone_item, null);
            }
            ServerInfo server = servers.get(i);
            view.setTag(server);
            // The area is stored under the R.id.icon key because the default tag already holds the
            // server.
            view.setTag(R.id.icon, area);

            TextView textViewName = (TextView) view.findViewById(R.id.tgt_id_zone_name);
            textViewName.setText(server.serverName);

            // Server rows hide the state image and the checkbox and show the arrow.
            View imageViewState = view.findViewById(R.id.tgt_id_zone_state);
            imageViewState.setVisibility(View.INVISIBLE);
            View checkBox = view.findViewById(R.id.tgt_server_cb_check_image);
            checkBox.setVisibility(View.GONE);
            View imageViewRole = view.findViewById(R.id.arrow);
            imageViewRole.setVisibility(View.VISIBLE);
            return view;
        }
    }
}
