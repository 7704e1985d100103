/*
 * Describes one game as a database row keyed on f_gameId, with display, menu and chat settings
 * held in plain fields. initGameType stores a category in f_gameType, derived from the gather
 * flag, the app id and the game id range. getRealGameType computes a category from the id range
 * only. Both rely on the same two private range checks.
 */
package com.tencent.gamehelper.model;

import com.tencent.gamehelper.config.AppConfig;

public class GameItem extends DBItem {

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_Id = -1;// 主键

    public int f_gameId;
    public String f_gameName;
    @Deprecated
    public String f_contactOrder;
    public String f_parentContactOrder;
    public boolean f_role;
    public boolean f_chat;
    public boolean f_menu;
    public String f_urlParam;
    public String f_menuConfig;
    public String f_background;
    public int f_order;
    public String f_nickName;
    public String f_shortDesc;
    public String f_chatText;
    public String f_icon3;
    public int f_hasChatRoom;
    public int f_hasGameFriend;
    public int f_isGather;
    public int f_isPlay;
    public String f_gatherGameIds;
    public String f_bigGameLogo;
    public String f_gameLogo;
    public String f_gameConfig;
    public String f_param;
    public String f_slideConfig;
    // 游戏类型(0:PC,1:手游,2:聚合)
    public int f_gameType;
    public String f_friendMenuConfig;
    public int f_loadRoleModeLikePc;

    public static final int PC_GAMETYPE = 0;
    public static final int MOBILE_GAMETYPE = 1;
    public static final int GATHER_GAMETYPE = 2;
    public static final int UNKNOW_GAMETYPE = -1;

    /**
     * Defaults to false, and toString reports it next to the id and name.
     */
    public boolean f_isSelected = false;

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public void setRowId(long id) {
        this.f_Id = id;
    }

    @Override
    public long getRowId() {
        return f_Id;
    }

    public static DBInfo dbInfo = DBItem.initAutoDBInfo(GameItem.class);
    /**
     * Reads dbInfo, so it must stay declared after it, since static fields initialize in textual
     * order.
     */
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    @Override
    public String[] getWhereArgs() {
        return new String[] {
                "f_gameId"
        };
    }

    public GameItem() {

    }

    public GameItem(int gameId, String gameName) {
        this.f_gameId = gameId;
        this.f_gameName = gameName;
    }

    /**
     * Call this after f_isGather and f_gameId are set, since f_gameType is not updated otherwise.
     * Example: f_isGather 0 with id 20123 gives MOBILE_GAMETYPE. f_isGather 1 gives
     * GATHER_GAMETYPE, unless AppConfig.appId is 1003, which gives UNKNOW_GAMETYPE.
     */
    public void initGameType() {
        if (this.f_isGather == 1) {
            // 聚合
            this.f_gameType = GATHER_GAMETYPE;
            // 应用1003下聚合类型无效
            if (AppConfig.appId == 1003) {
                this.f_gameType = UNKNOW_GAMETYPE;
            }
        } else if (isPcGame(f_gameId)) {
            // pc游戏
            this.f_gameType = PC_GAMETYPE;
        } else if (isMobileGame(f_gameId)) {
            // 手游
            this.f_gameType = MOBILE_GAMETYPE;
        } else {
            this.f_gameType = UNKNOW_GAMETYPE;
        }
    }

    /**
     * Both branches run the same tests, so the result depends only on f_gameId. A gathered game
     * with id 10500 yields PC_GAMETYPE here, while initGameType would store GATHER_GAMETYPE.
     */
    public int getRealGameType() {
        int realGameType = UNKNOW_GAMETYPE;
        if (this.f_isGather == 1) {
            if (isPcGame(f_gameId)) {
                realGameType = PC_GAMETYPE;
            } else if (isMobileGame(f_gameId)) {
                realGameType = MOBILE_GAMETYPE;
            }
        } else {
            if (isPcGame(f_gameId)) {
                realGameType = PC_GAMETYPE;
            } else if (isMobileGame(f_gameId)) {
                realGameType = MOBILE_GAMETYPE;
            }
        }
        return realGameType;
    }

    /**
     * Bounds are exclusive: ids 10001 to 19998 count as PC, while 10000 and 19999 fall to the
     * unknown type.
     */
    private boolean isPcGame(int gameId) {
        return gameId > 10000 && gameId < 19999;
    }

    /**
     * Also exclusive: 20001 to 29998 match, while 20000 and 29999 do not.
     */
    private boolean isMobileGame(int gameId) {
        return gameId > 20000 && gameId < 29999;
    }

    public boolean isNewCommon() {
        return this.f_gameId == 1002;
    }

    @Override
    public String toString() {
        return "GameItem{" +
                "f_gameId=" + f_gameId +
                ", f_gameName='" + f_gameName + '\'' +
                ", f_isSelected=" + f_isSelected +
                '}';
    }
}
