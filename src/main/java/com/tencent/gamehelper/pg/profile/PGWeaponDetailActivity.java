package com.tencent.gamehelper.pg.profile;

import android.content.Context;

import com.tencent.wegame.pubg.profile.PUBGWeaponDetailActivity;

/**
 * The details of a profile entry of games 20004 and 20005.
 */
public class PGWeaponDetailActivity extends PUBGWeaponDetailActivity {

    public static void launch(Context context, String id) {
        launch(context, id, PGWeaponDetailActivity.class);
    }
}
