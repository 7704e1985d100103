/*
 * Looks up circles stored in the current database. It finds the circles linked to a user through
 * CircleShip rows, optionally filtered by relationship type, and single circles by circle id or
 * group id. The two recommendation lists come from CircleMomentManager's caches rather than from
 * this class's queries. The single instance lives in a holder class.
 */
package com.tencent.gamehelper.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.model.RecommentCircle;
import com.tencent.gamehelper.storage.CircleStorage;
import com.tencent.gamehelper.storage.StorageManager;

import java.util.List;

public class CircleManager {
    private CircleManager() {
    }

    /**
     * Holder idiom: the instance is built when the holder class is first loaded on the first
     * getInstance call, and class loading makes that thread-safe without locks.
     */
    private static class Instanciate {
        private static CircleManager instance = new CircleManager();
    }

    public static CircleManager getInstance() {
        return CircleManager.Instanciate.instance;
    }

    /**
     * 获取用户的圈子列表
     * @param userId 用户账号uid
     * @return List<Circle>
     */
    public List<Circle> getCirclesByUserId(long userId) {
        // The subquery takes the circle ids owned by this user, and the inner join keeps only
        // those with a Circle row, so CircleShip rows without a circle are dropped.
        final String SQL_STR = "SELECT C.* FROM ( SELECT f_circleId FROM CircleShip WHERE CircleShip.f_belongToUserId = ?)  CR INNER JOIN  Circle C ON CR.f_circleId = C.f_circleId";
        String[] selectionArgs = new String[] {userId + ""};
        List<Circle> circle = CircleStorage.getInstance().rawQueryItemList(SQL_STR, selectionArgs);
        return circle;
    }

    /**
     * 根据用户userId及圈子关系类型返回圈子列表
     * @param userId
     * @param myCircleState 圈子关系类型(f_type)
     * @return List<Circle>
     */
    public List<Circle> getCirclesByUserId(long userId, int myCircleState) {
        // Same join, with f_type bound as text to myCircleState.
        final String SQL_STR = "SELECT C.* FROM ( SELECT f_circleId FROM CircleShip WHERE CircleShip.f_belongToUserId = ? AND f_type = ? )  CR INNER JOIN  Circle C ON CR.f_circleId = C.f_circleId";
        String[] selectionArgs = new String[] {userId + "", myCircleState + ""};
        List<Circle> circle = CircleStorage.getInstance().rawQueryItemList(SQL_STR, selectionArgs);
        return circle;
    }

    /**
     * 根据指定circleId，返回circle
     * @param circleId 圈子id
     * @return Circle
     */
    public Circle getCirclesByCircleId(long circleId) {
        // Returns the first match, or null when there is none; other rows with the same id are
        // ignored.
        List<Circle> circleList = CircleStorage.getInstance().getSelectItemList("f_circleId = ? ", new String[] {circleId + ""});
        if (circleList != null && circleList.size() > 0) {
            return circleList.get(0);
        }
        return null;
    }

    public static final String CIRCLE_GUIDE_URL = "CIRCLE_GUIDE_URL";
    // 创建圈的地址缓存
    public static final String CIRCLE_CREATE_URL = "CIRCLE_CREATE_URL";

    /**
     * Both list methods delegate to the CircleMomentManager obtained with the app context from
     * GameEnv.
     */
    public List<RecommentCircle> getAllCircles(){
        return  CircleMomentManager.getInstance(GameEnv.getInstance().getContext()).getAllCircleCache();
    }

    /**
     * 获取推荐圈子缓存
     */
    public List<RecommentCircle> getRecomendCircles(){
        return CircleMomentManager.getInstance(GameEnv.getInstance().getContext()).getRecCircleCache();
    }

    /**
     * 根据groupId 返回 groupType
     */
    public int getBelongGroupTypeByGroupId(long groupId){
        // Returns 0 when no row has this group id or the query returns no cursor; otherwise it
        // returns f_groupType of the first matching row.
        int groupType = 0;
        SQLiteDatabase database = StorageManager.getInstance().getCurDb();
        String selection = "f_groupId = ? ";
        Cursor cursor = null;
        try {
            cursor = database.query(Circle.dbInfo.tableName,  new String[] { "f_groupType" }, selection, new String[] { groupId + "" }, null, null, null);
            // Returning here inside the try still runs the finally block, which does nothing for a
            // null cursor.
            if (cursor == null) {
                return groupType;
            }
            if(cursor != null && cursor.moveToFirst()){
                groupType = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupType;
    }

    /**
     * 根据群组Id 返回对应圈子的信息
     * @param groupId
     */
    public Circle getCircleByItsGroupId(long groupId) {
        // Goes through CircleStorage rather than a raw cursor, so the whole Circle row comes back;
        // returns the first match or null.
        String selection = "f_groupId = ?";
        String[] selectionArgs = new String[] { groupId + "" };
        List<Circle> circleList = CircleStorage.getInstance().getSelectItemList(selection, selectionArgs);
        if (circleList != null && circleList.size() > 0) {
            return circleList.get(0);
        }
        return null;
    }

}
