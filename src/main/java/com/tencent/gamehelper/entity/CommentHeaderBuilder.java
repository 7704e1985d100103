/*
 * Copies the author fields of a Comment or a CommentMsg onto a fresh CommonHeaderItem, whose
 * constructor fills gameId from the current game. The two mappings differ. Only the Comment path
 * sets userExtInfo, medals, heroWeaponNumber and infoScore, and it parses the user id from text.
 * CommentMsg supplies the id as a number. Fields neither path touches keep the CommonHeaderItem
 * defaults, such as useRemark true and businessId -1.
 */
package com.tencent.gamehelper.entity;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.ui.information.comment.CommentMsg;

public class CommentHeaderBuilder {

    public static CommonHeaderItem fromComment(Comment comment) {
        CommonHeaderItem headerItem = new CommonHeaderItem();
        headerItem.roleId = comment.f_roleId;
        headerItem.roleDesc = comment.f_roleDesc;
        headerItem.sex = comment.f_sex;
        headerItem.vipTip = comment.f_vipTips;
        headerItem.color = comment.f_color;
        headerItem.border = comment.f_border;
        headerItem.vest = comment.f_vest;
        // The comment's user id is converted through JsonUtil.parseLong instead of being assigned
        // directly.
        headerItem.userId = JsonUtil.parseLong(comment.f_userId);
        headerItem.userLevel = comment.f_userLevel;
        headerItem.nickName = comment.f_userName;
        headerItem.avatar = comment.f_userIcon;
        headerItem.online = comment.f_online;
        headerItem.jumpType = comment.f_jumpType;
        headerItem.roleName = comment.f_roleName;
        headerItem.userExtInfo = comment.f_userExtInfo;
        // The list reference is assigned, so the header and the comment share one medal list.
        headerItem.medals = comment.medalInfos;
        headerItem.heroWeaponNumber = comment.heroWeaponNumb;
        headerItem.infoScore = comment.infoScore;
        return headerItem;
    }

    public static CommonHeaderItem fromCommentMsg(CommentMsg commentMsg) {
        CommonHeaderItem headerItem = new CommonHeaderItem();
        headerItem.roleId = commentMsg.f_roleId;
        headerItem.roleDesc = commentMsg.f_roleDesc;
        headerItem.sex = commentMsg.f_sex;
        headerItem.vipTip = commentMsg.f_vipTips;
        // The nickname color comes from f_nickNameColor here, whereas the Comment path reads
        // f_color.
        headerItem.color = commentMsg.f_nickNameColor;
        headerItem.border = commentMsg.f_border;
        headerItem.vest = commentMsg.f_vest;
        headerItem.userId = commentMsg.f_userId;
        headerItem.userLevel = commentMsg.f_userLevel;
        headerItem.nickName = commentMsg.f_nickname;
        headerItem.avatar = commentMsg.f_userIcon;
        headerItem.online = commentMsg.f_online;
        headerItem.jumpType = commentMsg.f_jumpType;
        headerItem.roleName = commentMsg.f_roleName;
        return headerItem;
    }
}
