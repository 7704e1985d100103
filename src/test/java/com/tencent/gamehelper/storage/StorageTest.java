/*
 * Each test opens a database holding the six tables it uses, then writes rows through the storage
 * singletons and reads them back through the storages or the managers built on them. The counts
 * asserted assume that each test starts without rows from earlier tests. In the friendship rows,
 * type 0 is read as a friend and type 4 as a stranger by the queries tested here.
 */
package com.tencent.gamehelper.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Rows written through the app's storages come back from its queries, once each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageTest {

    @Before
    public void openFreshDatabase() {
        // Runs before every test, passing a different initManual argument each time through
        // FreshDatabase's counter.
        FreshDatabase.open("storage", "storage-test", RoleFriendShip.CREATE_TABLE, Contact.CREATE_TABLE, Session.CREATE_TABLE, MsgInfo.CREATE_TABLE, Role.CREATE_TABLE, GameItem.CREATE_TABLE);
    }

    private static RoleFriendShip ship(long belongTo, long roleId, int type) {
        RoleFriendShip s = new RoleFriendShip();
        s.f_belongToRoleId = belongTo;
        s.f_roleId = roleId;
        s.f_type = type;
        return s;
    }

    @Test
    public void storedShipIsFoundByItsRole() {
        // add returns a positive value for a stored row.
        assertTrue(RoleFriendShipStorage.getInstance().add(ship(1, 10, 0)) > 0);
        RoleFriendShipStorage.getInstance().add(ship(1, 11, 4));
        RoleFriendShipStorage.getInstance().add(ship(2, 12, 0));

        // Role 1 has ships of type 0 and 4 and role 2 has one of type 0; only role 1's type 0
        // ship, to role 10, comes back.
        List<RoleFriendShip> friends = RoleFriendShipManager.getInstance().getFriendShipByRole(1);
        assertEquals(1, friends.size());
        assertEquals(10, friends.get(0).f_roleId);
        assertEquals(1, friends.get(0).f_belongToRoleId);
    }

    @Test
    public void addOrUpdateOfTheSameShipUpdatesItsRow() {
        // The same owner and role are written twice; the second write changes the type from 4 to
        // 0.
        RoleFriendShipStorage.getInstance().addOrUpdate(ship(1, 10, 4));
        RoleFriendShipStorage.getInstance().addOrUpdate(ship(1, 10, 0));

        // getShipByRole returns ships of every type, so a size of 1 proves the second write
        // updated the row rather than adding one.
        List<RoleFriendShip> all = RoleFriendShipManager.getInstance().getShipByRole(1);
        assertEquals(1, all.size());
        assertEquals(0, all.get(0).f_type);
    }

    @Test
    public void deletedShipIsGone() {
        RoleFriendShip s = ship(1, 10, 0);
        RoleFriendShipStorage.getInstance().add(s);
        // del reports one deleted row; after it, neither a lookup by the ship's id nor the role's
        // list finds it.
        assertEquals(1, RoleFriendShipStorage.getInstance().del(s));

        assertNull(RoleFriendShipStorage.getInstance().getItemById(s.f_id));
        assertTrue(RoleFriendShipManager.getInstance().getShipByRole(1).isEmpty());
    }

    @Test
    public void contactsOfARoleComeThroughItsShips() {
        Contact friend = new Contact();
        friend.f_roleId = 10;
        friend.f_roleName = "friend";
        Contact stranger = new Contact();
        stranger.f_roleId = 11;
        stranger.f_roleName = "stranger";
        ContactStorage.getInstance().add(friend);
        ContactStorage.getInstance().add(stranger);
        RoleFriendShipStorage.getInstance().add(ship(1, 10, 0));
        RoleFriendShipStorage.getInstance().add(ship(1, 11, 4));
        Role me = new Role();
        me.f_roleId = 1;

        // Contact 10 has a type 0 ship and is a friend; contact 11 has a type 4 ship and is a
        // stranger. A name filter that matches no one gives an empty list.
        List<Contact> friends = ContactManager.getInstance().getFriendsByRole(me);
        assertEquals(1, friends.size());
        assertEquals("friend", friends.get(0).f_roleName);
        assertEquals(1, ContactManager.getInstance().getStrangersByRole(me).size());
        assertTrue(ContactManager.getInstance().getFriendsByRole(me, "nobody").isEmpty());
    }

    @Test
    public void lastMessageOfARoleChatIsTheNewestEitherWay() {
        MsgInfo sent = new MsgInfo();
        sent.f_fromRoleId = 1;
        sent.f_toRoleId = 10;
        sent.f_svrId = 100;
        sent.f_createTime = 5;
        MsgInfo received = new MsgInfo();
        received.f_fromRoleId = 10;
        received.f_toRoleId = 1;
        received.f_svrId = 101;
        received.f_createTime = 7;
        MsgInfo other = new MsgInfo();
        other.f_fromRoleId = 10;
        other.f_toRoleId = 2;
        other.f_svrId = 102;
        other.f_createTime = 9;
        // Role 1 sent one message to 10 at time 5 and got one back at time 7; the third message,
        // at time 9, is between 10 and 2.
        MsgStorage.getInstance().add(sent);
        MsgStorage.getInstance().add(received);
        MsgStorage.getInstance().add(other);
        Session session = new Session();
        session.f_sessionType = 0;
        session.f_belongRoleId = 1;
        session.f_roleId = 10;

        // The session between 1 and 10 covers both directions, so its newest message is 101 at
        // time 7, not the newer 102 from another chat. Deleting the session's messages removes
        // those two, after which no last message is left.
        assertEquals(101, MsgStorage.getInstance().getLastBySession(session).f_svrId);
        assertEquals(2, MsgStorage.getInstance().delMsgBySession(session));
        assertNull(MsgStorage.getInstance().getLastBySession(session));
    }

    /**
     * Builds a session from its type, owning id, peer id, unread count, last update time and shown
     * content, in that order.
     */
    private static Session session(int type, long belongTo, long roleId, int unread, long time, String content) {
        Session s = new Session();
        s.f_sessionType = type;
        s.f_belongRoleId = belongTo;
        s.f_roleId = roleId;
        s.f_newMsg = unread;
        s.f_lastMsgUpdateTime = time;
        s.f_msgContent = content;
        return s;
    }

    @Test
    public void contactReachedByUserIdMovesItsRoleSessionsAndJoinsExistingOnes() {
        // Role 1 chats with role 10 (2 unread) and user 7 talks to role 10 (3 unread), while user
        // 7 already chats with user 99 (1 unread). The contact then shows that role 10 is reached
        // as user 99.
        SessionStorage.getInstance().add(session(0, 1, 10, 2, 50, "role chat"));
        SessionStorage.getInstance().add(session(8, 7, 10, 3, 40, "user to role"));
        SessionStorage.getInstance().add(session(1, 7, 99, 1, 60, "user chat"));
        Contact contact = new Contact();
        contact.f_roleId = 10;
        contact.f_userId = 99;

        SessionMgr.getInstance().onContactChange2UserId(contact);

        SessionMgr mgr = SessionMgr.getInstance();
        // getSession takes type, peer id and owner id, the last two in reverse of the helper's
        // order. Both sessions with role 10 must be gone.
        assertNull(mgr.getSession(0, 10, 1));
        assertNull(mgr.getSession(8, 10, 7));
        Session roleToUser = mgr.getSession(9, 99, 1);
        // Role 1's chat moves unchanged to type 9 with user 99, keeping 2 unread and its content.
        assertEquals(2, roleToUser.f_newMsg);
        assertEquals("role chat", roleToUser.f_msgContent);
        Session joined = mgr.getSession(1, 99, 7);
        // User 7's session joins the existing one with user 99: unread 1 + 3 = 4, and the content
        // stays "user chat". Two sessions remain in all.
        assertEquals(4, joined.f_newMsg);
        assertEquals("user chat", joined.f_msgContent);
        assertEquals(2, mgr.getAllRoleAndPlatformSession().size());
    }

    private static void group(long groupId, int groupType) {
        Contact c = new Contact();
        c.f_roleId = groupId;
        c.f_groupType = groupType;
        ContactStorage.getInstance().add(c);
    }

    @Test
    public void groupSessionsOfARoleMoveToItsGameEachKindByItsOwnMerge() {
        // Role 1 belongs to game 20; contacts 100 and 101 are groups of types 5 and 8; role 10 has
        // no contact and stays a plain chat.
        Role role = new Role();
        role.f_roleId = 1;
        role.f_gameId = 20;
        RoleStorage.getInstance().add(role);
        group(100, 5);
        group(101, 8);
        SessionStorage.getInstance().add(session(0, 1, 100, 2, 50, "room"));
        SessionStorage.getInstance().add(session(10, 20, 100, 1, 40, "room, other role"));
        SessionStorage.getInstance().add(session(0, 1, 101, 4, 30, "self group"));
        SessionStorage.getInstance().add(session(0, 1, 10, 1, 20, "role chat"));
        SessionMgr mgr = SessionMgr.getInstance();

        // Only group 100 moves here: its 2 unread join the game's existing session for 100 (1
        // unread) to give 3, with content "room". Group 101 keeps its 4 unread under role 1.
        mgr.mergeChatRoomSession();
        assertNull(mgr.getSession(0, 100, 1));
        Session room = mgr.getSession(10, 100, 20);
        assertEquals(3, room.f_newMsg);
        assertEquals("room", room.f_msgContent);
        assertEquals(4, mgr.getSession(0, 101, 1).f_newMsg);

        // The second merge moves group 101 to the game with its 4 unread, while the chat with role
        // 10 stays put. Three sessions remain: two under the game and the role chat.
        mgr.mergeCustomGroupSession();
        assertNull(mgr.getSession(0, 101, 1));
        assertEquals(4, mgr.getSession(10, 101, 20).f_newMsg);
        assertEquals(1, mgr.getSession(0, 10, 1).f_newMsg);
        assertEquals(3, mgr.getAllRoleAndPlatformSession().size());
    }

    @Test
    public void roleChatWithAUserIsListedAmongTheRolesSessions() {
        Role role = new Role();
        role.f_roleId = 1;
        // A type 9 session owned by role 1 with user 99 must be listed among role 1's sessions.
        SessionStorage.getInstance().add(session(9, 1, 99, 1, 50, "role to user"));

        List<Session> listed = SessionMgr.getInstance().getRoleAndPlatformSession(role, 20);
        assertEquals(1, listed.size());
        assertEquals("role to user", listed.get(0).f_msgContent);
    }

    @Test
    public void lastUsedGameSavedEarlierIsRestored() {
        // Both games are marked selected, so only the saved preference decides which one comes
        // back.
        for (int id : new int[]{10, 20}) {
            GameItem game = new GameItem();
            game.f_gameId = id;
            game.f_isSelected = true;
            GameStorage.getInstance().add(game);
        }
        // The key is built from the module name "restored" and the signed-in user id, in the form
        // getLastUsedGame is expected to read, and saves game 20.
        PrefsHelper.getDefault().putLong("Last_used_game_by_module_restored_userid_" + AccountMgr.getInstance().getMyselfUserId(), 20);

        assertEquals(20, GameManager.getLastUsedGame("restored").f_gameId);
    }
}
