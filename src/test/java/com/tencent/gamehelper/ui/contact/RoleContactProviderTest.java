/*
 * Tests the friends-tab provider against a freshly opened database. setUp stores two game friends
 * owned by role 1, one community friend linked to owner 100, and a role whose contact order names
 * four categories; it then builds the provider and reloads it. Each test reads the provider's
 * categories and uses rows() to turn one section's items into row names, optionally filtered by a
 * keyword. The last test also stores a changed contact and drains the event looper before reading
 * the rows again.
 */
package com.tencent.gamehelper.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.manager.FriendContactCacheManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.SnsFriendShip;
import com.tencent.gamehelper.storage.AppContactStorage;
import com.tencent.gamehelper.storage.AppFriendShipStorage;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.storage.FreshDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The friends tab: the role's layout gives the categories, the stored friends their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoleContactProviderTest {
    /**
     * Built anew in setUp before every test, so no test sees another's section state.
     */
    private RoleContactProvider provider;

    @Before
    public void setUp() {
        // Every table the storages below write to or read from is created here, including Role and
        // SnsFriendShip, which the provider may query while reloading.
        FreshDatabase.open("contact", "contact-test", RoleFriendShip.CREATE_TABLE, Contact.CREATE_TABLE, AppFriendShip.CREATE_TABLE, AppContact.CREATE_TABLE, SnsFriendShip.CREATE_TABLE, Role.CREATE_TABLE);
        // The cache manager is a singleton, so contact rows cached in an earlier test could
        // otherwise survive into this one instead of being read from the new tables.
        FriendContactCacheManager.getInstance().clearTableCache(ContactStorage.class);
        FriendContactCacheManager.getInstance().clearTableCache(AppContactStorage.class);

        // Alice is online (1) and Bob offline (0), which is what later makes the game friends'
        // count text "1/2".
        addFriend(10, "Alice", 1);
        addFriend(11, "Bob", 0);
        // Carol exists only as a community contact, user id 200, so she appears under 社区好友 and not
        // under the game friends.
        AppContact carol = new AppContact();
        carol.f_userId = 200;
        carol.f_nickname = "Carol";
        AppContactStorage.getInstance().add(carol);
        AppFriendShip appShip = new AppFriendShip();
        appShip.f_belongToUserId = 100;
        appShip.f_userId = 200;
        AppFriendShipStorage.getInstance().add(appShip);

        // Role 1 is the owner that addFriend ties each game friend to, and its contact order is
        // the JSON array from which the categories are built, with their ids and names.
        Role me = new Role();
        me.f_roleId = 1;
        me.f_contactOrder = "[{\"id\":\"friends\",\"name\":\"游戏好友\"},{\"id\":\"appFriends\",\"name\":\"社区好友\"},"
                + "{\"id\":\"offAccs\",\"name\":\"公众号\"},{\"id\":\"appStrangers\",\"name\":\"陌生人\"}]";
        // The reload runs last, once the listener, role and role id are all set.
        provider = new RoleContactProvider();
        provider.setListener(new ContactListHolder());
        provider.setRole(me);
        provider.setRoleId(100);
        provider.reloadAll();
    }

    /**
     * A friend needs both rows: the Contact holds the name and online status, and the
     * RoleFriendShip links that role id to owner role 1.
     */
    private static void addFriend(long roleId, String name, int online) {
        Contact contact = new Contact();
        contact.f_roleId = roleId;
        contact.f_roleName = name;
        contact.f_onlineStatus = online;
        ContactStorage.getInstance().add(contact);
        RoleFriendShip ship = new RoleFriendShip();
        ship.f_belongToRoleId = 1;
        ship.f_roleId = roleId;
        RoleFriendShipStorage.getInstance().add(ship);
    }

    /**
     * The section is looked up by the category's type and given the category before its items are
     * loaded through the provider. The keyword is passed along unchanged, and each loaded item is
     * mapped to the name the section shows.
     */
    private List<String> rows(ContactCategory category, String keyword) {
        CategoryDelegate section = provider.getSections().get(category.type);
        section.setCategory(category);
        List<String> names = new ArrayList<>();
        for (Object item : provider.loadSectionItems(section, category, keyword)) {
            names.add(section.getItemName(item));
        }
        return names;
    }

    @Test
    public void layoutGivesTheCategoriesAndStoredFriendsTheirRows() {
        List<ContactCategory> categories = provider.getSectionCategories();

        // The official accounts have no section here; the strangers show though none is stored.
        assertEquals(3, categories.size());
        assertEquals("游戏好友", categories.get(0).name);
        assertEquals("社区好友", categories.get(1).name);
        assertEquals("陌生人", categories.get(2).name);
        assertEquals(Arrays.asList("Alice", "Bob"), rows(categories.get(0), ""));
        // Of the two game friends only Alice is online, so the count reads 1 online out of 2
        // shown.
        assertEquals("1/2", provider.getSections().get(0).getCountText(""));
        assertEquals(Arrays.asList("Carol"), rows(categories.get(1), ""));
        assertEquals(0, rows(categories.get(2), "").size());
    }

    @Test
    public void keywordKeepsTheRowsWhoseNameHoldsIt() {
        List<ContactCategory> categories = provider.getSectionCategories();

        // "ali" matches "Alice" despite the capital A, so the match ignores case, and Bob drops
        // out.
        assertEquals(Arrays.asList("Alice"), rows(categories.get(0), "ali"));
        // With the keyword, the count covers only the kept row: 1 online out of 1.
        assertEquals("1/1", provider.getSections().get(0).getCountText("ali"));
        assertEquals(0, rows(categories.get(1), "ali").size());
    }

    /** A community friend who changes the nickname shows the new one in the listed tab. */
    @Test
    public void aCommunityFriendsNewNicknameShows() {
        // The looper is drained before the first read so that any events already pending are
        // handled and the baseline really shows Carol.
        ContactCategory appFriends = provider.getSectionCategories().get(1);
        shadowOf(EventCenter.getInstance().getLooper()).idle();
        assertEquals(Arrays.asList("Carol"), rows(appFriends, ""));

        AppContact carol = new AppContact();
        carol.f_userId = 200;
        carol.f_nickname = "Caroline";
        // The same user id 200 makes this an update of Carol's row, not a second contact.
        AppContactStorage.getInstance().addOrUpdate(carol);
        // The change reaches the provider through the event looper, so without draining it here
        // the rows could still show the old nickname.
        shadowOf(EventCenter.getInstance().getLooper()).idle();
        assertEquals(Arrays.asList("Caroline"), rows(appFriends, ""));
    }
}
