/*
 * Presents a grid of games the user can add, marking the ones the caller passed in as selected.
 * start packs the caller's game ids into the intent. onCreate reads them back, calls loadGames and
 * listens for ON_ADD_ACCOUNT_FINISH to close the screen. Once its GameSettingScene answers,
 * loadGames fills the grid from GameManager's ordered game list. It marks selections and drops
 * some games only when GameManager reports DNF or CF. The static filters remove matches from the
 * list they are given and then return a copy of what remains.
 */
package com.tencent.gamehelper.ui.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.GameSettingScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.adapter.AddGameAdapter;
import com.tencent.gamehelper.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AddGameActivity extends BaseActivity implements EventListener2 {

    public static void start(Context context, List<String> gameList){
        if(null == context){
            return;
        }
        Intent intent = new Intent(context, AddGameActivity.class);
        // The list is cast to ArrayList, so callers must pass an ArrayList or null. A null list
        // becomes a missing extra, and onCreate then falls back to an empty list.
        intent.putStringArrayListExtra("gameList", (ArrayList)gameList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.addgame_main_layout);

        if(null!=getIntent()){
            selectedGameIds = getIntent().getStringArrayListExtra("gameList");
            if(null == selectedGameIds){
                selectedGameIds = new ArrayList<String>();
            }
        }

        loadGames();
        // Paired with the unregister call in onDestroy. eventProc finishes this screen when the
        // event arrives.
        EventCenter.getInstance().register(EventId.ON_ADD_ACCOUNT_FINISH,this);
    }

    /**
     * 发送GameSettingScene，加载所有可以添加的游戏
     */
    private void loadGames(){
        setTitle("添加游戏");
        //显示进度条
        this.showProgress(getString(AppResources.StringIds.loading));
        // Sends the value stored under a platform-specific prefs key along with the request.
        String md5 = GlobalPrefs.getInstance().getString("SCENE_MD5_/game/setting_" + AppUtils.getPlatform());
        GameSettingScene scene = new GameSettingScene(md5);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int reason, String errMsg, final JSONObject responseObj, final Object cgiObj) {
                //隐藏进度条
                AddGameActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AddGameActivity.this.hideProgress();
                    }
                });
                //显示结果
                AddGameActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The grid is filled from GameManager whatever errCode is, and responseObj
                        // is not read here.
                        final List<GameItem> games = GameManager.getInstance().getAllGameByOrder();
                        gridView = (GridView) findViewById(AppResources.ViewIds.select_game_gridview);

                        // For DNF and CF, markSelected copies the list first, so the removals that
                        // follow touch only that copy, and the statistics below still report the
                        // full games list. In every other case games goes to the adapter unmarked
                        // and unfiltered.
                        if(GameManager.isDNFIP()){
                            adapter = new AddGameAdapter(AddGameActivity.this, removeGame1006(markSelected(selectedGameIds, games)));
                        }else if(GameManager.isCFIP()){
                            adapter = new AddGameAdapter(AddGameActivity.this, removeExcludedGames(markSelected(selectedGameIds, games)));
                        }else {
                            adapter = new AddGameAdapter(AddGameActivity.this, games);
                        }
                        gridView.setAdapter(adapter);
                        StatisticsReporter.reportGameList(games);
                        StatisticsReporter.reportPageShown();
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    private GridView gridView;
    private AddGameAdapter adapter;
    private List<String> selectedGameIds = new ArrayList();

    /**
     * 将所有游戏中已经添加的标记为选中
     */
    private List<GameItem> markSelected(List<String> selectedIds, List<GameItem> allGames){
        // Clears and then sets f_isSelected on the GameItem objects themselves, so the flags also
        // change in the list GameManager returned. The result is a new ArrayList holding those
        // same objects. With a null argument no marking happens, and the method returns a copy of
        // allGames or an empty list.
        List<GameItem> list = new ArrayList<GameItem>();
        if(selectedIds == null || allGames == null){
            if(allGames != null){
                list.addAll(allGames);
            }
            return list;
        }

        for(GameItem item : allGames){
            item.f_isSelected = false;
        }

        // Each id must parse with Long.parseLong, or NumberFormatException is thrown. Example: ids
        // ["1006"] mark only the game whose f_gameId is 1006. Ids with no matching game are
        // ignored, and a duplicate id just marks the same game again.
        for(String id : selectedIds){
            for(int i=0; i < allGames.size(); ++i){
                if(allGames.get(i).f_gameId == Long.parseLong(id)){
                    allGames.get(i).f_isSelected = true;
                }
            }
        }

        if(allGames != null){
            list.addAll(allGames);
        }

        return list;
    }

    /**
     * Removes games with f_gameId 1001 or 10038 from the given list itself through its iterator,
     * so that list must support removal. It then returns a new list with what remains. A null or
     * empty input returns a new empty list and touches nothing.
     */
    public static List<GameItem> removeExcludedGames(List<GameItem> games){
        List<GameItem> list = new ArrayList<GameItem>();
        if(null == games || games.isEmpty()){
            return list;
        }
        Iterator<GameItem> iterator = games.iterator();
        while(iterator.hasNext()){
            GameItem item = iterator.next();
            switch (item.f_gameId){
                case 1001:
                case 10038:
                    iterator.remove();
                    break;
            }
        }
        list.addAll(games);
        return list;
    }

    /**
     * Same pattern for the single id 1006: the input list loses those entries, and a copy of the
     * rest is returned.
     */
    public static List<GameItem> removeGame1006(List<GameItem> games){
        List<GameItem> list = new ArrayList<GameItem>();
        if(null == games || games.isEmpty()){
            return list;
        }

        Iterator<GameItem> iterator = games.iterator();
        while(iterator.hasNext()){
            GameItem item = iterator.next();
            if(item.f_gameId == 1006){
                iterator.remove();
            }
        }
        list.addAll(games);
        return list;
    }

    /**
     * General form that takes the id to drop. For example, ids [1006, 10011] with gameId 1006
     * leave [10011] in both the input and the returned list.
     */
    public static List<GameItem> removeGameById(List<GameItem> games, int gameId){
        List<GameItem> list = new ArrayList<GameItem>();
        if(null == games || games.isEmpty()){
            return list;
        }

        Iterator<GameItem> iterator = games.iterator();
        while(iterator.hasNext()){
            GameItem item = iterator.next();
            if(item.f_gameId == gameId){
                iterator.remove();
            }
        }
        list.addAll(games);
        return list;
    }

    @Override
    protected void onDestroy() {
        // Reports leaving the page and drops the event registration made in onCreate before the
        // activity is torn down.
        StatisticsReporter.reportPageLeft();
        EventCenter.getInstance().unregister(EventId.ON_ADD_ACCOUNT_FINISH,this);
        super.onDestroy();
    }

    @Override
    public void eventProc(EventId id, Object object) {
        if(id == EventId.ON_ADD_ACCOUNT_FINISH){
            this.finish();
        }
    }
}
