/*
 * Sends edits to a circle under "/circle/modify" and, on success, posts the edited data as a
 * change event. One constructor sends every editable field; the other sends only the group picked
 * by typeId, and always includes cleId and gameId. A null data object leaves the map empty and
 * suppresses the event.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.circle.CircleManagerActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CircleModifyScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();
    private CircleManagerActivity.CircleManagerData circleData;

    public CircleModifyScene(CircleManagerActivity.CircleManagerData c) {
        if (c != null) {
            circleData = c;
            params.put("cleId", c.mCircleId);
            params.put("name", c.mCircleName);
            params.put("icon", c.mAvatar);
            params.put("desc", c.mCircleDescription);
            params.put("longitude", c.mLongitude);
            params.put("latitude", c.mLatitude);
            params.put("location", c.mLocation);
            params.put("verifyType", c.mEnterWay);
            // The full update always uses the current game id, while the partial one prefers the
            // circle's own.
            params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
        }
    }

    public CircleModifyScene(CircleManagerActivity.CircleManagerData c, int typeId) {

        if (c != null) {
            circleData = c;
            params.put("cleId", c.mCircleId);
            // A circle game id below 1 falls back to the current game, so circlegameid 0 sends
            // AccountMgr's current id.
            params.put("gameId", c.circlegameid < 1? AccountMgr.getInstance().getCurrentGameId() : c.circlegameid);
            // 1001 sends the name, 1002 the icon, 1003 the description, 1004 longitude, latitude
            // and location together, and 1005 verifyType; any other code sends only cleId and
            // gameId.
            switch (typeId) {
                case 1001:
                    params.put("name", c.mCircleName);
                    break;
                case 1002:
                    params.put("icon", c.mAvatar);
                    break;
                case 1003:
                    params.put("desc", c.mCircleDescription);
                    break;
                case 1004:
                    params.put("longitude", c.mLongitude);
                    params.put("latitude", c.mLatitude);
                    params.put("location", c.mLocation);
                    break;
                case 1005:
                    params.put("verifyType", c.mEnterWay);
                    break;
            }
        }
    }

    @Override
    public String getSceneCmd() {
        return "/circle/modify";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int i, int j, String msg, JSONObject object) {
        if (i == 0 && j == 0 && circleData != null) {
            // The event carries the locally held data object, not anything read from the reply.
            EventCenter.getInstance().post(EventId.ON_STG_CIRCLE_DATA_CHANGE, circleData);
        }
        return 0;
    }
}
