/*
 * Holds one parsed collection entry; hidden is -1 when the JSON has no hide field.
 */
package com.tencent.gamehelper.personcenter.roleinfo.speedm;

/**
 * 集藏信息
 */
public class SpeedmFavoriteItem {
    public String name;
    public String title;
    public String total;
    public String level;
    public String pic;
    public int hidden;
    public long roleId;
}
