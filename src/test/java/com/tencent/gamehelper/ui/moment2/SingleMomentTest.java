package com.tencent.gamehelper.ui.moment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.CommentAddRequest;
import com.tencent.gamehelper.netscene.NetSceneAddComment;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.message.MessageItemView;
import com.tencent.gamehelper.ui.moment.message.MessageMomentActivity;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment.section.ContentArticleView2;
import com.tencent.gamehelper.ui.moment2.comment.UserInfo;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The moment screens' newer style, which the server's app settings choose (momentUIType 1): a row of
 * the newest moments opens that moment's page (SingleMomentActivity) with the comments left on it; so does another
 * user's comment in the moment messages, and there it is liked, commented on and, being the user's own, deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SingleMomentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void aMomentOfTheFeedOpensOnItsPageAndIsLikedCommentedAndDeleted() throws Exception {
        LocalServer.start().getStore().setAppSetting("momentUIType", 1);
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        AppSteps.addRole(screens, main, 501);
        // the user's moments, sent by the app's own publishing scene
        for (String text : new String[]{"先发的动态", "后发的动态"}) {
            SceneCenter.getInstance().send(new NetSceneAddComment(10002, AccountMgr.getInstance().getMyselfUserId(), null, 0, 0, 0,
                    text, "[]", null, 0, null, null, null, 0L, null, null));
            screens.await("the moment kept", () -> text.equals(newest().optString("text")), AppSteps.SHORT);
        }
        // another user's comment on the newer one
        CommentItem other = new CommentItem();
        other.text = "别人的评论";
        other.user = new UserInfo();
        other.user.userId = 20002;
        long momentId = newest().getLong("momentId");
        SceneCenter.getInstance().send(new CommentAddRequest(other, 10002, momentId));
        screens.await("the other user's comment kept", () -> kept("/moment/getcomments", momentId).length() == 1, AppSteps.SHORT);
        AppSteps.openTab(screens, main, "动态");
        screens.await("the feed", () -> screens.find("先发的动态") != null && screens.find("后发的动态") != null, AppSteps.SHORT);
        View row = screens.find("后发的动态");
        while (!(row instanceof FeedItemView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // its page: the moment alone, and below it the comments left on it
        screens.await("the moment's page", () -> screens.top() instanceof SingleMomentActivity && screens.find("后发的动态") != null
                && screens.find("先发的动态") == null
                && find(screens.top().findViewById(R.id.feed_single_view_pager), "别人的评论") != null, AppSteps.SHORT);
        assertEquals(momentId, screens.top().getIntent().getLongExtra("feedId", 0));

        // the moment messages list the other user's comment, which opens the moment's page too
        screens.top().onBackPressed();
        screens.await("the feed's messages button", () -> screens.top() == main && screens.find("消息") != null, AppSteps.SHORT);
        screens.click("消息");
        screens.await("the moment messages", () -> screens.top() instanceof MessageMomentActivity && screens.find("别人的评论") != null,
                AppSteps.SHORT);
        Activity messages = screens.top();
        View message = screens.find("别人的评论");
        while (!(message instanceof MessageItemView)) {
            message = (View) message.getParent();
        }
        message.performClick();
        screens.await("the moment's page", () -> screens.top() instanceof SingleMomentActivity && screens.find("后发的动态") != null
                && find(screens.top().findViewById(R.id.feed_single_view_pager), "别人的评论") != null, AppSteps.SHORT);

        Activity moment = screens.top();
        moment.findViewById(R.id.activity_feed_attach_like_layout).performClick();
        screens.await("the like, shown and kept", () -> "1".contentEquals(((TextView) moment.findViewById(R.id.activity_feed_attach_like)).getText())
                && kept("/moment/getlikes", momentId).length() == 1, AppSteps.SHORT);

        // its comment button opens the input; the comment sent shows below the moment and is kept
        moment.findViewById(R.id.activity_feed_attach_comment_text).performClick();
        screens.await("the comment input", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(),
                AppSteps.SHORT);
        AppSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("一条评论");
        screens.click("发送");
        screens.await("the comment", () -> find(moment.findViewById(R.id.feed_single_view_pager), "一条评论") != null
                && kept("/moment/getcomments", momentId).toString().contains("\"text\":\"一条评论\""), AppSteps.SHORT);
        assertEquals(2, kept("/moment/getcomments", momentId).length());

        // the user's own moment is deleted from its title's menu: the page closes, the feed and the server lose it
        moment.findViewById(R.id.feed_title_report).performClick();
        screens.await("the title's menu", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除") != null, AppSteps.SHORT);
        View delete = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除");
        while (!delete.hasOnClickListeners()) {
            delete = (View) delete.getParent();
        }
        delete.performClick();
        screens.await("the confirmation", () -> screens.find("确认") != null, AppSteps.SHORT);
        screens.click("确认");
        screens.await("the moment messages", () -> screens.top() == messages, AppSteps.SHORT);
        messages.onBackPressed();
        screens.await("the feed without it", () -> screens.top() == main && screens.find("后发的动态") == null
                && screens.find("先发的动态") != null && kept("/moment/detail", momentId).length() == 0, AppSteps.SHORT);
    }

    /** As on a turn of the screen, a comment's replies are saved, destroyed and made again: their list is set up again. */
    @Test
    public void theRepliesOfACommentAreShownAgainWhenTheScreenIsRecreated() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class).putExtra("commentId", 7L).putExtra("feedId", 8L);
        ActivityController<ReplyActivity> replies = Robolectric.buildActivity(ReplyActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        replies.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(replies.get().findViewById(R.id.reply_recylerview));
    }

    /** The replies' screen, once closed, leaves its list in the network's listeners no longer. */
    @Test
    public void theRepliesListLeavesTheNetworkListenersWhenItsScreenCloses() throws Exception {
        int listeners = networkListeners();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class).putExtra("commentId", 7L).putExtra("feedId", 8L);
        Robolectric.buildActivity(ReplyActivity.class, intent).setup().pause().stop().destroy();
        assertEquals(listeners, networkListeners());
    }

    /** A feed list on the moment's page leaves the network's listeners once the page closes. */
    @Test
    public void aFeedListLeavesTheNetworkListenersWhenItsScreenCloses() throws Exception {
        int listeners = networkListeners();
        ActivityController<SingleMomentActivity> page = Robolectric.buildActivity(SingleMomentActivity.class).setup();
        page.get().addContentView(new FeedRecyclerView(page.get(), null), new ViewGroup.LayoutParams(1, 1));
        page.pause().stop().destroy();
        assertEquals(listeners, networkListeners());
    }

    /** How many listeners the network's state keeps. */
    private static int networkListeners() throws Exception {
        Field listeners = NetTools.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(NetTools.getInstance())).size();
    }

    /** On the moment's page, an article's card bound again with a forward shows none of the article's rows. */
    @Test
    public void aForwardBoundAfterAnArticleShowsNoArticleRows() throws Exception {
        SingleMomentActivity page = Robolectric.buildActivity(SingleMomentActivity.class).setup().get();
        ContentArticleView2 card = new ContentArticleView2(page);
        card.setup(page, new MessageDispatcher(), new ContextWrapper());
        FeedItem article = FeedItem.initFromJson(new JSONObject().put("momentId", 7).put("type", 8).put("content",
                "{\"title\":\"长文\",\"blocks\":[{\"type\":1,\"content\":\"长文的正文\"}]}"));
        article.parseFeedData();
        card.bindFeed(article);
        assertEquals(1, ((ViewGroup) card.findViewById(R.id.content_list)).getChildCount());
        FeedItem forward = FeedItem.initFromJson(new JSONObject().put("momentId", 8).put("type", 7).put("text", "看看")
                .put("forward", new JSONObject().put("momentId", 9).put("type", 8).put("content", "{\"title\":\"另一篇\"}")));
        forward.parseFeedData();
        card.bindFeed(forward);
        assertEquals(0, ((ViewGroup) card.findViewById(R.id.content_list)).getChildCount());
    }

    /** A forward whose corner image names no width in its url shows the corner before its words. */
    @Test
    public void aCornerWithAnEmptyWidthIsShown() throws Exception {
        SingleMomentActivity page = Robolectric.buildActivity(SingleMomentActivity.class).setup().get();
        ContentArticleView2 card = new ContentArticleView2(page);
        card.setup(page, new MessageDispatcher(), new ContextWrapper());
        FeedItem forward = FeedItem.initFromJson(new JSONObject().put("momentId", 8).put("type", 7).put("text", "看看")
                .put("corner", "http://127.0.0.1/corner.png?w=&h=20")
                .put("forward", new JSONObject().put("momentId", 9).put("type", 8).put("content", "{\"title\":\"另一篇\"}")));
        forward.parseFeedData();
        card.bindFeed(forward);
        assertEquals('-', ((TextView) find(card, "看看")).getText().charAt(0));
    }

    /** The newest moment of the game that the server keeps. */
    private static JSONObject newest() {
        try {
            return LocalServer.start().getStore().handle("/moment/hotfeed", Collections.singletonMap("gameId", "10002")).getJSONObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** What the server keeps of a moment (read as the app reads it). */
    private static JSONArray kept(String path, long momentId) {
        Map<String, String> params = new HashMap<>();
        params.put("gameId", "10002");
        params.put("momentId", String.valueOf(momentId));
        try {
            return LocalServer.start().getStore().handle(path, params).getJSONObject("data").getJSONArray("list");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The view below whose text holds the given text. */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
