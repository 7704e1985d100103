/*
 * Fetches the user's blacklist from "/user/blacklist" and makes local storage match it. onNetEnd
 * turns each list entry into an AppContact plus an AppFriendShip of type 2 owned by userId,
 * upserts both, then deletes stored blacklist links the reply no longer contains. When GameManager
 * reports isNewCommon it also replaces the CommunityFriend rows for game 1002, role 0 and
 * categoryId with the fresh list.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.bible.db.EntityManager;
import com.tencent.bible.db.query.QueryCondition;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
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

public class BlacklistScene extends DeprecatedNetScene {
	private Map<String, Object> params = new HashMap<String, Object>();
	private long userId;
	/**
	 * Set by the caller after construction and before the reply is handled, since it is both the
	 * delete filter and the category of each saved CommunityFriend.
	 */
	public String categoryId;
	public BlacklistScene(int gameId) {
		try {
			// If the platform account is missing or its accessToken is not numeric, the exception
			// is dropped and userId stays 0, which is then sent and used as the owner of every
			// link below.
			userId = Long.valueOf(AccountMgr.getInstance().getPlatformAccountInfo().accessToken);
		} catch (Exception e) {
		}
		params.put("userId", userId);
		params.put("gameId", gameId);
		params.put("apiVersion", 2);
	}

	@Override
	public String getSceneCmd() {
		return "/user/blacklist";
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
									// f_order is the index in the server list, so skipped entries
									// leave gaps; e.g. a null item at index 1 gives orders 0 and
									// 2.
									ship.f_order = i;
									ship.f_type = 2;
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

				// Remove locally stored blacklist entries the server no longer returns
				Set<String> allFriendShips = new HashSet<>();
				List<AppFriendShip> shouldDel = new ArrayList<>();
				for (AppFriendShip item : appFriendShips) {
					// Links are matched by the key userId_ownerId, e.g. contact 42 of owner 7
					// becomes "42_7"; any stored blacklist link whose key is absent is deleted, so
					// a successful reply with an empty list removes them all.
					allFriendShips.add(item.f_userId + "_" + item.f_belongToUserId);
				}
				List<AppFriendShip> allBacklists = AppFriendShipManager.getInstance().getAppBlacklistByUserId(userId);
				for (AppFriendShip item: allBacklists) {
					if (!allFriendShips.contains(item.f_userId + "_" +item.f_belongToUserId)) {
						shouldDel.add(item);
					}
				}
				if (shouldDel.size() > 0) {
					AppFriendShipStorage.getInstance().delList(shouldDel);
				}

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
					// Delete then saveAll swaps the whole set for this filter, so contacts dropped
					// by the server go here too; an empty list only deletes.
					QueryCondition cond = QueryCondition.where("gameId", "=", 1002)
							.and("roleId", "=", 0)
							.and("categoryId", "=", categoryId);
					EntityManager<CommunityFriend> entityDao = CommunityFriend.getEntityManager();
					entityDao.delete(cond);
					entityDao.saveAll(friendList);
				}
			}
		}
		return 0;
	}
}
