/*
 * Sends a request that deletes a friend of the signed-in user and then cleans up local state.
 * There are three constructors. The one taking fromType and fromId sends those extra fields and
 * leaves the game and category unset. The other two set a game and category, or leave both null.
 * On success the stored friendship is deleted and, if one existed, a session-folder change is
 * announced. ON_DEL_FRIEND is posted in every success case, and community-friend rows are deleted
 * only when both game and category are set. A failure shows the server's message as a toast.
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

public class DelFriendScene extends DeprecatedNetScene {
    private ContactCategory category;
    private GameItem gameItem;
    /**
     * Filled by the constructor and returned as-is by getRequestParams.
     */
    Map<String, Object> params = new HashMap();
    private long selfUserId;
    private long friendUserId;

    /**
     * fromType and fromId go into the request, while gameItem and category stay null, so the
     * community-friend cleanup in onNetEnd is skipped.
     */
    public DelFriendScene(long friendUserId, int fromType, long fromId) {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // userId must be a decimal long string, or Long.valueOf throws.
        this.selfUserId = Long.valueOf(loginInfo.userId).longValue();
        this.friendUserId = friendUserId;
        this.params.put("userId", loginInfo.userId);
        this.params.put("friendUserId", Long.valueOf(friendUserId));
        this.params.put("fromType", Integer.valueOf(fromType));
        this.params.put("fromId", Long.valueOf(fromId));
    }

    public DelFriendScene(long friendUserId, GameItem gameItem, ContactCategory category) {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        this.selfUserId = Long.valueOf(loginInfo.userId).longValue();
        this.friendUserId = friendUserId;
        this.params.put("userId", loginInfo.userId);
        this.params.put("friendUserId", Long.valueOf(friendUserId));
        this.gameItem = gameItem;
        this.category = category;
    }

    public DelFriendScene(long friendUserId) {
        this(friendUserId, null, null);
    }

    @Override
    public String getSceneCmd() {
        return "/user/delfriend";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseData) {
        if (type == 0 && errCode == 0) {

            // The session-folder change event is posted only when a stored friendship existed and
            // was deleted.
            AppFriendShip appFriendShip = AppFriendShipManager.getInstance().getShip(this.friendUserId, this.selfUserId);
            if (appFriendShip != null) {
                AppFriendShipStorage.getInstance().del(appFriendShip, true);
                EventCenter.getInstance().post(EventId.ON_SESSION_FOLDER_DATA_CHANGE, null);
            }
            // Unlike the blacklist and stranger scenes, this event is posted on every successful
            // delete, whichever constructor was used.
            EventCenter.getInstance().post(EventId.ON_DEL_FRIEND, Long.valueOf(this.friendUserId));

            if (this.gameItem != null && this.category != null) {
                // Matches this user's rows with roleId 0 in the given game and category.
                QueryCondition matchdata = QueryCondition.where("gameId", "=", Integer.valueOf(this.gameItem.f_gameId)).and("roleId", "=", Integer.valueOf(0)).and("categoryId", "=", this.category.categoryId).and("userId", "=", Long.valueOf(this.friendUserId));
                CommunityFriend.getEntityManager().delete(matchdata);
                TLog.d("DeleteFriendScene", "delate app friend success: gameId=" + this.gameItem.f_gameId);
            }
        } else {
            // A null message is shown as the text "null".
            TGTToast.showToast(errorMsg + "");
        }
        return 0;
    }
}
