/*
 * Publishes two articles and a news item whose button opens the search page, then signs in and
 * opens that page from the 资讯 tab. It submits an empty query and expects no results and no
 * not-found notice, then submits "英雄" and expects only the article whose title contains it.
 */
package com.tencent.gamehelper.ui.information;

import static org.junit.Assert.assertNull;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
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

/** The news search page, opened from a news item's button: a query finds its articles, an empty one sends nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class InformationSearchTest {

    /**
     * Runs once for the class; the third item is a news entry whose button carries type 10005 and
     * the search activity's class name, with empty params.
     */
    @BeforeClass
    public static void publishArticles() throws Exception {
        Store store = LocalServer.start().getStore();
        NewsTest.publish(store, 1, 801, "版本更新公告");
        NewsTest.publish(store, 1, 802, "新英雄上线");
        AppSteps.publishNews(store, 1, 803, "搜索资讯", new JSONObject().put("buttonInfo",
                "{\"type\":10005,\"uri\":\"" + InformationSearchActivity.class.getName() + "\",\"param\":{}}"));
    }

    @Test
    public void aQueryListsTheArticlesWhoseTitleHoldsItAndAnEmptyQueryNone() throws Exception {
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        AppSteps.signIn(screens);
        screens.click("资讯");
        screens.await("the news list", () -> screens.find("搜索资讯") != null, AppSteps.SHORT);
        screens.click("搜索资讯");
        screens.await("the search page", () -> screens.top() instanceof InformationSearchActivity, AppSteps.SHORT);

        // Each query is submitted with the keyboard's search action on this field, as a user would
        // press search.
        EditText input = screens.top().findViewById(R.id.et_search);
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screens.settle();
        // Neither a result nor the not-found notice appears, so the empty query showed nothing at
        // all.
        assertNull(screens.find("版本更新公告"));
        assertNull(screens.find("没有找到相关内容，换个关键词试试"));

        input.setText("英雄");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "新英雄上线" contains "英雄", while "版本更新公告" does not, so it must stay absent.
        screens.await("the found article", () -> screens.find("新英雄上线") != null, AppSteps.SHORT);
        assertNull(screens.find("版本更新公告"));
    }
}
