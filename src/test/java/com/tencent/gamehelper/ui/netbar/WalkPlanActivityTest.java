package com.tencent.gamehelper.ui.netbar;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.netbar.model.NetbarItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The walk plan to a net bar: start() hands the user's position and the net bar on, and the screen
 * shows the distance and the walking time; an unknown position gives no plan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalkPlanActivityTest {

    private static String plan(double lat, double lng, NetbarItem netbar) {
        Application app = RuntimeEnvironment.getApplication();
        WalkPlanActivity.start(app, lat, lng, netbar);
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        WalkPlanActivity activity = Robolectric.buildActivity(WalkPlanActivity.class, intent).setup().get();
        return ((TextView) activity.findViewById(R.id.walk_plan_result)).getText().toString();
    }

    @Test
    public void planToNetbar() {
        NetbarItem netbar = new NetbarItem(7);
        netbar.name = "Bar";
        netbar.latitude = 39.9100;
        netbar.longitude = 116.4000;
        // 0.01 degree of latitude is about 1112 m: 14 minutes at 80 m a minute.
        assertEquals("距离约1112米, 步行约14分钟", plan(39.9000, 116.4000, netbar));
        assertEquals("无法规划路线", plan(Double.NaN, 116.4000, netbar));
    }
}
