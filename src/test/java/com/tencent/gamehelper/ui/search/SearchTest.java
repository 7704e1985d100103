package com.tencent.gamehelper.ui.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.localserver.Store;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.ui.information.NewsTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The search of everything, opened from the news tab: articles found by their title. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SearchTest {
    private StartApp.Screens screens;

    @BeforeClass
    public static void publishArticles() throws Exception {
        Store store = LocalServer.start().getStore();
        NewsTest.publish(store, 1, 501, "版本更新公告");
        NewsTest.publish(store, 1, 502, "新英雄上线");
    }

    /** The user leaves the app after each test (AppSteps.leave), so the next test's main screen builds its own tabs. */
    @After
    public void leave() throws InterruptedException {
        AppSteps.leave(screens);
    }

    @Test
    public void searchFromTheNewsTabFindsArticlesByTitle() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        AppSteps.signIn(screens);
        screens.click("资讯");
        screens.await("the news channel's articles", () -> screens.find("新英雄上线") != null, AppSteps.SHORT);
        screens.top().findViewById(R.id.iv_search).performClick();
        screens.await("the search", () -> screens.top() instanceof SearchActivity, AppSteps.SHORT);
        EditText query = screens.top().findViewById(R.id.et_search);
        query.setText("英雄");
        screens.await("the article found", () -> screens.find("新英雄上线") != null, AppSteps.SHORT);
        assertNull(screens.find("版本更新公告"));

        // an empty query searches nothing and shows no result
        query.setText("");
        screens.settle();
        assertNull(screens.find("新英雄上线"));
        assertNull(screens.find("换个关键字试试？"));

        query.setText("没有的词");
        screens.await("the empty result", () -> screens.find("换个关键字试试？") != null, AppSteps.SHORT);

        query.setText("英雄");
        screens.await("the article found", () -> screens.find("新英雄上线") != null, AppSteps.SHORT);
        screens.click("新英雄上线");
        screens.await("the article", () -> screens.top() instanceof InformationDetailActivity, AppSteps.SHORT);
    }

    /** The box cleared while a search of one type is loading: the reply ends the loading, so the box takes text again. */
    @Test
    public void clearedWhileLoadingTheTypeSearchTakesTextAgain() throws Exception {
        screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        AppSteps.signIn(screens);
        ChildSearchActivity.start(RuntimeEnvironment.getApplication(), "news", "资讯", "", 0);
        screens.await("the type search", () -> screens.top() instanceof ChildSearchActivity, AppSteps.SHORT);
        EditText query = screens.top().findViewById(R.id.et_child_search);
        query.setText("英雄");
        // the search starts a second after the text; the box is cleared before its reply is run
        for (int i = 0; i < 1000 && query.isFocusable(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(query.isFocusable());
        screens.top().findViewById(R.id.iv_child_clean).performClick();
        screens.settle();
        assertTrue(query.isFocusable());
    }
}
