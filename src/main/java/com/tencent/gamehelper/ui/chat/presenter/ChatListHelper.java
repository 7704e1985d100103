package com.tencent.gamehelper.ui.chat.presenter;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.MsgStorage;

import java.util.Collections;
import java.util.List;

/**
 * Pages a chat's stored messages: a group's by its id (without its status messages), a role
 * chat's in both directions.
 */
public class ChatListHelper {

    /** Told when a page of messages has been put into the list. */
    public interface ChatListListener {
        /** @param allLoaded the chat holds no older messages */
        void onLoadFinished(boolean allLoaded);
    }

    private static final String ROLE_CHAT = "f_groupId = 0 AND ((f_fromRoleId = ? AND f_toRoleId = ?) OR (f_fromRoleId = ? AND f_toRoleId = ?))";

    /** A contact with a group type is a group; its f_roleId is the group id. */
    public static boolean isGroup(Contact contact) {
        return contact != null && contact.f_groupType > 0;
    }

    /**
     * Whether the message is a row of the chat of this role with this contact. A group's message
     * that carries data is a status message of the room (its screen handles it), not a row.
     */
    public static boolean belongsTo(MsgInfo msg, Role role, Contact contact) {
        if (msg == null || contact == null) {
            return false;
        }
        if (isGroup(contact)) {
            return msg.f_groupId == contact.f_roleId && msg.f_data == null;
        }
        long me = role != null ? role.f_roleId : 0;
        return msg.f_groupId == 0 && ((msg.f_fromRoleId == me && msg.f_toRoleId == contact.f_roleId)
                || (msg.f_fromRoleId == contact.f_roleId && msg.f_toRoleId == me));
    }

    /** Up to count messages before the newest offset ones, oldest first. */
    public static List<MsgInfo> loadPage(Role role, Contact contact, int offset, int count) {
        if (contact == null) {
            return Collections.emptyList();
        }
        String where;
        String[] args;
        if (isGroup(contact)) {
            where = "f_groupId = ? AND f_data IS NULL";
            args = new String[]{String.valueOf(contact.f_roleId)};
        } else {
            String me = String.valueOf(role != null ? role.f_roleId : 0);
            String other = String.valueOf(contact.f_roleId);
            where = ROLE_CHAT;
            args = new String[]{me, other, other, me};
        }
        List<MsgInfo> page = MsgStorage.getInstance().getSelectItemList(where, args,
                "f_createTime desc, f_msgId desc", offset + "," + count);
        Collections.reverse(page);
        return page;
    }
}
