/*
 * Opens PUBGBattleDetailActivity through its launch helper and checks the text it shows. The
 * helper starts from a plain activity and takes the Intent that launch fired from the Robolectric
 * shadow. It then builds the detail activity from that Intent, so the extras travel the real
 * route. A JSON object is expected to be listed one key per line as "key: value", in the order
 * given. Any other string is expected as it came.
 */
package com.tencent.gamehelper.ui.personhomepage.view.pubgview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.gamehelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PUBGBattleDetailActivityTest {

    private PUBGBattleDetailActivity open(String data) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PUBGBattleDetailActivity.launch(from, data, "Ranger", "");
        Intent started = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(PUBGBattleDetailActivity.class, started).setup().get();
    }

    /** A battle from a home page function shows the role and one line per field of its data. */
    @Test
    public void showsTheRoleAndTheBattlesFields() {
        PUBGBattleDetailActivity activity = open("{\"kills\":5,\"rank\":2}");
        assertEquals("Ranger", ((TextView) activity.findViewById(R.id.role_name)).getText().toString());
        // Two fields give two lines joined by a single newline with none trailing, kills first as
        // in the data.
        assertEquals("kills: 5\nrank: 2", ((TextView) activity.findViewById(R.id.role_desc)).getText().toString());

        // data that is no JSON object is shown as it came
        activity = open("top 10");
        assertEquals("top 10", ((TextView) activity.findViewById(R.id.role_desc)).getText().toString());
    }
}
