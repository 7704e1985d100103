package com.tencent.wegame.pubg.profile;

import com.tencent.gamehelper.global.ApiConfig;

/**
 * Names the profile data of one game and area: the JSON document of each tab (weapons,
 * accessories, armor, decorations, props), the key of its list header, and the server addresses
 * of the documents and of the recommendations.
 */
public class PubgProfileManager {

    private static final PubgProfileManager shared = new PubgProfileManager(0, 1);

    private int gameId;
    private int areaId;

    private PubgProfileManager(int gameId, int areaId) {
        this.gameId = gameId;
        this.areaId = areaId;
    }

    /** The manager of the profile screen that is open (configure). */
    public static PubgProfileManager getInstance() {
        return shared;
    }

    public static PubgProfileManager create(int gameId, int areaId) {
        return new PubgProfileManager(gameId, areaId);
    }

    public synchronized void configure(int gameId, int areaId) {
        this.gameId = gameId;
        this.areaId = areaId;
    }

    public synchronized int getGameId() {
        return gameId;
    }

    public synchronized int getAreaId() {
        return areaId;
    }

    public String getWeaponKey() {
        return getKeyByName("weapon");
    }

    public String getAccessoriesKey() {
        return getKeyByName("accessories");
    }

    public String getArmorKey() {
        return getKeyByName("armor");
    }

    public String getDecorationKey() {
        return getKeyByName("decoration");
    }

    public String getPropsKey() {
        return getKeyByName("props");
    }

    /** The document name of a category: "weapon" gives "weapon_2" for area 2 (PC). */
    public String getKeyByName(String name) {
        return getAreaId() == 2 ? name + "_2" : name;
    }

    public String getWeaponHeadBarName() {
        return "weapon_head";
    }

    public String getAccessoriesHeadBarName() {
        return "accessories_head";
    }

    public String getArmorHeadBarName() {
        return "armor_head";
    }

    public String getDecorationHeadBarName() {
        return "decoration_head";
    }

    public String getPropsHeadBarName() {
        return "props_head";
    }

    /** The recommendations shown above the tabs. */
    public String getProfileUrl() {
        return ApiConfig.getApiHost() + "/profile/recommend?gameId=" + getGameId() + "&areaId=" + getAreaId();
    }

    /** The document of a tab, by the name the tab was given. */
    public String getDataUrl(String jsonName) {
        return ApiConfig.getApiHost() + "/profile/data?gameId=" + getGameId() + "&name=" + jsonName;
    }

    /** The details of one item (a weapon...). */
    public String getDetailUrl(String id) {
        return ApiConfig.getApiHost() + "/profile/detail?gameId=" + getGameId() + "&areaId=" + getAreaId() + "&id=" + id;
    }
}
