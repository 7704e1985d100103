/*
 * Opens the profile screen for a game and an area. Every launch overload ends in the
 * three-argument launch, which first stores the game and area in ProfileSettings and then starts
 * the activity.
 */
package com.tencent.gamehelper.pg.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.profile.common.CommonProfileActivity;
import com.tencent.wegame.pubg.profile.ProfileSettings;

/**
 * The profile screen of games 20004 and 20005: the common profile screen, opened for that game.
 */
public class PGProfileActivity extends CommonProfileActivity {

    /** Opens the profile of the current game (mobile area). */
    public static void launch(Context context) {
        // With no current game, the game id falls back to 0.
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        launch(context, 1, game != null ? game.f_gameId : 0);
    }

    public static void launchWithGame(Context context, int profileType, int gameId) {
        launch(context, profileType, gameId);
    }

    public static void launch(Context context, int profileType, int gameId) {
        // A null context starts nothing and leaves ProfileSettings unchanged.
        if (context == null) {
            return;
        }
        // This is stored before the intent is built, so the settings already hold this game and
        // area when startActivity runs.
        ProfileSettings.getInstance().setGameAndArea(gameId, profileType);
        Intent intent = new Intent(context, PGProfileActivity.class);
        // The extra under this key carries profileType; the game id goes under PARAM_GAME_ID.
        intent.putExtra("PROFILE_GAMEID_EXTRAL", profileType);
        intent.putExtra("PARAM_GAME_ID", gameId);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
