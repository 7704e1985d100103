/*
 * Copies user display fields from five moment models, feed detail items, personal data, feed list
 * messages, recommended users, and comment or like user info, into a new CommonHeaderItem. Each
 * overload fills its own subset of fields and leaves the others as a freshly constructed
 * CommonHeaderItem has them. Only the recommended-user overload accepts null, returning null for
 * it; the others throw NullPointerException on the first field read.
 */
package com.tencent.gamehelper.moment.header;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.model.MomentPersonalData;
import com.tencent.gamehelper.ui.moment.header.CircleRecommendUsersView;
import com.tencent.gamehelper.ui.moment2.comment.UserInfo;

/**
 * @desc: 动态头像转换器
 */
public class HeaderConverter {
	/**
	 * 详情页转换
	 */
	public static CommonHeaderItem toHeaderItem(FeedItem item){
		// Fullest mapping: besides identity and style fields it also copies online status, offline
		// time text, extension info and medals, and sets toTab to "moment".
		CommonHeaderItem headerItem = new CommonHeaderItem();
		headerItem.roleId = item.f_roleId;
		headerItem.roleDesc = item.f_desc;
		headerItem.userId = item.f_userId;
		headerItem.avatar = item.f_icon;
		headerItem.border = item.f_border;
		headerItem.jumpType = item.f_jumpType;
		headerItem.sex = item.f_sex;
		headerItem.gameId = item.f_gameId;
		headerItem.vipTip = item.f_vipTips;
		headerItem.color = item.f_nickNameColor;
		headerItem.userLevel = item.f_userLevel;
		headerItem.nickName = item.f_name;
		headerItem.online = item.f_onlineStatus;
		headerItem.offlineTime = item.f_offlineTimeStr;
		headerItem.toTab = "moment";
		headerItem.userExtInfo = item.f_userExtInfo;
		headerItem.medals = item.getMedalInfos();

		return headerItem;
	}

	public static CommonHeaderItem toHeaderItem(MomentPersonalData data){
		CommonHeaderItem headerItem = new CommonHeaderItem();
		// Only user id, avatar, border, jump type and sex are filled; the user id passes through
		// JsonUtil.toLong, and toTab is not set.
		headerItem.userId = JsonUtil.toLong(data.f_userId);
		headerItem.avatar = data.f_avatar;
		headerItem.border = data.f_border;
		headerItem.jumpType = data.f_jumpType;
		headerItem.sex = data.f_sex;

		return headerItem;
	}

	/**
	 * 列表页转换
	 */
	public static CommonHeaderItem toHeaderItem(FeedMsg feeds) {
		CommonHeaderItem headerItem = new CommonHeaderItem();
		headerItem.roleId = feeds.f_roleId;
		headerItem.userId = feeds.f_userId;
		// The avatar is taken from the role icon field, and neither border nor toTab is set in
		// this overload.
		headerItem.avatar = feeds.f_roleIcon;
		headerItem.jumpType = feeds.f_jumpType;
		headerItem.sex = feeds.f_sex;
		// Explicit narrowing to int, so a source value outside the int range is not preserved.
		headerItem.gameId = (int) feeds.f_gameId;
		headerItem.vipTip = feeds.f_vipTips;
		headerItem.color = feeds.f_nickNameColor;
		headerItem.userLevel = feeds.f_userLevel;
		headerItem.nickName = feeds.f_name;

		return headerItem;
	}

	public static CommonHeaderItem toHeaderItem(CircleRecommendUsersView.RecommendUserData data) {
		// The only overload that tolerates null input, answering null instead of an item.
		CommonHeaderItem item = data == null ? null : new CommonHeaderItem();
		if (item != null) {
			item.userId = data.userId;
			item.nickName = data.nickname;
			item.avatar = data.avatar;
			item.vipTip = data.vTag;
			item.color = data.color;
			item.jumpType = data.jumpType;
			item.sex = data.sex;
			item.border = data.border;
			item.roleDesc = data.desc;
			// businessId is set to 1 only in this overload; the others leave it untouched.
			item.businessId = 1;
			item.toTab = "moment";
		}
		return item;
	}

	/**
	 * 评论页，点赞页转换
	 */
	public static CommonHeaderItem toHeaderItem(UserInfo userInfo, int gameId) {
		CommonHeaderItem headerItem = new CommonHeaderItem();
		headerItem.roleId = userInfo.roleId;
		headerItem.roleDesc = userInfo.desc;
		headerItem.userId = userInfo.userId;
		headerItem.avatar = userInfo.avatar;
		headerItem.jumpType = userInfo.jumpType;
		headerItem.sex = userInfo.sex;
		// gameId comes from the argument, not from userInfo; nickname, level and desc are copied
		// into nickName, userLevel and roleDesc.
		headerItem.gameId = gameId;
		headerItem.vipTip = userInfo.vipTips;
		headerItem.color = userInfo.color;
		headerItem.userLevel = userInfo.level;
		headerItem.nickName = userInfo.nickname;
		headerItem.userExtInfo = userInfo.f_userExtInfo;
		headerItem.toTab = "moment";
		return headerItem;
	}


}
