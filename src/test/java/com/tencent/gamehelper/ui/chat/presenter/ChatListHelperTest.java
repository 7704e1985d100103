/*
 * Tests ChatListHelper on a database emptied before each test: messages are stored through
 * MsgStorage, then read back with loadPage(role, contact, offset, count) and checked with
 * belongsTo. Offset 0 returns the newest `count` messages of that chat, oldest first, and the next
 * offset returns the ones before them.
 */
package com.tencent.gamehelper.ui.chat.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.FreshDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** A chat's stored messages come back page by page, newest page first, each page oldest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatListHelperTest {
    private final Role me = new Role();
    private final Contact friend = new Contact();
    private final Contact group = new Contact();

    @Before
    public void openFreshDatabase() {
        // Each test opens the named database again, empty, with only the message table.
        FreshDatabase.open("chat-list", "chat-list-test", MsgInfo.CREATE_TABLE);
        me.f_roleId = 1;
        friend.f_roleId = 2;
        group.f_roleId = 50;
        group.f_groupType = 3;
    }

    private MsgInfo store(long from, long to, long groupId, long time, String content) {
        MsgInfo msg = new MsgInfo();
        msg.f_fromRoleId = from;
        msg.f_toRoleId = to;
        msg.f_groupId = groupId;
        msg.f_createTime = time;
        msg.f_content = content;
        // The server id reuses the time, so each stored message has its own id; the times within
        // each test are all different.
        msg.f_svrId = time;
        MsgStorage.getInstance().add(msg);
        return msg;
    }

    @Test
    public void rolePagesGoBackInTimeAndKeepOtherChatsOut() {
        // Only "a", "b" and "c" are between roles 1 and 2 outside a group; the other two are the
        // checks that other chats stay out.
        store(1, 2, 0, 10, "a");
        store(2, 1, 0, 20, "b");
        store(1, 3, 0, 25, "other friend");
        store(3, 1, 50, 27, "group");
        store(1, 2, 0, 30, "c");

        // With offset 0 and count 2, the newest two (times 20 and 30) are returned oldest first:
        // "b" then "c".
        List<MsgInfo> newest = ChatListHelper.loadPage(me, friend, 0, 2);
        assertEquals(2, newest.size());
        assertEquals("b", newest.get(0).f_content);
        assertEquals("c", newest.get(1).f_content);

        // Offset 2 skips those two, which leaves only "a" at time 10.
        List<MsgInfo> older = ChatListHelper.loadPage(me, friend, 2, 2);
        assertEquals(1, older.size());
        assertEquals("a", older.get(0).f_content);
    }

    @Test
    public void aGroupsMessagesAreAllOfItsId() {
        store(3, 0, 50, 5, "x");
        MsgInfo mine = store(1, 0, 50, 6, "y");
        store(1, 2, 0, 7, "private");

        // Count 20 is more than enough, so a size of 2 shows that both group-50 messages are
        // returned and the private message is left out.
        List<MsgInfo> page = ChatListHelper.loadPage(me, group, 0, 20);
        assertEquals(2, page.size());
        assertTrue(ChatListHelper.belongsTo(mine, me, group));
        assertFalse(ChatListHelper.belongsTo(mine, me, friend));
    }
}
