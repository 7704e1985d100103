package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.SessionStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the sessions of the message list. A session is keyed by its type, the chat partner
 * (f_roleId) and who it belongs to (f_belongRoleId: a role for types 0 and 9, the user for types
 * 1, 3 and 8, the game for group chats of type 10). Types 4 to 7 are the message folders
 * (strangers, battles, live rooms, self-built groups) of the folder settings.
 */
public class SessionMgr {
    private static volatile SessionMgr sInstance;
    private volatile boolean stopUpdateSession;

    public static SessionMgr getInstance() {
        if (sInstance == null) {
            synchronized (SessionMgr.class) {
                if (sInstance == null) {
                    sInstance = new SessionMgr();
                }
            }
        }
        return sInstance;
    }

    /** The stored session, or null. */
    public Session getSession(int type, long roleId, long belongRoleId) {
        List<Session> list = SessionStorage.getInstance().getSelectItemList(
                "f_sessionType = ? AND f_roleId = ? AND f_belongRoleId = ?",
                new String[]{String.valueOf(type), String.valueOf(roleId), String.valueOf(belongRoleId)});
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean exist(long roleId, int belongRoleId, int type) {
        return getSession(type, roleId, belongRoleId) != null;
    }

    /** Every session, pinned ones first, then the newest. */
    public List<Session> getAllRoleAndPlatformSession() {
        return SessionStorage.getInstance().getSelectItemList(null, null, "f_pushTopTime DESC, f_lastMsgUpdateTime DESC", null);
    }

    /** The sessions of a role, of the user's own account, and of the game's group chats. */
    public List<Session> getRoleAndPlatformSession(Role role, int gameId) {
        long userId = AccountMgr.getInstance().getMyselfUserId();
        return SessionStorage.getInstance().getSelectItemList(
                "(f_sessionType IN (0, 9) AND f_belongRoleId = ?) OR (f_sessionType IN (1, 3, 8) AND f_belongRoleId = ?) OR (f_sessionType = 10 AND f_belongRoleId = ?)",
                new String[]{String.valueOf(role == null ? 0 : role.f_roleId), String.valueOf(userId), String.valueOf(gameId)},
                "f_pushTopTime DESC, f_lastMsgUpdateTime DESC", null);
    }

    /** A message folder (4 strangers, 5 battles, 6 live rooms, 7 self-built groups). */
    public boolean isFolder(int sessionType) {
        return sessionType >= 4 && sessionType <= 7;
    }

    /** A chat with one role (0, 8) or one user (1, 9). */
    public boolean isPrivateSession(Session session) {
        int t = session.f_sessionType;
        return t == 0 || t == 1 || t == 8 || t == 9;
    }

    /** Set while the message list must not be updated; the chat page clears it when it shows. */
    public void setStopUpdateSession(boolean stop) {
        stopUpdateSession = stop;
    }

    /**
     * The role now chats as the user: its sessions with roles (type 0) and with users (9) become
     * the user's sessions with them (8 and 1).
     */
    public void onRoleChange2UserId(Role role) {
        long userId = AccountMgr.getInstance().getMyselfUserId();
        if (role == null || userId <= 0) {
            return;
        }
        moveSessions(0, true, role.f_roleId, 8, userId);
        moveSessions(9, true, role.f_roleId, 1, userId);
    }

    /**
     * The contact is now reached by its user id: sessions with its role (types 0 and 8) become
     * sessions with its user (9 and 1). A contact without a user id, or a vest role, keeps them.
     */
    public void onContactChange2UserId(Contact contact) {
        if (contact == null || contact.f_userId <= 0 || contact.f_vest == 1) {
            return;
        }
        moveSessions(0, false, contact.f_roleId, 9, contact.f_userId);
        moveSessions(8, false, contact.f_roleId, 1, contact.f_userId);
    }

    /**
     * The user chat (type 1) that a stored message between two users belongs to, or the official
     * account's chat (type 3) of an official message, shows it as its last message; a message that
     * arrived unread counts as new. A group's message goes to the group's session. Other messages
     * keep their sessions.
     */
    public void updateByMsg(MsgInfo msg, boolean unread) {
        if (msg != null && msg.f_groupId != 0) {
            updateGroupByMsg(msg, unread);
            return;
        }
        long me = AccountMgr.getInstance().getMyselfUserId();
        boolean official = msg != null && msg.f_msgType == 3;
        if (msg == null || (!official && msg.f_fromUserId != me && msg.f_toUserId != me)) {
            return;
        }
        long other = official ? (msg.f_toRoleId == me ? msg.f_fromRoleId : msg.f_toRoleId)
                : msg.f_fromUserId == me ? msg.f_toUserId : msg.f_fromUserId;
        Session session = sessionFor(official ? 3 : 1, other, me);
        AppContact contact = official ? null : AppContactManager.getInstance().getAppContact(other);
        OfficialAccountsItem account = official ? OfficialAccountManager.getInstance().getOfficialAccountById(other) : null;
        session.f_roleName = contact != null ? contact.f_nickname : account != null ? account.f_name : msg.f_fromUserName;
        session.f_roleIcon = contact != null ? contact.f_avatar : account != null ? account.f_icon : msg.f_fromUserIcon;
        session.f_gameId = msg.f_gameId;
        showLast(session, msg, unread);
    }

    /**
     * The session of the group a chat message went to shows it as its last message, keyed as the
     * chat pages look it up: a chat room's or self-built group's by the game (type 10), another
     * group's by the current role (type 0); a sub-room's message goes to its hall's session. A
     * message with data is a status message of the room, not a chat message, and leaves the
     * session as it is.
     */
    private void updateGroupByMsg(MsgInfo msg, boolean unread) {
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (msg.f_data != null || role == null) {
            return;
        }
        Contact group = ContactManager.getInstance().getContact(msg.f_groupId);
        Contact hall = group != null && group.f_parentGroupId > 0 ? ContactManager.getInstance().getContact(group.f_parentGroupId) : null;
        group = hall != null ? hall : group;
        long groupId = group != null ? group.f_roleId : msg.f_groupId;
        int shipType = RoleFriendShip.getGroupShipType(group != null ? group.f_groupType : 0, true);
        boolean byGame = group != null && group.f_groupType > 0
                && (RoleFriendShip.isChatGroup(shipType) || RoleFriendShip.isSelfGroup(shipType));
        int type = byGame ? 10 : 0;
        long belong = byGame ? AccountMgr.getInstance().getCurrentGameId() : role.f_roleId;
        Session session = sessionFor(type, groupId, belong);
        if (group != null) {
            session.f_roleName = group.f_roleName;
            session.f_roleIcon = group.f_roleIcon;
        }
        session.f_gameId = role.f_gameId;
        showLast(session, msg, unread);
    }

    /** The stored session of this type, id and owner, or a new one keyed so. */
    private Session sessionFor(int type, long roleId, long belongRoleId) {
        Session session = getSession(type, roleId, belongRoleId);
        if (session == null) {
            session = new Session();
            session.f_sessionType = type;
            session.f_roleId = roleId;
            session.f_belongRoleId = belongRoleId;
        }
        return session;
    }

    /** Stores the session with the message as its last one; an unread message counts as new. */
    private void showLast(Session session, MsgInfo msg, boolean unread) {
        session.f_msgContent = msg.f_content;
        session.f_lastMsgUpdateTime = msg.f_createTime;
        if (unread) {
            session.f_newMsg++;
        }
        SessionStorage.getInstance().addOrUpdate(session);
    }

    /** Moves every role-keyed private session whose role or contact is now reached by a user id. */
    public void mergePrivateChatSession() {
        for (Session s : sessionsOf(0, 9)) {
            Role role = RoleManager.getInstance().getRoleByRoleId(s.f_belongRoleId);
            if (role != null && role.f_vest != 1) {
                onRoleChange2UserId(role);
            }
        }
        for (Session s : sessionsOf(0, 8)) {
            onContactChange2UserId(ContactManager.getInstance().getContact(s.f_roleId));
        }
    }

    /**
     * Moves the sessions with chat rooms that a role keeps (type 0) to the role's game (type 10),
     * where the chat pages now look them up.
     */
    public void mergeChatRoomSession() {
        mergeGroupSessions(true);
    }

    /** Moves the sessions with self-built groups that a role keeps (type 0) to the role's game (type 10). */
    public void mergeCustomGroupSession() {
        mergeGroupSessions(false);
    }

    private void mergeGroupSessions(boolean chatRoom) {
        for (Session s : sessionsOf(0)) {
            int groupType = ContactManager.getInstance().getGroupTypeFromGroupId(s.f_roleId);
            int shipType = RoleFriendShip.getGroupShipType(groupType, true);
            Role role = RoleManager.getInstance().getRoleByRoleId(s.f_belongRoleId);
            if (groupType > 0 && role != null
                    && (chatRoom ? RoleFriendShip.isChatGroup(shipType) : RoleFriendShip.isSelfGroup(shipType))) {
                moveSession(s, 10, s.f_roleId, role.f_gameId);
            }
        }
    }

    private List<Session> sessionsOf(int... types) {
        List<Session> list = new ArrayList<>();
        for (int type : types) {
            list.addAll(SessionStorage.getInstance().getSelectItemList("f_sessionType = ?", new String[]{String.valueOf(type)}));
        }
        return list;
    }

    /**
     * Re-keys the sessions of type fromType whose owner (byOwner) or partner is fromId to type
     * toType with toId in that place.
     */
    private void moveSessions(int fromType, boolean byOwner, long fromId, int toType, long toId) {
        List<Session> list = SessionStorage.getInstance().getSelectItemList(
                "f_sessionType = ? AND " + (byOwner ? "f_belongRoleId" : "f_roleId") + " = ?",
                new String[]{String.valueOf(fromType), String.valueOf(fromId)});
        for (Session s : list) {
            moveSession(s, toType, byOwner ? s.f_roleId : toId, byOwner ? toId : s.f_belongRoleId);
        }
    }

    /**
     * Re-keys a session. Where the session of the new key exists already, the two are joined: the
     * unread counts add up and the newer last message and the later pin stay.
     */
    private void moveSession(Session s, int toType, long roleId, long belongRoleId) {
        SessionStorage storage = SessionStorage.getInstance();
        storage.del(s);
        Session target = getSession(toType, roleId, belongRoleId);
        if (target == null) {
            s.f_sessionId = 0;
            s.f_sessionType = toType;
            s.f_roleId = roleId;
            s.f_belongRoleId = belongRoleId;
            storage.add(s);
        } else {
            target.f_newMsg += s.f_newMsg;
            target.f_pushTopTime = Math.max(target.f_pushTopTime, s.f_pushTopTime);
            if (s.f_lastMsgUpdateTime > target.f_lastMsgUpdateTime) {
                target.f_lastMsgUpdateTime = s.f_lastMsgUpdateTime;
                target.f_msgContent = s.f_msgContent;
                target.f_showContent = s.f_showContent;
            }
            storage.update(target);
        }
    }
}
