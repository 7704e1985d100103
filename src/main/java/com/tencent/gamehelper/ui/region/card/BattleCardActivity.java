/*
 * Opens a battle card screen for a user, sends one role-card request, and fills the views on the
 * UI thread once the reply arrives. The progress bar is hidden on both success and failure. A
 * missing user id or the viewer's own id counts as the viewer's own card.
 */
package com.tencent.gamehelper.ui.region.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleCardNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.wegame.common.imageloader.ImageRequests;

import org.json.JSONObject;

/**
 * A player's battle card ("battle_card" route): the card of the player's role in the current
 * game, as /game/rolecard answers it (roleIcon, roleName, areaName, serverName, level).
 */
public class BattleCardActivity extends BaseActivity {

    public static void launch(Context context, long userId) {
        Intent intent = new Intent(context, BattleCardActivity.class);
        intent.putExtra("BATTLE_CARD_USER_ID", userId);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle_card);
        setTitle("战绩卡");
        long userId = getIntent().getLongExtra("BATTLE_CARD_USER_ID", 0);
        // launch puts no role id, so this is 0 unless the intent carries "BATTLE_CARD_ROLE_ID"
        // from elsewhere.
        long roleId = getIntent().getLongExtra("BATTLE_CARD_ROLE_ID", 0);
        // userId 0 means the extra was absent; the request then uses the viewer's own id with the
        // self flag set.
        boolean self = userId == 0 || userId == AccountMgr.getInstance().getMyselfUserId();
        RoleCardNetScene scene = new RoleCardNetScene(AccountMgr.getInstance().getCurrentGameId(), roleId, 0L, 1,
                self ? AccountMgr.getInstance().getMyselfUserId() : userId, self);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int subCode, final String errMsg, final JSONObject jsonObject, Object callbackArg) {
                // The reply is handled on the UI thread, and only while the activity still exists.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed_()) {
                            // An error code, a non-zero subCode, a null reply or a missing "data"
                            // object all pass null, which shows a toast instead of a card.
                            showCard(errCode == 0 && subCode == 0 && jsonObject != null ? jsonObject.optJSONObject("data") : null, errMsg);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    private void showCard(JSONObject card, String errMsg) {
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        if (card == null) {
            // The server's message is preferred, with "暂无战绩" when it sends none.
            TGTToast.showToast(TextUtils.isEmpty(errMsg) ? "暂无战绩" : errMsg);
            return;
        }
        ImageRequests.loadImage(card.optString("roleIcon"), (ImageView) findViewById(R.id.role_icon));
        ((TextView) findViewById(R.id.role_name)).setText(card.optString("roleName"));
        // For areaName "A1", serverName "S2" and level "30" this gives "A1 S2 Lv30". With all
        // three empty, the lone space is trimmed to "".
        String desc = card.optString("areaName") + " " + card.optString("serverName");
        if (!TextUtils.isEmpty(card.optString("level"))) {
            desc += " Lv" + card.optString("level");
        }
        ((TextView) findViewById(R.id.role_desc)).setText(desc.trim());
    }
}
