/*
 * Publishes, once for the class, a plain article under 1, a news item under 1 whose button names
 * column 9, and an article under 9. The test signs in, opens 资讯, taps the column item and expects
 * the column page to list only the article published under 9.
 */
package com.tencent.gamehelper.ui.information;

import static org.junit.Assert.assertNull;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.localserver.Store;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A news item that opens a column: the column page lists the column's own articles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ColumnTest {

    /**
     * Runs once before the class, so every test sees these three items on the server.
     */
    @BeforeClass
    public static void publishArticles() throws Exception {
        Store store = LocalServer.start().getStore();
        // This article stays in the news list only; the final assertion checks that it is absent
        // from the column page.
        NewsTest.publish(store, 1, 601, "新闻一则");
        // a news item whose button opens column 9
        AppSteps.publishNews(store, 1, 602, "英雄专栏", new JSONObject().put("buttonInfo",
                "{\"type\":10005,\"uri\":\"com.tencent.gamehelper.ui.information.ColumnInfoDetailActivity\","
                + "\"param\":{\"columnId\":9,\"name\":\"英雄专栏\"}}"));
        // Published under 9, the columnId in the button's param, so it belongs only to the column
        // page.
        NewsTest.publish(store, 9, 603, "专栏第一篇");
    }

    @Test
    public void aColumnItemOpensTheColumnWithItsArticles() throws Exception {
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        AppSteps.signIn(screens);
        screens.click("资讯");
        screens.await("the news list", () -> screens.find("英雄专栏") != null, AppSteps.SHORT);
        // Before the tap the column's article is not in the news list.
        assertNull(screens.find("专栏第一篇"));
        screens.click("英雄专栏");
        screens.await("the column page", () -> screens.top() instanceof ColumnInfoDetailActivity, AppSteps.SHORT);
        // The page opens before its articles load, so a second wait is needed for the list itself.
        screens.await("the column's article", () -> screens.find("专栏第一篇") != null, AppSteps.SHORT);
        assertNull(screens.find("新闻一则"));
    }
}
