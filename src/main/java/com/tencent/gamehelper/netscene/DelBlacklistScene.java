/*
 * Sends a request that removes a user from the signed-in user's blacklist and, on success, clears
 * the matching local records. The constructor takes the caller's id from the platform account and
 * builds the request map once. onNetEnd then deletes the stored friendship between the two users.
 * When both a game and a contact category were given, it also deletes that user's community-friend
 * rows in that category and posts ON_DEL_FRIEND. A failure shows the server's message as a toast.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.bible.db.query.QueryCondition;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.storage.AppFriendShipStorage;
import com.tencent.gamehelper.ui.contact.newcommon.service.CommunityFriend;
import com.tencent.gamehelper.ui.contact.newcommon.service.ContactCategory;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelBlacklistScene extends DeprecatedNetScene {
    private ContactCategory category;
    private GameItem gameItem;
    private Map<String, Object> params = new HashMap();
    private long selfUserId;
    private long friendUserId;

    public DelBlacklistScene(long friendUserId, GameItem gameItem, ContactCategory category) {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // The account's userId string must parse as a decimal long, or Long.valueOf throws. The
        // string form is sent, and the parsed form is kept for the local friendship lookup.
        this.selfUserId = Long.valueOf(loginInfo.userId).longValue();
        this.friendUserId = friendUserId;
        this.params.put("userId", loginInfo.userId);
        this.params.put("friendUserId", Long.valueOf(friendUserId));
        this.gameItem = gameItem;
        this.category = category;
    }

    public DelBlacklistScene(long friendUserId) {
        this(friendUserId, null, null);
        this.params.put("friendUserId", Long.valueOf(friendUserId));
    }

    @Override
    public String getSceneCmd() {
        return "/user/delblacklist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseData) {
        // type is the reply's result field, or -1 on a transport or decode failure, and errCode is
        // its returnCode; both must be 0 for the local cleanup to run.
        if (type == 0 && errCode == 0) {
            AppFriendShip appFriendShip = AppFriendShipManager.getInstance().getShip(this.friendUserId, this.selfUserId);
            if (appFriendShip != null) {
                AppFriendShipStorage.getInstance().del(appFriendShip, true);
            }
            if (this.gameItem != null && this.category != null) {
                // Only rows with roleId 0 are matched, so entries stored under a specific role
                // stay in place.
                QueryCondition matchdata = QueryCondition.where("gameId", "=", Integer.valueOf(this.gameItem.f_gameId)).and("roleId", "=", Integer.valueOf(0)).and("categoryId", "=", this.category.categoryId).and("userId", "=", Long.valueOf(this.friendUserId));
                CommunityFriend.getEntityManager().delete(matchdata);
                TLog.d("DeleteBlackListScene", "delate app black list success: gameId=" + this.gameItem.f_gameId);
                EventCenter.getInstance().post(EventId.ON_DEL_FRIEND, Long.valueOf(this.friendUserId));
            }
        } else {
            // Appending an empty string turns a null message into the text "null" rather than
            // passing null.
            TGTToast.showToast(errorMsg + "");
        }
        // Returns 0 on both paths, so the value does not signal success.
        return 0;
    }
}
