/*
 * Adds or removes a game role on the server through /game/setroleadd and mirrors the result in
 * local storage. The constructor records gameId, uin and the add flag next to the request params,
 * and onNetEnd uses them on success. When add is 1, it stores the parsed role and sends follow-up
 * role and uin requests; when add is 0, it deletes the matching local role and its friendships.
 * Both branches end by posting ON_OPEN_HIDE_ROLE with a role parsed from the response data.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ComplexRoleManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.role.RoleParser;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SetRoleAddScene extends DeprecatedNetScene {
    private Map<String, Object> params = new HashMap<String, Object>();
    private int gameId;
    private String uin;
    /**
     * 1 means add and 0 means remove; any other value still sends the request, skips both storage
     * branches and still posts the event.
     */
    private int addType;

    public SetRoleAddScene(int gameId, long roleId, String uin, String roleName, int add, int areaId, int serverId, String level) {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", loginInfo.accessToken);
        params.put("token", loginInfo.refreshToken);

        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("uin", uin);
        params.put("roleName", roleName);
        params.put("add", add);
        params.put("areaId", areaId);
        params.put("serverId", serverId);
        params.put("level", level);
        this.gameId = gameId;
        this.uin = uin;
        addType = add;
    }

    @Override
    public String getSceneCmd() {
        return "/game/setroleadd";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int reqSeq, int errorCode, String errorMsg, JSONObject responseJSON) {
        // Only a zero result type and error code reach the storage work; otherwise nothing is
        // stored or posted.
        if (errorCode == 0 && reqSeq == 0) {
            JSONObject object = responseJSON.optJSONObject("data");
            if (addType == 1) {
                //添加角色打点
                StatisticsReporter.logEvent("550", "22797");
                if (object != null) {
                    try {
                        Role role = RoleParser.parseRole(object);
                        // If parsing gives no role, the handler returns early, so the event below
                        // is not posted.
                        if (role == null) return 0;
                        List<Role> list = RoleManager.getInstance().getRolesByGameId(gameId);
                        if (list != null) {
                            // The new role goes to the end of the game's order: with 3 stored
                            // roles it gets f_order 3. With no list, the order set by the parser
                            // is kept.
                            role.f_order = list.size();
                        }
                        role.f_gameId = gameId;
                        role.f_gameName = GameManager.getInstance().getGameNameById(gameId);
                        RoleStorage.getInstance().addOrUpdate(role);
                        GameItem gameItem = GameStorage.getInstance().getItemByGameId(gameId);
                        // Chat-enabled games refresh roles through ComplexRoleManager, and other
                        // games with f_role set send a GameRoleScene instead; the GameUinScene
                        // below is sent in both cases.
                        if (gameItem.f_chat) {
                            ComplexRoleManager.getInstance().updateRoles(gameId, true, true, null);
                        } else if (gameItem.f_role) {
                            GameRoleScene gameRoleScene = new GameRoleScene(gameId, gameItem.f_gameName);
                            SceneCenter.getInstance().send(gameRoleScene);
                        }
                        GameUinScene scene = new GameUinScene(gameId);
                        SceneCenter.getInstance().send(scene);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (addType == 0) {
                //删除角色打点
                StatisticsReporter.logEvent("550", "22796");
                if (object != null) {
                    long roleId = JsonUtil.getLong(object, "roleId");
                    // Only roles of this game and uin are checked; each one whose id matches the
                    // response roleId has its friendships deleted first, then the role itself.
                    for (Role role : RoleManager.getInstance().getRoleByGameIdAndUin(gameId, uin)) {
                        if (role.f_roleId == roleId) {
                            List<RoleFriendShip> list = RoleFriendShipManager.getInstance().getShipByRole(roleId);
                            if (list != null && list.size() > 0) {
                                RoleFriendShipStorage.getInstance().delList(list);
                            }
                            RoleStorage.getInstance().del(role);
                        }
                    }
                }
            }

            // Runs after the storage work for both add and remove; the role is parsed again from
            // data.
            Role role = RoleParser.parseRole(object);
            EventCenter.getInstance().post(EventId.ON_OPEN_HIDE_ROLE, role);
        }

        return 0;
    }
}
