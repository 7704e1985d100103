/*
 * Fetches the circles the current user has joined in the current game and brings local storage in
 * line with the reply. The request carries the game id and a JSON map of per-circle timestamps
 * taken from CircleMomentManager. On success, onNetEnd saves the guide and create links and turns
 * each listed circle into a Circle and a type-0 CircleShip. It may also add one default session
 * and role friendship per circle, then writes everything in batches. Last, it deletes stored
 * type-0 ships that the reply no longer lists.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CircleMomentManager;
import com.tencent.gamehelper.manager.CircleShipManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.model.CircleShip;
import com.tencent.gamehelper.model.CircleTime;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.CircleShipStorage;
import com.tencent.gamehelper.storage.CircleStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.storage.SessionStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleListScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    /**
     * Read once at construction and used for the request, the session keys and the session fields,
     * even if the current game changes before the reply arrives; the URL pref keys below read the
     * current game id again instead.
     */
    private int mGameId = AccountMgr.getInstance().getCurrentGameId();

    public CircleListScene() {
        params.put("gameId", mGameId);
        params.put("timeStamp", buildTimeStamps());
    }

    @Override
    protected int onNetEnd(int errCode, int errorType, String errMsg, JSONObject data) {
        if (errCode == 0 && errorType == 0) {
            //区分哪些是应该删除的圈子
            List<CircleShip> deleteShips = new ArrayList<>();
            // Stored type-0 ships are loaded before any write, so the diff below compares the
            // earlier state with this reply; if data is null or the list is missing or empty,
            // circleIds stays empty and every loaded ship is deleted.
            List<CircleShip> circleShips = CircleShipManager.getInstance().getCircleShips(AccountMgr.getInstance().getMyselfUserId(), 0);
            //保存要更新的圈子ID
            List<Long> circleIds = new ArrayList<>();
            if (data != null) {
                JSONObject json = data.optJSONObject("data");
                if (json != null) {
                    //按当前游戏id保存链接
                    int gameId = AccountMgr.getInstance().getCurrentGameId();
                    // Each key appends the game id to a fixed prefix, so game 20 gives
                    // "CIRCLE_GUIDE_URL20"; the value is stored even when the field is absent from
                    // the reply.
                    PrefsHelper.getDefault().putString2("CIRCLE_GUIDE_URL" + gameId, json.optString("guideUrl"));
                    PrefsHelper.getDefault().putString2("CIRCLE_CREATE_URL" + gameId, json.optString("createUrl"));
                    JSONArray circleJson = json.optJSONArray("list");
                    if (circleJson != null && circleJson.length() > 0) {
                        long userId = AccountMgr.getInstance().getMyselfUserId();
                        List<Circle> circles = new ArrayList<>();
                        List<CircleShip> ships = new ArrayList<CircleShip>();
                        List<RoleFriendShip> roleFriendShips = new ArrayList<>();
                        List<Session> sessions = new ArrayList<>();
                        for (int i = 0; i < circleJson.length(); i++) {
                            JSONObject item = circleJson.optJSONObject(i);
                            Circle circle = Circle.parse(item);
                            circles.add(circle);
                            //建立圈子与自己的关系
                            CircleShip ship = CircleShip.getShip(circle, userId, 0);
                            ships.add(ship);
                            //记录拉取到的圈子id
                            circleIds.add(circle.f_circleId);
                            //看看是否需要插入圈子的默认消息
                            String circleSessionKey = "circle_session" + circle.f_groupId + "_" + circle.f_groupType + mGameId;
                            boolean isExist = PrefsHelper.getDefault().getBoolean2(circleSessionKey);
                            boolean sessionExist = SessionMgr.getInstance().exist(circle.f_groupId, mGameId, 10);
                            // All three must hold: no type-10 session exists for this group in
                            // this game, the pref flag is unset, and GameManager.isNewCommon()
                            // returns true.
                            if (!sessionExist && !isExist && GameManager.isNewCommon()) {
                                Session session = new Session();
                                session.f_belongRoleId = mGameId;
                                session.f_roleId = circle.f_groupId;
                                session.f_groupId = circle.f_groupId;
                                session.f_msgContent = "\u5feb\u6765\u53c2\u4e0e\u5708\u5b50\u804a\u5929\u5427";
                                session.f_showContent = "\u5feb\u6765\u53c2\u4e0e\u5708\u5b50\u804a\u5929\u5427";
                                session.f_sessionType = 10;
                                session.f_roleName = circle.f_name;
                                // Adds the stored "long_time_stamp" offset to the device clock in
                                // milliseconds, then divides by 1000 to get seconds: 10,000,500 ms
                                // plus 2,000 is 10,002,500, which truncates to 10,002.
                                session.f_lastMsgUpdateTime = (System.currentTimeMillis() + PrefsHelper.getDefault().getLong2("long_time_stamp")) / 1000;
                                sessions.add(session);
                                // The flag is written here, before the batch writes below run, so
                                // the session is not offered again even if those writes later
                                // fail.
                                PrefsHelper.getDefault().putBoolean2(circleSessionKey, true);

                                RoleFriendShip roleFriendShip = new RoleFriendShip();
                                roleFriendShip.f_roleId = circle.f_groupId;
                                roleFriendShip.f_belongToRoleId = mGameId;
                                roleFriendShip.f_type = RoleFriendShip.getGroupShipType(circle.f_groupType,false);
                                roleFriendShips.add(roleFriendShip);
                            }
                        }
                        // These writes run only when the reply list is non-empty. After them,
                        // circle times are saved from the parsed circles, getMyCircleByid(0, true)
                        // is called, and default guide sessions are removed.
                        CircleStorage.getInstance().addOrUpdateList(circles);
                        CircleShipStorage.getInstance().addOrUpdateList(ships);
                        SessionStorage.getInstance().addOrUpdateList(sessions);
                        RoleFriendShipStorage.getInstance().addOrUpdateList(roleFriendShips);
                        CircleMomentManager.getInstance(GameEnv.getInstance().getContext()).saveCircleTime(circles);
                        CircleMomentManager.getInstance(GameEnv.getInstance().getContext()).getMyCircleByid(0, true);
                        deleteGuideSessions();
                    }
                }
            }
            if (circleShips != null && circleShips.size() > 0) {
                for (CircleShip circleShip : circleShips) {
                    // List.contains is a linear scan, so this diff costs stored ships times
                    // returned circles.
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
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/circle/mylist";
    }
    /**
     * Maps each circle id string to its timestamp string, for example {"5":"1200"}; a null or
     * empty list gives "{}", and null entries are skipped.
     */
    private String buildTimeStamps() {

        List<CircleTime> times = CircleMomentManager.getInstance(GameEnv.getInstance().getContext()).getAllCircleTimes();
        JSONObject jsonObject = new JSONObject();

        if (times == null || times.isEmpty()) {
            return jsonObject.toString();
        }

        for (CircleTime circleTime : times) {
            if (circleTime != null) {
                try {
                    jsonObject.put(String.valueOf(circleTime.cirId), String.valueOf(circleTime.timestamp));
                } catch (Exception e) {}
            }
        }

        return jsonObject.toString();
    }

    /**
     * Only when GameManager.isCFIP() is true, deletes every stored session whose message and shown
     * content both equal the default text inserted in onNetEnd.
     */
    public static void deleteGuideSessions() {
        if (GameManager.isCFIP()) {
            List<Session> sessions = SessionStorage.getInstance().getSelectItemList("f_msgContent = ? AND f_showContent = ?", new String[]{"\u5feb\u6765\u53c2\u4e0e\u5708\u5b50\u804a\u5929\u5427", "\u5feb\u6765\u53c2\u4e0e\u5708\u5b50\u804a\u5929\u5427"});
            if (sessions != null) {
                SessionStorage.getInstance().delList(sessions);
            }
        }
    }
}
