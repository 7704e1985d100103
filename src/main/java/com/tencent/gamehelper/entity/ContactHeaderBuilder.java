/*
 * Builds CommonHeaderItem instances from the chat and contact models: app contacts, contacts,
 * chat-package messages and records, message infos, live chat members, chat VIPs, raw JSON and
 * bare ids. Each method creates a fresh item, so gameId starts from the current game, then copies
 * whatever fields its source offers; anything a source lacks keeps its default. fromAppContact is
 * the only builder that also parses userExtInfo, through applyOnlineInfo, and derives a level icon
 * URL from the avatar. fromAppContact accepts null and fromJson returns null for null; the other
 * builders expect a non-null argument.
 */
package com.tencent.gamehelper.entity;

import android.text.TextUtils;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.ChatVip;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.LiveTextChatSettingActivity;
import com.tencent.gamehelper.ui.chat.pkg.ChatPackageMessage;
import com.tencent.gamehelper.ui.chat.pkg.ChatPackageRecord;
import com.tencent.gamehelper.utils.TimeUtils;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactHeaderBuilder {

    /**
     * A null contact yields an item holding only constructor defaults, never null.
     */
    public static CommonHeaderItem fromAppContact(AppContact contact) {
        CommonHeaderItem headerItem = new CommonHeaderItem();
        if (contact != null) {
            headerItem.roleId = contact.f_mainRoleId;
            headerItem.roleDesc = contact.f_mainRoleDesc;
            headerItem.sex = contact.f_sex;
            headerItem.vipTip = contact.f_vipTips;
            headerItem.color = contact.f_nickNameColor;
            headerItem.border = contact.f_border;
            // Vest is fixed at 0 for app contacts rather than copied from the contact.
            headerItem.vest = 0;
            headerItem.userId = contact.f_userId;
            headerItem.userLevel = contact.f_userLevel;
            headerItem.nickName = contact.f_nickname;
            headerItem.avatar = contact.f_avatar;
            headerItem.online = contact.f_onlineStatus;
            headerItem.jumpType = contact.f_jumpType;
            headerItem.roleName = contact.f_mainRoleName;
            headerItem.offlineTime = contact.f_offlineTimeStr;
            headerItem.userExtInfo = contact.f_userExtInfo;
            // offlineDesc is set from the contact first, so that value stands when userExtInfo has
            // no "online" object. The next line may overwrite it.
            headerItem.offlineDesc = contact.f_onlineDesc;
            // Must run after userExtInfo is assigned, because it parses the copy on the item.
            applyOnlineInfo(headerItem, headerItem.userExtInfo);
            headerItem.medals = contact.getMedalInfos();
            // The level icon URL is derived from the avatar, so the avatar must already be set at
            // this point.
            headerItem.levelUrl = ComNickNameGroup.buildIconUrl(GameEnv.getInstance().getContext(), "level", headerItem.avatar);
        }
        return headerItem;
    }

    /**
     * Reads an "online" object from the JSON text; for example, {"online":{"desc":"away"}} sets
     * offlineDesc to "away" and leaves onlineColor unchanged. Empty text or a null item returns at
     * once. Text that is not valid JSON fails in the JSONObject constructor, gets its stack trace
     * printed, and leaves the item unchanged.
     */
    public static void applyOnlineInfo(CommonHeaderItem headerItem, String userExtInfo) {
        if (TextUtils.isEmpty(userExtInfo) || headerItem == null) {
            return;
        }
        try {
            JSONObject userExtInfoJson = new JSONObject(userExtInfo);
            JSONObject onlineInfo = userExtInfoJson.optJSONObject("online");
            if (onlineInfo != null) {
                String onlineColor = onlineInfo.optString("color");
                String offlineDesc = onlineInfo.optString("desc");
                // The color is replaced only when present. offlineDesc, however, is always
                // overwritten once an online object exists, and becomes "" when that object lacks
                // "desc".
                if (!TextUtils.isEmpty(onlineColor)) {
                    headerItem.onlineColor = JsonUtil.parseColor(onlineColor);
                }
                headerItem.offlineDesc = offlineDesc;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static CommonHeaderItem fromContact(Contact contact) {
        CommonHeaderItem headerItem = new CommonHeaderItem();
        headerItem.roleId = contact.f_roleId;
        headerItem.newOriginalRoleId = contact.f_newOriginalRoleId;
        headerItem.roleDesc = contact.f_roleDesc;
        headerItem.sex = contact.f_userSex;
        headerItem.vipTip = contact.f_vipTips;
        headerItem.color = contact.f_nickNameColor;
        headerItem.border = contact.f_border;
        headerItem.vest = contact.f_vest;
        headerItem.userId = contact.f_userId;
        headerItem.userLevel = contact.f_userLevel;
        headerItem.nickName = contact.f_userName;
        headerItem.avatar = TextUtils.isEmpty(contact.f_userIcon) ? contact.f_roleIcon : contact.f_userIcon; // 无用户头像时使用角色头像
        headerItem.online = contact.f_onlineStatus;
        headerItem.jumpType = contact.f_jumpType;
        headerItem.roleName = contact.f_roleName;
        headerItem.offlineTime = contact.f_offlineTimeStr;
        headerItem.noitfyOnline = contact.f_noitfyOnlie;
        headerItem.corner = contact.corner;
        headerItem.userExtInfo = contact.f_userExtInfo;
        headerItem.offlineDesc = contact.f_onlineDesc;
        // The online color arrives already parsed from the contact, and userExtInfo is copied
        // without being parsed.
        headerItem.onlineColor = contact.f_onlineDescColor;
        return headerItem;
    }

    public static CommonHeaderItem fromChatPackageMessage(ChatPackageMessage message) {
        CommonHeaderItem headerItem = new CommonHeaderItem();
        headerItem.roleId = message.roleId;
        headerItem.roleDesc = message.roleDesc;
        headerItem.sex = message.sex;
        headerItem.vipTip = message.vipTip;
        headerItem.color = message.nickNameColor;
        headerItem.border = message.border;
        headerItem.vest = message.vest;
        headerItem.userId = message.userId;
        headerItem.userLevel = message.userLevel;
        headerItem.nickName = message.nickName;
        headerItem.avatar = message.avatar;
        headerItem.online = message.online;
        // extraInfo carries the message time as text, formatted by TimeUtils.formatTime from the
        // message timestamp.
        headerItem.extraInfo = TimeUtils.formatTime(message.timestamp);
        headerItem.jumpType = message.jumpType;
        headerItem.roleName = message.roleName;
        return headerItem;
    }

    /**
     * Same mapping as fromChatPackageMessage, except that no time is written to extraInfo.
     */
    public static CommonHeaderItem fromChatPackageRecord(ChatPackageRecord record) {
        CommonHeaderItem headerItem = new CommonHeaderItem();
        headerItem.roleId = record.roleId;
        headerItem.roleDesc = record.roleDesc;
        headerItem.sex = record.sex;
        headerItem.vipTip = record.vipTip;
        headerItem.color = record.nickNameColor;
        headerItem.border = record.border;
        headerItem.vest = record.vest;
        headerItem.userId = record.userId;
        headerItem.userLevel = record.userLevel;
        headerItem.nickName = record.nickName;
        headerItem.avatar = record.avatar;
        headerItem.online = record.online;
        headerItem.jumpType = record.jumpType;
        headerItem.roleName = record.roleName;
        return headerItem;
    }

    /**
     * Behaves exactly like CommonHeaderItem.createItem, so null input returns null.
     */
    public static CommonHeaderItem fromJson(JSONObject authorJson) {
        return CommonHeaderItem.createItem(authorJson);
    }

    /**
     * The nickname is the role name for private messages and the user name otherwise. An empty
     * user name forces the role name in both cases: a public message with user name "" and role
     * name "R" shows "R". The avatar falls back from user icon to role icon in the same way.
     */
    public static CommonHeaderItem fromMsgInfo(MsgInfo msgInfo, boolean isPrivateMsg) {
        CommonHeaderItem headerItem = new CommonHeaderItem();
        headerItem.roleId = msgInfo.f_fromRoleId;
        headerItem.roleDesc = msgInfo.f_fromRoleDesc;
        headerItem.sex = msgInfo.f_sex;
        headerItem.vipTip = msgInfo.f_vipTips;
        headerItem.color = msgInfo.f_nickNameColor;
        headerItem.border = msgInfo.f_border;
        headerItem.vest = msgInfo.f_vest;
        headerItem.userId = msgInfo.f_fromUserId;
        headerItem.userLevel = msgInfo.f_userLevel;

        if (isPrivateMsg) {
            headerItem.nickName = msgInfo.f_fromRoleName;
        } else {
            headerItem.nickName = msgInfo.f_fromUserName;
        }
        if (TextUtils.isEmpty(msgInfo.f_fromUserName)) {
            headerItem.nickName = msgInfo.f_fromRoleName;
        }

        headerItem.avatar = msgInfo.f_fromUserIcon;
        if (TextUtils.isEmpty(msgInfo.f_fromUserIcon)) {
            headerItem.avatar = msgInfo.f_fromRoleIcon;
        }

        headerItem.gameId = msgInfo.f_gameId;
        // Online is forced to 1 whatever the message holds.
        headerItem.online = 1;
        headerItem.jumpType = msgInfo.f_jumpType;
        // Private messages get an empty roleName, so the role name appears only once, as the
        // nickname.
        if (isPrivateMsg) {
            headerItem.roleName = "";
        } else {
            headerItem.roleName = msgInfo.f_fromRoleName;
        }
        // Message type 3 makes the avatar not clickable; every other type keeps the default true.
        if (msgInfo.f_msgType == 3) {
            headerItem.isAvatarClickable = false;
        }
        headerItem.fromRoleCorner = msgInfo.f_fromRoleCorner;
        headerItem.userExtInfo = msgInfo.f_fromUserExtInfo;
        return headerItem;
    }

    /**
     * Treats the message as non-private.
     */
    public static CommonHeaderItem fromMsgInfo(MsgInfo msgInfo) {
        return fromMsgInfo(msgInfo, false);
    }

    /**
     * Copies only ids, sex, vest and jump type; names and avatar stay null.
     */
    public static CommonHeaderItem fromChatSettings(LiveTextChatSettingActivity.LiveMember roleReference) {
        CommonHeaderItem commonItem = new CommonHeaderItem();
        commonItem.roleId = roleReference.roleId;
        commonItem.sex = roleReference.sex;
        commonItem.vest = roleReference.vest;
        commonItem.userId = roleReference.userId;
        commonItem.jumpType = roleReference.jumpType;
        return commonItem;
    }

    /**
     * Copies only ids, vest and jump type, like fromChatSettings but without sex.
     */
    public static CommonHeaderItem fromChatVip(ChatVip chatVip) {
        CommonHeaderItem commonItem = new CommonHeaderItem();
        commonItem.roleId = chatVip.roleId;
        commonItem.vest = chatVip.vest;
        commonItem.userId = chatVip.userId;
        commonItem.jumpType = chatVip.jumpType;
        return commonItem;
    }

    /**
     * The item carries only ids, vest and jump type; everything else keeps constructor defaults.
     */
    public static CommonHeaderItem fromIds(long userId, long roleId, int vest, int jumpType) {
        CommonHeaderItem headerItem = new CommonHeaderItem();
        headerItem.roleId = roleId;
        headerItem.userId = userId;
        headerItem.vest = vest;
        headerItem.jumpType = jumpType;
        return headerItem;
    }
}
