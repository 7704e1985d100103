package com.tencent.gamehelper.ui.personhomepage;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.ui.main.MainActivity;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The signed-in user's person page (the main menu's avatar): the tabs that the game's person page
 * offers, its roles tab listing the roles the user added, and the other tabs opened by their names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PersonPageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void pageShowsItsTabsAndTheAddedRoles() throws Exception {
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        MainActivity main = AppSteps.signIn(screens);
        AppSteps.addRole(screens, main, 901);
        AppSteps.addRole(screens, main, 902);

        main.findViewById(R.id.slide_left_avatar).performClick();
        screens.await("the person page's tabs", () -> screens.top() instanceof HomePageActivity && screens.find("相册") != null, AppSteps.SHORT);
        screens.await("the roles tab", () -> screens.find("角色902") != null, AppSteps.SHORT);
        assertTrue(screens.texts().toString(), screens.texts().containsAll(List.of("战绩", "动态", "相册")));

        // each tab shows its page: the roles, the user's moments, the user's pictures (none yet)
        ViewPager pages = screens.top().findViewById(R.id.view_pager);
        assertTrue(shows(pages, "角色901") && shows(pages, "角色902"));
        screens.click("动态");
        screens.await("the moments tab", () -> pages.getCurrentItem() == 1 && shows(pages, "暂无内容"), AppSteps.SHORT);
        screens.click("相册");
        screens.await("the pictures tab", () -> pages.getCurrentItem() == 2 && shows(pages, "分享下你有趣的游戏经历！"), AppSteps.SHORT);
    }

    /** Whether the pager's current page shows the text. */
    private static boolean shows(ViewPager pages, String text) {
        Fragment page = (Fragment) pages.getAdapter().instantiateItem(pages, pages.getCurrentItem());
        return page.getView() != null && shows(page.getView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
