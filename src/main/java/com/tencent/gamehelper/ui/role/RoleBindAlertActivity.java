/*
 * Shows a prompt that a role must be bound before a feature can be used, and sends the user to
 * role binding. Callers use isBindRole, which asks RoleManager and calls launch only when no role
 * is bound. launch starts this activity with the game id in the "game_id" extra. onCreate builds a
 * CustomDialogFragment whose dismiss or cancel callback finishes the activity. The GlobalPrefs key
 * (prefix, "_", game id) is set in launch and removed after show, in both dialog callbacks and in
 * onDestroy.
 */
package com.tencent.gamehelper.ui.role;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.common.util.map.MapUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TranslucentBaseActivity;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.role.components.RoleSwitchUtils;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.view.CustomDialogFragment;

import java.util.Map;

/**
 * Full-screen translucent host for the "bind a role" prompt. A per-game flag in GlobalPrefs keeps
 * a second prompt for the same game from being launched.
 */
public class RoleBindAlertActivity extends TranslucentBaseActivity {
    private static final String TAG = "RoleBindAlertActivity";
    private static final String IS_BINDING_ROLE_SHOWING = "IS_BINDING_ROLE_SHOWING";
    private int mGameId = 0;
    private CustomDialogFragment dialogFragment;

    /**
     * Map-based entry point: a missing "gameId" falls back to the 0 passed to MapUtils.getInt, and
     * the "context" entry is cast directly, so a non-Context value throws ClassCastException.
     */
    public static void launch(Map map) {
        int gameId = MapUtils.getInt(map, "gameId", 0);
        Context context = (Context) map.get("context");
        launch(context, gameId);
    }

    public static void launch(Context context, int gameId) {
        // Does nothing when context is null or this game's flag is already true; for example, game
        // 1001 reads the key IS_BINDING_ROLE_SHOWING_1001.
        if (context != null && !GlobalPrefs.getInstance().getBoolean(String.format("%s_%d", IS_BINDING_ROLE_SHOWING, gameId))) {
            // The flag is set before startActivity, so a second call that arrives before the
            // activity starts sees it and returns.
            GlobalPrefs.getInstance().putBoolean(String.format("%s_%d", IS_BINDING_ROLE_SHOWING, gameId), true);
            Intent intent = new Intent(context, RoleBindAlertActivity.class);
            intent.putExtra("game_id", gameId);
            // Starting an activity from a non-Activity context such as an Application needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static boolean isBindRole(Map map) {
        int gameId = MapUtils.getInt(map, "gameId", 0);
        Context context = (Context) map.get("context");
        boolean isBind = isBindRole(gameId, context);
        return isBind;
    }

    /**
     * Returns whether the game has a bound role; a false result also tries to show the prompt, so
     * a caller can gate a feature with this one call.
     */
    public static boolean isBindRole(int gameId, Context context) {
        boolean isBindRole = RoleManager.getInstance().isGameBindRole(gameId);
        if (!isBindRole) {
            launch(context, gameId);
        }
        return isBindRole;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Falls back to 0 when the extra is absent; this id also builds the flag key for every
        // removal below.
        mGameId = getIntent().getIntExtra("game_id", 0);
        GameItem gameItem = GameManager.getInstance().getGameItemById(mGameId);
        // The game name fills %s only for a known, non-gather game; otherwise %s becomes an empty
        // string.
        String message = String.format("使用该功能需要%s角色信息,请先绑定角色。",
                gameItem != null && !GameManager.getInstance().isGatherGame(mGameId) ? gameItem.f_gameName : "");
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        dialogFragment = new CustomDialogFragment();
        dialogFragment.setTitle("绑定角色提示");
        dialogFragment.setMessage(message);
        dialogFragment.setRightText("马上绑定角色");
        dialogFragment.setLeftText("看看其他的");
        dialogFragment.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFragment.dismiss();
            }
        });
        dialogFragment.setRightTextColor(R.color.skin_comm_text_color);
        dialogFragment.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the per-game account manager for the current user when the no-argument
                // isGatherGame() is true and a game id was passed; in every other case it opens
                // AccountManageActivity2.
                if (GameManager.getInstance().isGatherGame() && mGameId != 0) {
                    RoleSwitchUtils.openAccountManagerForGame(RoleBindAlertActivity.this, mGameId, AccountMgr.getInstance().getMyselfUserId());
                    dialogFragment.dismiss();
                } else {
                    Intent intent = new Intent(RoleBindAlertActivity.this, AccountManageActivity2.class);
                    startActivity(intent);
                    dialogFragment.dismiss();
                }
            }
        });

        // Dismiss and cancel both end the host activity, which exists only to carry this dialog,
        // and clear the flag so the prompt can appear again for this game.
        dialogFragment.setDialogListener(new CustomDialogFragment.DialogListener() {
            @Override
            public void onDismiss() {
                finish();
                GlobalPrefs.getInstance().remove(String.format("%s_%d", IS_BINDING_ROLE_SHOWING, mGameId));
            }

            @Override
            public void onCancel() {
                finish();
                GlobalPrefs.getInstance().remove(String.format("%s_%d", IS_BINDING_ROLE_SHOWING, mGameId));
            }
        });

        dialogFragment.show(getSupportFragmentManager(), "bind_role");
        // Clears the flag right after show, so it stays set only from launch until this point.
        GlobalPrefs.getInstance().remove(String.format("%s_%d", IS_BINDING_ROLE_SHOWING, mGameId));
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must follow finish() to change the closing animation, so the
        // fade is applied on exit as well.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the flag again in case the activity is destroyed without either dialog callback
        // running.
        GlobalPrefs.getInstance().remove(String.format("%s_%d", IS_BINDING_ROLE_SHOWING, mGameId));
        // Clears the listeners, whose anonymous classes hold a reference to this activity, so the
        // fragment no longer points at it once it is destroyed.
        if (dialogFragment != null) {
            dialogFragment.setLeftClickListener((View.OnClickListener) null);
            dialogFragment.setRightClickListener((View.OnClickListener) null);
            dialogFragment.setDialogListener((CustomDialogFragment.DialogListener) null);
        }
    }
}
