/*
 * Offers one overloaded entry point keyed on the source type. AppContact, Contact and CommentMsg
 * calls delegate to the builder classes, and JSON goes to CommonHeaderItem.createItem.
 * RoleReference, PlayerItem and Circle are mapped in place. Results follow each builder's rules,
 * including a null return for null JSON and a defaults-only item for a null AppContact.
 */
package com.tencent.gamehelper.entity;

import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.ui.information.comment.CommentMsg;
import com.tencent.gamehelper.ui.region.model.PlayerItem;
import com.tencent.gamehelper.ui.smoba.model.RoleReference;

import org.json.JSONObject;

/**
 * 联系人、appContact、roleReference、commentMsg等转CommonHeaderItem
 *
 */
public class HeaderItemAdapter {
    public static CommonHeaderItem toHeaderItem(AppContact contact) {
        return ContactHeaderBuilder.fromAppContact(contact);
    }

    public static CommonHeaderItem toHeaderItem(Contact contact) {
        return ContactHeaderBuilder.fromContact(contact);
    }

    public static CommonHeaderItem toHeaderItem(CommentMsg commentMsg) {
        return CommentHeaderBuilder.fromCommentMsg(commentMsg);
    }

    /**
     * Copies only ids, vest and jump type; the argument must not be null.
     */
    public static CommonHeaderItem toHeaderItem(RoleReference roleReference) {
        CommonHeaderItem commonItem = new CommonHeaderItem();
        commonItem.roleId = roleReference.roleId;
        commonItem.vest = roleReference.vest;
        commonItem.userId = roleReference.userId;
        commonItem.jumpType = roleReference.jumpType;
        return commonItem;
    }

    /**
     * The border comes from the caller's argument rather than from the player item.
     */
    public static CommonHeaderItem toHeaderItem(PlayerItem playerItem, String avatarBorder) {
        CommonHeaderItem headerItem = new CommonHeaderItem();
        headerItem.userId = playerItem.userId;
        headerItem.roleId = playerItem.roleId;
        headerItem.avatar = playerItem.avatar;
        headerItem.border = avatarBorder;
        headerItem.sex = playerItem.sex;
        return headerItem;
    }

    public static CommonHeaderItem toHeaderItem(JSONObject authorJson) {
        return CommonHeaderItem.createItem(authorJson);
    }

    /**
     * A circle's icon, name and description fill the avatar, nickname and role-name slots. A null
     * circle returns an item with defaults only.
     */
    public static CommonHeaderItem toHeaderItem(Circle circle) {
        CommonHeaderItem headerItem = new CommonHeaderItem();
        if (circle != null) {
            headerItem.avatar = circle.f_icon;
            headerItem.nickName = circle.f_name;
            headerItem.roleName = circle.f_desc;
        }
        return headerItem;
    }

}
