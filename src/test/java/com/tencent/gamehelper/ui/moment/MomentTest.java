package com.tencent.gamehelper.ui.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.CommentAddRequest;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.moment.message.MessageMomentActivity;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.comment.UserInfo;
import com.tencent.gamehelper.ui.selectimage.MultiImageSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The community tab from the start: publishing moments (text and a picture of the gallery),
 * reading them in the newest moments' feed, liking, commenting on and deleting one, and reading
 * another user's comment in the moment messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MomentTest {

    private StartApp.Screens screens;
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Before
    public void signIn() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        main = AppSteps.signIn(screens);
    }

    @Test
    public void publishedMomentsShowInTheFeedAndOneIsLikedCommentedAndDeleted() throws Exception {
        AppSteps.addRole(screens, main, 501);
        galleryHolds(picture("pic1.png", Color.BLUE));
        AppSteps.openTab(screens, main, "动态");
        screens.click("发布");
        screens.await("the publish screen", () -> screens.top() instanceof SubmitMomentActivity, AppSteps.SHORT);
        screens.settle();
        if (screens.find("关闭") != null) {
            screens.click("关闭");
        }

        // an empty moment is refused
        screens.click("发布");
        screens.settle();
        assertEquals("必须选择一张图片！", ShadowToast.getTextOfLatestToast());
        assertTrue(screens.top() instanceof SubmitMomentActivity);

        publish("第一条动态");
        screens.click("发布");
        screens.await("the publish screen", () -> screens.top() instanceof SubmitMomentActivity, AppSteps.SHORT);
        screens.settle();
        publish("第二条动态");

        // both show in the feed, the newest first, each with its picture
        List<String> texts = screens.texts();
        assertTrue(texts.toString(), texts.indexOf("第二条动态") >= 0 && texts.indexOf("第二条动态") < texts.indexOf("第一条动态"));
        // and the server keeps them with the role and the uploaded picture
        JSONObject newest = LocalServer.start().getStore().handle("/moment/hotfeed", Collections.singletonMap("gameId", "10002"));
        assertEquals(2, newest.getJSONObject("data").getJSONArray("list").length());
        assertEquals(501, newest.getJSONObject("data").getLong("roleId"));
        String picture = new JSONArray(newest.getJSONObject("data").getString("content")).getJSONObject(0).getString("thumb");
        assertTrue(picture, picture.contains("/cos/"));

        // open the first one: like it, comment on it, then delete it
        View row = screens.find("第一条动态");
        while (!(row instanceof com.tencent.gamehelper.ui.moment.feed.FeedItemView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        screens.await("the moment", () -> screens.top() instanceof SingleMomentActivity2 && screens.find("第一条动态") != null, AppSteps.SHORT);
        Activity moment = screens.top();
        long momentId = moment.getIntent().getLongExtra("feedId", 0);
        moment.findViewById(R.id.feed_attach_like).performClick();
        screens.settle();
        assertEquals("1", ((TextView) moment.findViewById(R.id.feed_attach_like)).getText().toString());
        assertEquals(1, kept("/moment/getlikes", momentId).length());

        moment.findViewById(R.id.feed_attach_comment).performClick();
        screens.settle();
        AppSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("第一条评论");
        screens.click("发送");
        screens.settle();
        assertEquals("1", ((TextView) moment.findViewById(R.id.feed_attach_comment)).getText().toString());
        JSONArray comments = kept("/moment/getcomments", momentId);
        assertEquals("第一条评论", comments.getJSONObject(0).getString("text"));

        moment.findViewById(R.id.feed_title_report).performClick();
        screens.settle();
        View delete = findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除");
        while (!delete.hasOnClickListeners()) {
            delete = (View) delete.getParent();
        }
        delete.performClick();
        screens.settle();
        screens.click("确认");
        screens.await("the feed", () -> screens.top() == main, AppSteps.SHORT);
        screens.settle();
        assertNull(screens.find("第一条动态"));
        assertNotNull(screens.find("第二条动态"));
        assertEquals(0, kept("/moment/detail", momentId).length());

        // another user comments on the remaining one: the moment messages show it
        CommentItem other = new CommentItem();
        other.text = "别人的评论";
        other.user = new UserInfo();
        other.user.userId = 20002;
        long secondId = LocalServer.start().getStore().handle("/moment/hotfeed", Collections.singletonMap("gameId", "10002"))
                .getJSONObject("data").getLong("momentId");
        SceneCenter.getInstance().send(new CommentAddRequest(other, 10002, secondId));
        screens.settle();
        screens.click("消息");
        screens.await("the moment messages", () -> screens.top() instanceof MessageMomentActivity, AppSteps.SHORT);
        screens.await("the message", () -> screens.find("别人的评论") != null, AppSteps.SHORT);

        // the moment's page lists the comments left on it, not the reader's on other moments
        screens.top().onBackPressed();
        screens.await("the feed", () -> screens.top() == main, AppSteps.SHORT);
        row = screens.find("第二条动态");
        while (!(row instanceof com.tencent.gamehelper.ui.moment.feed.FeedItemView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        screens.await("the moment", () -> screens.top() instanceof SingleMomentActivity2 && screens.find("第二条动态") != null, AppSteps.SHORT);
        ListView comments2 = AppSteps.find(screens.top().getWindow().getDecorView(), ListView.class);
        screens.await("the other user's comment", () -> {
            comments2.setSelection(comments2.getCount() - 1);
            return screens.texts().stream().anyMatch(t -> t.endsWith("：别人的评论"));
        }, AppSteps.SHORT);
        assertTrue(screens.texts().toString(), screens.texts().stream().noneMatch(t -> t.contains("第一条评论")));
    }

    /** What the server keeps of a moment (read as the app reads it). */
    private static JSONArray kept(String path, long momentId) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("gameId", "10002");
        params.put("momentId", String.valueOf(momentId));
        return LocalServer.start().getStore().handle(path, params).getJSONObject("data").getJSONArray("list");
    }

    /** Types the text, picks the gallery's first picture and publishes; back on the feed. */
    private void publish(String text) throws Exception {
        ((EditText) screens.top().findViewById(R.id.moment_et_content)).setText(text);
        screens.click("图片");
        screens.settle();
        screens.click("从手机相册选取");
        screens.settle();
        if (screens.find("继续") != null) {
            screens.click("继续");
            screens.settle();
            grantAsked();
        }
        screens.await("the gallery", () -> screens.top() instanceof MultiImageSelectorActivity, AppSteps.SHORT);
        screens.settle();
        GridView grid = AppSteps.find(screens.top().getWindow().getDecorView(), GridView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        screens.click("完成(1/9)");
        screens.await("the publish screen", () -> screens.top() instanceof SubmitMomentActivity, AppSteps.SHORT);
        screens.settle();
        screens.click("发布");
        screens.await("the feed", () -> screens.top() == main && screens.find(text) != null, AppSteps.LONG);
        screens.settle();
    }

    /** Grants what the top screen asked for, as the user does in the system's dialog. */
    private void grantAsked() throws InterruptedException {
        Activity top = screens.top();
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        screens.returnToApp();
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        screens.settle();
    }

    /** A picture on the device: a small PNG file. */
    private static File picture(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The device's gallery (the system's media provider, not the app's) lists the given pictures. */
    private static void galleryHolds(File... files) {
        ContentProvider media = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                for (File file : files) {
                    cursor.addRow(new Object[]{file.getAbsolutePath()});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
