/*
 * Reads the play-address JSON in ConfigVideo.f_playUrl and picks what to play. It can list the
 * formats (ext), list the resolutions and URL of one format, or pick a URL near the user's
 * preferred quality. selectUrl resolves the ext with findRouteExt, stores it in video.route, finds
 * the entry with findPlayLine, and when that entry has a playLine, picks the resolution nearest
 * the FAVORITE_VIDEO_QUALITY preference through closestQuality and writes it to video.quality.
 * Parse errors are printed, and the result is whatever was collected before the error, or empty.
 */
package com.tencent.gamehelper.video;

import android.text.TextUtils;

import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.video.vicontroller.QualityOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoUrlUtil {

    // 获取视频支持的格式，app可以根据自身用户偏好选择格式
    public static List<String> getExtensions(ConfigVideo video) {
        // Entries with an empty or missing ext are skipped. A bad entry stops the loop, and the
        // exts gathered so far are returned.
        List<String> list = new ArrayList<>();
        try {
            JSONArray playArray = new JSONArray(video.f_playUrl);
            for (int i = 0; i < playArray.length(); ++i) {
                String extension = playArray.getJSONObject(i).optString("ext");
                if (!TextUtils.isEmpty(extension)) {
                    list.add(extension);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // 根据某种视频格式获取支持的清晰度，app可以根据自身用户偏好选择清晰度，然后根据清晰度和类型获取播放地址
    public static List<String> getResolutions(ConfigVideo video) {
        List<String> list = new ArrayList<>();
        for(List<String> strings : getPlayLines(video)) {
            // Takes the resolution, which is the first item of each pair from getPlayLines, in
            // array order.
            list.add(strings.get(0));
        }
        return list;
    }

    // 根据清晰度和类型获取播放地址
    public static String getSecurityUrl(String resolution, ConfigVideo video) {
        String url = "";
        for(List<String> strings : getPlayLines(video)) {
            // Returns the URL of the first line whose resolution matches, or "" if none matches.
            if(TextUtils.equals(strings.get(0),resolution)) {
                url = strings.get(1);
                break;
            }
        }
        return url;
    }

    // 获取plays
    public static List<List<String>> getPlayLines(ConfigVideo video) {
        List<List<String>> list = new ArrayList<>();
        try {
            JSONArray playArray = new JSONArray(video.f_playUrl);
            // Uses the entry whose ext equals video.route; findPlayLine decides what happens when
            // none matches.
            JSONObject playObject = findPlayLine(video.route,playArray);
            JSONArray lineArray = new JSONArray();
            //首先判断是需要拿plays的值还是playLine的值
            if(playObject.has("playLine")) {
                lineArray = playObject.getJSONArray("playLine");
            } else {
                // An entry without playLine counts as one line. For example,
                // {"ext":"mp4","resolution":"hd","securityUrl":u} gives [["hd",u]], and an empty
                // entry gives [["",""]].
                lineArray.put(playObject);
            }
            for (int i = 0; i < lineArray.length(); ++i) {
                JSONObject lineObject = lineArray.getJSONObject(i);
                List<String> strings = new ArrayList<>();
                strings.add(lineObject.optString("resolution"));
                strings.add(lineObject.optString("securityUrl"));
                list.add(strings);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // 选择播放地址
    public static String selectUrl(String extension, ConfigVideo video) {
        String url = "";
        try {
            JSONArray playArray = new JSONArray(video.f_playUrl);
            if (playArray.length() > 0) {
                JSONObject playObject = null;
                // An ext that is not found falls back to the first entry's ext. route is
                // overwritten with the result, so getPlayLines and getDefaultUrl then use it.
                extension = findRouteExt(extension,playArray);
                video.route = extension;
                playObject = findPlayLine(extension,playArray);
                JSONArray lineArray = playObject.optJSONArray("playLine");
                // With no playLine, the entry's own securityUrl is returned and video.quality is
                // left as it was.
                if (lineArray == null) {
                    return playObject.optString("securityUrl");
                }

                String q = PrefsHelper.getDefault().getString("FAVORITE_VIDEO_QUALITY");
                if (TextUtils.isEmpty(q)) {
                    q = ConfigVideo.VC_QUALITY_HD;
                }
                Map<String, String> quality2UrlMap = new HashMap();
                List<String> qualityList = new ArrayList<>();
                for (int i = 0; i < lineArray.length(); ++i) {
                    JSONObject lineObject = lineArray.getJSONObject(i);
                    // When two lines share a resolution, the map keeps the later URL.
                    quality2UrlMap.put(lineObject.optString("resolution"), lineObject.optString("securityUrl"));
                    qualityList.add(lineObject.optString("resolution"));
                }
                // An empty playLine makes closestQuality throw; the catch then leaves url as "".
                video.quality = closestQuality(q, qualityList);
                url = quality2UrlMap.get(video.quality);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String getDefaultUrl(ConfigVideo video) {
        // Reselects using the stored route, so the preferred-quality choice is applied again.
        return selectUrl(video.route, video);
    }

    public static String getPreferredUrl(ConfigVideo video) {
        String url = "";
        try {
            // Here f_playUrl is read as a flat array of resolution and securityUrl objects,
            // without the ext and playLine level.
            JSONArray playArray = new JSONArray(video.f_playUrl);


            String q = PrefsHelper.getDefault().getString("FAVORITE_VIDEO_QUALITY");
            if (TextUtils.isEmpty(q)) {
                q = ConfigVideo.VC_QUALITY_HD;
            }
            Map<String, String> quality2UrlMap = new HashMap();
            List<String> qualityList = new ArrayList<>();
            for (int i = 0; i < playArray.length(); ++i) {
                JSONObject lineObject = playArray.getJSONObject(i);
                quality2UrlMap.put(lineObject.optString("resolution"), lineObject.optString("securityUrl"));
                qualityList.add(lineObject.optString("resolution"));
            }
            video.quality = closestQuality(q, qualityList);
            url = quality2UrlMap.get(video.quality);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    // 查找最佳清晰度
    public static String closestQuality(String preferredQuality, List<String> qualities) {
        // Ranks each name in QualityOrder.order by its position. A preferred quality missing from
        // the order counts as position 0.
        HashMap<String, Integer> map = new HashMap();
        for (int i = 0; i < QualityOrder.order.size(); ++i) {
            map.put(QualityOrder.order.get(i), Integer.valueOf(i));
        }
        int preferredIndex = 0;
        Integer i = map.get(preferredQuality);
        if (i != null) {
            preferredIndex = i.intValue();
        }
        List<Integer> list = new ArrayList<>();
        for (String q : qualities) {
            list.add(map.get(q));
        }
        int index = 0;
        int min = 1000;
        for (int j = 0; j < list.size(); ++j) {
            // Qualities not in the order are skipped. For example, with the preference at position
            // 2 and candidates at positions 0 and 3, the distances are 2 and 1, so the second
            // wins; on a tie the earlier candidate stays.
            if (list.get(j) == null) {
                continue;
            }
            int n = Math.abs(preferredIndex - list.get(j).intValue());
            if (n < min) {
                min = n;
                index = j;
            }
        }
        // If no candidate is known, index stays 0 and the first quality is returned; an empty list
        // throws IndexOutOfBoundsException.
        return qualities.get(index);
    }

    //查找系列播放集的数据
    public static String findRouteExt(String extension,JSONArray playArray) {
        String extStr = "";
        try {
            if (playArray.length() > 0) {
                JSONObject playObject = null;
                for (int i = 0; i < playArray.length(); ++i) {
                    playObject = playArray.getJSONObject(i);
                    // A null extension never matches, since optString gives "" for a missing ext.
                    // An empty array returns "".
                    if (TextUtils.equals(extension, playObject.optString("ext"))) {
                        extStr = extension;
                        break;
                    }
                }
                //默认值不存在，用根节点的ext值
                if (TextUtils.isEmpty(extStr)) {
                    playObject = playArray.getJSONObject(0);
                    extStr = playObject.optString("ext");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extStr;
    }

    /**
     * 根据ext值获取对应的节点
     * @param extension 视频格式
     * @param playArray /
     * @return JSONObject
     */
    private static JSONObject findPlayLine(String extension,JSONArray playArray) {
        // Starts as an empty object, so an empty array returns {} rather than null. When nothing
        // matches, the last entry is returned.
        JSONObject playObject = new JSONObject();
        try {
            for (int i = 0; i < playArray.length(); ++i) {
                playObject = playArray.getJSONObject(i);
                //对应的节点
                if (TextUtils.equals(extension, playObject.optString("ext"))) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playObject;
    }
}
