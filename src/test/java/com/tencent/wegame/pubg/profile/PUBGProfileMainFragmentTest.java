/*
 * Drives PUBGProfileMainFragment inside a real PUBGProfileActivity. With LocalServer started, the
 * activity is set up and its first fragment's pager adapter is checked for the default tabs. Then
 * updateTabs swaps in two server tabs, and the pages the adapter builds for them are checked
 * through their argument bundles.
 */
package com.tencent.wegame.pubg.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.tencent.gamehelper.localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The profile screen shows the five default tabs, then the tabs the server configures: a weapon
 * category opens an expandable list of its document in the weapon layout, the props type a plain
 * list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PUBGProfileMainFragmentTest {

    private static ProfileItem tab(String title, String category, int type) {
        ProfileItem item = new ProfileItem();
        item.title = title;
        item.category = category;
        item.tabType = type;
        return item;
    }

    @Test
    public void serverTabsReplaceTheDefaultOnes() throws Exception {
        LocalServer.start();
        PUBGProfileActivity activity = Robolectric.buildActivity(PUBGProfileActivity.class).setup().get();
        PUBGProfileMainFragment fragment = (PUBGProfileMainFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.viewpager);
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
        // Before any server data, the adapter holds the five default tabs, the first titled by the
        // profile_weapon string.
        assertEquals(5, adapter.getCount());
        assertEquals(activity.getString(R.string.profile_weapon), adapter.getPageTitle(0));

        ArrayList<ProfileItem> tabs = new ArrayList<>();
        tabs.add(tab("Rifles", "weapon_rifle", 1));
        tabs.add(tab("Medicine", "props", 5));
        // updateTabs changes the adapter the test already holds: the count drops from five to two
        // and the titles follow the list order.
        fragment.updateTabs(tabs);

        assertEquals(2, adapter.getCount());
        assertEquals("Rifles", adapter.getPageTitle(0));
        assertEquals("Medicine", adapter.getPageTitle(1));

        Fragment first = adapter.getItem(0);
        assertTrue(first instanceof ProfileExpandableListFragment);
        Bundle args = first.getArguments();
        // The expected document name is the localized weapon key of PubgProfileManager, not the
        // tab's category string; the layout and view type are read from the same bundle.
        assertEquals(ProfileUtils.getLocalizedName(activity, PubgProfileManager.getInstance().getWeaponKey()), args.getString("json_name"));
        assertEquals(R.layout.layout_profile_list_weapon, args.getInt("view_item_name"));
        assertEquals(1, args.getInt("view_item_type"));

        Fragment second = adapter.getItem(1);
        assertTrue(second instanceof ProfileListFragment);
        // The props tab gets the plain list fragment, named by the localized props key in the same
        // way.
        assertEquals(ProfileUtils.getLocalizedName(activity, PubgProfileManager.getInstance().getPropsKey()),
                second.getArguments().getString("json_name"));
    }
}
