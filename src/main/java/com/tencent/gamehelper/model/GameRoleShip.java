/*
 * Links a role to the game it belongs to, stored as a database row matched on the role id and game
 * id pair. f_type gives the group kind.
 */
package com.tencent.gamehelper.model;

import java.io.Serializable;

public class GameRoleShip extends DBItem implements Serializable {

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;

    public long f_roleId;

    public int f_belongToGameId;

    public int f_order;
    /**
     * 分组类型
     */
    public int f_type;

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public void setRowId(long id) {
        this.f_id = id;
    }

    @Override
    public long getRowId() {
        return f_id;
    }

    public static DBInfo dbInfo = DBItem.initAutoDBInfo(GameRoleShip.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    @Override
    public String[] getWhereArgs() {
        return new String[] {
                "f_roleId",
                "f_belongToGameId"
        };
    }

    /**
     * Types 0 and 1 are the self groups, and any other value returns false.
     */
    public static boolean isSelfGroupShip(int type) {
        return type == 0 || type == 1;
    }

    /**
     * Builds an unsaved link with f_type 0 for the default group and 1 otherwise, so the result
     * always passes isSelfGroupShip. f_id and f_order stay 0.
     */
    public static GameRoleShip getSelfGroupShip(int belongToGameId, long roleId, boolean isDefaultGroup) {
        GameRoleShip groupShip = new GameRoleShip();
        groupShip.f_roleId = roleId;
        groupShip.f_belongToGameId = belongToGameId;
        if (isDefaultGroup) {
            groupShip.f_type = 0;
        } else {
            groupShip.f_type = 1;
        }
        return groupShip;
    }
}
