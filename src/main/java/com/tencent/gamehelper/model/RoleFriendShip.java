package com.tencent.gamehelper.model;

import java.io.Serializable;

/**
 * What a contact (f_roleId: a role or a group id) is to a role of the user (f_belongToRoleId).
 * f_type: 0 friend, 4 stranger, 5 blacklisted, 1 and 2 small groups, 7 (saved) and 8 self-built groups, 3 halls,
 * 9 sub-halls, 11 open groups with a blacklist, 14 and 16 other chat rooms, 17 nearby battle rooms.
 */
public class RoleFriendShip extends DBItem implements Serializable {
    private static final long serialVersionUID = 1;

    public static DBInfo dbInfo = initAutoDBInfo(RoleFriendShip.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_belongToRoleId;
    /** 0 for a ship of the role's own lists, 1 for one made when a group was opened. */
    public int f_belongToType;
    public long f_roleId;
    public int f_type;
    public int f_order;
    public int f_notDel;
    public int f_relationType;
    public int f_chatRoomTab;
    public int f_gameId;
    public String f_gameName;
    public long f_userId;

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
        return new String[]{"f_belongToRoleId", "f_roleId"};
    }

    /**
     * The ship type of a server group type: the group types that are ship types stay; any other
     * is a chat room, 14 when it comes from the role's own list and 16 otherwise.
     */
    public static int getGroupShipType(int groupType, boolean fromList) {
        switch (groupType) {
            case 1:
            case 2:
            case 3:
            case 7:
            case 8:
            case 9:
            case 11:
            case 14:
            case 16:
            case 17:
                return groupType;
            default:
                return fromList ? 14 : 16;
        }
    }

    public static RoleFriendShip getGroupShip(Contact group, long roleId, boolean fromList) {
        RoleFriendShip ship = new RoleFriendShip();
        ship.f_roleId = group.f_roleId;
        ship.f_belongToRoleId = roleId;
        ship.f_gameId = group.f_gameId;
        ship.f_type = getGroupShipType(group.f_groupType, fromList);
        return ship;
    }

    public static boolean isChatGroup(int type) {
        return type == 3 || type == 9 || type == 11 || type == 14 || type == 16 || type == 17;
    }

    public static boolean isChatGroup(RoleFriendShip ship) {
        return ship != null && isChatGroup(ship.f_type);
    }

    public static boolean isSmallGroup(int type) {
        return type == 1 || type == 2;
    }

    public static boolean isSelfGroup(int type) {
        return type == 7 || type == 8;
    }

    public static boolean isSelfGroup(RoleFriendShip ship) {
        return ship != null && isSelfGroup(ship.f_type);
    }

    public static boolean isHall(int type) {
        return type == 3;
    }

    public static boolean isSubHall(int type) {
        return type == 9;
    }

    public static boolean isSubHall(RoleFriendShip ship) {
        return ship != null && isSubHall(ship.f_type);
    }

    public static boolean isOpenBlackGroup(int type) {
        return type == 11;
    }

    public static boolean isOpenBlackGroup(RoleFriendShip ship) {
        return ship != null && isOpenBlackGroup(ship.f_type);
    }
}
