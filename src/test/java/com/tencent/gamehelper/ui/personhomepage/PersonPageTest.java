package com.tencent.gamehelper.ui.personhomepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.util.StorageConfig;
import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.SignedIn;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.netscene.AddFriendRequest;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.storage.AppContactStorage;
import com.tencent.gamehelper.ui.moment.FriendMomentFragment;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The signed-in user's person page (the main menu's avatar): the tabs that the game's person page
 * offers, its roles tab listing the roles the user added, and the other tabs opened by their names;
 * a friend's page (the chat tab's friends page) and the friend's head pictures opened from it; a
 * friend's page of game 1001 (a news item's button) and its picture wall; the own page of a game
 * asked for from outside an activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PersonPageTest extends SignedIn {
    /** The game's server holds the user's roles with their job. */
    private static final String JOB = "战士";

    @Test
    public void pageShowsItsTabsAndTheAddedRoles() throws Exception {
        AppSteps.addRole(screens, main, 901, new JSONObject().put("roleJob", JOB));
        AppSteps.addRole(screens, main, 902, new JSONObject().put("roleJob", JOB));

        main.findViewById(R.id.slide_left_avatar).performClick();
        screens.await("the person page's tabs", () -> screens.top() instanceof HomePageActivity && screens.find("相册") != null, AppSteps.SHORT);
        screens.await("the roles tab", () -> screens.find("角色902") != null, AppSteps.SHORT);
        assertTrue(screens.texts().toString(), screens.texts().containsAll(List.of("战绩", "动态", "相册")));

        // each tab shows its page: the roles, the user's moments, the user's pictures (none yet)
        ViewPager pages = screens.top().findViewById(R.id.view_pager);
        assertTrue(shows(pages, "角色901") && shows(pages, "角色902"));
        // each role's row shows its server (the area it was added in) and its job; the header the main role's job
        assertTrue(screens.texts().toString(), shows(pages, "一区") && shows(pages, JOB));
        assertTrue(screens.texts().toString(), screens.texts().stream().anyMatch(text -> text.matches("角色90\\d \\| " + JOB)));
        screens.click("动态");
        screens.await("the moments tab", () -> pages.getCurrentItem() == 1 && shows(pages, "暂无内容"), AppSteps.SHORT);
        screens.click("相册");
        screens.await("the pictures tab", () -> pages.getCurrentItem() == 2 && shows(pages, "分享下你有趣的游戏经历！"), AppSteps.SHORT);
    }

    @Test
    public void friendsPageShowsTheirRolesAndHeadPictures() throws Exception {
        AppSteps.addRole(screens, main, 903, new JSONObject().put("roleJob", JOB));
        // another user, whose own client uploaded two head pictures, becomes a friend
        LocalServer server = LocalServer.start();
        String ming = server.getStore().handle("/user/login", Map.of("loginType", "1", "uin", "20001", "nickname", "小明"))
                .getJSONObject("data").getString("userId");
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            server.getStore().handle("/user/addavatar", Map.of("userId", ming, "avatar", put(server, "/cos/picture/" + color + ".png", color)));
        }
        // the friend's own client added one of the friend's roles of the game
        AppSteps.giveRole(server.getStore(), ming, "20001", new JSONObject().put("areaId", 2).put("areaName", "二区")
                .put("roleId", 801).put("roleName", "角色801").put("level", "30").put("roleJob", "法师"));
        SceneCenter.getInstance().send(new AddFriendRequest(ming, 0, 0));
        String hong = server.getStore().handle("/user/login", Map.of("loginType", "1", "uin", "20002", "nickname", "小红"))
                .getJSONObject("data").getString("userId");
        SceneCenter.getInstance().send(new AddFriendRequest(hong, 0, 0));
        screens.settle();
        // the friend and the user each publish a moment with their role, as the publish screen sends it
        String me = String.valueOf(AccountMgr.getInstance().getMyselfUserId());
        String mine = "";
        for (String[] moment : new String[][]{{ming, "801", "小明的动态"}, {me, "903", "用户的动态"}}) {
            mine = server.getStore().handle("/moment/addmoment", Map.of("gameId", "10002", "userId", moment[0], "gameIds", "",
                    "roleId", moment[1], "permission", "0", "publishType", "2", "text", moment[2], "images", "[]", "circleIds", "",
                    "mentionUserIds", "")).getJSONObject("data").getString("momentId");
        }
        // the community tab's friends page lists the friend's moment and the user's own
        AppSteps.openTab(screens, main, "动态");
        screens.await("the friends page's tab", () -> screens.find("好友") != null, AppSteps.SHORT);
        screens.click("好友");
        screens.await("the friends' moments", () -> friendsPageShows(main.getSupportFragmentManager().getFragments(), "小明的动态")
                && friendsPageShows(main.getSupportFragmentManager().getFragments(), "用户的动态"), AppSteps.SHORT);

        // the chat tab's friends page -> the friend's page -> the friend's head picture
        AppSteps.openTab(screens, main, "聊天");
        screens.click("好友");
        screens.await("the community friends", () -> screens.find("社区好友") != null, AppSteps.SHORT);
        AppSteps.tapRow(screens, "社区好友");
        screens.await("the friend", () -> screens.find("小明") != null, AppSteps.SHORT);
        AppSteps.tapRow(screens, "小明");
        screens.await("the friend's page with the pictures", () -> screens.top() instanceof HomePageActivity
                && AppContactManager.getInstance().getAppContactAvatars(Long.parseLong(ming)).length() == 2, AppSteps.SHORT);
        // its roles tab (built when the friend's info arrives) lists the friend's role with its server and job
        screens.await("the friend's role", () -> {
            ViewPager pages = screens.top().findViewById(R.id.view_pager);
            return pages != null && shows(pages, "角色801") && shows(pages, "二区") && shows(pages, "法师");
        }, AppSteps.SHORT);
        assertTrue(screens.texts().toString(), screens.texts().stream().noneMatch(text -> text.startsWith("dialog:")));
        // its moments tab lists the friend's moment, none of the user's
        ViewPager tabs = screens.top().findViewById(R.id.view_pager);
        screens.click("动态");
        screens.await("the friend's moment", () -> tabs.getCurrentItem() == 1 && shows(tabs, "小明的动态"), AppSteps.SHORT);
        assertFalse(shows(tabs, "用户的动态"));
        // the user deletes the moment again: the own page of the other tests shows none
        server.getStore().handle("/moment/del", Map.of("gameId", "10002", "userId", me, "momentId", mine));
        screens.top().findViewById(R.id.home_page_avatar).performClick();
        screens.await("the head pictures", () -> screens.top() instanceof HeadPagerActivity, AppSteps.SHORT);
        Activity pictures = screens.top();
        ViewPager pager = pictures.findViewById(R.id.pager);
        screens.await("the first picture", () -> picture(pager, 0) != null, AppSteps.SHORT);
        assertEquals("1 / 2", ((TextView) pictures.findViewById(R.id.position_title)).getText().toString());
        // another user's picture can be reported and saved, not deleted
        assertTrue(screens.texts().toString(), screens.find("举报") != null && screens.find("保存") != null && screens.find("删除") == null);
        pager.setCurrentItem(1);
        screens.await("the second picture", () -> picture(pager, 1) != null, AppSteps.SHORT);
        assertEquals("2 / 2", ((TextView) pictures.findViewById(R.id.position_title)).getText().toString());
        // the shown picture is saved on the device (its storage mounted, as a phone's is: MountedStorage): 保存, the storage explanation, the grant, 确认
        File saves = new File(StorageConfig.getImageSaveDir());
        List<String> before = Arrays.asList(saves.list());
        screens.click("保存");
        screens.await("the storage explanation", () -> screens.find("继续") != null, AppSteps.SHORT);
        screens.click("继续");
        AppSteps.grantAsked(screens);
        screens.click("确认");
        screens.await("the picture saved", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存"), AppSteps.SHORT);
        assertEquals("保存成功，可到系统图库中查看！", ShadowToast.getTextOfLatestToast());
        File[] saved = saves.listFiles((dir, name) -> name.startsWith(ming) && !before.contains(name));
        int pixel = BitmapFactory.decodeFile(saved[0].getPath()).getPixel(20, 20);
        assertTrue(saves + " " + saved.length, saved.length == 1 && Color.blue(pixel) > 200 && Color.red(pixel) < 50);

        // a friend without a role of the game: the page says so
        pictures.finish();
        screens.settle();
        screens.top().finish();
        screens.await("the friends page", () -> screens.find("小红") != null, AppSteps.SHORT);
        AppSteps.tapRow(screens, "小红");
        screens.await("the page of a friend without roles", () -> screens.top() instanceof HomePageActivity && screens.find("Ta还没有绑定角色") != null, AppSteps.SHORT);
        assertTrue(screens.texts().toString(), screens.texts().stream().noneMatch(text -> text.startsWith("dialog:")));
    }

    @Test
    public void ownHeadPictureIsDeletedFromItsPreview() throws Exception {
        // the user's two head pictures, uploaded earlier
        LocalServer server = LocalServer.start();
        String me = String.valueOf(AccountMgr.getInstance().getMyselfUserId());
        for (int color : new int[]{Color.GREEN, Color.YELLOW}) {
            server.getStore().handle("/user/addavatar", Map.of("userId", me, "avatar", put(server, "/cos/picture/" + me + color + ".png", color)));
        }

        // the own page's head picture -> the profile's pictures -> the first one
        main.findViewById(R.id.slide_left_avatar).performClick();
        screens.await("the own page", () -> screens.top() instanceof HomePageActivity, AppSteps.SHORT);
        screens.top().findViewById(R.id.home_page_avatar).performClick();
        screens.await("the profile", () -> screens.top() instanceof PrivateInfoActivity, AppSteps.SHORT);
        ViewGroup grid = screens.top().findViewById(R.id.headicon_view);
        screens.await("the two pictures and the add cell", () -> grid.getChildCount() == 3 && grid.getChildAt(0).getWidth() > 0, AppSteps.SHORT);
        View first = grid.getChildAt(0);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, first.getLeft() + first.getWidth() / 2f, first.getTop() + first.getHeight() / 2f, 0));
        }
        screens.await("the head pictures", () -> screens.top() instanceof HeadPagerActivity, AppSteps.SHORT);
        Activity pictures = screens.top();
        assertEquals("1 / 2", ((TextView) pictures.findViewById(R.id.position_title)).getText().toString());
        // the user's own picture can be deleted, not reported
        assertTrue(screens.texts().toString(), screens.find("删除") != null && screens.find("举报") == null);

        screens.click("删除");
        screens.click("确认");
        screens.await("one picture left", () -> "1 / 1".contentEquals(((TextView) pictures.findViewById(R.id.position_title)).getText()), AppSteps.SHORT);
        assertEquals(1, server.getStore().handle("/user/avatars", Map.of("userId", me)).getJSONArray("data").length());
    }

    @Test
    public void cfGamePageOpensTheHeadPictureWall() throws Exception {
        // a friend with two head pictures, and a news item whose button opens the friend's page of game 1001
        LocalServer server = LocalServer.start();
        String hua = server.getStore().handle("/user/login", Map.of("loginType", "1", "uin", "20003", "nickname", "小华"))
                .getJSONObject("data").getString("userId");
        for (int color : new int[]{Color.CYAN, Color.MAGENTA}) {
            server.getStore().handle("/user/addavatar", Map.of("userId", hua, "avatar", put(server, "/cos/picture/" + hua + color + ".png", color)));
        }
        SceneCenter.getInstance().send(new AddFriendRequest(hua, 0, 0));
        AppSteps.publishNews(server.getStore(), 1, 804, "小华的主页", new JSONObject().put("buttonInfo",
                "{\"type\":10015,\"uri\":\"\",\"param\":{\"userId\":" + hua + ",\"gameId\":1001}}"));

        // the news tab -> the item -> the page's strip of head pictures -> the second one
        AppSteps.openTab(screens, main, "资讯");
        screens.await("the news item", () -> screens.find("小华的主页") != null, AppSteps.SHORT);
        screens.click("小华的主页");
        screens.await("the page's two head pictures", () -> screens.top() instanceof HomePageActivity
                && strip(screens.top()) != null && strip(screens.top()).getChildCount() == 2, AppSteps.SHORT);
        strip(screens.top()).getChildAt(1).performClick();
        screens.await("the picture wall", () -> screens.top() instanceof CfHeadPagerActivity, AppSteps.SHORT);
        Activity wall = screens.top();
        ViewPager pager = wall.findViewById(R.id.image_pager);
        screens.await("the second picture", () -> pager.getCurrentItem() == 1 && picture(pager, 1) != null, AppSteps.SHORT);
        assertEquals(Color.MAGENTA, picture(pager, 1).getPixel(20, 20));
        assertEquals("照片墙", ((TextView) wall.findViewById(R.id.position_title)).getText().toString());
        // the friend's stored contact changes (a new nickname, no picture deleted): the wall stays on the second picture
        AppContact contact = AppContactManager.getInstance().getAppContact(Long.parseLong(hua));
        contact.f_nickname = "小华华";
        AppContactStorage.getInstance().update(contact);
        screens.settle();
        assertEquals(1, pager.getCurrentItem());
        // another user's picture: its menu offers a report, not a delete
        screens.click("更多");
        screens.await("the menu", () -> screens.find("举报") != null, AppSteps.SHORT);
        assertNull(screens.find("删除"));
    }

    @Test
    public void gamePageOpensFromOutsideAnActivity() throws Exception {
        // the own page of game 1001, asked for with the app's context (as the router's callers may)
        RouterMethods.HomePageRouter.startHomePageActivity(main.getApplicationContext(), null,
                AccountMgr.getInstance().getMyselfUserId(), 0, "", 1001);
        screens.await("the own page", () -> screens.top() instanceof HomePageActivity, AppSteps.SHORT);
    }

    @Test
    public void pageAskedForWithoutUserIsTheOwnPage() throws Exception {
        // the person page asked for with no user id in the intent: the user's own page
        main.startActivity(new Intent(main, HomePageActivity.class));
        screens.await("the page", () -> screens.top() instanceof HomePageActivity, AppSteps.SHORT);
        screens.settle();
        HomePageBaseFragment page = (HomePageBaseFragment) ((HomePageActivity) screens.top()).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(HomePageBaseFragment.HomePageType.MYSELF, page.getHomePageInfo().homePageType);
    }

    @Test
    public void cfPageOffersOnePickerWhenTheCameraIsGranted() throws Exception {
        RouterMethods.HomePageRouter.startHomePageActivity(main, null, AccountMgr.getInstance().getMyselfUserId(), 0, "", 1001);
        screens.await("the own page", () -> screens.top() instanceof HomePageActivity && strip(screens.top()) != null, AppSteps.SHORT);
        HomePageFragmentV2 page = (HomePageFragmentV2) ((HomePageActivity) screens.top()).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        page.requestCameraSafely();
        screens.await("the camera explanation", () -> screens.find("继续") != null, AppSteps.SHORT);
        screens.click("继续");
        AppSteps.grantAsked(screens);
        assertEquals(screens.texts().toString(), 1, screens.texts().stream().filter("拍照"::equals).count());
    }

    @Test
    public void imagePreviewWithDeleteHidesShareWhenAsked() throws Exception {
        HeadPagerActivity.launchImagePreviewWithDelete(main, 0, false, true,
                new ArrayList<>(List.of(new ImgUri("0", LocalServer.start().getUrl() + "/cos/picture/none.png"))));
        screens.await("the preview", () -> screens.top() instanceof HeadPagerActivity, AppSteps.SHORT);
        assertNull(screens.texts().toString(), screens.find("分享"));
    }

    /** The user leaves the app: its screens close, so the next sign-in's main screen gets its own tabs. */
    @After
    public void leave() throws InterruptedException {
        if (screens != null) {
            for (Activity screen : screens.opened()) {
                screen.finish();
            }
            screens.settle();
        }
    }

    /** The icons of the page header's strip of head pictures. */
    private static ViewGroup strip(Activity page) {
        View strip = page.findViewById(R.id.nick_headicon_view);
        return strip == null ? null : strip.findViewById(R.id.tabContent);
    }

    /** The picture that the pager's page shows, once loaded. */
    private static Bitmap picture(ViewPager pager, int page) {
        View view = pager.findViewWithTag("tag_pre_fix" + page);
        ImageView photo = view == null ? null : view.findViewById(R.id.photoview_widget);
        return photo != null && photo.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) photo.getDrawable()).getBitmap() : null;
    }

    /** A picture of one colour, put on the server the way the app's uploads are; its url. */
    private static String put(LocalServer server, String path, int color) throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpURLConnection put = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(png.toByteArray());
        }
        assertEquals(200, put.getResponseCode());
        return server.getUrl() + path;
    }

    /** Whether the pager's current page shows the text. */
    private static boolean shows(ViewPager pages, String text) {
        if (pages.getAdapter() == null || pages.getAdapter().getCount() <= pages.getCurrentItem()) {
            return false;
        }
        Fragment page = (Fragment) pages.getAdapter().instantiateItem(pages, pages.getCurrentItem());
        return page.getView() != null && shows(page.getView(), text);
    }

    /** Whether a row of the community tab's friends page (FriendMomentFragment), among the fragments and theirs, shows the text. */
    private static boolean friendsPageShows(List<Fragment> fragments, String text) {
        for (Fragment page : fragments) {
            ListView list = page instanceof FriendMomentFragment && page.getView() != null ? AppSteps.find(page.getView(), ListView.class) : null;
            for (int i = 0; list != null && i < list.getCount(); i++) {
                if (shows(list.getAdapter().getView(i, null, list), text)) {
                    return true;
                }
            }
            if (page.isAdded() && friendsPageShows(page.getChildFragmentManager().getFragments(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
