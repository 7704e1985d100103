/*
 * Checks that RoleListAdapter's parsing drops an entry of roleList that is not an object, and that
 * binding a parsed role fills a holder built from the real card layout. One row is inflated and
 * bound several times, so the same holder is reused across roles the way a list recycles rows, and
 * the later binds are checked against what the earlier ones left behind.
 */
package com.tencent.gamehelper.ui.personhomepage.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment.ContextWrapper;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The role cards tab: a malformed card in the reply is skipped while the others show, and a card's
 * blank fields show "-" with its footer kept in place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoleListAdapterTest {

    @Test
    public void malformedCardsAreSkippedAndBlankFieldsShowDashes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView listView = new ListView(activity);
        RoleListAdapter adapter = new RoleListAdapter(activity, listView, new ContextWrapper());

        // The array holds the number 3 before the one valid object. An entry of 3 cannot be read
        // as a role, so only Ann is expected. Her rank is an empty string, to drive the blank
        // case.
        List<BaseRoleListAdapter.RoleInfo> roles = adapter.parseRoles(new JSONObject(
                "{\"roleList\": [3, {\"roleName\": \"Ann\", \"serverName\": \"S1\", \"rank\": \"\"}]}"));
        assertEquals(1, roles.size());

        View row = LayoutInflater.from(activity).inflate(R.layout.new_role_card_list_item, listView, false);
        BaseRoleListAdapter.RoleViewHolder holder = new BaseRoleListAdapter.RoleViewHolder(row);
        // Ann has no level field at all and an empty rank, so both the missing and the blank value
        // are expected to show as a dash.
        adapter.bindItem(holder, roles.get(0));
        assertEquals("Ann", holder.nameView.getText().toString());
        assertEquals("S1", holder.serverView.getText().toString());
        assertEquals("-", holder.rankView.getText().toString());
        assertEquals("-", holder.levelView.getText().toString());
        // INVISIBLE keeps the footer's space in the row, while the badge is expected to be GONE
        // and take no space.
        assertEquals(View.INVISIBLE, holder.footerView.getVisibility());
        assertEquals(View.GONE, holder.badgeView.getVisibility());

        // the row recycled from a card with class, level and score drops them for a card that lacks them
        adapter.bindItem(holder, adapter.parseRoles(new JSONObject(
                "{\"roleList\": [{\"roleName\": \"Bob\", \"className\": \"Mage\", \"level\": \"60\", \"score\": \"900\"}]}")).get(0));
        // Binding Bob first fills class, level and score. Rebinding Ann into the same holder must
        // then clear them, so bindItem has to reset the fields Ann lacks rather than leave Bob's
        // text in place.
        adapter.bindItem(holder, roles.get(0));
        assertEquals("", holder.classView.getText().toString());
        assertEquals("", holder.powerView.getText().toString());
        assertEquals("", holder.scoreView.getText().toString());
    }
}
