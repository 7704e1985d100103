/*
 * Builds a RoleCardAdapter for game 10011 and feeds it two role JSON strings of different shapes.
 * The first nests its fields under data beside a result; the second holds only a name and a server
 * at the top level. It reads the name and description views of the cards made. Handing the first
 * card back as convertView for position 1 checks that the card is reused and rebound.
 */
package com.tencent.gamehelper.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.gamehelper.res.ResourceIds;
import com.tencent.gamehelper.ui.rolecard.BaseRoleCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Each cached role JSON of the role list becomes a card with the role's name and its area, server
 * and level; a recycled card of the same game is bound again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoleCardAdapterTest {

    /**
     * Reads a TextView by id within the card's own view tree.
     */
    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void rolesShowAsCards() {
        RoleCardAdapter adapter = new RoleCardAdapter(RuntimeEnvironment.getApplication(), 10011, false);
        // The same game id goes to the constructor and to setRoleNames.
        adapter.setRoleNames(Arrays.asList(
                "{\"result\":0,\"data\":{\"roleName\":\"Ann\",\"areaName\":\"QQ\",\"serverName\":\"S1\",\"level\":\"30\"}}",
                "{\"roleName\":\"Bob\",\"serverName\":\"S2\"}"), 10011);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        assertEquals(2, adapter.getCount());

        View first = adapter.getView(0, null, parent);
        assertEquals("Ann", text(first, ResourceIds.ViewIds.tv_role_name));
        // Area, server and level are joined by single spaces, with Lv. before the level: QQ, S1
        // and 30 give "QQ S1 Lv.30".
        assertEquals("QQ S1 Lv.30", text(first, ResourceIds.ViewIds.tv_desc));
        // The card knows how many roles the list holds, here 2.
        assertEquals(2, ((BaseRoleCardView) first).getRoleCount());

        View second = adapter.getView(1, first, parent);
        // The recycled view is returned, not a new one.
        assertSame(first, second);
        assertEquals("Bob", text(second, ResourceIds.ViewIds.tv_role_name));
        // With no area or level, only the server is left, with no extra space and no Lv.
        assertEquals("S2", text(second, ResourceIds.ViewIds.tv_desc));
    }
}
