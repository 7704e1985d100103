package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.SessionStorage;

import java.util.List;

/**
 * Finds the sessions of the message list. A session is keyed by its type, the chat partner
 * (f_roleId) and who it belongs to (f_belongRoleId: a role for types 0 and 8, the user for types
 * 1, 3 and 9, the game for group chats of type 10). Types 4 to 7 are the message folders
 * (strangers, battles, live rooms, self-built groups) of the folder settings.
 */
public class SessionMgr {
    private static volatile SessionMgr sInstance;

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
                "(f_sessionType IN (0, 8) AND f_belongRoleId = ?) OR (f_sessionType IN (1, 3, 9) AND f_belongRoleId = ?) OR (f_sessionType = 10 AND f_belongRoleId = ?)",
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
}
