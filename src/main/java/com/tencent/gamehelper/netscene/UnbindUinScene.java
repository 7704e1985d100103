/*
 * Unbinds one uin from the platform account, then brings locally stored accounts into line with
 * the list the server returns. onNetEnd groups the returned entries by gameId. For each group it
 * deletes local accounts missing from the list along with their roles, updates the main flag and
 * icon of those still present, and adds new ones through RoleParser. Games whose accounts changed
 * get a role refresh per game, or a single refresh for AppConfig.gameId when isNewCommon is true.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ComplexRoleManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.role.RoleParser;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnbindUinScene extends DeprecatedNetScene {
    public UnbindUinScene(String uin) {
        LoginInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", accountInfo.accessToken);
        params.put("token", accountInfo.refreshToken);
        params.put("uin", "" + uin);
        params.put("apiVersion", 2);
    }

    @Override
    public String getSceneCmd() {
        return "/user/unbinduin";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errMsg, JSONObject data) {
        // Only a successful reply is applied; a failure leaves local accounts untouched.
        if (type == 0 && errCode == 0) {
            try {
                JSONArray array = data.getJSONArray("data");
                //按gameId分组服务器返回的账号信息
                Map<Integer, List<JSONObject>> map = new HashMap<>();
                // When isDNFIP is true, id 1006 and every gathered sub-game id start with empty
                // lists. Those games are therefore processed even when the reply has no entries
                // for them, which deletes all their local accounts.
                if (GameManager.isDNFIP()) {
                    List<JSONObject> jsonObjects = new ArrayList<>();
                    map.put(1006, jsonObjects);

                    List<Integer> subGameIds = GameManager.getInstance().getGatherSubGameIds();
                    if (subGameIds != null) {
                        for (Integer gameId : subGameIds) {
                            map.put(gameId, new ArrayList<JSONObject>());
                        }
                    }
                }

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // getInt throws when gameId is missing, and the outer catch then abandons the
                    // rest of the update.
                    int gameId = object.getInt("gameId");
                    if (!map.containsKey(gameId)) {
                        List<JSONObject> jsonObjects = new ArrayList<>();
                        jsonObjects.add(object);
                        map.put(gameId, jsonObjects);
                    } else {
                        map.get(gameId).add(object);
                    }
                }

                //以服务器返回的账号为准：本地多出的删除，已有的更新，缺少的新增
                for (Integer key : map.keySet()) {
                    boolean update = false;
                    List<Role> roles = RoleManager.getInstance().getAccountsByGameId(key);
                    List<JSONObject> newOptRoleUins = map.get(key);

                    for (Role role : roles) {
                        JSONObject obj = null;
                        // There is no break, so if several entries share the uin, the last one
                        // wins.
                        for (JSONObject opt : newOptRoleUins) {
                            String uin = opt.optString("uin");
                            if (TextUtils.equals(role.f_uin, uin)) {
                                obj = opt;
                            }
                        }
                        if (null == obj) {
                            // Roles stored under the same game and uin are removed before the
                            // account row itself.
                            List<Role> rs = RoleManager.getInstance().getRoleByGameIdAndUin(role.f_gameId, role.f_uin);
                            if (rs != null && rs.size() > 0) {
                                RoleStorage.getInstance().delList(rs);
                            }
                            RoleStorage.getInstance().del(role);
                            update = true;
                        } else {
                            // getBoolean and getString throw if isMainUin or icon is absent, which
                            // ends the whole loop through the catch.
                            boolean main = obj.getBoolean("isMainUin");
                            String icon = obj.getString("icon");
                            role.f_main = main;
                            role.f_roleIcon = icon;
                            RoleStorage.getInstance().update(role);
                        }
                    }

                    // The accounts are reloaded so the add pass compares against storage after the
                    // deletions above.
                    roles = RoleManager.getInstance().getAccountsByGameId(key);

                    for (JSONObject opt : newOptRoleUins) {
                        Role role = null;
                        for (Role r : roles) {
                            if (TextUtils.equals(r.f_uin, opt.optString("uin"))) {
                                role = r;
                            }
                        }

                        // Entries with an empty uin are never added. For example, a returned uin
                        // "123" with no local match becomes a new stored account.
                        if (role == null && !TextUtils.isEmpty(opt.optString("uin"))) {
                            if (!opt.has("gameId")) {
                                opt.put("gameId", key);
                            }
                            role = RoleParser.parseAccount(opt);
                            RoleStorage.getInstance().add(role);
                            update = true;
                        }
                    }

                    if (update) {
                        // The per-game refresh runs only outside isNewCommon; that mode refreshes
                        // once below.
                        if (!GameManager.isNewCommon()) {
                            ComplexRoleManager.getInstance().updateRoles(key, false, false, null);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This sits outside the try, so the refresh also runs after a parsing exception.
            if (GameManager.isNewCommon()) {
                ComplexRoleManager.getInstance().updateRoles(AppConfig.gameId, false, false, null);
            }
        }
        return 0;
    }

    private Map<String, Object> params = new HashMap<String, Object>();
}
