/*
 * Hosts a GameSwitchView that fills the screen and opens and closes with no window animation. The
 * view starts with the current sub-game from AccountMgr. When a game is picked, it is stored as
 * the current sub-game, registered with EventCenter, sent to the server through
 * SetLastSelectGameScene and reported to StatReporter. A click on the view calls finish, which is
 * overridden to play the view's hide and then close the activity 200 ms later.
 */
package com.tencent.gamehelper.ui.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.resource.module.ModuleResources;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.skin.SkinHelper;

/**
 * 游戏切换界面
 */
public class GameSwitchActivity extends BaseActivity {
    public GameSwitchView switchView;

    @SuppressLint("NewApi")
	public static final void start(Context context){
        Intent intent = new Intent(context, GameSwitchActivity.class);
        context.startActivity(intent);
        // The enter animation can be suppressed only when the caller is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideInternalActionBar();
        setContentView(ModuleResources.LayoutRes.activity_game_switch);
        switchView = (GameSwitchView) findViewById(ModuleResources.IdRes.game_switch_view);
        initView();
    }

    private void initView() {
        GameItem gameItem = AccountMgr.getInstance().getCurrentSubGame();
        switchView.setCurrentGame(gameItem);
        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        switchView.setLayoutParams(centerParams);
        switchView.setGameSelectListener(new GameSwitchPopup.OnGameSelectListener() {
            @Override
            public void onGameSelected(GameItem gameItem) {
                AccountMgr.getInstance().setCurrentSubGame(gameItem, true);
                EventCenter.getInstance().register(gameItem);
                // The scene carries both the current game id from AccountMgr and the chosen
                // sub-game's id.
                SetLastSelectGameScene scene = new SetLastSelectGameScene(AccountMgr.getInstance().getCurrentGameId(), gameItem.f_gameId);
                SceneCenter.getInstance().send(scene);
                StatReporter.reportEvent("540", "22626");
            }
        });
        switchView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        switchView.refreshList();
        // The view stays invisible until show runs from the runnable handed to post, rather than
        // being shown during onCreate.
        switchView.setVisibility(View.INVISIBLE);
        // With a translucent status bar, the status_bar_bg view is resized to the status bar
        // height so the content sits below it.
        if(SkinHelper.isTranslucentStatusBar(this)){
            View statusBg = findViewById(ModuleResources.IdRes.status_bar_bg);
            ViewGroup.LayoutParams lp = statusBg.getLayoutParams();
            lp.height = SkinHelper.getStatusBarHeight();
            statusBg.setLayoutParams(lp);
        }
        post(new Runnable() {
            @Override
            public void run() {
                switchView.show();
            }
        });
    }

    @Override
    public void finish() {
        if(switchView != null){
            switchView.hide();
        }
        postDelayed(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                GameSwitchActivity.super.finish();
                overridePendingTransition(0, 0);
            }
        },200);
    }
}
