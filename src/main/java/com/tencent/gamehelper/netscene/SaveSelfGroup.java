/*
 * Saves or unsaves a group for a role on the server, then mirrors the result into local storage.
 * The constructor captures roleId, groupId and the save flag, and looks up the role's gameId.
 * onNetEnd later uses those fields only when both error values are 0. On success it sets the type
 * of the stored game-role ship for that game and group, and of every role friendship for the group
 * contact, then writes them back.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameRoleShip;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.GameRoleShipStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SaveSelfGroup extends DeprecatedNetScene {

    private Map<String, Object> requestParams = new HashMap<>();

    private long groupId;

    private long roleId;

    private boolean save;

    /**
     * Stays 0 when the role is not found at construction, and the later ship lookup then uses game
     * 0.
     */
    private int gameId;


    public SaveSelfGroup(long roleId, long groupId, boolean save) {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // The userId key carries the platform access token, or an empty string when there is no
        // login info.
        requestParams.put("userId", loginInfo != null ? loginInfo.accessToken : "");
        requestParams.put("roleId", roleId);
        requestParams.put("groupId", groupId);
        this.groupId = groupId;
        this.roleId = roleId;
        this.save = save;
        // The boolean is sent as 1 for save and 0 for unsave.
        if (save) {
            requestParams.put("save", 1);
        } else {
            requestParams.put("save", 0);
        }
        // The role is resolved once, at construction, so onNetEnd uses the gameId that held when
        // the request was built.
        Role role = RoleManager.getInstance().getRoleByRoleId(this.roleId);
        if (role != null) {
            this.gameId = role.f_gameId;
        }
    }
    @Override
    public String getSceneCmd() {
        return "/game/saveselfgroup";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData) {
        // A network or server error returns early, so nothing local changes unless the server
        // accepted the request.
        if (errType != 0 || errCode != 0) {
            return 0;
        }
        GameRoleShipStorage gameRoleShipStorage = GameRoleShipStorage.getInstance();
        GameRoleShip ship = gameRoleShipStorage.getShip(gameId, groupId);
        if (null != ship) {
            // Save sets the ship type to 0 and unsave sets it to 1, and the ship is written only
            // when one exists for this game and group.
            if (save) {
                ship.f_type = 0;
            } else {
                ship.f_type = 1;
            }
            gameRoleShipStorage.addOrUpdate(ship);
        }
        RoleFriendShipManager roleFriendShipManager = RoleFriendShipManager.getInstance();
        List<RoleFriendShip> roleFriendShips = roleFriendShipManager.getShipByContact(groupId);
        // A null or empty friendship list skips the storage write entirely.
        if (null != roleFriendShips && roleFriendShips.size() > 0) {
            for (RoleFriendShip roleFriendShip : roleFriendShips) {
                // Each friendship tied to this group becomes type 7 on save or type 8 on unsave
                // before the whole list is stored in one call.
                if (save) {
                    roleFriendShip.f_type = 7;
                } else {
                    roleFriendShip.f_type = 8;
                }
            }
            RoleFriendShipStorage storage = RoleFriendShipStorage.getInstance();
            storage.addOrUpdateList(roleFriendShips);
        }
        return 0;
    }
}
