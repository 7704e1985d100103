package com.tencent.gamehelper.ui.distance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.SignedIn;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.localserver.Store;
import com.tencent.gamehelper.netscene.AddFriendRequest;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.chat.ChatActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The distance of a friend's chat from the start: the chat's distance button, after the location
 * notice, puts a distance message into the chat and on the server; the friend looks at it from
 * another place; a tap on the message's row shows the way between the two.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ChatDistanceTest extends SignedIn {

    private static Store store() throws java.io.IOException {
        return LocalServer.start().getStore();
    }

    /** What the server kept of the messages sent. */
    private static JSONArray sent() {
        try {
            return store().handle("/game/getmessage", new HashMap<>()).getJSONObject("data").getJSONArray("list");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void place(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void distanceMessageShowsTheWayBetweenTheTwo() throws Exception {
        Map<String, String> login = new HashMap<>();
        login.put("loginType", "1");
        login.put("uin", "20001");
        login.put("nickname", "小明");
        String ming = store().handle("/user/login", login).getJSONObject("data").getString("userId");
        SceneCenter.getInstance().send(new AddFriendRequest(ming, 0, 0));
        screens.settle();

        // the friend's chat, from the chat button of the friend's row
        screens.click("聊天");
        screens.settle();
        screens.click("好友");
        screens.await("the friend", () -> screens.find("小明") != null, AppSteps.SHORT);
        View friendRow = screens.find("小明");
        while (!(friendRow.getParent() instanceof ListView)) {
            friendRow = (View) friendRow.getParent();
        }
        friendRow.findViewById(AppRes.IdRes.bt_chat).performClick();
        screens.await("the chat", () -> screens.top() instanceof ChatActivity, AppSteps.SHORT);
        screens.settle();

        // the distance button, past the location notice
        place(22.5400, 113.9300);
        screens.click("距离");
        screens.settle();
        screens.click("确认");
        // the row shows at once, as sending; the server keeps the message when the app's request reaches it
        screens.await("the distance message", () -> findContaining(screens.top().getWindow().getDecorView(), "看看我们的距离") != null
                && sent().length() == 1, AppSteps.SHORT);
        JSONArray kept = sent();
        assertEquals(ming, kept.getJSONObject(0).getString("toUserId"));
        String key = new JSONObject(new JSONArray(kept.getJSONObject(0).getString("links")).getJSONArray(0).getString(3)).getString("key");

        // the friend's own client looks at the message from about 1.1 km north
        Map<String, String> seen = new HashMap<>();
        seen.put("userId", ming);
        seen.put("key", key);
        seen.put("latitude", "22.5500");
        seen.put("longitude", "113.9300");
        store().handle("/user/getgeomap", seen);

        // the message's row opens the way between the two
        findContaining(screens.top().getWindow().getDecorView(), "看看我们的距离").performClick();
        screens.await("the distance screen", () -> screens.top() instanceof ChatDistanceActivity
                && screens.find("1.1公里") != null, AppSteps.SHORT);
        ChatDistanceActivity distance = (ChatDistanceActivity) screens.top();
        assertEquals(com.tencent.gamehelper.manager.AppContactManager.getInstance().getMySelfContact().f_nickname,
                ((TextView) distance.findViewById(AppRes.IdRes.single_left_name)).getText().toString());
        assertEquals("小明", ((TextView) distance.findViewById(AppRes.IdRes.single_right_name)).getText().toString());
        // the sender may send it again from there
        assertTrue(screens.find("重发") != null);
    }

    private static View findContaining(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findContaining(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
