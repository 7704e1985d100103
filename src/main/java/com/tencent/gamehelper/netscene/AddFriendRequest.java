/*
 * Sends an add-friend call for one user, or for a set of users joined into one field, and on
 * success records the new friendship locally. A constructor fills a parameter map, and
 * getRequestParams returns it unchanged. For a single user, onNetEnd then does several things. It
 * writes the friendship row and creates or refreshes the contact from the response. It may show a
 * circle-join prompt, then posts change events and clears the contact table cache. The batch form
 * stops right after the error check, so it makes none of these local changes.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.CircleShipManager;
import com.tencent.gamehelper.manager.FriendContactCacheManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.CircleShip;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.storage.AppContactStorage;
import com.tencent.gamehelper.storage.AppFriendShipStorage;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONObject;

public class AddFriendRequest extends DeprecatedNetScene {
    /**
     * Built once by a constructor and never changed afterwards; onNetEnd reads userId back out of
     * it.
     */
    private Map<String, Object> params;
    /**
     * Numeric form of the single target id, parsed by the single-user constructor; the batch
     * constructor leaves it at 0.
     */
    private long friendUserIdNum;
    /**
     * True only for the set constructor; it makes onNetEnd return right after the error check.
     */
    private boolean batch;

    /**
     * Needs a non-null platform login, because its access token is read with no check. groupId,
     * friendRoleId and roleId are sent only when they are positive, so callers pass 0 or -1 to
     * leave them out. gameId is sent only when a current game is selected.
     */
    public AddFriendRequest(String friendUserId, long friendRoleId, long roleId, long groupId, int fromType, long fromId) {
        params = new HashMap<String, Object>();
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        params.put("userId", loginInfo.accessToken);
        params.put("fromType", fromType);
        params.put("fromId", fromId);
        params.put("friendUserId", friendUserId);
        if (gameItem != null) {
            params.put("gameId", gameItem.f_gameId);
        }
        if (groupId > 0) {
            params.put("groupId", groupId);
        }
        if (friendRoleId > 0) {
            params.put("friendRoleId", friendRoleId);
        }
        if (roleId > 0) {
            params.put("roleId", roleId);
        }

        this.friendUserIdNum = JsonUtil.toLong(friendUserId);
        this.batch = false;
    }

    public AddFriendRequest(String friendUserId, int fromType, long fromId) {
        // The -1 group and the zero role ids fail the positive checks, so they are not sent at
        // all.
        this(friendUserId, 0, 0, -1, fromType, fromId);
    }

    public AddFriendRequest(String friendUserId, long groupId) {
        // fromType and fromId are still sent, both as 0.
        this(friendUserId, 0, 0, groupId, 0, 0);
    }

    public AddFriendRequest(String friendUserId, long friendRoleId, long roleId, long groupId) {
        this(friendUserId, friendRoleId, roleId, groupId, 0, 0);
    }

    //批量
    public AddFriendRequest(Set<Long> userIds) {
        params = new HashMap<String, Object>();
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();

        // Ids {12, 34} give "12|34", in the set's iteration order. Batch mode sends no fromType,
        // fromId, group or role fields.
        String friendUserId = TextUtils.join("|", userIds.toArray());
        params.put("userId", loginInfo.accessToken);
        params.put("friendUserId", friendUserId);
        if (gameItem != null) {
            params.put("gameId", gameItem.f_gameId);
        }

        this.batch = true;
    }

    @Override
    public String getSceneCmd() {
        return "/user/addfriend";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int code, int subCode, String errMsg, JSONObject resp) {
        // Any non-zero code or subCode shows the server message as a toast and skips every local
        // update.
        if (code != 0 || subCode != 0) {
            TGTToast.showToast(errMsg + "");
            return 0;
        }

        if (batch) {
            return 0;
        }

        AppFriendShip appFriendShip = new AppFriendShip();
        // The owner id is parsed from the value stored under userId, which is the access token.
        // Long.valueOf therefore needs that value to be a decimal number string.
        appFriendShip.f_belongToUserId = Long.valueOf(params.get("userId") + "");
        appFriendShip.f_userId = friendUserIdNum;
        appFriendShip.f_type = 0;
        AppFriendShipStorage.getInstance().addOrUpdate(appFriendShip);

        AppContact contact = AppContactManager.getInstance().getAppContact(friendUserIdNum);
        // When no local contact exists, a user-info refresh is started; the response data below
        // may still provide one at once.
        if (contact == null) {
            RouterMethods.UserInfoRouter.updateUserInfo(GameEnv.getInstance().getContext(),friendUserIdNum);
        }

        if (resp != null) {
            JSONObject data = resp.optJSONObject("data");
            if (data != null) {
                if (contact == null) {
                    // A missing contact is built from the whole data object. An existing one only
                    // has its main-role and online fields replaced, and only when data contains
                    // roleId.
                    contact = AppContact.initFromJson(data);
                } else if (data.has("roleId")) {
                    //用返回的主角色信息更新本地联系人
                    contact.f_mainRoleId = JsonUtil.optLong(data, "roleId");
                    contact.f_mainRoleLevel = data.optString("level");
                    contact.f_mainRoleJob = data.optString("roleJob");
                    contact.f_mainRoleDesc = data.optString("roleDesc");
                    contact.f_mainRoleName = data.optString("roleName");
                    contact.f_appOnline = data.optInt("appOnline");
                    contact.f_gameOnline = data.optInt("gameOnline");
                    contact.f_onlineStatus = data.optInt("online");
                    contact.f_offlineTimeStr = data.optString("offlineTime");
                }
                // Covers the case where initFromJson returns null, so no null is stored.
                if (contact != null) {
                    AppContactStorage.getInstance().addOrUpdate(contact);
                }
                if (data.has("cleInviteInfo")) {
                    JSONObject cleInviteInfo = data.optJSONObject("cleInviteInfo");
                    showCircleInvite(cleInviteInfo);
                }
            }
        }


        // Both events and the cache clear run on every successful single-user reply, even when
        // resp or data is missing.
        EventCenter.getInstance().post(EventId.ON_SESSION_FOLDER_DATA_CHANGE, null);
        EventCenter.getInstance().post(EventId.ON_ADD_FRIEND, friendUserIdNum);
        //更新联系人
        FriendContactCacheManager.getInstance().clearTableCache(AppContactStorage.class);

        return 0;
    }

    /**
     * Opens a join-circle dialog only for a valid invite, and only when the current user has no
     * membership row for that circle or has one whose f_type is not 0.
     */
    private void showCircleInvite(final JSONObject cleInviteInfo) {
        // optInt gives 0 for a missing isValid key, so an invite without that key counts as valid;
        // any non-zero value skips the prompt.
        if (cleInviteInfo == null || cleInviteInfo.optInt("isValid") != 0) {
            return;
        }
        final long cleId = JsonUtil.optLong(cleInviteInfo, "cleId");
        CircleShip circleShip = CircleShipManager.getInstance().getCircleShipByUserIdAndCleId(AccountMgr.getInstance().getMyselfUserId(), cleId);
        if (circleShip == null || circleShip.f_type != 0) {
            //加入新圈子吐窗
            GameEnv.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    UiRouteMethods.CircleGuideRouter.openCircleGuide(GameEnv.getInstance().getContext(),cleInviteInfo.optString("title"),
                            cleInviteInfo.optString("content"),"取消","加入", cleId);
                }
            });

            //上报一下
            Properties ps = new Properties();
            // The statistics event is reported each time the dialog is scheduled, with the circle
            // id as its only property.
            ps.put("circleId", cleId);
            StatReporter.reportEvent("640", "23809", ps);
        }
    }

}
