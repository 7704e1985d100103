/*
 * Sends a request that removes a stranger from the signed-in user's list and then updates local
 * state. The constructor records both user ids and builds the request map. On success the stored
 * friendship between the two users is deleted. What follows depends on which of game and category
 * were given: community rows plus ON_DEL_FRIEND, a stranger-list request plus ON_DEL_STRANGER, or
 * nothing more. A failure shows the server's message as a toast.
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

public class DelStrangerScene extends DeprecatedNetScene {
    private ContactCategory category;
    private GameItem gameItem;
    private Map<String, Object> params = new HashMap();
    private long selfUserId;
    private long friendUserId;

    public DelStrangerScene(long friendUserId, GameItem gameItem, ContactCategory category) {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // userId must be a decimal long string, or Long.valueOf throws.
        this.selfUserId = Long.valueOf(loginInfo.userId).longValue();
        this.friendUserId = friendUserId;
        this.params.put("userId", loginInfo.userId);
        this.params.put("friendUserId", Long.valueOf(friendUserId));
        this.gameItem = gameItem;
        this.category = category;
    }

    public DelStrangerScene(long friendUserId) {
        this(friendUserId, null, null);
    }

    @Override
    public String getSceneCmd() {
        return "/user/delstranger";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseData) {
        if (type == 0 && errCode == 0) {
            AppFriendShip appFriendShip = AppFriendShipManager.getInstance().getShip(this.friendUserId, this.selfUserId);
            if (appFriendShip != null) {
                AppFriendShipStorage.getInstance().del(appFriendShip, true);
            }
            // With game and category set, rows with roleId 0 are deleted and ON_DEL_FRIEND is
            // posted. With only a game, a StrangersScene for that game id is sent through
            // SceneCenter and ON_DEL_STRANGER is posted. With no game, no event is posted.
            if (this.gameItem != null && this.category != null) {
                QueryCondition matchdata = QueryCondition.where("gameId", "=", Integer.valueOf(this.gameItem.f_gameId)).and("roleId", "=", Integer.valueOf(0)).and("categoryId", "=", this.category.categoryId).and("userId", "=", Long.valueOf(this.friendUserId));
                CommunityFriend.getEntityManager().delete(matchdata);
                TLog.d("DeleteStrangerScene", "delate app stranger success: gameId=" + this.gameItem.f_gameId);
                EventCenter.getInstance().post(EventId.ON_DEL_FRIEND, Long.valueOf(this.friendUserId));
            } else if (this.gameItem != null) {
                StrangersScene strangersScene = new StrangersScene(this.gameItem.f_gameId);
                SceneCenter.getInstance().send(strangersScene);
                EventCenter.getInstance().post(EventId.ON_DEL_STRANGER, Long.valueOf(this.friendUserId));
            }
        } else {
            // A null message is shown as the text "null".
            TGTToast.showToast(errorMsg + "");
        }
        return 0;
    }
}
