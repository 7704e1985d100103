package com.tencent.gamehelper.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.captcha.VerifyPopupActivity;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.localserver.Store;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.netscene.AddFriendRequest;
import com.tencent.gamehelper.netscene.SetRoleAddScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.information.ScaleImageActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.selectimage.ImageScanActivity;
import com.tencent.gamehelper.ui.selectimage.MultiImageSelectorActivity;
import com.tencent.gamehelper.ui.share.ImageShareActivity;
import com.tencent.gamehelper.ui.share.ShareToFriendsActivity;
import com.tencent.gamehelper.view.ScaleImageView;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.qbar.scan.BarcodeScanActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * A web page of the app, opened from the main menu, and its script's calls through the bridge; the
 * captcha that the server asks for; the app's pictures: shared, shown scaled and the tab bar's icons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class WebPageTest {
    private static LocalServer server;
    private static String page;

    /** The page is put on the server and the game's main menu links to it (a "load url" entry). */
    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
        page = put("/pages/activity.html", ("<html><body><script>GameHelper.postEncrypt(location.origin + '/user/addfavor', 'name=page', 'onPosted', 0);"
                + "</script></body></html>").getBytes(StandardCharsets.UTF_8));
        server.getStore().addMenuEntry(10003, "活动", page);
    }

    private StartApp.Screens screens;

    /** The user leaves the app after each test (AppSteps.leave). */
    @After
    public void leave() throws InterruptedException {
        AppSteps.leave(screens);
    }

    /** Puts a file on the server (as the operator does), under its url. */
    private static String put(String path, byte[] content) throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(content);
        }
        assertEquals(200, put.getResponseCode());
        return server.getUrl() + path;
    }

    /** A PNG picture of one colour. */
    private static byte[] png(int width, int height, int color) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The operator gives the news tab its icons; the main screen's tab bar shows them, saved and
     * scaled to the bar's height: the unchecked one, and the checked one when the tab is checked.
     */
    @Test
    public void theTabBarShowsTheIconsThatTheServerGivesScaledToTheBar() throws Exception {
        server.getStore().setTabIcons("资讯", put("/pages/news.png", png(60, 30, Color.RED)), put("/pages/news2.png", png(60, 30, Color.BLUE)));
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        TextView tab = (TextView) screens.find("资讯");
        screens.await("the tab's icons", () -> tab.getCompoundDrawables()[1] instanceof StateListDrawable, AppSteps.SHORT);
        StateListDrawable icons = (StateListDrawable) tab.getCompoundDrawables()[1];
        int height = main.getResources().getDimensionPixelSize(R.dimen.game_bar_img_height);
        icons.setState(new int[0]);
        Bitmap unchecked = ((BitmapDrawable) icons.getCurrent()).getBitmap();
        assertEquals(height, unchecked.getHeight());
        assertEquals(2 * height, unchecked.getWidth());
        assertEquals(Color.RED, unchecked.getPixel(0, 0));
        icons.setState(new int[]{android.R.attr.state_checked});
        assertEquals(Color.BLUE, ((BitmapDrawable) icons.getCurrent()).getBitmap().getPixel(0, 0));
    }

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

        // a picture of the page, tapped, shows on its own screen, where it can be scaled
        bridge.showZoomImage(put("/pages/picture.png", png(40, 30, Color.GREEN)));
        screens.await("the scaled picture", () -> screens.top() instanceof ScaleImageActivity, AppSteps.SHORT);
        ScaleImageView picture = screens.top().findViewById(R.id.scaleImageView);
        screens.await("the picture", () -> picture.getDrawable() instanceof BitmapDrawable, AppSteps.SHORT);
        Bitmap scaled = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(Color.GREEN, scaled.getPixel(scaled.getWidth() / 2, scaled.getHeight() / 2));
        assertEquals(4 * scaled.getHeight(), 3 * scaled.getWidth(), 3);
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
        AppSteps.tapRow(screens, name);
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

    /** As on a turn of the screen, the page's screen is saved, destroyed and made again: it shows the page again. */
    @Test
    public void thePageShowsAgainWhenItsScreenIsRecreated() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        AppSteps.signIn(screens);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("open_url", page);
        ActivityController<WebViewActivity> shown = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        screens.settle();
        shown.recreate();
        screens.settle();
        assertTrue(shows(shown.get(), page));
    }

    /** A link whose scheme is written in capitals, as QR codes often hold it, opens the page too. */
    @Test
    public void aScannedLinkWithACapitalSchemeOpensThePage() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        String link = "HTTP" + page.substring("http".length());
        scan(main, qrPicture(main, link));
        screens.await("the scanned page", () -> shows(screens.top(), page), AppSteps.SHORT);
    }

    /** A picture of a QR code of the text, made as a PNG file. */
    public static File qrPicture(Activity activity, String text) throws Exception {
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

    /**
     * The risk control marks the collect request: its answer opens the captcha popup on the
     * server's captcha page; the page's ticket is checked and the request is sent again and kept.
     * A ticket that no page gave is refused and the held request is dropped.
     */
    @Test
    public void aCollectThatTheRiskControlMarksIsSentAgainOnceTheCaptchaIsPassed() throws Exception {
        server.getStore().addRisk("/user/addurl");
        WebViewActivity activity = openPage();
        ShadowWebView web = web(activity);
        LocalInterface bridge = (LocalInterface) web.getJavascriptInterface("GameHelper");

        bridge.collectPage(page + "?forged", "活动", "", "", 1, "onForged");
        captcha("forged", "0");
        screens.await("the page again", () -> screens.top() == activity, AppSteps.SHORT);
        screens.settle();

        bridge.collectPage(page, "活动", "", "", 1, "onCollected");
        String[] ticket = captcha(null, null);
        screens.await("the collect sent again", () -> "onCollected(0);".equals(web.getLastEvaluatedJavascript()), AppSteps.SHORT);
        JSONArray kept = server.getStore().handle("/user/geturl", new HashMap<>()).getJSONObject("data").getJSONArray("list");
        assertEquals(1, kept.length());
        assertEquals(page, kept.getJSONObject(0).getString("url"));
        // the ticket counts once
        Map<String, String> again = new HashMap<>();
        again.put("ticket", ticket[0]);
        again.put("randstr", ticket[1]);
        again.put("interface", "/user/addurl");
        assertEquals(Store.CAPTCHA_FAILED, server.getStore().handle("/user/verifycaptcha", again).getInt("returnCode"));
    }

    /**
     * Awaits the captcha popup, reads its page as the web engine would and hands the page's ticket
     * (or the given one) to window.captcha.onResult; returns the page's ticket and random string.
     */
    private String[] captcha(String ticket, String randstr) throws Exception {
        screens.await("the captcha", () -> screens.top() instanceof VerifyPopupActivity, AppSteps.SHORT);
        Activity popup = screens.top();
        android.webkit.WebView view = (android.webkit.WebView) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getUrl() + "/captcha?"));
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher onResult = Pattern.compile("captcha\\.onResult\\('([^']*)','([^']*)'\\)").matcher(html);
        assertTrue(html, onResult.find());
        Object captcha = shadowOf(view).getJavascriptInterface("captcha");
        Method call = captcha.getClass().getMethod("onResult", String.class, String.class);
        call.setAccessible(true);
        call.invoke(captcha, ticket != null ? ticket : onResult.group(1), randstr != null ? randstr : onResult.group(2));
        screens.await("the captcha closed", () -> popup.isFinishing(), AppSteps.SHORT);
        return new String[]{onResult.group(1), onResult.group(2)};
    }

    /** Shared to a friend, the page's link goes with the friend's chat that opens. */
    @Test
    public void thePageSharedToAFriendOpensTheFriendsChatWithTheLink() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        addRole();
        addFriend();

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

    /**
     * A screenshot that the user takes on the person page is offered for sharing; confirmed, the
     * image share screen shows it, and its friends channel hands it to a friend's chat and closes.
     */
    @Test
    public void aScreenshotOfThePersonPageIsSharedToAFriend() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        addRole();
        addFriend();
        main.toggleDrawer();
        screens.settle();
        main.findViewById(R.id.slide_left_avatar).performClick();
        screens.await("the person page", () -> screens.top() instanceof HomePageActivity, AppSteps.SHORT);
        screens.settle();

        // the system keeps a screenshot in the media store and tells the store's observers
        File screenshot = galleryHolds(Environment.DIRECTORY_PICTURES + "/Screenshots/", "Screenshot_1.png", png(240, 240, Color.GRAY));
        main.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        screens.await("the offer to share", () -> screens.find("分享战绩截图？") != null, AppSteps.SHORT);
        screens.click("分享");
        screens.await("the image share screen", () -> screens.top() instanceof ImageShareActivity, AppSteps.SHORT);
        ImageShareActivity share = (ImageShareActivity) screens.top();
        assertEquals(screenshot.getPath(), share.getIntent().getStringExtra("IMG_FILE_PATH_DATA"));
        // the picture shown is the screenshot with the share bottom under it
        ImageView picture = share.findViewById(R.id.oneshare_shareimg);
        screens.await("the picture", () -> picture.getDrawable() instanceof BitmapDrawable, AppSteps.SHORT);
        assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight() > 240);

        tapItem(share.getString(AppResources.StringIds.share_contacts));
        screens.await("the friends to share with", () -> screens.top() instanceof ShareToFriendsActivity, AppSteps.SHORT);
        tapItem("小李");
        screens.await("the friend's chat", () -> screens.top() instanceof ChatActivity, AppSteps.SHORT);
        assertTrue(share.isFinishing());
    }

    /**
     * A picture of the gallery, chosen through the picker's preview, goes with the moment that the
     * user publishes from the community tab.
     */
    @Test
    public void aPictureChosenInThePreviewIsPublishedWithTheMoment() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        addRole();
        galleryHolds(Environment.DIRECTORY_DCIM + "/Camera/", "photo.png", png(40, 30, Color.BLUE));
        AppSteps.openPublish(screens, main);
        ((EditText) screens.top().findViewById(R.id.moment_et_content)).setText("预览选的图");
        AppSteps.openGallery(screens);
        screens.click("预览");
        screens.await("the preview", () -> screens.top() instanceof ImageScanActivity, AppSteps.SHORT);
        screens.settle();
        assertTrue(screens.texts().toString(), screens.texts().contains("1/1"));
        // done with nothing checked takes the picture shown
        screens.top().findViewById(R.id.commit).performClick();
        screens.await("the publish screen", () -> screens.top() instanceof SubmitMomentActivity, AppSteps.SHORT);
        screens.settle();
        assertTrue(screens.texts().contains("删除"));
        screens.click("发布");
        screens.await("the feed", () -> screens.top() == main && screens.find("预览选的图") != null, AppSteps.LONG);
    }

    /** The gallery (the system's media store) keeps a picture in the folder; the picture's file. */
    private static File galleryHolds(String folder, String name, byte[] png) throws Exception {
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        image.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        File file;
        try (Cursor row = media.query(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            file = new File(row.getString(0));
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        }
        return file;
    }

    /** Another user of the server, with a role of the game, whom the user adds as a friend. */
    private void addFriend() throws Exception {
        Map<String, String> login = new HashMap<>();
        login.put("loginType", "1");
        login.put("uin", "20011");
        login.put("nickname", "小李");
        String friend = server.getStore().handle("/user/login", login).getJSONObject("data").getString("userId");
        AppSteps.giveRole(server.getStore(), friend, "20011", new JSONObject().put("roleId", 502).put("roleName", "角色2"));
        SceneCenter.getInstance().send(new AddFriendRequest(friend, 0, 0));
        screens.settle();
    }
}
