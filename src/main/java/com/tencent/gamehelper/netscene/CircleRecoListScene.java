/*
 * Fetches the recommended circles for the current game and mirrors the reply into local storage as
 * type-1 CircleShip rows, each carrying a score. No sessions are created. The "more" link pref is
 * saved when a successful reply has a data object and is removed in every other case. Stored
 * type-1 ships missing from the reply are deleted.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CircleShipManager;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.model.CircleShip;
import com.tencent.gamehelper.storage.CircleShipStorage;
import com.tencent.gamehelper.storage.CircleStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleRecoListScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public CircleRecoListScene() {
        params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
    }

    @Override
    protected int onNetEnd(int errCode, int errorType, String errMsg, JSONObject data) {
        // Stays true unless a successful reply holds a "data" object, so an error, a null reply or
        // a missing "data" all clear the stored more-link.
        boolean reset = true;
        if (errCode == 0 && errorType == 0) {
            //区分哪些是应该删除的圈子
            List<CircleShip> deleteShips = new ArrayList<>();
            // Loaded before the writes; if "list" is missing or empty, circleIds stays empty and
            // every stored type-1 ship is deleted below.
            List<CircleShip> circleShips = CircleShipManager.getInstance().getCircleShips(AccountMgr.getInstance().getMyselfUserId(), 1);
            //保存要更新的圈子ID
            List<Long> circleIds = new ArrayList<>();
            if (data != null) {
                JSONObject json = data.optJSONObject("data");
                if (json != null) {
                    //按当前游戏id保存链接
                    int gameId = AccountMgr.getInstance().getCurrentGameId();
                    GlobalPrefs.getInstance().putString("CIRCLE_MORE_URL" + gameId, json.optString("moreUrl"));
                    reset = false;
                    JSONArray circleJson = json.optJSONArray("list");
                    if (circleJson != null && circleJson.length() > 0) {
                        long userId = AccountMgr.getInstance().getMyselfUserId();
                        List<Circle> circles = new ArrayList<>();
                        List<CircleShip> ships = new ArrayList<CircleShip>();
                        for (int i = 0; i < circleJson.length(); i++) {
                            JSONObject item = circleJson.optJSONObject(i);
                            Circle circle = Circle.parse(item);
                            circles.add(circle);
                            //建立圈子与自己的关系
                            CircleShip ship = CircleShip.getShip(circle, userId, 1);
                            // optInt yields 0 when the item has no score.
                            ship.f_score = item.optInt("score");
                            ships.add(ship);
                            //记录拉取到的圈子id
                            circleIds.add(circle.f_circleId);
                        }
                        CircleStorage.getInstance().addOrUpdateList(circles);
                        CircleShipStorage.getInstance().addOrUpdateList(ships);
                    }
                }
            }
            if (circleShips != null && circleShips.size() > 0) {
                for (CircleShip circleShip : circleShips) {
                    if (!circleIds.contains(circleShip.f_circleId)) {
                        deleteShips.add(circleShip);
                    }
                }
                //用于删除关系表中的数据
                if (deleteShips.size() > 0) {
                    CircleShipStorage.getInstance().delList(deleteShips);
                }
            }
        }
        if (reset) {
            // Reads the current game id again at removal time rather than reusing the one from the
            // request.
            GlobalPrefs.getInstance().remove("CIRCLE_MORE_URL" + AccountMgr.getInstance().getCurrentGameId());
        }
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/circle/recolist";
    }
}
