package com.tencent.gamehelper.ui.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.localserver.Store;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetRoleAddScene;
import com.tencent.gamehelper.statistics.InfoExposureReporter;
import com.tencent.gamehelper.ui.adapter.InformationAdapter;
import com.tencent.gamehelper.ui.information.comment.view.CommentViewItem;
import com.tencent.gamehelper.utils.FileUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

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
import org.robolectric.shadows.ShadowToast;

/** The news tab: channels and their articles, an article, its like and collection, its comments, a reply and a like. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class NewsTest {
    private static final int GAME = 10002;
    private StartApp.Screens screens;

    @BeforeClass
    public static void publishArticles() throws Exception {
        Store store = LocalServer.start().getStore();
        publish(store, 1, 501, "版本更新公告");
        publish(store, 1, 502, "新英雄上线");
        publish(store, 2, 503, "入门攻略");
        publish(store, 1, 504, "赛事预告");
    }

    /** An article as a publishing request names it: game, channel, id, title, text, new comments. */
    public static void publish(Store store, int channel, int id, String title) throws Exception {
        // its comments on their own page (InformationCommentActivity), not below the text
        AppSteps.publishNews(store, channel, id, title,
                new JSONObject().put("sContent", "<p>" + title + "的正文</p>").put("isNew", "1").put("isOutCom", "0"));
    }

    /** The user leaves the app after each test (AppSteps.leave), so the next test's main screen builds its own tabs. */
    @After
    public void leave() throws InterruptedException {
        AppSteps.leave(screens);
    }

    @Test
    public void newsTabListsEachChannelsArticlesWhoseCommentsTakeACommentAReplyAndALike() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        AppSteps.signIn(screens);
        screens.click("资讯");
        screens.await("the news channel's articles", () -> screens.find("新英雄上线") != null, AppSteps.SHORT);
        assertNotNull(screens.find("版本更新公告"));
        assertNull(screens.find("入门攻略"));
        screens.click("攻略");
        screens.await("the guide channel's article", () -> screens.find("入门攻略") != null, AppSteps.SHORT);

        screens.click("新闻");
        screens.settle();
        screens.click("新英雄上线");
        screens.await("the article", () -> screens.top() instanceof InformationDetailActivity, AppSteps.SHORT);
        screens.settle();
        // the page shows the text the server sent for the article
        assertTrue(new String(Files.readAllBytes(Paths.get(FileUtils.getFilePath("inner.html", true))), "UTF-8").contains("新英雄上线的正文"));

        // the like shows its count
        screens.top().findViewById(R.id.tgt_information_comment_good_view).performClick();
        screens.await("the like's count", () -> "1".contentEquals(((TextView) screens.top().findViewById(R.id.tgt_information_tv_good_amount)).getText()),
                AppSteps.SHORT);

        // the title's more menu collects it
        screens.top().findViewById(R.id.more_menu).performClick();
        TextView collect = AppSteps.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), TextView.class);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        screens.await("the collection", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), AppSteps.SHORT);
        // opened again it offers 取消收藏: the page shows its cached reply first, and the second reopening finds the
        // server's answer in the cache
        for (int i = 0; i < 2; i++) {
            screens.top().onBackPressed();
            screens.settle();
            screens.click("新英雄上线");
            screens.await("the article again", () -> screens.top() instanceof InformationDetailActivity, AppSteps.SHORT);
            screens.settle();
        }
        screens.top().findViewById(R.id.more_menu).performClick();
        assertEquals("取消收藏", AppSteps.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), TextView.class).getText().toString());

        // commenting needs a role of the game: the app's own scene adds one
        SceneCenter.getInstance().send(new SetRoleAddScene(GAME, 7001L, "10001", "测试角色", 1, 1, 1, "30"));
        screens.await("a role", () -> RoleManager.getInstance().isGameBindRole(GAME), AppSteps.SHORT);

        screens.top().findViewById(R.id.tgt_information_comment_amount_view).performClick();
        screens.await("the comments", () -> screens.top() instanceof InformationCommentActivity, AppSteps.SHORT);
        screens.settle();
        ((EditText) screens.top().findViewById(R.id.tgt_comment_et_comment)).setText("写得好");
        screens.top().findViewById(R.id.tgt_comment_btn_submit).performClick();
        screens.await("the sent comment", () -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()), AppSteps.SHORT);
        screens.settle();
        screens.await("the comment in the list", () -> screens.find("写得好") != null, AppSteps.SHORT);

        screens.click("写得好");
        EditText input = screens.top().findViewById(R.id.tgt_comment_et_comment);
        assertTrue(String.valueOf(input.getHint()).startsWith("回复 "));
        input.setText("我也这么觉得");
        screens.top().findViewById(R.id.tgt_comment_btn_submit).performClick();
        screens.await("the reply under the comment", () -> String.valueOf(screens.texts()).contains("我也这么觉得"), AppSteps.SHORT);

        screens.top().findViewById(R.id.comment_likes).performClick();
        screens.settle();
        assertEquals("1", ((TextView) screens.top().findViewById(R.id.comment_likes)).getText().toString());

        // the server kept the comment, its reply and the like
        Map<String, String> read = new HashMap<>();
        read.put("iInfoId", "502");
        read.put("userId", "10001");
        JSONArray comments = LocalServer.start().getStore().handle("/game/infocomments", read).getJSONObject("data").getJSONArray("commentInfos");
        assertEquals(1, comments.length());
        JSONObject comment = comments.getJSONObject(0);
        assertEquals("写得好", comment.getString("content"));
        assertEquals("我也这么觉得", comment.getJSONArray("subComments").getJSONObject(0).getString("content"));
        assertEquals(1, comment.getInt("goodAmount"));

        // and the article's like: its detail answers it to the user who liked it
        read.put("id", "502");
        JSONObject detail = LocalServer.start().getStore().handle("/game/infodetail", read).getJSONObject("data");
        assertEquals(1, detail.getInt("like"));
        assertEquals(1, detail.getInt("likes"));
    }

    /** Another user's comment already on an article shows on the article's comments page. */
    @Test
    public void anArticlesCommentsShowOnItsCommentsPage() throws Exception {
        LocalServer.start().getStore().handle("/moment/sendcomment", Map.of("infoId", "504", "userId", "20001", "content", "期待比赛"));
        openComments("赛事预告");
        screens.await("the comment", () -> screens.find("期待比赛") != null, AppSteps.SHORT);
    }

    /** A reply to another user's reply under a comment shows under the comment, after the replies before it. */
    @Test
    public void aReplyToAnotherUsersReplyShowsUnderTheComment() throws Exception {
        Store store = LocalServer.start().getStore();
        String commentId = store.handle("/moment/sendcomment", Map.of("infoId", "504", "userId", "20001", "content", "明天开赛"))
                .getJSONObject("data").getString("commentId");
        store.handle("/moment/replycomment", Map.of("infoId", "504", "rootId", commentId, "userId", "20002", "comment", "我也期待"));
        openComments("赛事预告");
        screens.await("the comment", () -> screens.find("明天开赛") != null, AppSteps.SHORT);
        // the user answers the comment, which shows its replies, then taps the other user's reply and answers it
        screens.click("明天开赛");
        EditText input = screens.top().findViewById(R.id.tgt_comment_et_comment);
        input.setText("一起看");
        screens.top().findViewById(R.id.tgt_comment_btn_submit).performClick();
        screens.await("the reply under the comment", () -> String.valueOf(screens.texts()).contains("：一起看"), AppSteps.SHORT);
        ViewGroup row = (ViewGroup) screens.find("明天开赛").getParent();
        while (!(row instanceof CommentViewItem)) {
            row = (ViewGroup) row.getParent();
        }
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().contains("我也期待")) {
                Spanned replies = (Spanned) ((TextView) child).getText();
                int at = replies.toString().indexOf("我也期待");
                replies.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(child);
            }
        }
        input.setText("明天见");
        screens.top().findViewById(R.id.tgt_comment_btn_submit).performClick();
        screens.await("the reply to the reply under the comment", () -> String.valueOf(screens.texts()).contains("：明天见"), AppSteps.SHORT);
    }

    /** The signed-in user, with a role of the game, opens the news tab's article of this title and its comments page. */
    private void openComments(String title) throws InterruptedException {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        AppSteps.signIn(screens);
        SceneCenter.getInstance().send(new SetRoleAddScene(GAME, 7001L, "10001", "测试角色", 1, 1, 1, "30"));
        screens.await("a role", () -> RoleManager.getInstance().isGameBindRole(GAME), AppSteps.SHORT);
        screens.click("资讯");
        screens.await("the article in the list", () -> screens.find(title) != null, AppSteps.SHORT);
        screens.click(title);
        screens.await("the article", () -> screens.top() instanceof InformationDetailActivity, AppSteps.SHORT);
        screens.settle();
        screens.top().findViewById(R.id.tgt_information_comment_amount_view).performClick();
        screens.await("the comments", () -> screens.top() instanceof InformationCommentActivity, AppSteps.SHORT);
    }

    /** A video row that comes into view is counted as seen (an exposure), not as a click. */
    @Test
    public void videoRowInViewIsReportedAsSeen() throws Exception {
        AdapterParams params = new AdapterParams();
        params.channel = new Channel();
        params.channel.type = "text";
        InformationBean video = new InformationBean();
        video.f_infoId = 601;
        video.f_type = 1;
        params.items = new ArrayList<>(List.of(video));
        InformationAdapter adapter = new InformationAdapter(Robolectric.buildActivity(Activity.class).get(), params);
        List<String> reported = new CopyOnWriteArrayList<>();
        adapter.setStatReporter(new InfoExposureReporter() {
            @Override
            public void addExposeId(long id) {
                reported.add("seen " + id);
            }

            @Override
            public void addClickId(long id) {
                reported.add("clicked " + id);
            }
        });
        adapter.reportExposure(0);
        long end = System.currentTimeMillis() + 10_000;
        while (reported.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(List.of("seen 601"), reported);
    }
}
