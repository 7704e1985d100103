/*
 * Lists a user's role cards for the current game in a plain ListView. onCreate picks the user,
 * sends one role-card request, and hands the reply's cards to RoleCardAdapter as JSON strings on
 * the UI thread. An empty or failed reply shows a toast instead.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleCardNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.account.RoleCardAdapter;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The role cards of a user (SHOW_USER_ID; the viewer's own when absent) in the current game, as
 * /game/rolecard answers them (data: an array of cards, or an object with "list", or one card).
 */
public class RoleCardActivity extends BaseActivity {

    private RoleCardAdapter adapter;
    private int gameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("角色名片");
        ListView listView = new ListView(this);
        setContentView(listView);
        gameId = AccountMgr.getInstance().getCurrentGameId();
        adapter = new RoleCardAdapter(this, gameId, false);
        listView.setAdapter(adapter);

        long myUserId = AccountMgr.getInstance().getMyselfUserId();
        // The id arrives as a string extra. A missing or unparsable value falls back to the
        // viewer's own id.
        long userId = parseUserId(getIntent().getStringExtra("SHOW_USER_ID"), myUserId);
        // The self flag is set only when the resolved id is the viewer's own.
        RoleCardNetScene scene = new RoleCardNetScene(gameId, 0L, 0L, 1, userId, userId == myUserId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int subCode, final String errMsg, final JSONObject json, Object arg) {
                // The reply is parsed off the UI thread; any error code or non-zero subCode gives
                // null.
                final List<String> cards = errCode == 0 && subCode == 0 ? cardsOf(json) : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed_()) {
                            return;
                        }
                        // A null list and an empty one both show the server's message, or
                        // "TA还没有角色名片" when it sends none.
                        if (cards == null || cards.isEmpty()) {
                            TGTToast.showToast(TextUtils.isEmpty(errMsg) ? "TA还没有角色名片" : errMsg);
                        } else {
                            adapter.setRoleNames(cards, gameId);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    static long parseUserId(String text, long fallback) {
        try {
            // " 123 " gives 123; "abc" or an empty string gives the fallback.
            return TextUtils.isEmpty(text) ? fallback : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Each card of the reply as JSON text. */
    static List<String> cardsOf(JSONObject json) {
        List<String> cards = new ArrayList<>();
        if (json == null) {
            return cards;
        }
        // "data" is read as both an array and an object; at most one of the two is non-null.
        JSONArray list = json.optJSONArray("data");
        JSONObject data = json.optJSONObject("data");
        // An object with a "list" array yields that array's items; an object without one becomes a
        // single card. No "data" at all yields an empty list.
        if (list == null && data != null) {
            list = data.optJSONArray("list");
            if (list == null) {
                cards.add(data.toString());
            }
        }
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject card = list.optJSONObject(i);
            // Array items that are not objects are skipped.
            if (card != null) {
                cards.add(card.toString());
            }
        }
        return cards;
    }
}
