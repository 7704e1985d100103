/*
 * Fetches every uin the server has bound to the signed-in platform account and brings local role
 * and game storage in line with it. The constructor fills the request from the current login info
 * once. onNetEnd parses each response entry into a Role account. For each game in the reply, it
 * deletes local accounts whose uin the server no longer lists, together with the roles filed under
 * them, and drops duplicate accounts. It then saves the parsed accounts and rewrites each stored
 * game's selected flag before asking GameManager to refresh.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.role.RoleParser;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllUinScene extends DeprecatedNetScene {
    /**
     * Filled once in the constructor and returned unchanged by every getRequestParams call.
     */
    private Map<String, Object> params = new HashMap<>();

    public AllUinScene() {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", loginInfo.accessToken);
        params.put("token", loginInfo.refreshToken);
        params.put("apiVersion", 2);
    }

    @Override
    public String getSceneCmd() {
        return "/user/alluin";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData) {

        // Local storage is touched only when both error codes are zero and a body arrived; errCode
        // itself is returned unchanged in every case.
        if (errCode == 0 && errSubCode == 0 && responseData != null) {
            JSONArray data = responseData.optJSONArray("data");
            List<Role> accounts = new ArrayList<>();
            // gameIds gets every readable entry's game, even one with an empty uin, so a game
            // whose entries all lack a uin is in gameIds but not in uins, and all its local
            // accounts are deleted below; a missing gameId reads as 0.
            Set<Integer> gameIds = new HashSet<>();//所有gameId
            Map<Integer, Set<String>> uins = new HashMap<>();//gameiId对应的uin
            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); ++i) {
                    try {
                        JSONObject obj = data.getJSONObject(i);
                        int gameId = obj.optInt("gameId");
                        String uin = obj.optString("uin");
                        gameIds.add(gameId);
                        // An entry with an empty uin still marks its game as present but yields no
                        // account and no uin.
                        if (!TextUtils.isEmpty(uin)) {
                            accounts.add(RoleParser.parseAccount(obj));
                            if (uins.containsKey(gameId)) {
                                Set<String> _uins = uins.get(gameId);
                                _uins.add(uin);
                            } else {
                                Set<String> _uins = new HashSet<>();
                                _uins.add(uin);
                                uins.put(gameId, _uins);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                List<Role> delAccounts = new ArrayList<>();
                // Only games named in the reply are checked, so local accounts of other games
                // stay. Example: the reply lists game 7 with uins A and B, and local game 7 holds
                // A and C, so C is marked for deletion.
                for (int gameId : gameIds) {
                    List<Role> localAccounts = RoleManager.getInstance().getAccountsByGameId(gameId);
                    for (Role role : localAccounts) {
                        if (!uins.containsKey(gameId)) {
                            delAccounts.add(role);
                        } else {
                            Set<String> _uins = uins.get(gameId);
                            if (!_uins.contains(role.f_uin)) {
                                delAccounts.add(role);
                            }
                        }
                    }
                }
                if (delAccounts.size() > 0)//删除本地的uin
                {
                    // For each stale account, the roles stored under the same game and uin are
                    // deleted first, then all stale accounts in one batch.
                    for (Role role : delAccounts) {
                        List<Role> roles = RoleManager.getInstance().getRoleByGameIdAndUin(role.f_gameId, role.f_uin);
                        if (roles != null && roles.size() > 0) {
                            RoleStorage.getInstance().delList(roles);
                        }
                    }
                    RoleStorage.getInstance().delList(delAccounts);
                }

                //去除重复绑定的uin
                List<Role> deplist = new ArrayList<>();//重复的role
                // Local accounts are re-read after the deletions. Per game, the first account seen
                // for a uin is kept and each later one with that uin goes to deplist. Example: A,
                // A, B leaves one A and B.
                for (int gameId : gameIds) {
                    List<Role> localAccounts = RoleManager.getInstance().getAccountsByGameId(gameId);
                    Set<String> uins_ = new HashSet<>();
                    for (Role role : localAccounts) {
                        if (uins_.contains(role.f_uin)) {
                            deplist.add(role);
                        } else {
                            uins_.add(role.f_uin);
                        }
                    }
                }
                if (deplist.size() > 0) {
                    RoleStorage.getInstance().delList(deplist);
                }

                if (accounts.size() > 0) {
                    RoleStorage.getInstance().addOrUpdateList(accounts);
                }
                if (gameIds.size() > 0) {
                    Map<Integer, GameItem> gameItemMap = new HashMap<>();
                    List<GameItem> allGameItem = GameStorage.getInstance().getAllItem();
                    // Every stored game is reset first: all become selected when
                    // isCFTypeGatherGame is true, otherwise only game 1002 is. The reply's games
                    // are then selected on top, so the reply can add selections but never clear
                    // those defaults.
                    for (GameItem item : allGameItem) {
                        item.f_isSelected = false;
                        if (GameManager.isCFTypeGatherGame()) {
                            item.f_isSelected = true;
                        }else{
                            if(item.f_gameId == 1002){
                                item.f_isSelected = true;
                            }
                        }
                        gameItemMap.put(item.f_gameId, item);
                    }

                    for (int gameId : gameIds) {
                        GameItem item = gameItemMap.get(gameId);
                        if (item != null) {
                            item.f_isSelected = true;
                        }
                    }
                    // The whole game list is written back, including games not in the reply,
                    // before GameManager reloads its games.
                    GameStorage.getInstance().addOrUpdateList(allGameItem);
                    GameManager.getInstance().updateGames();
                }
            }
        }

        return errCode;
    }

}
