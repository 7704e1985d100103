/*
 * Wraps a GameSwitchView built for the current sub-game and reacts when the user picks another
 * game. A pick updates AccountMgr, forwards the game to the caller's listener, sends a
 * SetLastSelectGameScene request and reports a stat event. Close, switch and game taps all route
 * to one click listener that dismisses the popup window.
 */
package com.tencent.gamehelper.ui.game;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.view.GuidePopupWindow;

/**
 * @Description: 游戏选择view
 */
public class GameSwitchPopup {
    private static final String TAG = GameSwitchPopup.class.getSimpleName();
    private Context context;
    private GuidePopupWindow popupDialog;
    private OnGameSelectListener listener;

    public GameSwitchView switchView;

    public interface OnGameSelectListener {
        void onGameSelected(GameItem game);
    }

    /**
     * init runs at once, so the view exists and is wired as soon as construction returns.
     */
    public GameSwitchPopup(Context context, OnGameSelectListener listener) {
        this.context = context;
        this.listener = listener;
        init();
    }

    private void init() {
        switchView = new GameSwitchView(context);
        // The current sub-game is read once here; the view uses it to mark the selected grid entry
        // when its list is built.
        GameItem currentGame = AccountMgr.getInstance().getCurrentSubGame();
        switchView.setCurrentGame(currentGame);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        switchView.setLayoutParams(params);

        switchView.setGameSelectListener(new OnGameSelectListener() {
            @Override
            public void onGameSelected(GameItem game) {
                // Runs before the caller's listener, so that listener already sees the new game in
                // AccountMgr.
                AccountMgr.getInstance().setCurrentSubGame(game, true);
                if (GameSwitchPopup.this.listener != null) {
                    GameSwitchPopup.this.listener.onGameSelected(game);
                }

                SetLastSelectGameScene scene = new SetLastSelectGameScene(AccountMgr.getInstance().getCurrentGameId(), game.f_gameId);
                SceneCenter.getInstance().send(scene);

                StatReporter.reportEvent("540", "22626");
            }
        });

        // Close, switch and every game tap end here, game taps after the 100 ms delay, and each
        // one dismisses the popup when there is one.
        switchView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupDialog != null) {
                    popupDialog.dismiss();
                }
            }
        });
    }
}
