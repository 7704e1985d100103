/*
 * Stored record of one offline map, persisted by the annotation-driven EntityManager with mapId as
 * primary key. It holds the map's key, name, JSON URL, download URL, raw JSON and size. It also
 * holds download progress and two version numbers, where a mapOffLineVersion of 0 means not
 * downloaded. Fields are boxed types, so each can be null, as on a freshly constructed object.
 * MapDbMigrate, MapDataModel and MapOffLineInfoCache fill and read these records.
 */
package com.tencent.wegame.map.model;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.PrimaryKey;
import com.tencent.bible.db.annotation.Table;

/**
 * 地图离线信息
 */

@Table(version = 1)
public class MapOffLineInfo {

    /**
     * Shared by the gameId column annotation and the cache's listByGameId query, keeping the
     * stored name and the query in step.
     */
    public static final String COLUMN_NAME_GAME_ID = "gameId";

    /**
     * MapDataModel builds it as mapKey + gameId, and getByMapId looks records up by it.
     */
    @PrimaryKey
    private String mapId;               // mapKey + gameId
    @Column
    private String mapKey;              // 地图key
    @Column
    private String mapName;             // 地图名字
    @Column
    private String mapJsonUrl;          // 地图json的URL
    /**
     * Parsed from the JSON size text with everything from the first "M" removed, 0.0 when parsing
     * falls back.
     */
    @Column
    private Double mapSize;             // 地图大小
    @Column
    private Integer mapLatestVersion;   // 地图最新版本
    @Column
    private Integer mapPercent;         // 地图下载百分比
    @Column
    private Integer mapOffLineVersion;  // 地图下载后的版本, 0表示未下载

    @Column
    private String mapUrl;              // 地图下载的URL
    /**
     * Full JSON text from MapDataModel.toJsonString, an empty string when that model had no JSON.
     */
    @Column
    private String mapJason;            // json string
    @Column(name = COLUMN_NAME_GAME_ID) // 游戏id
    private Integer gameId;

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getMapKey() {
        return mapKey;
    }

    public void setMapKey(String mapKey) {
        this.mapKey = mapKey;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public String getMapJsonUrl() {
        return mapJsonUrl;
    }

    public void setMapJsonUrl(String mapJsonUrl) {
        this.mapJsonUrl = mapJsonUrl;
    }

    public Double getMapSize() {
        return mapSize;
    }

    public void setMapSize(Double mapSize) {
        this.mapSize = mapSize;
    }

    public Integer getMapLatestVersion() {
        return mapLatestVersion;
    }

    public void setMapLatestVersion(Integer mapLatestVersion) {
        this.mapLatestVersion = mapLatestVersion;
    }

    public Integer getMapPercent() {
        return mapPercent;
    }

    public void setMapPercent(Integer mapPercent) {
        this.mapPercent = mapPercent;
    }

    public Integer getMapOffLineVersion() {
        return mapOffLineVersion;
    }

    public void setMapOffLineVersion(Integer mapOffLineVersion) {
        this.mapOffLineVersion = mapOffLineVersion;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    public String getMapJason() {
        return mapJason;
    }

    public void setMapJason(String mapJason) {
        this.mapJason = mapJason;
    }

    public Integer getGameId() {
        return gameId;
    }

    public void setGameId(Integer gameId) {
        this.gameId = gameId;
    }
}
