package com.tencent.gamehelper.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.netscene.AddFriendRequest;
import com.tencent.gamehelper.netscene.SetRoleAddScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.information.ScaleImageActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.selectimage.MultiImageSelectorActivity;
import com.tencent.gamehelper.ui.share.ShareToFriendsActivity;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.qbar.scan.BarcodeScanActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** A web page of the app, opened from the main menu, and its script's calls through the bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class WebPageTest {
    private static LocalServer server;
    private static String page;

    /** The page is put on the server and the game's main menu links to it (a "load url" entry). */
    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
        page = server.getUrl() + "/pages/activity.html";
        HttpURLConnection put = (HttpURLConnection) new URL(page).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(("<html><body><script>GameHelper.postEncrypt(location.origin + '/user/addfavor', 'name=page', 'onPosted', 0);"
                    + "</script></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, put.getResponseCode());
        server.getStore().addMenuEntry(10003, "活动", page);
    }

    private StartApp.Screens screens;

    private WebViewActivity openPage() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        return openPage(AppSteps.signIn(screens));
    }

    private WebViewActivity openPage(MainActivity main) throws Exception {
        main.toggleDrawer();
        screens.settle();
        ListView menu = main.findViewById(R.id.lv_slider_menu);
        ListAdapter adapter = menu.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("活动".equals(((HomePageFunction) adapter.getItem(i)).name)) {
                menu.performItemClick(menu.getChildAt(i - menu.getFirstVisiblePosition()), i, adapter.getItemId(i));
            }
        }
        screens.await("the web page", () -> shows(screens.top(), page), AppSteps.SHORT);
        screens.settle();
        return (WebViewActivity) screens.top();
    }

    /** Whether the screen is the web page screen and its web view has loaded the page. */
    private static boolean shows(Activity screen, String url) {
        View view = screen instanceof WebViewActivity ? screen.findViewById(AppResources.ViewIds.tgt_id_webview) : null;
        String loaded = view == null ? null : shadowOf(((com.tencent.smtt.sdk.WebView) view).getWebView()).getLastLoadedUrl();
        return loaded != null && loaded.startsWith(url);
    }

    private static ShadowWebView web(WebViewActivity activity) {
        com.tencent.smtt.sdk.WebView view = activity.findViewById(AppResources.ViewIds.tgt_id_webview);
        return shadowOf(view.getWebView());
    }

    /** The argument the app's callback path hands the page's function, once it has called it. */
    private String awaitCallback(ShadowWebView web, String function) throws InterruptedException {
        String prefix = function + "('";
        screens.await("a call of " + function, () -> web.getLastEvaluatedJavascript() != null
                && web.getLastEvaluatedJavascript().startsWith(prefix), AppSteps.SHORT);
        String script = web.getLastEvaluatedJavascript();
        return script.substring(prefix.length(), script.lastIndexOf("')"));
    }

    /** The page's script posts to the server and reads back, shows a picture, sets a reminder; another host's page is refused. */
    @Test
    public void thePageFromTheMenuCallsTheAppThroughTheBridge() throws Exception {
        WebViewActivity activity = openPage();
        ShadowWebView web = web(activity);
        LocalInterface bridge = (LocalInterface) web.getJavascriptInterface("GameHelper");

        bridge.postEncrypt(server.getUrl() + "/user/addfavor", "name=page", "onPosted", 0);
        JSONObject posted = new JSONObject(new String(Base64.decode(awaitCallback(web, "onPosted"), Base64.URL_SAFE)));
        assertEquals(0, posted.getInt("result"));

        bridge.postEncrypt(server.getUrl() + "/user/getfavors", "", "onRead", 0);
        JSONObject read = new JSONObject(new String(Base64.decode(awaitCallback(web, "onRead"), Base64.URL_SAFE)));
        assertEquals("page", read.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("name"));

        // a picture of the page, tapped, shows scaled on its own screen
        bridge.showZoomImage(server.getUrl() + "/pages/picture.png");
        screens.await("the scaled picture", () -> screens.top() instanceof ScaleImageActivity, AppSteps.SHORT);
        assertEquals(server.getUrl() + "/pages/picture.png", screens.top().getIntent().getStringExtra(ScaleImageActivity.imageUrlKey));
        screens.top().finish();
        screens.await("the page again", () -> screens.top() == activity, AppSteps.SHORT);

        // a reminder that the page sets rings at its time with the app's notification
        long at = System.currentTimeMillis() / 1000 + 3600;
        assertEquals(7, bridge.setAlarmClock(at, at + 60, 7, "", "", ""));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(at * 1000, alarm.triggerAtTime);
        alarms.fireAlarm(alarm);
        screens.settle();
        Notification shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals(activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString(),
                shown.extras.getString(Notification.EXTRA_TITLE));

        // a page of another host that the web view goes on to gets no answer through the bridge
        ((com.tencent.smtt.sdk.WebView) activity.findViewById(AppResources.ViewIds.tgt_id_webview)).loadUrl("https://elsewhere.example/");
        bridge.postEncrypt(server.getUrl() + "/user/getfavors", "", "onOtherRead", 0);
        screens.settle();
        assertFalse(String.valueOf(web.getLastEvaluatedJavascript()).startsWith("onOtherRead"));
    }

    /** Taps the item of a shown list or grid (a share dialog's channel, a contact) that shows the name. */
    private void tapItem(String name) throws InterruptedException {
        screens.settle();
        View cell = screens.find(name);
        if (cell == null) {
            throw new AssertionError("no item " + name + "; shown: " + screens.texts());
        }
        while (!(cell.getParent() instanceof AdapterView)) {
            cell = (View) cell.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) cell.getParent();
        int position = grid.getPositionForView(cell);
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
        screens.settle();
    }

    /** The page shares its link, then a picture of itself; the QQ and WeChat stand-ins are not installed. */
    @Test
    public void thePageSharesItselfAndItsPictureToQQAndWeChatWhichAreNotInstalled() throws Exception {
        WebViewActivity activity = openPage();
        LocalInterface bridge = (LocalInterface) web(activity).getJavascriptInterface("GameHelper");

        bridge.shareWebPage("活动", "一起来玩", "", page, "");
        tapItem(activity.getString(AppResources.StringIds.share_qq));
        assertEquals(activity.getString(AppResources.StringIds.share_no_qq), ShadowToast.getTextOfLatestToast());

        bridge.shareWebPage("活动", "一起来玩", "", page, "1,3");
        tapItem(activity.getString(AppResources.StringIds.share_wx));
        assertEquals(activity.getString(AppResources.StringIds.share_no_wechat), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        bridge.captureAndShareWebpageImage("");
        tapItem(activity.getString(AppResources.StringIds.share_qq));
        assertEquals(activity.getString(AppResources.StringIds.share_no_qq), ShadowToast.getTextOfLatestToast());
    }

    /** A picture of the page's QR code, chosen on the scan screen, is decoded and opens the page. */
    @Test
    public void aScannedQrCodePictureOpensThePage() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        scan(main, qrPicture(main, "a plain text"));
        screens.await("the answer to a text code", () -> "暂不支持该功能".equals(ShadowToast.getTextOfLatestToast()), AppSteps.SHORT);

        scan(main, qrPicture(main, page));
        screens.await("the scanned page", () -> shows(screens.top(), page), AppSteps.SHORT);
    }

    /** A picture of a QR code of the text, made as a PNG file. */
    private static File qrPicture(Activity activity, String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(activity.getCacheDir(), Math.abs(text.hashCode()) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the scan screen by the app's link, and picks the picture from the photos as the user does. */
    private void scan(Activity from, File picture) throws InterruptedException {
        screens.open(Uri.parse(from.getString(R.string.scheme) + "://" + from.getString(R.string.scan_qrcode)));
        screens.await("the scan screen", () -> screens.top() instanceof BarcodeScanActivity, AppSteps.SHORT);
        screens.top().findViewById(AppResources.ViewIds.barcode_photos).performClick();
        screens.await("the picture picker", () -> screens.top() instanceof MultiImageSelectorActivity, AppSteps.SHORT);
        screens.top().setResult(Activity.RESULT_OK, new Intent().putExtra("imgUri", picture.getPath()));
        screens.top().finish();
    }

    /** The page's order is made on the server; the pay stand-in answers unpaid, and the page is told so. */
    @Test
    public void aPaymentThatThePageStartsIsCancelledAndThePageIsTold() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        addRole();

        ShadowWebView web = web(openPage(main));
        LocalInterface bridge = (LocalInterface) web.getJavascriptInterface("GameHelper");
        bridge.createOrderAndLaunchPay(7, 1, 1, "onPaid");
        JSONObject unpaid = new JSONObject(awaitResult(web, "onPaid"));
        assertEquals(-3, unpaid.getInt("result"));
        assertEquals("取消支付", unpaid.getString("returnMsg"));

        // paid (the test's own answer of the pay service): the delivery is checked, none is known,
        // so the page hears that it is still unconfirmed, with the pay service's message
        APMidasResponse answer = new APMidasResponse();
        answer.resultCode = APMidasResponse.PAYRESULT_SUCC;
        answer.payState = APMidasResponse.PAYSTATE_PAYSUCC;
        answer.resultMsg = "已付款";
        APMidasPayAPI.setNextResponseForTest(answer);
        bridge.createOrderAndLaunchPay(7, 1, 1, "onPaidAgain");
        JSONObject paid = new JSONObject(awaitResult(web, "onPaidAgain"));
        assertEquals(-5, paid.getInt("result"));
        assertEquals("已付款", paid.getString("returnMsg"));
    }

    /** The last answer of a payment to the page: the one that ends it (callbackType 0). */
    private String awaitResult(ShadowWebView web, String function) throws InterruptedException {
        screens.await("the pay result", () -> String.valueOf(web.getLastEvaluatedJavascript()).startsWith(function + "('")
                && web.getLastEvaluatedJavascript().contains("\"callbackType\":0"), AppSteps.SHORT);
        return awaitCallback(web, function);
    }

    /** The user adds a role of the game, as the role screens do. */
    private void addRole() throws InterruptedException {
        String uin = AccountMgr.getInstance().getPlatformAccountInfo().uin;
        SceneCenter.getInstance().send(new SetRoleAddScene(10002, 501, uin, "角色1", 1, 1, 0, "10"));
        screens.await("the added role", () -> RoleManager.getInstance().getRolesByGameId(10002) != null
                && !RoleManager.getInstance().getRolesByGameId(10002).isEmpty(), AppSteps.SHORT);
    }

    /** Shared to a friend, the page's link goes with the friend's chat that opens. */
    @Test
    public void thePageSharedToAFriendOpensTheFriendsChatWithTheLink() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        addRole();
        // another user of the server, with a role of the game, whom the user adds as a friend
        Map<String, String> login = new HashMap<>();
        login.put("loginType", "1");
        login.put("uin", "20011");
        login.put("nickname", "小李");
        String friend = server.getStore().handle("/user/login", login).getJSONObject("data").getString("userId");
        Map<String, String> role = new HashMap<>();
        role.put("userId", friend);
        role.put("gameId", "10002");
        role.put("roleId", "502");
        role.put("roleName", "角色2");
        role.put("add", "1");
        server.getStore().handle("/game/setroleadd", role);
        SceneCenter.getInstance().send(new AddFriendRequest(friend, 0, 0));
        screens.settle();

        WebViewActivity activity = openPage(main);
        ((LocalInterface) web(activity).getJavascriptInterface("GameHelper")).shareWebPage("活动", "一起来玩", "", page, "");
        tapItem(activity.getString(AppResources.StringIds.share_contacts));
        screens.await("the friends to share with", () -> screens.top() instanceof ShareToFriendsActivity, AppSteps.SHORT);
        tapItem("小李");
        screens.await("the friend's chat", () -> screens.top() instanceof ChatActivity, AppSteps.SHORT);
        Bundle shared = screens.top().getIntent().getBundleExtra("KEY_SHARE_BUNDLE");
        assertEquals("活动", shared.getString("KEY_SHARE_TITLE"));
        assertTrue(shared.getString("KEY_SHARE_LINK").startsWith(page));
    }
}
