/*
 * Lists the map names of one role in one game and marks those already downloaded. The page fills
 * the list from MapOffLineInfoCache straight away, then sends MapOffLineInfoScene and refills from
 * the same cache when the scene ends, whatever its error code. The cached list therefore shows
 * first and the refreshed one replaces it. The ids arrive as intent extras written by launch.
 */
package com.tencent.gamehelper.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.netscene.MapOffLineInfoScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.wegame.map.MapOffLineInfoCache;
import com.tencent.wegame.map.model.MapOffLineInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The game map page of a role: the maps of the game that the role has (the server's answer to
 * MapOffLineInfoScene, kept in MapOffLineInfoCache), each with whether it is downloaded.
 */
public class WGMapMainActivity extends BaseActivity {
    public static final String KEY_ROLE_ID = "roleId";
    public static final String KEY_GAME_ID = "gameId";

    private long roleId;
    private long gameId;
    private ArrayAdapter<String> adapter;

    /**
     * A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, which Android needs in order
     * to start an activity from outside an activity task.
     */
    public static void launch(Context context, long roleId, long gameId) {
        Intent intent = new Intent(context, WGMapMainActivity.class);
        intent.putExtra(KEY_ROLE_ID, roleId);
        intent.putExtra(KEY_GAME_ID, gameId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("地图");
        // A missing extra leaves the id at 0.
        roleId = getIntent().getLongExtra(KEY_ROLE_ID, 0);
        gameId = getIntent().getLongExtra(KEY_GAME_ID, 0);

        ListView listView = new ListView(this);
        TextView emptyView = new TextView(this);
        emptyView.setText("暂无地图");
        emptyView.setGravity(Gravity.CENTER);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        FrameLayout root = new FrameLayout(this);
        root.addView(listView);
        root.addView(emptyView);
        // The empty text shows only while the adapter holds no rows.
        listView.setEmptyView(emptyView);
        setContentView(root);

        // Fills from the cache before the network reply arrives, so stored maps appear at once.
        showMaps();
        MapOffLineInfoScene scene = new MapOffLineInfoScene(roleId, gameId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject jsonObject, Object callbackArg) {
                // Posting to the UI thread keeps every adapter change on the main thread, and the
                // isDestroyed_ check skips the refill once the page is gone.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed_()) {
                            showMaps();
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /** The role's maps as they are stored now. */
    private void showMaps() {
        MapOffLineInfoCache cache = MapOffLineInfoCache.getInstance();
        // The cache takes the role id as a string and the game id as an int, so gameId is cast
        // down for the lookup.
        List<MapOffLineInfo> maps = cache.listForRole(String.valueOf(roleId), (int) gameId);
        // Clearing first stops a second fill from duplicating rows; a null list leaves the page
        // showing the empty text.
        adapter.clear();
        if (maps != null) {
            for (MapOffLineInfo map : maps) {
                adapter.add(map.getMapName() + (cache.isDownloaded(map.getMapId()) ? "（已下载）" : ""));
            }
        }
        adapter.notifyDataSetChanged();
    }
}
