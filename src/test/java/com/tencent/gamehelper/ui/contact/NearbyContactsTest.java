package com.tencent.gamehelper.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.localserver.Store;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.storage.FreshDatabase;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The nearby players from the start: the friends page's 附近的人 button (a server-offered entry)
 * opens the nearby list of the players that the server keeps near the place the app sent, by
 * sex; a tap opens a player's page. And the list's sex filters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NearbyContactsTest {
    private StartApp.Screens screens;

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @After
    public void leave() throws InterruptedException {
        AppSteps.leave(screens);
    }

    /** Another user, who signed in, set the sex and sent a place with its own client; its user id. */
    private static String userAt(String uin, String nickname, int sex, double latitude, double longitude) throws Exception {
        Store store = LocalServer.start().getStore();
        Map<String, String> params = new HashMap<>();
        params.put("loginType", "1");
        params.put("uin", uin);
        params.put("nickname", nickname);
        params.put("userId", store.handle("/user/login", params).getJSONObject("data").getString("userId"));
        params.put("sex", String.valueOf(sex));
        store.handle("/user/updateuserinfo", params);
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        store.handle("/user/addlocation", params);
        return params.get("userId");
    }

    @Test
    @Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-mdpi")
    public void nearbyPlayersFromTheFriendsPage() throws Exception {
        LocalServer.start().getStore().addMenuEntry("friendMenu", 10005, "附近的人", NearbyContactActivity.class.getName());
        String mei = userAt("20061", "小美", 2, 22.5410, 113.9300);
        userAt("20062", "小凯", 1, 22.5600, 113.9300);
        // the phone knows its place, and the user let the app use it: the start sends it
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5400);
        fix.setLongitude(113.9300);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        AppSteps.addRole(screens, main, 801);

        // 聊天 -> 好友 -> 附近的人 lists the players near, nearest first
        AppSteps.openTab(screens, main, "聊天");
        screens.click("好友");
        screens.await("the friends page's button", () -> screens.find("附近的人") != null, AppSteps.SHORT);
        screens.click("附近的人");
        screens.await("the players near", () -> screens.find("小美") != null && screens.find("小凯") != null, AppSteps.SHORT);
        List<String> shown = screens.texts();
        assertTrue(shown.toString(), shown.indexOf("小美") < shown.indexOf("111米") && shown.indexOf("111米") < shown.indexOf("小凯")
                && shown.contains("2.2公里"));
        // a player's row offers no official account's follow button
        assertFalse(shown.toString(), shown.contains("关注"));

        // only the girls (the title's popup): the place is sent again, the list asked again
        screens.top().findViewById(AppRes.IdRes.action_bar_title).performClick();
        screens.settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(AppRes.IdRes.nearby_select_girl_layout).performClick();
        screens.await("the girls near", () -> screens.find("小美") != null && screens.find("小凯") == null, AppSteps.SHORT);

        // a tap opens the player's page
        AppSteps.tapRow(screens, "小美");
        screens.await("the player's page", () -> screens.top() instanceof HomePageActivity, AppSteps.SHORT);
        assertEquals(mei, String.valueOf(screens.top().getIntent().getLongExtra("TO_USER_ID", 0)));

        // back on the list, 清除位置信息 empties it, and the server no longer lists the user near 小美
        screens.top().finish();
        screens.settle();
        screens.click("清除位置信息");
        Map<String, String> ask = new HashMap<>();
        ask.put("userId", mei);
        Store store = LocalServer.start().getStore();
        JSONArray[] near = {null};
        // the list empties at once; the server drops the place when the app's request reaches it
        screens.await("the emptied list", () -> {
            try {
                near[0] = store.handle("/user/getnearby", ask).getJSONObject("data").getJSONArray("list");
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
            return screens.find("小美") == null && near[0].length() == 1;
        }, AppSteps.SHORT);
        assertEquals("小凯", near[0].getJSONObject(0).getString("nickname"));
    }

    /** A contact row reused for a group with no online text shows no text of the row before. */
    @Test
    public void aRowWithNoTextHidesTheTextBefore() {
        FreshDatabase.open("rows", "rows-test", GameItem.CREATE_TABLE);
        GameItem game = new GameItem();
        game.f_gameId = 10002;
        GameStorage.getInstance().add(game);
        AccountMgr.getInstance().setCurrentGame(10002, false);
        ComRoleDescGroup row = new ComRoleDescGroup(Robolectric.buildActivity(Activity.class).setup().get());
        row.setRoleDescForCurrentGame("3人在线");
        row.setRoleDescForCurrentGame("");
        assertEquals(View.GONE, row.findViewById(R.id.role_desc).getVisibility());
    }

    private static AppContact user(String name, int sex) {
        AppContact c = new AppContact();
        c.f_nickname = name;
        c.f_sex = sex;
        return c;
    }

    @Test
    public void eachFilterListsTheUsersOfItsSex() throws Exception {
        ContactListHolder<AppContact> loaded = new ContactListHolder<>();
        loaded.setItems(Arrays.asList(user("he", 1), user("she", 2), user("unset", 0)), 3);
        NearbyContacts section = new NearbyContacts();
        section.setListener(loaded);

        List<ContactCategory> filters = section.buildCategories(new JSONObject().put("type", 7));
        List<List<String>> shown = new ArrayList<>();
        for (ContactCategory filter : filters) {
            section.setCategory(filter);
            List<String> names = new ArrayList<>();
            for (Object item : section.getSecondaryItems("")) {
                names.add(section.getItemName(item));
            }
            shown.add(names);
        }

        assertEquals(Arrays.asList(Arrays.asList("he", "she", "unset"), Arrays.asList("she"), Arrays.asList("he")), shown);
        assertEquals(3, filters.get(0).total);
    }
}
