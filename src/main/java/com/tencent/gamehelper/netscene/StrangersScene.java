/*
 * Fetches the stranger list for a game and mirrors it into local contact and friendship storage.
 * The constructor takes the owner id by parsing the platform access token as a number. onNetEnd
 * turns each entry into an AppContact plus an AppFriendShip of type 1, saves both, and then
 * deletes the owner's stored strangers missing from the new list. When GameManager.isNewCommon()
 * is true, it also replaces the CommunityFriend rows for game 1002, role 0 and this categoryId.
 * The persist flag goes to every save and delete.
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

public class StrangersScene extends DeprecatedNetScene {
    /**
     * Set by the caller before the reply is handled; onNetEnd copies it onto each CommunityFriend
     * and uses it in the delete query.
     */
    public String categoryId;
    private Map<String, Object> params = new HashMap<>();
    /**
     * Defaults to true; only the two-argument constructor changes it.
     */
    private boolean persist = true;
    private long belongUserId;

    public StrangersScene(int gameId) {
        try {
            // If the access token is not a numeric string, the exception is swallowed and
            // belongUserId stays 0, which is then sent and used as the owner of every friendship.
            belongUserId = Long.valueOf(AccountMgr.getInstance().getPlatformAccountInfo().accessToken).longValue();
        } catch (Exception e) {
        }
        params.put("userId", belongUserId);
        params.put("gameId", gameId);
        params.put("apiVersion", 2);
    }

    public StrangersScene(int gameId, boolean persist) {
        this(gameId);
        this.persist = persist;
    }

    @Override
    public String getSceneCmd() {
        return "/user/strangers";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject json) {
        if (errCode == 0 && errSubCode == 0) {
            List<AppContact> list_0 = new ArrayList<AppContact>();
            List<AppFriendShip> list_1 = new ArrayList<AppFriendShip>();
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                JSONArray strangersArr = data.optJSONArray("list");
                if (strangersArr != null) {
                    for (int i = 0; i < strangersArr.length(); i++) {
                        JSONObject strangerInfo = strangersArr.optJSONObject(i);
                        if (strangerInfo != null) {
                            AppContact appContact = AppContact.initFromJson(strangerInfo);
                            if (appContact != null) {
                                list_0.add(appContact);
                                AppFriendShip appFriendShip = new AppFriendShip();
                                appFriendShip.f_belongToUserId = belongUserId;
                                // f_order keeps the server position i, counted over all entries
                                // including skipped ones. Example: if entry 1 is not an object,
                                // the stored orders are 0 and 2.
                                appFriendShip.f_order = i;
                                appFriendShip.f_type = 1;
                                appFriendShip.f_userId = appContact.f_userId;
                                list_1.add(appFriendShip);
                            }
                        }
                    }
                }
            }
            if (list_0.size() > 0) {
                AppContactStorage.getInstance().addOrUpdateList(list_0, persist);
            }
            if (list_1.size() > 0) {
                AppFriendShipStorage.getInstance().addOrUpdateList(list_1, persist);
            }
            // 把新的陌生人列表中已经不存在的人删除
            Set<String> set = new HashSet<String>();
            List<AppFriendShip> toDelete = new ArrayList<AppFriendShip>();
            // Rows are matched on a userId_ownerId key; every new row has belongUserId as owner.
            // Example: new users 5 and 9 against stored 5 and 7 delete only 7; an empty list
            // deletes every stored stranger of this owner.
            for (AppFriendShip friendShip : list_1) {
                set.add(friendShip.f_userId + "_" + friendShip.f_belongToUserId);
            }
            List<AppFriendShip> old = AppFriendShipManager.getInstance().getAppStrangerByUserId(belongUserId);
            for (AppFriendShip friendShip : old) {
                if (!set.contains(friendShip.f_userId + "_" + friendShip.f_belongToUserId)) {
                    toDelete.add(friendShip);
                }
            }
            if (toDelete.size() > 0) {
                AppFriendShipStorage.getInstance().delList(toDelete, persist);
            }
            GameManager.getInstance();
            if (GameManager.isNewCommon()) {
                List<CommunityFriend> communityStrangers = new ArrayList<>(list_0.size());
                for (int i = 0; i < list_0.size(); i++) {
                    AppContact appContact = list_0.get(i);
                    CommunityFriend stranger = new CommunityFriend(appContact.f_userId);
                    stranger.categoryId = this.categoryId;
                    stranger.gameId = 1002;
                    stranger.roleId = 0L;
                    stranger.appContact = appContact;
                    communityStrangers.add(stranger);
                }
                // Old rows for game 1002, role 0 and this categoryId are deleted before the new
                // ones are saved, so strangers dropped by the server do not linger in that
                // category.
                QueryCondition query = QueryCondition.where("gameId", "=", Integer.valueOf(1002))
                        .and("roleId", "=", Integer.valueOf(0)).and("categoryId", "=", this.categoryId);
                EntityManager<CommunityFriend> entityManager = CommunityFriend.getEntityManager();
                entityManager.delete(query);
                entityManager.saveAll(communityStrangers);
            }
        }

        // Returns 0 even when the error codes report a failure.
        return 0;
    }
}
