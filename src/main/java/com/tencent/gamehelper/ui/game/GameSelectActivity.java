/*
 * Shows every game from GameManager in a grid and lets the user pick at least one before pressing
 * done. On opening, if GameEnv has a nonzero current game that appears in the list, a
 * UserGamesUpdate is sent for it. The screen then finishes with a result based on the response,
 * but never sooner than 1500 ms after the activity object was created. Back and done both report
 * -1 (Activity.RESULT_OK) when something is selected.
 */
package com.tencent.gamehelper.ui.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UserGamesUpdate;
import com.tencent.gamehelper.ui.adapter.AddGameAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameSelectActivity extends BaseActivity {

    private GridView gridView;
    private List<GameItem> games = new ArrayList<GameItem>();
    private AddGameAdapter gameAdapter;
    /**
     * Captured when the activity is constructed; requestSelectGames measures the minimum display
     * time against it.
     */
    private long startTime = System.currentTimeMillis();
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.game_select_main);
        initViews();
    }

    private void initViews(){
        setTitle("选择游戏");
        gridView = (GridView)findViewById(AppResources.ViewIds.select_game_gridview);
        gameAdapter = new AddGameAdapter(this, games);
        gridView.setAdapter(gameAdapter);
        TextView done = (TextView) findViewById(AppResources.ViewIds.funcation);
        done.setVisibility(View.VISIBLE);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameAdapter.countSelected() <= 0){
                    showToast("至少要选中一款游戏");
                }
                else {
                    // -1 is the value of Activity.RESULT_OK.
                    setResult(-1);
                    finish();
                }
            }
        });

        loadGames();
    }

    private void loadGames(){
        List<GameItem> gameList = GameManager.getInstance().getAllGameByOrder();
        // The adapter was built over this same games list, so appending and notifying is enough to
        // fill the grid.
        games.addAll(gameList);
        gameAdapter.notifyDataSetChanged();
        selectCurrentGame();
    }

    private void selectCurrentGame(){
        if (games != null && games.size() > 0) {
            // A current game id of 0 skips the automatic request.
            if (GameEnv.getInstance().getGameId() == 0)
                return;

            // The loop does not break, so a request is sent for each list item whose f_gameId
            // matches the current game.
            for (GameItem item : games) {
                if (GameEnv.getInstance().getGameId() == item.f_gameId) {
                    ArrayList<Integer> list = new ArrayList<Integer>();
                    list.add(Integer.valueOf(item.f_gameId));
                    requestSelectGames(list);
                }
            }
        }
    }

    public void requestSelectGames(ArrayList<Integer> gameIds) {
        showProgress("请稍候……");
        UserGamesUpdate req = new UserGamesUpdate(gameIds);
        req.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int code, final int subCode, final String msg, final JSONObject data, final Object extra) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        if (code == 0 && subCode == 0) {
                            setResult(Activity.RESULT_OK);
                        } else {
                            setResult(Activity.RESULT_CANCELED);
                        }
                        finish();
                    }
                };
                // Holds the result for at least 1500 ms after creation. For example, a response
                // 400 ms in is posted with a delay of 1100 ms, while a response at 2000 ms runs
                // right away.
                long delay = System.currentTimeMillis() - startTime;
                if (delay >= 1500) {
                    runOnUiThread(runnable);
                } else {
                    handler.postDelayed(runnable, 1500 - delay);
                }
            }
        });
        SceneCenter.getInstance().send(req);
    }

    @Override
    protected void onDestroy() {
        // Drops a runnable still waiting on the delay, so it cannot call finish on a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With nothing selected, back leaves without setting a result; otherwise RESULT_OK is set
        // first. In both branches an exception from the default back handling falls back to
        // finish().
        if (gameAdapter.countSelected() <= 0){
            try {
                super.onBackPressed();
            } catch (Exception e) {
                finish();
            }
        }
        else {
            setResult(-1);
            try {
                super.onBackPressed();
            } catch (Exception e) {
                finish();
            }
        }
    }
}
