package com.tencent.gamehelper.ui.moment2;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.NetSceneAddComment;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The moment screens' newer style, which the server's app settings choose (momentUIType 1): a row of
 * the newest moments opens that moment's page (SingleMomentActivity), where it is liked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SingleMomentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void aMomentOfTheFeedOpensOnItsPageAndIsLiked() throws Exception {
        LocalServer.start().getStore().setAppSetting("momentUIType", 1);
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        // the user's moments, sent by the app's own publishing scene
        for (String text : new String[]{"先发的动态", "后发的动态"}) {
            SceneCenter.getInstance().send(new NetSceneAddComment(10002, AccountMgr.getInstance().getMyselfUserId(), null, 0, 0, 0,
                    text, "[]", null, 0, null, null, null, 0L, null, null));
            screens.settle();
        }
        AppSteps.openTab(screens, main, "动态");
        screens.await("the feed", () -> screens.find("先发的动态") != null && screens.find("后发的动态") != null, AppSteps.SHORT);
        View row = screens.find("先发的动态");
        while (!(row instanceof FeedItemView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        screens.await("the moment's page", () -> screens.top() instanceof SingleMomentActivity && screens.find("先发的动态") != null
                && screens.find("后发的动态") == null, AppSteps.SHORT);

        TextView likes = screens.top().findViewById(R.id.activity_feed_attach_like);
        screens.top().findViewById(R.id.activity_feed_attach_like_layout).performClick();
        screens.await("the like", () -> "1".contentEquals(likes.getText()), AppSteps.SHORT);
        Map<String, String> params = new HashMap<>();
        params.put("gameId", "10002");
        params.put("momentId", String.valueOf(screens.top().getIntent().getLongExtra("feedId", 0)));
        assertEquals(1, LocalServer.start().getStore().handle("/moment/getlikes", params).getJSONObject("data").getJSONArray("list").length());
    }
}
