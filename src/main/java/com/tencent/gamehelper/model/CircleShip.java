/*
 * Links a user to a circle as one database row, matched on circle, user and type, and made from a
 * Circle by getShip.
 */
package com.tencent.gamehelper.model;

/** A user's place in a circle: f_type 0 joined, 1 recommended; f_score orders recommendations. */
public class CircleShip extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(CircleShip.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_circleId;
    public long f_belongToUserId;
    public int f_type;
    public int f_score;

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public void setRowId(long id) {
        f_id = id;
    }

    @Override
    public long getRowId() {
        return f_id;
    }

    @Override
    public String[] getWhereArgs() {
        // f_score is not a where column, so two rows that differ only in score share these column
        // values.
        return new String[]{"f_circleId", "f_belongToUserId", "f_type"};
    }

    public static CircleShip getShip(Circle circle, long userId, int type) {
        CircleShip ship = new CircleShip();
        // Only the circle id is taken from the circle; f_score stays 0 until a caller sets it.
        ship.f_circleId = circle.f_circleId;
        ship.f_belongToUserId = userId;
        ship.f_type = type;
        return ship;
    }
}
