package com.tencent.gamehelper.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.SignedIn;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CircleManager;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.ui.chat.ChatMembersActivity;
import com.tencent.gamehelper.ui.chat.CircleAdminSettingActivity;
import com.tencent.gamehelper.ui.clipimage.ClipImageActivity;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.moment.circle.RecCircleListActivity;
import com.tencent.gamehelper.ui.moment2.circle.RecMycircleHoriScrollView;
import com.tencent.gamehelper.view.pagerlistview.PagerListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Circles from the start: the community tab's circle page recommends the circles that the server
 * offers; one is joined there, which the user's circles then list; the recommended list reached
 * from them applies for a circle that asks for approval; the owner of a circle manages it (its
 * way in, its place, its admins, its picture) and shows its QR code; a member blocks a circle's strangers and
 * leaves it from its settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = CircleTest.DevicePlaces.class)
public class CircleTest extends SignedIn {

    @After
    public void leave() throws InterruptedException {
        AppSteps.leave(screens);
    }

    @Test
    public void offeredCirclesAreJoinedAppliedForManagedByTheirOwnerAndLeft() throws Exception {
        LocalServer.start().getStore().addCircle(new JSONObject().put("circleId", 9001).put("gameId", 10002).put("name", "开黑圈").put("userNum", "12").put("verifyType", 0));
        LocalServer.start().getStore().addCircle(new JSONObject().put("circleId", 9002).put("gameId", 10002).put("name", "攻略圈").put("userNum", "30").put("verifyType", 1));
        long me = AccountMgr.getInstance().getMyselfUserId();
        LocalServer.start().getStore().addCircle(new JSONObject().put("circleId", 9003).put("gameId", 10002).put("name", "战队圈")
                .put("desc", "战队的圈子").put("ownerId", me).put("verifyType", 0));
        // another user, who joins the owner's circle from that user's own client
        Map<String, String> login = new HashMap<>();
        login.put("loginType", "1");
        login.put("uin", "20009");
        login.put("nickname", "小红");
        String hong = LocalServer.start().getStore().handle("/user/login", login).getJSONObject("data").getString("userId");
        Map<String, String> join = new HashMap<>();
        join.put("circleId", "9003");
        join.put("userId", hong);
        LocalServer.start().getStore().handle("/circle/join", join);
        // a moment published with no circle chosen, which no circle's page lists
        AppSteps.addRole(screens, main, 501);
        AppSteps.galleryHolds(AppSteps.picture("pic1.png", Color.BLUE));
        AppSteps.openPublish(screens, main);
        ((EditText) screens.top().findViewById(R.id.moment_et_content)).setText("圈外的动态");
        AppSteps.publishWithPicture(screens, main, "圈外的动态");

        // the community tab's circle page recommends the game's circles while the user has joined none
        AppSteps.openTab(screens, main, "动态");
        screens.await("the circle page's tab", () -> screens.find("圈子") != null, AppSteps.SHORT);
        screens.click("圈子");
        screens.await("the circles", () -> screens.find("开黑圈") != null && screens.find("攻略圈") != null, AppSteps.SHORT);
        assertEquals("加入", joinButton(screens.find("开黑圈")));
        ((View) screens.find("开黑圈").getParent()).findViewById(AppResources.ViewIds.circle_item_add_btn).performClick();
        screens.await("the joined circle among the user's circles", () -> {
            List<Circle> mine = CircleManager.getInstance().getCirclesByUserId(me, 0);
            return mine != null && mine.stream().anyMatch(c -> c.f_circleId == 9001);
        }, AppSteps.SHORT);
        screens.await("the joined row", () -> "已加入".equals(joinButton(screens.find("开黑圈"))), AppSteps.SHORT);
        assertEquals(Arrays.asList(9001L, 9003L), mine(me));

        // the page's entrance opens the user's circles, whose add icon opens the recommended list
        screens.click("发现圈子");
        View[] add = {null};
        screens.await("the add icon of the user's circles", () -> (add[0] = addIcon(main.getWindow().getDecorView())) != null, AppSteps.SHORT);
        add[0].performClick();
        screens.await("the recommended circles", () -> screens.top() instanceof RecCircleListActivity && screens.find("攻略圈") != null, AppSteps.SHORT);
        Activity recommended = screens.top();

        // a circle that asks for approval: its page's join bar asks for a message and applies
        ((View) screens.find("攻略圈").getParent()).performClick();
        screens.await("the circle's join bar", () -> screens.top() instanceof CircleActivity && screens.find("攻略圈") != null
                && screens.top().findViewById(AppResources.ViewIds.clique_join_btn).isShown(), AppSteps.SHORT);
        screens.top().findViewById(AppResources.ViewIds.clique_join_btn).performClick();
        screens.await("the join message", () -> screens.top() instanceof CircleJoinConfirmActivity
                && screens.texts().contains("大家好，我是" + AccountMgr.getInstance().getPlatformAccountInfo().unionId), AppSteps.SHORT);
        screens.click("完成");
        screens.await("back on the circle's page", () -> screens.top() instanceof CircleActivity, AppSteps.SHORT);
        JSONObject application = LocalServer.start().getStore().handle("/circle/getjoins", Collections.singletonMap("circleId", "9002"))
                .getJSONObject("data");
        assertEquals(0, application.getInt("isIn"));
        assertTrue(application.getString("msg"), application.getString("msg").startsWith("大家好，我是"));
        assertEquals(Arrays.asList(9001L, 9003L), mine(me));
        screens.top().onBackPressed();
        screens.await("the recommended circles", () -> screens.top() == recommended && screens.find("战队圈") != null, AppSteps.SHORT);

        // the owner's circle: its settings change the way in and the place, and show the QR code
        ((View) screens.find("战队圈").getParent()).performClick();
        screens.await("the circle's page", () -> screens.top() instanceof CircleActivity && screens.find("战队圈") != null, AppSteps.SHORT);
        screens.settle();
        // a moment published from the circle's own publish button
        Activity owned = screens.top();
        owned.findViewById(AppResources.ViewIds.clique_create_float).performClick();
        screens.await("the publish screen", () -> screens.top() instanceof SubmitMomentActivity, AppSteps.SHORT);
        screens.settle();
        ((EditText) screens.top().findViewById(R.id.moment_et_content)).setText("战队圈的动态");
        AppSteps.publishWithPicture(screens, owned, "战队圈的动态");
        // the circle page's own menu button (the screen's title bar has one of the same id)
        ((CircleActivity) screens.top()).getSupportFragmentManager().findFragmentById(AppResources.ViewIds.fragment_container).getView()
                .findViewById(AppResources.ViewIds.more_menu).performClick();
        screens.await("the circle's settings", () -> screens.top() instanceof CircleManagerActivity && screens.find("战队的圈子") != null
                && screens.find("允许任何人加入圈子") != null && screens.find("设置管理员") != null, AppSteps.SHORT);
        Activity manager = screens.top();

        manager.findViewById(AppResources.ViewIds.enter_frame).performClick();
        screens.await("the ways in", () -> screens.top() instanceof CircleEnterWayActivity && screens.find("需要管理员审批") != null, AppSteps.SHORT);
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
        screens.await("the places' question", () -> screens.top() instanceof CircleLocationActivity && screens.find("继续") != null, AppSteps.SHORT);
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

        // a new picture: the owner picks one in the device's album and crops it; the circle keeps it uploaded
        screens.top().onBackPressed();
        screens.await("the circle's settings", () -> screens.top() == manager, AppSteps.SHORT);
        manager.findViewById(AppResources.ViewIds.avatar).performClick();
        screens.await("the picture menu", () -> screens.find("从手机相册选取") != null, AppSteps.SHORT);
        screens.click("从手机相册选取");
        screens.await("the device's album", () -> screens.outside() != null && Intent.ACTION_PICK.equals(screens.outside().getAction()), AppSteps.SHORT);
        Intent pick = screens.outside();
        screens.returnToApp();
        shadowOf(manager).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(AppSteps.picture("circle.png", Color.BLUE))));
        screens.await("the crop", () -> screens.top() instanceof ClipImageActivity && screens.find("确定") != null, AppSteps.SHORT);
        screens.click("确定");
        screens.await("the circle's new picture", () -> screens.top() == manager && !icon(9003).isEmpty(), AppSteps.SHORT);

        // the admins: the owner makes a member one, whom the circle's settings then show
        screens.click("设置管理员");
        screens.await("the admins", () -> screens.top() instanceof ChatMembersActivity && screens.find("添加管理员") != null, AppSteps.SHORT);
        Activity admins = screens.top();
        // back leaves the edit mode and gives the add button back
        screens.click("编辑");
        assertTrue(!admins.findViewById(R.id.function_add_admin).isEnabled());
        admins.onBackPressed();
        assertTrue(admins.findViewById(R.id.function_add_admin).isEnabled());
        screens.click("添加管理员");
        screens.await("the members", () -> screens.top() instanceof CircleAdminSettingActivity && screens.find("小红") != null, AppSteps.SHORT);
        AppSteps.tapRow(screens, "小红");
        screens.click("确定");
        screens.await("the new admin", () -> screens.top() == admins && screens.find("小红") != null, AppSteps.SHORT);
        assertEquals(hong, settings(9003).getJSONArray("adminInfos").getJSONObject(0).getString("userId"));
        admins.onBackPressed();
        screens.await("the circle's settings", () -> screens.top() == manager, AppSteps.SHORT);
        screens.click("返回");
        screens.await("the owner's circle", () -> screens.top() instanceof CircleActivity, AppSteps.SHORT);
        ((CircleActivity) screens.top()).getSupportFragmentManager().findFragmentById(AppResources.ViewIds.fragment_container).getView()
                .findViewById(AppResources.ViewIds.more_menu).performClick();
        // the settings loaded (the label is set with the admins' pictures; the layout shows them before)
        screens.await("the admin's picture in the settings", () -> screens.top() instanceof CircleManagerActivity && screens.top() != manager
                && screens.find("设置管理员") != null && screens.top().findViewById(R.id.friend1).isShown(), AppSteps.SHORT);
        screens.click("返回");
        screens.await("the owner's circle", () -> screens.top() instanceof CircleActivity, AppSteps.SHORT);

        // a member leaves the joined circle from its settings, which show the member no owner's arrows
        screens.top().onBackPressed();
        screens.await("the recommended circles", () -> screens.top() == recommended && screens.find("开黑圈") != null, AppSteps.SHORT);
        ((View) screens.find("开黑圈").getParent()).performClick();
        screens.await("the joined circle's page, which offers no joining", () -> screens.top() instanceof CircleActivity
                && screens.find("开黑圈") != null && screens.top().findViewById(AppResources.ViewIds.clique_create_float).isShown()
                && screens.find("加入圈子") == null, AppSteps.SHORT);
        Activity joined = screens.top();
        // it lists neither the other circle's moment nor the one with no circle
        assertEquals(0, moments(joined));
        ((CircleActivity) joined).getSupportFragmentManager().findFragmentById(AppResources.ViewIds.fragment_container).getView()
                .findViewById(AppResources.ViewIds.more_menu).performClick();
        screens.await("the member's settings", () -> screens.top() instanceof CircleManagerActivity && screens.find("管理员") != null
                && screens.find("退出圈子") != null, AppSteps.SHORT);
        assertEquals(View.GONE, screens.top().findViewById(AppResources.ViewIds.enter_arrow).getVisibility());
        screens.click("屏蔽");
        screens.await("the block of the circle's strangers kept for the member", () -> shield(9001, me) == 1, AppSteps.SHORT);
        screens.click("退出圈子");
        screens.await("the question", () -> screens.find("确定退出圈子吗？") != null, AppSteps.SHORT);
        screens.click("确定");
        screens.await("the circle's join bar", () -> screens.top() == joined
                && joined.findViewById(AppResources.ViewIds.clique_join_btn).isShown(), AppSteps.SHORT);
        assertEquals(Collections.singletonList(9003L), mine(me));

        // the owner's circle, opened again, lists the moment published in it and not the one with no circle
        joined.onBackPressed();
        screens.await("the recommended circles", () -> screens.top() == recommended && screens.find("战队圈") != null, AppSteps.SHORT);
        ((View) screens.find("战队圈").getParent()).performClick();
        screens.await("the circle's page", () -> screens.top() instanceof CircleActivity && screens.top() != owned, AppSteps.SHORT);
        Activity again = screens.top();
        assertEquals(1, moments(again));
        ((ListView) again.findViewById(AppResources.ViewIds.clique_listview)).setSelection(1);
        screens.await("the circle's moment", () -> screens.find("战队圈的动态") != null, AppSteps.SHORT);
    }

    /** The number of moments that a circle's page lists, once its list has loaded. */
    private int moments(Activity page) throws InterruptedException {
        PagerListAdapter<?> feed = (PagerListAdapter<?>) ((HeaderViewListAdapter) ((ListView) page.findViewById(AppResources.ViewIds.clique_listview))
                .getAdapter()).getWrappedAdapter();
        screens.await("the circle's moments", () -> feed.lastPage, AppSteps.SHORT);
        return feed.getCount();
    }

    /** The text of the join button in the recommended row that shows the view. */
    private static String joinButton(View shown) {
        return shown == null ? null
                : ((TextView) ((View) shown.getParent()).findViewById(AppResources.ViewIds.circle_item_add_btn)).getText().toString();
    }

    /** The add icon in the strip of the user's circles, once the strip shows it. */
    private static View addIcon(View root) {
        RecMycircleHoriScrollView strip = AppSteps.find(root, RecMycircleHoriScrollView.class);
        for (View v : strip == null ? Collections.<View>emptyList() : views(strip)) {
            if (v.getTag() instanceof RecMycircleHoriScrollView.HoriItem && ((RecMycircleHoriScrollView.HoriItem) v.getTag()).type == 1) {
                return v.findViewById(AppResources.ViewIds.circle_icon);
            }
        }
        return null;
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
        return settings(id).getJSONObject("cleInfo");
    }

    /** Whether the server keeps the user's block of the circle's strangers' moments (1), as the user's settings read it. */
    private static int shield(long id, long user) {
        Map<String, String> params = new HashMap<>();
        params.put("cleId", String.valueOf(id));
        params.put("userId", String.valueOf(user));
        try {
            return LocalServer.start().getStore().handle("/circle/setting", params).getJSONObject("data").getInt("shield");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The circle's picture as the server keeps it. */
    private static String icon(long id) {
        try {
            return circle(id).optString("icon");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The circle's settings as the server gives them. */
    private static JSONObject settings(long id) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("cleId", String.valueOf(id));
        return LocalServer.start().getStore().handle("/circle/setting", params).getJSONObject("data");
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
