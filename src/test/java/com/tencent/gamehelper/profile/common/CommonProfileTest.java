/*
 * A menu entry pointing at CommonProfileActivity is put into the local server's store once for the
 * class. The test then signs in, opens that entry, checks that the weapon and armour tab labels
 * are on screen, taps the armour tab, and checks that the ViewPager's current page carries the
 * armour title.
 */
package com.tencent.gamehelper.profile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.localserver.LocalServer;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The game's profile (weapons, accessories, armour...) from a main menu entry that the server
 * names: it shows its tabs and a tapped tab shows its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class CommonProfileTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test, so the entry is in the store when signing in loads the main
        // menu.
        LocalServer.start().getStore().addMenuEntry(10005, "资料库", CommonProfileActivity.class.getName());
    }

    @Test
    public void profileFromTheMenuShowsItsTabsAndATappedTabsPage() throws Exception {
        StartApp.Screens screens = new StartApp.Screens(RuntimeEnvironment.getApplication());
        CommonProfileActivity profile = (CommonProfileActivity) AppSteps.openFromMenu(screens, AppSteps.signIn(screens),
                CommonProfileActivity.class);
        String armor = profile.getString(R.string.profile_armor);
        // The labels are read from the app's string resources, so the check follows whatever text
        // those resources hold.
        assertTrue(screens.texts().containsAll(List.of(profile.getString(R.string.profile_weapon), armor)));

        screens.click(armor);
        // Settling lets the page switch finish before the pager's current item is read.
        screens.settle();
        ViewPager pager = AppSteps.find(profile.getWindow().getDecorView(), ViewPager.class);
        // The current page's title must equal the tapped tab label, showing the tap moved the
        // pager to that page.
        assertEquals(armor, pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }
}
