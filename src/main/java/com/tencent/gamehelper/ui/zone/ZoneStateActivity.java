package com.tencent.gamehelper.ui.zone;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.AreaInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.GameServerScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.adapter.ServerGroupAdapter;
import com.tencent.gamehelper.ui.adapter.ZoneAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 区服状态: the areas of a game and the state of their servers, from the game's server list.
 * Areas with servers show on the left and the selected area's servers on the right; areas
 * without servers show alone with their own state. The game comes from "game_ID" (home page
 * button) or "key_pendingintent_activity_gameid" (area operation push), else the current game.
 */
public class ZoneStateActivity extends BaseActivity {
    private ListView leftList;
    private ListView rightList;
    private int gameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zone_select_state_main);
        setTitle("区服状态");

        gameId = getIntent().getIntExtra("game_ID", getIntent().getIntExtra("key_pendingintent_activity_gameid", 0));
        if (gameId == 0) {
            GameItem currentGame = AccountMgr.getInstance().getCurrentGameInfo();
            if (currentGame == null) {
                finish();
                return;
            }
            gameId = currentGame.f_gameId;
        }

        findViewById(R.id.bottom).setVisibility(View.GONE);
        leftList = (ListView) findViewById(R.id.id_list_left);
        rightList = (ListView) findViewById(R.id.id_list_right);
        leftList.setVisibility(View.GONE);
        rightList.setVisibility(View.GONE);
        loadZones();
    }

    private void loadZones() {
        showProgress("加载中……");
        GameServerScene scene = new GameServerScene(gameId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int errorCode, final String errorMsg, final JSONObject json, Object tag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        JSONArray data = json != null ? json.optJSONArray("data") : null;
                        if (result == 0 && errorCode == 0 && data != null) {
                            showZones(AreaInfo.parseList(data, null));
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    private void showZones(final List<AreaInfo> areas) {
        if (areas == null || areas.isEmpty() || areas.get(0) == null) {
            return;
        }
        final ServerGroupAdapter groupAdapter = new ServerGroupAdapter(this, areas);
        leftList.setAdapter(groupAdapter);
        leftList.setVisibility(View.VISIBLE);
        if (areas.get(0).servers == null || areas.get(0).servers.isEmpty()) {
            return;
        }
        rightList.setAdapter(new ZoneAdapter(this, areas.get(0).servers));
        rightList.setVisibility(View.VISIBLE);
        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AreaInfo area = groupAdapter.getGroup(position);
                if (area != null) {
                    groupAdapter.setSelectedIndex(position);
                    rightList.setAdapter(new ZoneAdapter(ZoneStateActivity.this, area.servers));
                }
            }
        });
    }
}
