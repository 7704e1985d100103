package com.tencent.gamehelper.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CircleManager;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.moment.circle.RecCircleListActivity;
import com.tencent.gamehelper.ui.moment2.circle.RecMycircleHoriScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Circles from the start: the community tab's circle page recommends the circles that the server
 * offers; one is joined there, which the user's circles then list; the recommended list reached
 * from them applies for a circle that asks for approval; the owner of a circle manages it (its
 * way in, its place) and shows its QR code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = CircleTest.DevicePlaces.class)
public class CircleTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void offeredCirclesAreJoinedAppliedForAndManagedByTheirOwner() throws Exception {
        LocalServer.start().getStore().addCircle(new JSONObject().put("circleId", 9001).put("gameId", 10002).put("name", "开黑圈").put("userNum", "12").put("verifyType", 0));
        LocalServer.start().getStore().addCircle(new JSONObject().put("circleId", 9002).put("gameId", 10002).put("name", "攻略圈").put("userNum", "30").put("verifyType", 1));
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        long me = AccountMgr.getInstance().getMyselfUserId();
        LocalServer.start().getStore().addCircle(new JSONObject().put("circleId", 9003).put("gameId", 10002).put("name", "战队圈")
                .put("desc", "战队的圈子").put("ownerId", me).put("verifyType", 0));

        // the community tab's circle page recommends the game's circles while the user has joined none
        AppSteps.openTab(screens, main, "动态");
        screens.await("the circle page's tab", () -> screens.find("圈子") != null, AppSteps.SHORT);
        screens.click("圈子");
        screens.await("the circles", () -> screens.find("开黑圈") != null && screens.find("攻略圈") != null, AppSteps.SHORT);
        TextView join = (TextView) ((View) screens.find("开黑圈").getParent()).findViewById(AppResources.ViewIds.circle_item_add_btn);
        assertEquals("加入", join.getText().toString());
        join.performClick();
        screens.await("the joined circle among the user's circles", () -> {
            List<Circle> mine = CircleManager.getInstance().getCirclesByUserId(me, 0);
            return mine != null && mine.stream().anyMatch(c -> c.f_circleId == 9001);
        }, AppSteps.SHORT);
        screens.settle();
        join = (TextView) ((View) screens.find("开黑圈").getParent()).findViewById(AppResources.ViewIds.circle_item_add_btn);
        assertEquals("已加入", join.getText().toString());
        assertEquals(Arrays.asList(9001L, 9003L), mine(me));

        // the page's entrance opens the user's circles, whose add icon opens the recommended list
        screens.click("发现圈子");
        screens.settle();
        RecMycircleHoriScrollView strip = AppSteps.find(main.getWindow().getDecorView(), RecMycircleHoriScrollView.class);
        View add = null;
        for (View v : views(strip)) {
            if (v.getTag() instanceof RecMycircleHoriScrollView.HoriItem && ((RecMycircleHoriScrollView.HoriItem) v.getTag()).type == 1) {
                add = v.findViewById(AppResources.ViewIds.circle_icon);
            }
        }
        add.performClick();
        screens.await("the recommended circles", () -> screens.top() instanceof RecCircleListActivity && screens.find("攻略圈") != null, AppSteps.SHORT);
        Activity recommended = screens.top();

        // a circle that asks for approval: its page's join bar asks for a message and applies
        ((View) screens.find("攻略圈").getParent()).performClick();
        screens.await("the circle's page", () -> screens.top() instanceof CircleActivity && screens.find("攻略圈") != null, AppSteps.SHORT);
        screens.settle();
        screens.top().findViewById(AppResources.ViewIds.clique_join_btn).performClick();
        screens.await("the join message", () -> screens.top() instanceof CircleJoinConfirmActivity, AppSteps.SHORT);
        screens.settle();
        assertTrue(screens.texts().toString(), screens.texts().contains("大家好，我是" + AccountMgr.getInstance().getPlatformAccountInfo().unionId));
        screens.click("完成");
        screens.await("back on the circle's page", () -> screens.top() instanceof CircleActivity, AppSteps.SHORT);
        JSONObject application = LocalServer.start().getStore().handle("/circle/getjoins", Collections.singletonMap("circleId", "9002"))
                .getJSONObject("data");
        assertEquals(0, application.getInt("isIn"));
        assertTrue(application.getString("msg"), application.getString("msg").startsWith("大家好，我是"));
        assertEquals(Arrays.asList(9001L, 9003L), mine(me));
        screens.top().onBackPressed();
        screens.await("the recommended circles", () -> screens.top() == recommended, AppSteps.SHORT);

        // the owner's circle: its settings change the way in and the place, and show the QR code
        ((View) screens.find("战队圈").getParent()).performClick();
        screens.await("the circle's page", () -> screens.top() instanceof CircleActivity && screens.find("战队圈") != null, AppSteps.SHORT);
        screens.settle();
        // the circle page's own menu button (the screen's title bar has one of the same id)
        ((CircleActivity) screens.top()).getSupportFragmentManager().findFragmentById(AppResources.ViewIds.fragment_container).getView()
                .findViewById(AppResources.ViewIds.more_menu).performClick();
        screens.await("the circle's settings", () -> screens.top() instanceof CircleManagerActivity && screens.find("战队的圈子") != null, AppSteps.SHORT);
        Activity manager = screens.top();
        assertTrue(screens.texts().toString(), screens.texts().contains("允许任何人加入圈子") && screens.texts().contains("设置管理员"));

        manager.findViewById(AppResources.ViewIds.enter_frame).performClick();
        screens.await("the ways in", () -> screens.top() instanceof CircleEnterWayActivity, AppSteps.SHORT);
        screens.settle();
        AppSteps.tapRow(screens, "需要管理员审批");
        screens.click("确定");
        screens.await("the new way in", () -> screens.top() == manager && screens.find("需要管理员审批") != null, AppSteps.SHORT);
        assertEquals(1, circle(9003).getInt("verifyType"));

        // the place: one that the device names near it
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.93);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address place = new Address(Locale.CHINA);
        place.setFeatureName("科技园");
        place.setLatitude(22.54);
        place.setLongitude(113.93);
        DevicePlaces.near = Collections.singletonList(place);
        manager.findViewById(AppResources.ViewIds.location_frame).performClick();
        screens.await("the places", () -> screens.top() instanceof CircleLocationActivity, AppSteps.SHORT);
        screens.settle();
        screens.click("继续");
        AppSteps.grantAsked(screens);
        screens.await("the place near the device", () -> screens.find("科技园") != null, AppSteps.SHORT);
        AppSteps.tapRow(screens, "科技园");
        screens.click("确定");
        screens.await("the circle's place", () -> screens.top() == manager && screens.find("科技园") != null, AppSteps.SHORT);
        assertEquals("科技园", circle(9003).getString("location"));

        manager.findViewById(AppResources.ViewIds.qrrcode_frame).performClick();
        screens.await("the QR code", () -> screens.top() instanceof CircleQRCodeActivity
                && ((ImageView) screens.top().findViewById(AppResources.ViewIds.qrcode_img)).getDrawable() instanceof BitmapDrawable, AppSteps.SHORT);
    }

    /** The device's geocoder: the places it names near any point. */
    @Implements(Geocoder.class)
    public static class DevicePlaces {
        static List<Address> near = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return near;
        }
    }

    /** The circles the server lists as the user's. */
    private static List<Long> mine(long me) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(me));
        params.put("gameId", "10002");
        JSONArray list = LocalServer.start().getStore().handle("/circle/mylist", params).getJSONObject("data").getJSONArray("list");
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            ids.add(list.getJSONObject(i).getLong("circleId"));
        }
        return ids;
    }

    /** The circle as the server keeps it. */
    private static JSONObject circle(long id) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("cleId", String.valueOf(id));
        return LocalServer.start().getStore().handle("/circle/setting", params).getJSONObject("data").getJSONObject("cleInfo");
    }

    private static List<View> views(View view) {
        List<View> all = new ArrayList<>();
        all.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }
}
