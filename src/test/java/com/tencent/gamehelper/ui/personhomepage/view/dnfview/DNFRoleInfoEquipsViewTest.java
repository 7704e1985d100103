/*
 * Binds one role's JSON into DNFRoleInfoEquipsView and checks where each part lands: the fight
 * value goes into the power text, and an equipment entry's attributes and colour go into the slot
 * that its posType maps to. A tap on that slot hands the entry's id, name and attrIcon to the
 * listener. A second entry, with a position outside the slot range, must fill nothing. The image
 * loader is set up first and the listener is set before binding. clearData then resets the slot,
 * so a later tap reports nothing.
 */
package com.tencent.gamehelper.ui.personhomepage.view.dnfview;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tencent.bible.vangogh.Vangogh;
import com.tencent.bible.vangogh.VangoghOptions;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePageFunction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DNFRoleInfoEquipsViewTest {

    /**
     * The entry with posType 15 and id 7 carries both attributes and a colour written as six hex
     * digits without alpha. The entry with posType 30 lies outside 12..25 and has neither attrIcon
     * nor attr2.
     */
    private static final String ROLE = "{\"fight\":{\"value\":1234},\"wear\":["
            + "{\"posType\":15,\"id\":7,\"name\":\"Sword\",\"icon\":\"file:///sword.png\",\"attrIcon\":\"file:///a.png\","
            + "\"attr1\":\"+12\",\"attr2\":\"Lv.80\",\"attr1Color\":\"B657FA\"},"
            + "{\"posType\":30,\"id\":8,\"name\":\"Stray\",\"icon\":\"file:///stray.png\",\"attr1\":\"+1\"}]}";

    /** A role's equipment lands in the slot of its position, shows its attributes and reports a tap. */
    @Test
    public void equipsFillTheirSlotsAndReportTaps() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as the app sets up its image loader at start
        Vangogh.init(activity, new VangoghOptions().setMemoryCacheEnabled(true).setDiskCacheEnabled(false));
        DNFRoleInfoEquipsView view = new DNFRoleInfoEquipsView(activity);
        activity.setContentView(view);
        final List<Object> tapped = new ArrayList<>();
        // Records the three values of each equip tap, in order, into tapped. The power info
        // callback is left empty because the test never triggers it.
        view.setEquipClickListener(new DNFRoleInfoEquipsView.EquipsClickListener() {
            @Override
            public void onEquipClick(int equipId, String name, String attrIcon) {
                tapped.add(equipId);
                tapped.add(name);
                tapped.add(attrIcon);
            }

            @Override
            public void onPowerInfoClick(HomePageFunction function) {
            }
        });

        // RoleEquipsInfo wraps the parsed JSON, and bindRoleInfo then fills the power number and
        // the equipment slots from it.
        view.bindRoleInfo(new DNFRoleInfoEquipsView.RoleEquipsInfo(new JSONObject(ROLE)));

        assertEquals("1234", ((TextView) view.findViewById(R.id.dnf_power_num)).getText().toString());
        // posType 15 is the first slot
        View slot = view.findViewById(R.id.dnf_equip_1);
        TextView left = (TextView) slot.findViewById(R.id.dnf_left_attribute);
        TextView right = (TextView) slot.findViewById(R.id.dnf_right_attribute);
        assertEquals("+12", left.getText().toString());
        assertEquals("Lv.80", right.getText().toString());
        assertEquals(View.VISIBLE, left.getVisibility());
        // The role gave B657FA, and the expected 0xFFB657FA shows that the colour is applied with
        // full opacity added.
        assertEquals(0xFFB657FA, left.getCurrentTextColor());
        // the position outside 12..25 fills no slot
        for (int id : new int[]{R.id.dnf_equip_2, R.id.dnf_equip_14}) {
            TextView other = (TextView) view.findViewById(id).findViewById(R.id.dnf_left_attribute);
            assertEquals("", other.getText().toString());
        }

        slot.performClick();
        // tapped stores the id as a boxed Integer, so assertEquals compares it with 7 boxed the
        // same way.
        assertEquals(7, tapped.get(0));
        assertEquals("Sword", tapped.get(1));
        assertEquals("file:///a.png", tapped.get(2));

        // cleared for the next role: attributes hidden, a tap reports nothing
        view.clearData();
        // left is the reference taken before clearing, so clearData must change the existing slot
        // views rather than put new ones in their place.
        assertEquals(View.GONE, left.getVisibility());
        // Emptied first, so the next click is judged on its own.
        tapped.clear();
        slot.performClick();
        assertTrue(tapped.isEmpty());
    }
}
