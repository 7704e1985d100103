package com.tencent.gamehelper.ui.chat;

import android.text.TextUtils;

import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SendMessage;
import com.tencent.gamehelper.storage.MsgStorage;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Turns a message of the server into a MsgInfo. Each field f_name of MsgInfo is read from the key
 * name (f_content from "content", f_svrId from "svrId", f_emojiLinks from "emojiLinks", which may
 * be the tag array itself); keys that are absent keep the field's default. The local row id
 * f_msgId is never taken from the server, and f_originJson keeps the whole message.
 */
public class MsgInfoParser {

    /** The message, or null for no JSON. */
    public static MsgInfo parseMsgInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        MsgInfo msg = new MsgInfo();
        for (Field field : MsgInfo.class.getFields()) {
            String name = field.getName();
            if (!name.startsWith("f_") || Modifier.isStatic(field.getModifiers()) || name.equals("f_msgId")) {
                continue;
            }
            String key = name.substring(2);
            if (!json.has(key)) {
                continue;
            }
            try {
                Class<?> type = field.getType();
                if (type == int.class) {
                    field.setInt(msg, json.optInt(key));
                } else if (type == long.class) {
                    field.setLong(msg, json.optLong(key));
                } else if (type == boolean.class) {
                    field.setBoolean(msg, json.optBoolean(key));
                } else if (type == String.class) {
                    field.set(msg, json.optString(key));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        msg.f_originJson = json.toString();
        return msg;
    }

    /**
     * Sends a failed message again: it shows as sending (status 1); a photo whose upload never
     * finished ("origin" missing, "local" set) is uploaded again, anything else goes to the server.
     */
    public static void resendMsg(MsgInfo msg) {
        if (msg == null) {
            return;
        }
        msg.f_status = 1;
        MsgStorage.getInstance().updateByMsgId(msg);
        JSONObject link = MsgInfo.getLink12JSONObject(msg);
        if (link != null && !link.has("origin") && !TextUtils.isEmpty(link.optString("local"))) {
            ChatImageUploader.uploadChatImage(msg, link.optString("local"));
            return;
        }
        SceneCenter.getInstance().send(new SendMessage(msg));
    }

    /**
     * A chat photo finished uploading (its tag now holds the urls): the message goes to the
     * server, whose answer updates its row.
     */
    public static void refreshMsgView(MsgInfo msg) {
        if (msg != null) {
            SceneCenter.getInstance().send(new SendMessage(msg));
        }
    }

    /** The message type of the server's "c2c" of a sent message: the server names it by the same number. */
    public static int convertC2c(int c2c) {
        return c2c;
    }

    /**
     * Sends a red packet's message again: its order id is the message's f_requestId (set when it
     * was first sent).
     */
    public static void resend(MsgInfo msg, int gameId, boolean deleteOnFailure) {
        if (msg != null) {
            SceneCenter.getInstance().send(new com.tencent.gamehelper.netscene.SendMoney(msg, gameId, msg.f_requestId, deleteOnFailure, ""));
        }
    }

    /**
     * Sends a red packet (its order) into a private chat: to the friend's user (pair) when known,
     * else to the friend's role (contact); the callback gets the server's answer.
     */
    public static void sendPkgMessage(com.tencent.gamehelper.model.AppContact appContact, com.tencent.gamehelper.model.Role senderRole,
            com.tencent.gamehelper.model.AppContact pair, com.tencent.gamehelper.model.Contact contact, int gameId, String orderId,
            String message, boolean deleteOnFailure, String moneyId, com.tencent.gamehelper.netscene.NetSceneCallback callback) {
        MsgInfo msg = newPkgMessage(senderRole, orderId, message);
        if (appContact != null && pair != null && appContact.f_userId > 0 && pair.f_userId > 0) {
            msg.f_msgType = 5;
            msg.f_fromUserId = appContact.f_userId;
            msg.f_toUserId = pair.f_userId;
        } else if (contact != null) {
            msg.f_toRoleId = contact.f_roleId;
        }
        sendPkg(msg, gameId, orderId, deleteOnFailure, moneyId, callback);
    }

    /** Sends a red packet (its order) into the chat of the ship: a group's or a role's. */
    public static void sendPkgMessage(com.tencent.gamehelper.model.Contact contact, com.tencent.gamehelper.model.Role senderRole,
            com.tencent.gamehelper.model.RoleFriendShip ship, String orderId, String message, boolean deleteOnFailure, String moneyId,
            com.tencent.gamehelper.netscene.NetSceneCallback callback) {
        MsgInfo msg = newPkgMessage(senderRole, orderId, message);
        if (contact != null && contact.f_groupType > 0) {
            msg.f_groupId = contact.f_roleId;
        } else if (contact != null) {
            msg.f_toRoleId = contact.f_roleId;
        }
        sendPkg(msg, senderRole != null ? senderRole.f_gameId : 0, orderId, deleteOnFailure, moneyId, callback);
    }

    private static MsgInfo newPkgMessage(com.tencent.gamehelper.model.Role senderRole, String orderId, String message) {
        MsgInfo msg = new MsgInfo();
        msg.f_content = message;
        msg.f_emojiLinks = "[]";
        msg.f_status = 1;
        msg.f_requestId = orderId;
        msg.f_createTime = (com.tencent.gamehelper.global.PrefsHelper.getDefault().getLong2("long_time_stamp") + System.currentTimeMillis()) / 1000;
        if (senderRole != null) {
            msg.f_fromRoleId = senderRole.f_roleId;
            MsgInfo.initRoleInfoByRole(msg, senderRole);
        }
        return msg;
    }

    private static void sendPkg(MsgInfo msg, int gameId, String orderId, boolean deleteOnFailure, String moneyId,
            com.tencent.gamehelper.netscene.NetSceneCallback callback) {
        MsgStorage.getInstance().add(msg);
        com.tencent.gamehelper.netscene.SendMoney scene = new com.tencent.gamehelper.netscene.SendMoney(msg, gameId, orderId, deleteOnFailure, moneyId);
        scene.setCallback(callback);
        SceneCenter.getInstance().send(scene);
    }

    /** Up to count messages of the given type (11 the photos) matching where, newest first, from offset on. */
    private static java.util.List<MsgInfo> queryByType(String where, String[] args, int count, int offset, int type) {
        String[] all = new String[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = String.valueOf(type);
        return MsgStorage.getInstance().getSelectItemList("(" + where + ") AND f_type = ?", all,
                "f_createTime desc, f_msgId desc", offset + "," + count);
    }

    /** The room's (the ship's group's) messages of a type, newest first. */
    public static java.util.List<MsgInfo> getFriendMsgs(com.tencent.gamehelper.model.RoleFriendShip ship, int count, int offset, int type) {
        return queryByType("f_groupId = ?", new String[]{String.valueOf(ship.f_roleId)}, count, offset, type);
    }

    /**
     * A private chat's messages of a type, newest first: between the two users when both are
     * known, else between the role and the friend's role.
     */
    public static java.util.List<MsgInfo> getGroupMsgs(com.tencent.gamehelper.model.AppContact myAppContact, com.tencent.gamehelper.model.Role myRole,
            com.tencent.gamehelper.model.AppContact friendAppContact, com.tencent.gamehelper.model.Contact friendContact, int count, int offset, int type) {
        if (myAppContact != null && friendAppContact != null) {
            return getContactMsgs(myAppContact, friendAppContact, count, offset, type);
        }
        String me = String.valueOf(myRole != null ? myRole.f_roleId : 0);
        String other = String.valueOf(friendContact != null ? friendContact.f_roleId : 0);
        return queryByType("f_groupId = 0 AND ((f_fromRoleId = ? AND f_toRoleId = ?) OR (f_fromRoleId = ? AND f_toRoleId = ?))",
                new String[]{me, other, other, me}, count, offset, type);
    }

    /** The messages of a type between two users, newest first. */
    public static java.util.List<MsgInfo> getContactMsgs(com.tencent.gamehelper.model.AppContact myAppContact, com.tencent.gamehelper.model.AppContact other,
            int count, int offset, int type) {
        String me = String.valueOf(myAppContact.f_userId);
        String them = String.valueOf(other.f_userId);
        return queryByType("f_groupId = 0 AND ((f_fromUserId = ? AND f_toUserId = ?) OR (f_fromUserId = ? AND f_toUserId = ?))",
                new String[]{me, them, them, me}, count, offset, type);
    }

    /** Distance messages (sent from the chat's distance button) are of this type. */
    public static final int TYPE_DISTANCE = 13;

    /** The newest distance message of the ship's chat (its room, or its two roles), or null. */
    public static MsgInfo getLastDistanceMsg(com.tencent.gamehelper.model.RoleFriendShip ship) {
        if (ship == null) {
            return null;
        }
        java.util.List<MsgInfo> list;
        if (com.tencent.gamehelper.model.RoleFriendShip.isChatGroup(ship)) {
            list = getFriendMsgs(ship, 1, 0, TYPE_DISTANCE);
        } else {
            String me = String.valueOf(ship.f_belongToRoleId);
            String other = String.valueOf(ship.f_roleId);
            list = queryByType("f_groupId = 0 AND ((f_fromRoleId = ? AND f_toRoleId = ?) OR (f_fromRoleId = ? AND f_toRoleId = ?))",
                    new String[]{me, other, other, me}, 1, 0, TYPE_DISTANCE);
        }
        return list.isEmpty() ? null : list.get(0);
    }

    /** The newest distance message of a private chat, or null. */
    public static MsgInfo getLastDistanceMsgByContacts(com.tencent.gamehelper.model.AppContact myAppContact, com.tencent.gamehelper.model.Role myRole,
            com.tencent.gamehelper.model.AppContact friendAppContact, com.tencent.gamehelper.model.Contact friendContact) {
        java.util.List<MsgInfo> list = getGroupMsgs(myAppContact, myRole, friendAppContact, friendContact, 1, 0, TYPE_DISTANCE);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The official messages of a chat room not yet read, oldest first. */
    public static java.util.List<MsgInfo> getOfficialMessages(long groupId, long roleId) {
        java.util.List<MsgInfo> list = MsgStorage.getInstance().getSelectItemList("f_groupId = ? AND f_officially = 1 AND f_officiallyRead = 0",
                new String[]{String.valueOf(groupId)}, "f_createTime asc", null);
        return list;
    }
}
