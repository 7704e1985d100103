package com.tencent.gamehelper.ui.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.NetSceneAddComment;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.moment2.AllTopicActivity;

import java.util.List;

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

/**
 * Topics and followed moments from the start: buttons that the server offers on the home tab open,
 * through the app's own button handler, a topic's page (the moments published with the topic) and
 * the followed moments (the user's moments, newest first); the lobby page's topics lead to all topics, where one opens its page; a "#" typed in a new moment opens the topics, and the one chosen stands in the
 * moment's text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class TopicTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void homeButtonsOpenATopicAndTheFollowedMomentsAndATopicIsChosenForAMoment() throws Exception {
        LocalServer.start().getStore().addButton(new JSONObject().put("buttonId", 3).put("type", 10005).put("name", "英雄话题")
                .put("uri", TopicMomentActivity.class.getName()).put("param", new JSONObject().put("id", 77).put("name", "英雄话题").toString())
                .put("parentId", 0).put("category", 1));
        LocalServer.start().getStore().addButton(new JSONObject().put("buttonId", 4).put("type", 10005).put("name", "我的关注")
                .put("uri", FocusMomentActivity.class.getName())
                .put("param", new JSONObject().put("lobbyParam", new JSONObject().put("tagName", "关注的动态").put("tagId", "0").put("tagType", 2).toString()).toString())
                .put("parentId", 0).put("category", 1));
        LocalServer.start().getStore().addTopic(new JSONObject().put("id", 77).put("name", "英雄话题").put("gameId", 10002)
                .put("tags", new JSONArray().put(new JSONObject().put("tagId", 1).put("name", "最新"))));
        LocalServer.start().getStore().addTopic(new JSONObject().put("id", 78).put("name", "赛事话题").put("gameId", 10002));
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        // the user's moments on the topic, sent by the app's own publishing scene
        for (String text : new String[]{"先发的动态", "后发的动态"}) {
            SceneCenter.getInstance().send(new NetSceneAddComment(10002, AccountMgr.getInstance().getMyselfUserId(), null, 0, 0, 0,
                    text, "[]", null, 0, null, null, null, 77L, null, null));
            screens.settle();
        }
        screens.await("the home tab's buttons", () -> screens.find("英雄话题") != null, AppSteps.SHORT);
        AppSteps.tapRow(screens, "英雄话题");
        // the topic's page: its tab lists the moments published with the topic, the newest on top
        screens.await("the topic's moments", () -> screens.top() instanceof TopicMomentActivity && screens.find("英雄话题") != null
                && screens.find("后发的动态") != null, AppSteps.SHORT);
        screens.top().onBackPressed();
        screens.await("the main screen", () -> screens.top() == main, AppSteps.SHORT);

        screens.await("the home tab's buttons", () -> screens.find("我的关注") != null, AppSteps.SHORT);
        AppSteps.tapRow(screens, "我的关注");
        screens.await("the followed moments", () -> screens.top() instanceof FocusMomentActivity && screens.find("关注的动态") != null
                && screens.find("先发的动态") != null && screens.find("后发的动态") != null, AppSteps.SHORT);
        // as the server lists them: the newest first
        List<String> texts = screens.texts();
        assertTrue(texts.toString(), texts.indexOf("后发的动态") >= 0 && texts.indexOf("后发的动态") < texts.indexOf("先发的动态"));
        screens.top().onBackPressed();
        screens.await("the main screen", () -> screens.top() == main, AppSteps.SHORT);

        // the lobby page's topic block lists the game's topics; its "更多话题" opens all of them
        AppSteps.openTab(screens, main, "动态");
        screens.await("the lobby page's tab", () -> screens.find("广场") != null, AppSteps.SHORT);
        screens.click("广场");
        screens.await("the lobby's topics", () -> screens.find("赛事话题") != null && screens.find("更多话题") != null, AppSteps.SHORT);
        screens.click("更多话题");
        screens.await("all topics", () -> screens.top() instanceof AllTopicActivity && screens.find("英雄话题") != null
                && screens.find("赛事话题") != null, AppSteps.SHORT);
        // a topic of them opens its page
        Activity all = screens.top();
        AppSteps.tapRow(screens, "英雄话题");
        screens.await("the topic's moments", () -> screens.top() instanceof TopicMomentActivity && screens.find("后发的动态") != null,
                AppSteps.SHORT);
        screens.top().onBackPressed();
        screens.await("all topics", () -> screens.top() == all, AppSteps.SHORT);
        screens.top().onBackPressed();
        screens.await("the main screen", () -> screens.top() == main && screens.find("最新") != null, AppSteps.SHORT);
        screens.click("最新");

        // a "#" typed in a new moment's text opens the topics to choose from
        AppSteps.addRole(screens, main, 501);
        AppSteps.openPublish(screens, main);
        screens.await("the text field", () -> screens.top().findViewById(R.id.moment_et_content) != null, AppSteps.SHORT);
        EditText text = screens.top().findViewById(R.id.moment_et_content);
        text.getText().insert(text.getSelectionStart(), "#");
        screens.await("the topics", () -> screens.top() instanceof MomentTopicSelectActivity, AppSteps.SHORT);
        screens.settle();
        // a new topic: its name typed, then chosen
        AppSteps.find(screens.top().getWindow().getDecorView(), EditText.class).setText("英雄话题");
        screens.await("the typed topic", () -> screens.find("#英雄话题#") != null, AppSteps.SHORT);
        AppSteps.tapRow(screens, "#英雄话题#");
        screens.await("the chosen topic in the text", () -> screens.top() instanceof SubmitMomentActivity
                && "#英雄话题#".equals(((EditText) screens.top().findViewById(R.id.moment_et_content)).getText().toString().trim()), AppSteps.SHORT);
    }

    /**
     * The followed moments' page, made again by the system (as after a rotation), shows its one page
     * and still closes when the same page is opened once more.
     */
    @Test
    public void followedMomentsPageMadeAgainStillClosesForTheSamePage() throws Exception {
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        AppSteps.signIn(screens);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FocusMomentActivity.class).putExtra("lobbyParam",
                new JSONObject().put("tagName", "关注的动态").put("tagId", "0").put("tagType", 2).toString());
        ActivityController<FocusMomentActivity> shown = Robolectric.buildActivity(FocusMomentActivity.class, intent).setup();
        screens.settle();
        Bundle saved = new Bundle();
        shown.pause().saveInstanceState(saved).stop().destroy();
        FocusMomentActivity again = Robolectric.buildActivity(FocusMomentActivity.class, intent).setup(saved).get();
        screens.settle();
        int container = com.tencent.gamehelper.resource.base.R.id.fragment_container;
        assertFalse(again.isFinishing());
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == container).count());

        Robolectric.buildActivity(FocusMomentActivity.class, intent).setup();
        screens.settle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aTopicPageIsShownAgainWhenItIsRecreated() throws Exception {
        AppSteps.signIn(new StartApp.Screens(RuntimeEnvironment.getApplication()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicMomentActivity.class).putExtra("id", 77L).putExtra("name", "英雄话题");
        ActivityController<TopicMomentActivity> page = Robolectric.buildActivity(TopicMomentActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // as on a turn of the screen: the page is saved, destroyed and made again from what was saved
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container_view).getView());
        // the same topic opened once more still closes the page made again
        Robolectric.buildActivity(TopicMomentActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().isFinishing());
    }
}
