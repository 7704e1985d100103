/*
 * Fetches the maps available to a role in a game from /game/getmaps and replaces that role's rows
 * in the offline map relation table with one row per returned map. The table is reached through
 * the DAO held by MapOffLineInfoCache.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.bible.db.EntityManager;
import com.tencent.bible.db.sql.WhereBuilder;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.wegame.map.MapOffLineInfoCache;
import com.tencent.wegame.map.model.MapOffLineInfoRelation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapOffLineInfoScene extends DeprecatedNetScene {
    private Map<String, Object> requestParams = new HashMap<String, Object>();
    private long gameId;
    private long roleId;

    public MapOffLineInfoScene(long roleId, long gameId) {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        this.gameId = gameId;
        requestParams.put("userId", loginInfo.accessToken);
        requestParams.put("token", loginInfo.refreshToken);
        requestParams.put("gameId", gameId);
        requestParams.put("roleId", roleId);
        this.roleId = roleId;
    }
    @Override
    public String getSceneCmd() {
        return "/game/getmaps";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int errorCode, int subCode, String errorMsg, JSONObject responseObj) {
        // A null response or any non-zero code leaves the stored relations untouched.
        if (errorCode == 0 && subCode == 0 && responseObj != null) {
            JSONArray jsonArray = responseObj.optJSONArray("data");
            ArrayList<MapOffLineInfoRelation> maps = new ArrayList<MapOffLineInfoRelation>();
            // Old rows are deleted only when the reply has at least one map, so an empty list
            // keeps the role's earlier maps.
            if(jsonArray != null && jsonArray.length() > 0) {
                maps.ensureCapacity(jsonArray.length());
                EntityManager<MapOffLineInfoRelation> dao = MapOffLineInfoCache.getInstance().getRelationDao();

                // 删除该角色已有的数据
                dao.delete(WhereBuilder.create().where("roleId", "=", Long.valueOf(roleId)));

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject childObject = jsonArray.optJSONObject(i);
                    String key = childObject.optString("key");
                    MapOffLineInfoRelation relation = new MapOffLineInfoRelation();
                    // The map id is the key with the game id appended; key "a" with game 7 gives
                    // "a7".
                    relation.setMapId(key + gameId);
                    relation.setRoleId("" + roleId);
                    dao.save(relation);
                }
            }
        }
        return 0;
    }
}
