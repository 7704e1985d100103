/*
 * Holds the play parameters for one video and builds them from JSON with parse. updateUrl, seekTo,
 * forcePlay, rotation and showShare match the ConfigVideo fields of the same names.
 */
package com.tencent.gamehelper.video;

import java.io.Serializable;

import org.json.JSONObject;

import com.tencent.common.util.JsonUtil;

public class PlayInfo implements Serializable{


    public String vId;
    public boolean updateUrl;
    public int source;//videoSource
    public String playUrl;
    public long seekTo;
    public boolean forcePlay;
    public int rotation;
    public boolean showShare;

    public static PlayInfo parse(JSONObject jsonInfo){
        // Null input returns null. Missing keys fall back to the opt defaults of empty string, 0
        // or false.
        if (jsonInfo == null) return null;
        PlayInfo info = new PlayInfo();
        info.vId = jsonInfo.optString("vid");
        info.updateUrl =  jsonInfo.optInt("sIsUpdate") == 1 ;
        // Only sIsUrl equal to 1 selects the URL source; any other value, or no value, selects
        // VC_VIDEO_SOURCE_TVK.
        info.source = jsonInfo.optInt("sIsUrl") == 1 ?ConfigVideo.VC_VIDEO_SOURCE_URL:ConfigVideo.VC_VIDEO_SOURCE_TVK;
        info.playUrl = jsonInfo.optString("playUrl");
        info.seekTo = JsonUtil.getLong(jsonInfo,"seekTo");
        info.forcePlay = jsonInfo.optInt("forcePlay") == 1;
        info.rotation = jsonInfo.optInt("rotation");
        info.showShare = jsonInfo.optBoolean("showShare");
        return info;
    }
}
