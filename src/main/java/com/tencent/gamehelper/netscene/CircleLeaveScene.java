/*
 * Asks the server to remove a user from a circle under "/circle/leave", sending the current game
 * id, and on success can sync local state. When the result flag passed in is true and both codes
 * are zero, the signed-in user's membership record for that circle is deleted and the cached
 * recommended-circle entry gets isIn 0. Otherwise nothing local changes.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.account.UserIdUtils;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CircleMomentManager;
import com.tencent.gamehelper.manager.CircleShipManager;
import com.tencent.gamehelper.model.CircleShip;
import com.tencent.gamehelper.model.RecommentCircle;
import com.tencent.gamehelper.storage.CircleShipStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 退出圈子
 */
public class CircleLeaveScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();
    private boolean result;
    private long cleId;

    public CircleLeaveScene(long cleId, long userId, boolean result) {
        params.put("cleId", cleId);
        params.put("friendUserId", userId);
        params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
        this.result = result;
        this.cleId = cleId;
    }

    @Override
    public String getSceneCmd() {
        return "/circle/leave";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int i, int j, String msg, JSONObject object) {
        if (i == 0 && j == 0 && result) {
            // Local cleanup uses the signed-in user's id, not the userId argument that was sent as
            // friendUserId.
            long uid = JsonUtil.toLong(UserIdUtils.getUserId());
            CircleShip circleShip = CircleShipManager.getInstance().getCircleShipByUserIdAndCleId(uid, cleId);
            if (circleShip != null) {
                CircleShipStorage.getInstance().del(circleShip);
            }
            //更新数据库状态
            RecommentCircle recommentCircle = CircleMomentManager.getInstance(GameEnv.getInstance().getContext()).getRecCircleCacheByid(cleId);
            if (recommentCircle != null) {
                // The entry is saved back through the manager after isIn is set to 0; a circle
                // with no cached entry is skipped.
                recommentCircle.isIn = 0;
                CircleMomentManager.getInstance(GameEnv.getInstance().getContext()).updateRecCircleCache(recommentCircle);
            }
        }
        return 0;
    }
}
