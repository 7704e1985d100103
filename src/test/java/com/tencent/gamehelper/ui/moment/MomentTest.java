package com.tencent.gamehelper.ui.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.SignedIn;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CircleMomentManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.CircleListScene;
import com.tencent.gamehelper.netscene.CommentAddRequest;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.circle.CircleActivity;
import com.tencent.gamehelper.ui.clipimage.ClipImageActivity;
import com.tencent.gamehelper.ui.moment.message.MessageMomentActivity;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.publish.form.ImageForm;
import com.tencent.gamehelper.ui.moment.section.CircleLabelView;
import com.tencent.gamehelper.ui.moment2.comment.UserInfo;
import com.tencent.gamehelper.ui.personhomepage.AlbumDetailActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.selectimage.MultiImageSelectorActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The community tab from the start: publishing moments (text and a picture of the gallery, and a
 * picture without text), reading them in the newest moments' feed, liking, commenting on and
 * deleting one, and reading another user's comment in the moment messages; the remaining picture in
 * the person page's album; a long article (title, text, cropped cover, an inserted picture) published
 * from the publish screen's title dropdown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MomentTest extends SignedIn {

    /** The user leaves the app after each test (AppSteps.leave), so the next test's main screen builds its own tabs. */
    @After
    public void leave() throws InterruptedException {
        AppSteps.leave(screens);
    }

    @Test
    public void publishedMomentsShowInTheFeedAndOneIsLikedCommentedAndDeleted() throws Exception {
        AppSteps.addRole(screens, main, 501);
        AppSteps.galleryHolds(AppSteps.picture("pic1.png", Color.BLUE));
        int before = keptMoments();
        AppSteps.openPublish(screens, main);

        // an empty moment is refused
        screens.click("发布");
        screens.await("the refusal", () -> "必须选择一张图片！".equals(ShadowToast.getTextOfLatestToast()), AppSteps.SHORT);
        assertTrue(screens.top() instanceof SubmitMomentActivity);

        publish("第一条动态");
        screens.click("发布");
        screens.await("the publish screen", () -> screens.top() instanceof SubmitMomentActivity, AppSteps.SHORT);
        screens.settle();
        publish("第二条动态");

        // both show in the feed, the newest first, each with its picture
        screens.await("both, the newest first", () -> {
            List<String> texts = screens.texts();
            return texts.indexOf("第二条动态") >= 0 && texts.indexOf("第二条动态") < texts.indexOf("第一条动态");
        }, AppSteps.SHORT);
        // and the server keeps them with the role and the uploaded picture
        JSONObject newest = LocalServer.start().getStore().handle("/moment/hotfeed", Collections.singletonMap("gameId", "10002"));
        assertEquals(keptList().toString(), before + 2, keptMoments());
        assertEquals(AccountMgr.getInstance().getCurrentRoleId(), newest.getJSONObject("data").getLong("roleId"));
        assertTrue(newest.toString(), newest.getJSONObject("data").getLong("roleId") > 0);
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
        screens.await("the like", () -> "1".contentEquals(((TextView) moment.findViewById(R.id.feed_attach_like)).getText())
                && keptCount("/moment/getlikes", momentId) == 1, AppSteps.SHORT);

        moment.findViewById(R.id.feed_attach_comment).performClick();
        screens.await("the comment box", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class) != null, AppSteps.SHORT);
        AppSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("第一条评论");
        screens.click("发送");
        screens.await("the comment", () -> "1".contentEquals(((TextView) moment.findViewById(R.id.feed_attach_comment)).getText())
                && keptCount("/moment/getcomments", momentId) == 1, AppSteps.SHORT);
        JSONArray comments = kept("/moment/getcomments", momentId);
        assertEquals("第一条评论", comments.getJSONObject(0).getString("text"));

        moment.findViewById(R.id.feed_title_report).performClick();
        screens.await("the moment's menu", () -> popupShows("删除") != null, AppSteps.SHORT);
        View delete = popupShows("删除");
        while (!delete.hasOnClickListeners()) {
            delete = (View) delete.getParent();
        }
        delete.performClick();
        screens.await("the question", () -> screens.find("确认") != null, AppSteps.SHORT);
        screens.click("确认");
        screens.await("the feed without it", () -> screens.top() == main && screens.find("第一条动态") == null
                && screens.find("第二条动态") != null, AppSteps.SHORT);
        assertEquals(0, kept("/moment/detail", momentId).length());

        // another user comments on the remaining one: the moment messages show it
        CommentItem other = new CommentItem();
        other.text = "别人的评论";
        other.user = new UserInfo();
        other.user.userId = 20002;
        long secondId = LocalServer.start().getStore().handle("/moment/hotfeed", Collections.singletonMap("gameId", "10002"))
                .getJSONObject("data").getLong("momentId");
        SceneCenter.getInstance().send(new CommentAddRequest(other, 10002, secondId));
        screens.await("the other user's comment kept", () -> keptCount("/moment/getcomments", secondId) == 1, AppSteps.SHORT);
        screens.click("消息");
        screens.await("the moment messages", () -> screens.top() instanceof MessageMomentActivity, AppSteps.SHORT);
        screens.await("the message", () -> screens.find("别人的评论") != null, AppSteps.SHORT);

        // the moment's page lists the comments left on it, not the reader's on other moments
        screens.top().onBackPressed();
        screens.await("the feed", () -> screens.top() == main && screens.find("第二条动态") != null, AppSteps.SHORT);
        row = screens.find("第二条动态");
        while (!(row instanceof com.tencent.gamehelper.ui.moment.feed.FeedItemView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        screens.await("the moment", () -> screens.top() instanceof SingleMomentActivity2 && screens.find("第二条动态") != null, AppSteps.SHORT);
        screens.await("the other user's comment", () -> {
            ListView comments2 = AppSteps.find(screens.top().getWindow().getDecorView(), ListView.class);
            comments2.setSelection(comments2.getCount() - 1);
            return screens.texts().stream().anyMatch(t -> t.endsWith("：别人的评论"));
        }, AppSteps.SHORT);
        assertTrue(screens.texts().toString(), screens.texts().stream().noneMatch(t -> t.contains("第一条评论")));

        // the user's person page: its 相册 tab shows the remaining moment's picture, which opens the album
        screens.top().onBackPressed();
        screens.await("the feed", () -> screens.top() == main, AppSteps.SHORT);
        main.findViewById(R.id.slide_left_avatar).performClick();
        screens.await("the person page", () -> screens.top() instanceof HomePageActivity && screens.find("相册") != null, AppSteps.SHORT);
        screens.click("相册");
        screens.await("the picture", () -> shown(screens.top().getWindow().getDecorView(), R.id.image_one) != null, AppSteps.SHORT);
        shown(screens.top().getWindow().getDecorView(), R.id.image_one).performClick();
        screens.await("the album", () -> screens.top() instanceof AlbumDetailActivity && screens.find("1 / 1") != null
                && screens.find("第二条动态") != null, AppSteps.SHORT);
    }

    @Test
    public void aMomentOfAPictureWithoutTextIsPublishedAndShowsInTheFeed() throws Exception {
        AppSteps.addRole(screens, main, 503);
        AppSteps.galleryHolds(AppSteps.picture("pic3.png", Color.GREEN));
        int before = keptMoments();
        AppSteps.openPublish(screens, main);

        // the text stays empty: with no least number of words in the operator's settings, the picture alone is published
        AppSteps.choosePicture(screens);
        screens.click("发布");
        screens.await("the moment in the feed", () -> screens.top() == main && picturesWithoutText() == 1, AppSteps.LONG);
        assertEquals(before + 1, keptMoments());
        JSONObject kept = LocalServer.start().getStore().handle("/moment/hotfeed", Collections.singletonMap("gameId", "10002")).getJSONObject("data");
        assertEquals("", kept.getString("text"));
        assertTrue(kept.toString(), new JSONArray(kept.getString("content")).getJSONObject(0).getString("thumb").contains("/cos/"));

        // the server drops it again, so that the other tests' feeds and albums hold only their own moments
        Map<String, String> delete = new HashMap<>();
        delete.put("gameId", "10002");
        delete.put("userId", kept.getString("userId"));
        delete.put("momentId", kept.getString("momentId"));
        LocalServer.start().getStore().handle("/moment/del", delete);
        assertEquals(before, keptMoments());
    }

    @Test
    public void aLongArticleIsPublishedAndShowsInTheFeed() throws Exception {
        LocalServer.start().getStore().setMomentConfig("isRecArt", 1);
        AppSteps.addRole(screens, main, 502);
        AppSteps.galleryHolds(AppSteps.picture("cover.png", Color.RED));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppSteps.openPublish(screens, main);

        // the title's dropdown (once the operator's set-up has come) switches to the long article
        screens.await("the title's dropdown", () -> screens.find("发布动态") != null && screens.find("发布动态").hasOnClickListeners(), AppSteps.SHORT);
        screens.click("发布动态");
        screens.await("the dropdown", () -> popupShows("发布长文") != null, AppSteps.SHORT);
        ((View) popupShows("发布长文").getParent()).performClick();
        Activity publish = screens.top();
        screens.await("the long article", () -> screens.find("添加封面*") != null && publish.findViewById(R.id.title_edit) != null
                && publish.findViewById(R.id.input_form_edit) != null, AppSteps.SHORT);
        ((EditText) publish.findViewById(R.id.title_edit)).setText("长文标题");

        // without a cover it is refused
        screens.click("发布");
        screens.await("the refusal", () -> "请选择封面图片".equals(ShadowToast.getTextOfLatestToast()), AppSteps.SHORT);

        // the cover: the gallery's picture, cropped
        pickFromGallery("添加封面*");
        screens.await("the crop", () -> screens.top() instanceof ClipImageActivity, AppSteps.SHORT);
        screens.click("确定");
        screens.await("the cover", () -> screens.top() == publish && publish.findViewById(R.id.coverForground).getVisibility() == View.VISIBLE, AppSteps.SHORT);

        // with an empty text it is refused (a tap within 700 ms of the last, by the wall clock, is ignored)
        Thread.sleep(800);
        screens.click("发布");
        screens.await("the refusal", () -> "请输入动态内容".equals(ShadowToast.getTextOfLatestToast()), AppSteps.SHORT);

        // with its text and a picture of the gallery inserted, published a moment later: the server keeps the
        // article and the feed shows it
        ((EditText) publish.findViewById(R.id.input_form_edit)).setText("长文的正文");
        screens.await("the insert bar", () -> screens.find("插入图片") != null, AppSteps.SHORT);
        pickFromGallery("插入图片");
        screens.await("the uploaded picture in the article", () -> screens.top() == publish
                && AppSteps.find(publish.getWindow().getDecorView(), ImageForm.class) != null, AppSteps.SHORT);
        Thread.sleep(800);
        screens.click("发布");
        screens.await("the feed", () -> screens.top() == main, AppSteps.SHORT);
        JSONObject newest = LocalServer.start().getStore().handle("/moment/hotfeed", Collections.singletonMap("gameId", "10002")).getJSONObject("data");
        assertEquals(8, newest.getInt("type"));
        JSONObject article = new JSONObject(newest.getString("content"));
        assertEquals("长文标题", article.getString("title"));
        assertEquals("长文的正文", article.getJSONArray("blocks").getJSONObject(0).getString("content"));
        assertEquals(2, article.getJSONArray("blocks").getJSONObject(1).getInt("type"));
        assertTrue(article.toString(), article.getJSONArray("blocks").getJSONObject(1).getString("url").contains("/cos/"));
        assertTrue(article.toString(), article.getJSONObject("image").getString("url").contains("/cos/"));
        screens.await("the article in the feed", () -> screens.find("长文标题") != null, AppSteps.SHORT);
    }

    /** As on a turn of the screen, the moment messages are saved, destroyed and made again: their filter still switches. */
    @Test
    public void theMomentMessagesStillFilterWhenTheScreenIsRecreated() throws Exception {
        ActivityController<MessageMomentActivity> messages = Robolectric.buildActivity(MessageMomentActivity.class).setup();
        screens.settle();
        messages.recreate();
        screens.settle();
        TextView filter = messages.get().findViewById(R.id.message_filter);
        filter.performClick();
        assertEquals("查看全部", filter.getText().toString());
    }

    @Test
    public void theGalleryKeepsItsLimitWhenRecreated() throws Exception {
        // as the publish screen opens it with three pictures chosen: six more may be picked
        Intent intent = new Intent(main, MultiImageSelectorActivity.class).putExtra("EXTRA_SELECT_COUNT", 6);
        ActivityController<MultiImageSelectorActivity> gallery = Robolectric.buildActivity(MultiImageSelectorActivity.class, intent).setup();
        gallery.recreate();
        screens.settle();
        ArrayList<View> done = new ArrayList<>();
        gallery.get().getWindow().getDecorView().findViewsWithText(done, "完成(0/6)", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, done.size());
    }

    /** The classify dialog, built with a theme of its own, shows. */
    @Test
    public void theClassifyDialogWithAThemeShows() {
        SetClassifyDialog dialog = new SetClassifyDialog(main, android.R.style.Theme_Dialog);
        dialog.show();
        assertTrue(dialog.isShowing());
    }

    /** A moment's label of a joined circle with new moments opens the circle, and its new moments count as read. */
    @Test
    public void aJoinedCirclesLabelWithNewMomentsOpensIt() throws Exception {
        LocalServer.start().getStore().addCircle(new JSONObject().put("circleId", 9011).put("gameId", AccountMgr.getInstance().getCurrentGameId())
                .put("name", "新动态圈").put("userNum", "5").put("newMomentNum", 3).put("verifyType", 0));
        Map<String, String> join = new HashMap<>();
        join.put("circleId", "9011");
        join.put("userId", String.valueOf(AccountMgr.getInstance().getMyselfUserId()));
        LocalServer.start().getStore().handle("/circle/join", join);
        SceneCenter.getInstance().send(new CircleListScene());
        screens.await("the joined circle", () -> CircleMomentManager.getInstance(main).getMyCircleByid(9011, true) != null, AppSteps.SHORT);
        CircleLabelView labels = new CircleLabelView(main, null);
        labels.bind(main, null, null);
        FeedItem feed = new FeedItem();
        feed.f_feedCircles = "[{\"cleId\":9011,\"name\":\"新动态圈\",\"gameId\":" + AccountMgr.getInstance().getCurrentGameId() + "}]";
        labels.bindFeed(feed);
        // the label after the "from circle" header
        ((ViewGroup) labels.findViewById(R.id.feed_circle_label_layout)).getChildAt(1).performClick();
        screens.await("the circle's page", () -> screens.top() instanceof CircleActivity, AppSteps.SHORT);
        screens.settle();
        assertEquals(0, CircleMomentManager.getInstance(main).getMyCircleByid(9011).f_newMomentNum);
    }

    /** Taps the entry, then the album among the sources, and picks the gallery's first picture. */
    private void pickFromGallery(String entry) throws InterruptedException {
        screens.click(entry);
        screens.await("the sources", () -> screens.find("从手机相册选取") != null, AppSteps.SHORT);
        screens.click("从手机相册选取");
        screens.await("the gallery", () -> screens.top() instanceof MultiImageSelectorActivity
                && AppSteps.find(screens.top().getWindow().getDecorView(), GridView.class).getChildCount() > 0, AppSteps.SHORT);
        GridView grid = AppSteps.find(screens.top().getWindow().getDecorView(), GridView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
    }

    /** The shown view of that id. */
    private static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** How many of the feed's shown moments show a picture and no text. */
    private int picturesWithoutText() {
        List<View> rows = new ArrayList<>();
        collect(main.getWindow().getDecorView(), com.tencent.gamehelper.ui.moment.feed.FeedItemView.class, rows);
        int count = 0;
        for (View row : rows) {
            View pictures = shown(row, R.id.pic_content);
            View text = shown(row, R.id.textview_outer);
            count += pictures instanceof ViewGroup && ((ViewGroup) pictures).getChildCount() > 0
                    && (text == null || ((TextView) text).length() == 0) ? 1 : 0;
        }
        return count;
    }

    /** How many moments of the game the server keeps. */
    private static int keptMoments() throws Exception {
        return keptList().length();
    }

    /** The moments of the game that the server keeps, newest first. */
    private static JSONArray keptList() throws Exception {
        return LocalServer.start().getStore().handle("/moment/hotfeed", Collections.singletonMap("gameId", "10002"))
                .getJSONObject("data").getJSONArray("list");
    }

    private static void collect(View view, Class<?> type, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The shown view of the last popup that shows the text. */
    private static View popupShows(String text) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null || !popup.isShowing() ? null : findText(popup.getContentView(), text);
    }

    /** How many the server keeps (as kept), -1 while it can't say. */
    private static int keptCount(String path, long momentId) {
        try {
            return kept(path, momentId).length();
        } catch (Exception e) {
            return -1;
        }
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
        screens.await("the text box", () -> screens.top() instanceof SubmitMomentActivity
                && screens.top().findViewById(R.id.moment_et_content) != null, AppSteps.SHORT);
        ((EditText) screens.top().findViewById(R.id.moment_et_content)).setText(text);
        AppSteps.publishWithPicture(screens, main, text);
        screens.settle();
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
