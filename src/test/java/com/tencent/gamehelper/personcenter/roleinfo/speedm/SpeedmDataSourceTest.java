/*
 * Covers two separate pieces. SpeedmDataSource.parse turns a reply object into adapter rows and
 * keeps the season overview it found. BattleTabFactory builds rows through a holder registered by
 * class and calls the registered bind listener with each holder, with the test checking that the
 * listener's change is already in place when the holder binds.
 */
package com.tencent.gamehelper.personcenter.roleinfo.speedm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.gamehelper.personcenter.battle.base.BaseAdapterItemData;
import com.tencent.gamehelper.personcenter.battle.base.BattleTabFactory;
import com.tencent.gamehelper.personcenter.battle.base.BattleViewHolders;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A speed role's reply gives the role card, the favorites and the match list in that order (the
 * parts it lacks left out), and the tab's bind listener sees each holder before it binds its row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedmDataSourceTest {

    @Test
    public void rowsFollowTheReply() throws Exception {
        // The reply holds the role id 7, a role with an online flag of 1, one favourite, one
        // record list with two records (the second has no "raceName"), and a season overview.
        JSONObject data = new JSONObject()
                .put("roleId", 7)
                .put("roleInfo", new JSONObject().put("roleName", "Racer").put("level", "12").put("gameOnline", 1))
                .put("proList", new org.json.JSONArray().put(new JSONObject().put("name", "car").put("hide", 0)))
                .put("mainRecord", new org.json.JSONArray().put(new JSONObject().put("list", new org.json.JSONArray()
                        .put(new JSONObject().put("raceName", "Cup").put("carName", "Blue"))
                        .put(new JSONObject().put("carName", "no race")))))
                .put("seasonOverview", new JSONObject().put("jump", new JSONObject().put("type", 1)));
        SpeedmDataSource source = new SpeedmDataSource();

        // The second argument comes back as the card's isSelf flag.
        List<BaseAdapterItemData> rows = source.parse(data, true);
        assertEquals(3, rows.size());
        RoleCardInfo card = (RoleCardInfo) rows.get(0);
        assertEquals("Racer", card.roleName);
        assertEquals(1, card.onlineState);
        assertTrue(card.isSelf);
        // The favourite's roleId is 7, the reply's top-level roleId, since the "proList" entry
        // carries none.
        assertEquals(7, ((SpeedmFavoritesData) rows.get(1)).items.get(0).roleId);
        SpeedmMatchListData matches = (SpeedmMatchListData) rows.get(2);
        // Two records go in and one comes out: the record without a "raceName" is dropped.
        assertEquals(1, matches.records.size());
        assertEquals("Cup", matches.records.get(0).raceName);
        assertTrue(source.getSeasonOverview() != null);

        // An empty reply yields no card and no favourites, but still one match list row. The
        // season overview is replaced by null rather than kept from the previous parse.
        List<BaseAdapterItemData> bare = source.parse(new JSONObject(), false);
        assertEquals(1, bare.size());
        assertTrue(bare.get(0) instanceof SpeedmMatchListData);
        assertNull(source.getSeasonOverview());
    }

    /**
     * The prefix starts empty and bind puts it before the role name, so the bound text shows
     * whether the listener ran before bind: "season Racer" means it did, a bare "Racer" means it
     * did not.
     */
    public static class NameHolder extends BattleViewHolders.BaseItemViewHolder<RoleCardInfo> {
        String prefix = "";

        @Override
        protected void initView() {
            itemView = new TextView(getContext());
        }

        @Override
        protected void bind(int position, RoleCardInfo data) {
            ((TextView) itemView).setText(prefix + data.roleName);
        }
    }

    @Test
    public void bindListenerRunsBeforeTheHolderBinds() {
        final List<String> seen = new ArrayList<>();
        // The holder is registered under 8, and the card row added below is expected to be served
        // by it.
        BattleTabFactory factory = BattleTabFactory.Builder.newBuilder(RuntimeEnvironment.getApplication())
                .register(8, NameHolder.class)
                .register(new BattleTabFactory.BindListener() {
                    @Override
                    public void onBind(BattleViewHolders.BaseItemViewHolder viewHolder) {
                        ((NameHolder) viewHolder).prefix = "season ";
                        seen.add("bind");
                    }
                })
                .build();
        RoleCardInfo card = new RoleCardInfo();
        card.roleName = "Racer";
        factory.add(card);

        // With no convert view, the factory creates the holder, calls the listener and binds. The
        // text proves the order, and the single entry in seen shows the listener ran once for this
        // one view.
        TextView view = (TextView) factory.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("season Racer", view.getText().toString());
        assertEquals(1, seen.size());
    }
}
