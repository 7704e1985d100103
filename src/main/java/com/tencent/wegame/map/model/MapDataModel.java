/*
 * Wraps one map entry described by JSON, deriving its id as mapKey followed by gameId and taking
 * picUrl, bgColor, downloadUrl and size from the JSON. getTileUrl returns a String.format pattern
 * with two %d slots for tile images. The pattern points at the local map directory when the cache
 * reports the map downloaded, and at picUrl otherwise. saveMapInfo creates or refreshes the map's
 * MapOffLineInfo record through MapOffLineInfoCache, then requests mapJsonUrl with the caller's
 * callback.
 */
package com.tencent.wegame.map.model;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.common.log.TLog;
import com.tencent.common.util.LongUtil;
import com.tencent.common.util.StorageConfig;
import com.tencent.wegame.common.protocol.request.ProtocolCallback;
import com.tencent.wegame.common.protocol.request.ProtocolRequest;
import com.tencent.wegame.map.MapOffLineInfoCache;

import org.json.JSONObject;

/**
 * 地图数据
 */

public class MapDataModel {
    private String mapId;
    private String mapKey;
    private String mapName;
    private String mapJsonUrl;
    private String picUrl;
    public int gameId;
    private JSONObject json;

    public String bgColor;

    public MapDataModel(String mapKey, String mapName, String mapJsonUrl, int gameId, JSONObject json) {
        // Plain concatenation, e.g. key "abc" and game 10 give "abc10"; this is the primary key
        // used for MapOffLineInfo lookups.
        this.mapId = mapKey + gameId;
        this.mapKey = mapKey;
        this.mapName = mapName;
        this.mapJsonUrl = mapJsonUrl;
        this.json = json;
        this.gameId = gameId;

        // With null json, picUrl and bgColor stay null while toJsonString and getDownloadUrl
        // return empty strings.
        if(json != null) {
            this.picUrl = json.optString("picUrl");
            this.bgColor = json.optString("bgColor");
        }
    }

    public String toJsonString() {
        return json != null ? json.toString() : "";
    }

    public String getDownloadUrl() {
        return json == null ? "" : json.optString("downloadUrl");
    }

    public String getMapName() {
        return mapName;
    }

    public String getMapKey() { return mapKey; }

    public String getMapId() { return mapId; }

    /**
     * Each call goes through the cache and so queries stored records.
     */
    public boolean isOffLine() {
        boolean offLine = MapOffLineInfoCache.getInstance().isDownloaded(getMapId());

        return offLine;
    }

    public String getTileUrl(float weight) {
        return getTileUrl(weight, false);
    }

    /**
     * Weights 0.0625, 0.125, 0.25, 0.5, 1.0 and 2.0 map to folders weight_1 to weight_6, and any
     * other weight returns null; these values are exact in binary floating point, so == matches
     * them. forceNetWork skips the downloaded check. E.g. weight 0.5 on a downloaded map gives
     * <map dir>/map_res/<mapKey>/weight_4/%d_%d.png.
     */
    public String getTileUrl(float weight, boolean forceNetWork) {
        String mapId = getMapId();
        String mapKey = getMapKey();
        if(!forceNetWork && MapOffLineInfoCache.getInstance().isDownloaded(mapId)) {
            if(weight == 0.0625) {
                return StorageConfig.getMapDir(mapId) + "/" + "map_res" +
                        "/" + mapKey + "/" +
                        "weight_1" + "/" + "%d_%d.png";
            }
            else if(weight == 0.125) {
                return StorageConfig.getMapDir(mapId) + "/" + "map_res" +
                        "/" + mapKey + "/" +
                        "weight_2" + "/" + "%d_%d.png";
            }
            else if(weight == 0.25) {
                return StorageConfig.getMapDir(mapId) + "/" + "map_res" +
                        "/" + mapKey + "/" +
                        "weight_3" + "/" + "%d_%d.png";
            }
            else if(weight == 0.5) {
                return StorageConfig.getMapDir(mapId) + "/" + "map_res" +
                        "/" + mapKey + "/" +
                        "weight_4" + "/" + "%d_%d.png";
            }
            else if(weight == 1.0) {
                return StorageConfig.getMapDir(mapId) + "/" + "map_res" +
                        "/" + mapKey + "/" +
                        "weight_5" + "/" + "%d_%d.png";
            }
            else if(weight == 2.0) {
                return StorageConfig.getMapDir(mapId) + "/" + "map_res" +
                        "/" + mapKey + "/" +
                        "weight_6" + "/" + "%d_%d.png";
            }
        } else {
            // The network form appends the folder straight onto picUrl with no separator added.
            if(weight == 0.0625) {
                return picUrl + "weight_1" + "/" + "%d_%d.png";
            }
            else if(weight == 0.125) {
                return picUrl + "weight_2" + "/" + "%d_%d.png";
            }
            else if(weight == 0.25) {
                return picUrl + "weight_3" + "/" + "%d_%d.png";
            }
            else if(weight == 0.5) {
                return picUrl + "weight_4" + "/" + "%d_%d.png";
            }
            else if(weight == 1.0) {
                return picUrl + "weight_5" + "/" + "%d_%d.png";
            }
            else if(weight == 2.0) {
                return picUrl + "weight_6" + "/" + "%d_%d.png";
            }
        }

        return null;
    }

    /**
     * Reuses an existing record so its download percent and offline version are kept; a new record
     * starts both at 0, meaning not downloaded.
     */
    public void saveMapInfo(Context context, ProtocolCallback callback) {
        MapOffLineInfo mapOffLineInfo = MapOffLineInfoCache.getInstance().getByMapId(getMapId());
        if(mapOffLineInfo == null) {
            mapOffLineInfo = new MapOffLineInfo();
            mapOffLineInfo.setMapPercent(0);
            mapOffLineInfo.setMapOffLineVersion(0);
        }
        // Size text is cut at its first "M" and the rest parsed, with 0.0 passed as the fallback,
        // e.g. "12.5M" gives 12.5.
        String mapSize = json.optString("size");
        int size = mapSize.indexOf("M");
        if(size >= 0) {
            mapSize = mapSize.substring(0, size);
        }
        mapOffLineInfo.setMapId(mapId);
        mapOffLineInfo.setMapKey(mapKey);
        mapOffLineInfo.setMapName(getMapName());
        mapOffLineInfo.setMapJsonUrl(mapJsonUrl);
        mapOffLineInfo.setMapSize(LongUtil.parseDouble(mapSize, 0.0));
        // The latest version is written as 1 on every save.
        mapOffLineInfo.setMapLatestVersion(1);
        mapOffLineInfo.setMapUrl(getDownloadUrl());
        mapOffLineInfo.setMapJason(this.toJsonString());
        mapOffLineInfo.setGameId(gameId);

        // The record is stored before the request is sent, so it exists whatever the request's
        // outcome.
        MapOffLineInfoCache.getInstance().saveInfo(mapOffLineInfo);

        // 请求地图json地址
        pullMapInfo(mapJsonUrl, callback);
    }

    /**
     * A null or empty url sends nothing, and the callback is then never invoked.
     */
    private void pullMapInfo(String url, ProtocolCallback callback) {

        if (!TextUtils.isEmpty(url)) {
            TLog.d("MapDataModel", "pullMapInfo, begin req, url =" + url);
            ProtocolRequest protocolRequest = new ProtocolRequest(url);
            protocolRequest.send(null, callback);
        }
    }


}
