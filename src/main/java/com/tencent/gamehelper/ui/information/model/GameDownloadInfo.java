/*
 * Parses one game's download and pre-registration record from a server JSON response into public
 * fields. fromJson takes the description and server time from the top level, links, images,
 * package, name, button settings and checksum from the nested "config" object, and per-user status
 * flags from the nested "user" object. Fields from a section that is missing keep Java defaults
 * (null or 0), except md5, which starts as an empty string.
 */
package com.tencent.gamehelper.ui.information.model;

import org.json.JSONException;
import org.json.JSONObject;

public class GameDownloadInfo {
    // 服务器当前时间
    public long serverTime;
    // 描述
    public String descTotal;
    // 下载时间
    public long downloadTime;
    // 安卓下载地址
    public String androidDownloadUrl;
    // 大图地址
    public String bigPicUrl;
    // 小图地址
    public String smallPicUrl;
    // 安卓包名
    public String androidPackage;
    // 游戏图标
    public String gameIcon;
    // 游戏名称
    public String gameName;
    // 预约状态（是否预约）
    public int preStatus;
    // 是否预约有礼
    public int preGiftStatus;
    // 下载状态（是否下载）
    public int downloadStatus;
    // 是否下载有礼
    public int downloadGiftStatus;
    // 自动
    public int autoStatus;
    // 上次下载时间
    public long lastTime;
    // 下载MD5
    public String md5 = "";
    /**
     * Raw "button" object from config, kept unparsed; null when the key is missing or is not an
     * object.
     */
    public JSONObject buttonConfig;
    // 推荐图点击跳转地址
    public String jumpUrl;
    // 礼包地址
    public String giftUrl;

    // 是否安装
    public int installStatus;

    /**
     * Returns null only for null input; otherwise it returns an object even when both sections are
     * missing.
     */
    public static GameDownloadInfo fromJson(JSONObject result) {
        if (result == null) {
            return null;
        }

        GameDownloadInfo downloadInfo = new GameDownloadInfo();
        downloadInfo.descTotal = result.optString("descTotal", "");
        downloadInfo.serverTime = result.optLong("currentTime", 0);
        JSONObject config = null;
        JSONObject user = null;
        try {
            // If "config" is absent, config stays null and "user" is still read.
            config = result.optJSONObject("config");
            // getJSONObject throws when "user" is missing or not an object; the catch then leaves
            // user null, while config, read first, is still applied.
            user = result.getJSONObject("user");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (config != null) {
            downloadInfo.downloadTime = config.optLong("dTime", 0);
            downloadInfo.androidDownloadUrl = config.optString("andDown", "");
            downloadInfo.bigPicUrl = config.optString("bPic", "");
            downloadInfo.smallPicUrl = config.optString("sPic", "");
            downloadInfo.androidPackage = config.optString("andPkg", "");
            downloadInfo.gameIcon = config.optString("gameIcon", "");
            downloadInfo.gameName = config.optString("gameName", "");
            downloadInfo.buttonConfig = config.optJSONObject("button");
            // Uses optString without a fallback, so a missing key yields the library's
            // empty-string default rather than keeping the initial value.
            downloadInfo.md5 = config.optString("MD5");
            // Null when absent: the image click and the gift button then open nothing.
            downloadInfo.jumpUrl = config.optString("jumpUrl", null);
            downloadInfo.giftUrl = config.optString("giftUrl", null);
        }
        if (user != null) {
            // Each flag falls back to 0 when its key is absent or not numeric.
            downloadInfo.preStatus = user.optInt("pre", 0);
            downloadInfo.preGiftStatus = user.optInt("preGift", 0);
            downloadInfo.downloadStatus = user.optInt("down", 0);
            downloadInfo.downloadGiftStatus = user.optInt("downGift", 0);
            downloadInfo.autoStatus = user.optInt("auto", 0);
            downloadInfo.lastTime = user.optLong("lastTime", 0);
            downloadInfo.installStatus = user.optInt("install", 0);
        }
        return downloadInfo;
    }
}
