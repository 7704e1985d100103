package com.tencent.gamehelper.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.manager.CircleManager;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.moment.circle.RecCircleListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Circles from the start: the recommended circles that the server offers, joining one, which the
 * user's circles then list, and entering it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class CircleTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void offeredCirclesAreListedAndOneIsJoinedAndEntered() throws Exception {
        LocalServer.start().getStore().addCircle(new JSONObject().put("circleId", 9001).put("gameId", 10002).put("name", "开黑圈").put("userNum", "12").put("isVerify", 0));
        LocalServer.start().getStore().addCircle(new JSONObject().put("circleId", 9002).put("gameId", 10002).put("name", "攻略圈").put("userNum", "30").put("isVerify", 0));
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);

        // nothing in the app starts the recommended list: started as its intent would be
        screens.launch(new Intent(main, RecCircleListActivity.class));
        screens.await("both circles", () -> screens.find("开黑圈") != null && screens.find("攻略圈") != null, AppSteps.SHORT);

        View row = (View) screens.find("开黑圈").getParent();
        TextView join = (TextView) row.findViewById(AppResources.ViewIds.circle_item_add_btn);
        assertEquals("加入", join.getText().toString());
        join.performClick();
        long me = AccountMgr.getInstance().getMyselfUserId();
        screens.await("the joined circle among the user's circles", () -> {
            List<Circle> mine = CircleManager.getInstance().getCirclesByUserId(me, 0);
            return mine != null && mine.size() == 1 && mine.get(0).f_circleId == 9001;
        }, AppSteps.SHORT);
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(me));
        params.put("gameId", "10002");
        JSONArray kept = LocalServer.start().getStore().handle("/circle/mylist", params).getJSONObject("data").getJSONArray("list");
        assertEquals(1, kept.length());
        assertEquals(9001, kept.getJSONObject(0).getLong("circleId"));

        screens.click("开黑圈");
        screens.await("the circle's screen", () -> screens.top() instanceof CircleActivity, AppSteps.SHORT);
        screens.settle();
        assertTrue(screens.texts().toString(), screens.texts().contains("开黑圈"));
    }
}
