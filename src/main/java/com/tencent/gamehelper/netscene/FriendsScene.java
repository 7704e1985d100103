/*
 * Fetches the user's friend list from "/user/friends" and syncs local storage to it. onNetEnd
 * builds an AppContact and an AppFriendShip of type 0 per entry, upserts both, deletes stored
 * friendships missing from the reply and clears the contact table cache. It then logs the
 * nicknames and, when GameManager reports isNewCommon, replaces the CommunityFriend rows for game
 * 1002, role 0 and categoryId with the fresh list.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.bible.db.EntityManager;
import com.tencent.bible.db.query.QueryCondition;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.FriendContactCacheManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.storage.AppContactStorage;
import com.tencent.gamehelper.storage.AppFriendShipStorage;
import com.tencent.gamehelper.ui.contact.newcommon.service.CommunityFriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendsScene extends DeprecatedNetScene {
	private Map<String, Object> params = new HashMap<String, Object>();
	private long userId;
	/**
	 * Set by the caller before the reply is handled; it filters the CommunityFriend delete and
	 * tags each saved row.
	 */
	public String categoryId;
	private int sort;

	/**
	 * Defaults sort to 0.
	 */
	public FriendsScene(int gameId) {
		this(gameId, 0);
	}
	public FriendsScene(int gameId, int sort) {
		try {
			// On a missing account or a non-numeric accessToken the exception is dropped and
			// userId stays 0, which is sent and becomes the owner of each stored friendship.
			userId = Long.valueOf(AccountMgr.getInstance().getPlatformAccountInfo().accessToken);
		} catch (Exception e) {
		}
        this.sort = sort;
		// When isCFIP is true the request always uses game 1001, overriding the argument.
		if (GameManager.isCFIP()) {
			gameId = 1001;
		}
		params.put("userId", userId);
		params.put("gameId", gameId);
		params.put("sort", sort);
		params.put("apiVersion", 2);
	}

	@Override
	public String getSceneCmd() {
		return "/user/friends";
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	protected int onNetEnd(int reqResult, int errCode, String errMsg, JSONObject data) {
		if (reqResult == 0) {
			if (errCode == 0) {
				List<AppContact> contactList = new ArrayList<AppContact>();
				List<AppFriendShip> appFriendShips = new ArrayList<>();
				JSONObject jsonObject = data.optJSONObject("data");
				if (jsonObject != null) {
					JSONArray listArray = jsonObject.optJSONArray("list");
					if (listArray != null) {
						for (int i = 0; i < listArray.length(); ++i) {
							JSONObject cateObj = listArray.optJSONObject(i);
							if (cateObj != null) {
								AppContact cate = AppContact.initFromJson(cateObj);
								if (cate != null) {
									contactList.add(cate);

									AppFriendShip ship = new AppFriendShip();
									ship.f_belongToUserId = userId;
									// Order follows the server list index, so an entry skipped
									// because it is null or fails to parse leaves a gap in
									// f_order.
									ship.f_order = i;
									ship.f_type = 0;
									ship.f_userId = cate.f_userId;
									appFriendShips.add(ship);
								}
							}
						}
					}
				}
				if (contactList.size() > 0) {
					AppContactStorage.getInstance().addOrUpdateList(contactList);
				}

				if (appFriendShips.size() > 0) {
					AppFriendShipStorage.getInstance().addOrUpdateList(appFriendShips);
				}

				// Remove locally stored friendships the server no longer returns
				Set<String> allFriendShips = new HashSet<>();
				List<AppFriendShip> shouldDel = new ArrayList<>();
				for (AppFriendShip item : appFriendShips) {
					// Matching uses the key userId_ownerId; e.g. friend 42 of owner 7 is "42_7".
					// Every stored friendship whose key is missing is deleted, so a successful
					// reply with an empty list removes all of them.
					allFriendShips.add(item.f_userId + "_" + item.f_belongToUserId);
				}
				List<AppFriendShip> allFriends = AppFriendShipManager.getInstance().getAppFriendShipByUserId(userId);
				for (AppFriendShip item: allFriends) {
					if (!allFriendShips.contains(item.f_userId + "_" +item.f_belongToUserId)) {
						shouldDel.add(item);
					}
				}
				if (shouldDel.size() > 0) {
					AppFriendShipStorage.getInstance().delList(shouldDel);
				}

				// Comes after every storage write and delete above, so the clear covers all of
				// this reply's changes.
				FriendContactCacheManager.getInstance().clearTableCache(AppContactStorage.class);

				StringBuffer names = new StringBuffer();
				for (int i = 0; i < contactList.size(); ++i) {
					names.append(contactList.get(i).f_nickname).append(" ");
				}

				TLog.d("UserFriendScene", "UserFriendScene.onNetEnd: 社区好友：" + names);

				if (GameManager.getInstance().isNewCommon()) {
					List<CommunityFriend> friendList = new ArrayList<>(contactList.size());
					for (int i = 0; i < contactList.size(); ++i) {
						AppContact contact = contactList.get(i);
						CommunityFriend friend = new CommunityFriend(contact.f_userId);
						friend.categoryId = categoryId;
						friend.gameId = 1002;
						friend.roleId = 0;
						friend.appContact = contact;
						friendList.add(friend);
					}
					QueryCondition cond = QueryCondition.where("gameId", "=", 1002)
							.and("roleId", "=", 0)
							.and("categoryId", "=", categoryId);
					EntityManager<CommunityFriend> entityDao = CommunityFriend.getEntityManager();
					// Delete then saveAll replaces the whole set for this filter; an empty friend
					// list just clears it.
					entityDao.delete(cond);
					entityDao.saveAll(friendList);
				}
			}
		}
		return 0;
	}
}
