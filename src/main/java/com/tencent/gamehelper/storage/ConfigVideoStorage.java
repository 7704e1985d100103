/*
 * Stores per-video state (ConfigVideo) through one shared storage. It finds a video's row by type
 * and source, keyed by play url for url sources and by video id otherwise.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import java.util.List;
import com.tencent.gamehelper.video.ConfigVideo;

public class ConfigVideoStorage extends Storage<ConfigVideo> {
    private static volatile ConfigVideoStorage sInstance;

    public static ConfigVideoStorage getInstance() {
        if (sInstance == null) {
            synchronized (ConfigVideoStorage.class) {
                if (sInstance == null) {
                    sInstance = new ConfigVideoStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return ConfigVideo.dbInfo;
    }

    @Override
    public ConfigVideo getNewItem() {
        return new ConfigVideo();
    }

    /** The stored state of a video: found by its id, or by its url for a url source (1). */
    public ConfigVideo getItem(int videoType, int source, String videoId, String playUrl) {
        // Example: with a url source the key is playUrl and the column is f_playUrl; any other
        // source uses videoId and f_videoId.
        String key = source == ConfigVideo.VC_VIDEO_SOURCE_URL ? playUrl : videoId;
        // A missing key returns null before any query, so no null value is passed as a selection
        // argument.
        if (key == null) {
            return null;
        }
        String column = source == ConfigVideo.VC_VIDEO_SOURCE_URL ? "f_playUrl" : "f_videoId";
        // The column name is one of two fixed strings; only the values go in as arguments.
        List<ConfigVideo> list = getSelectItemList("f_videoType = ? AND f_source = ? AND " + column + " = ?",
                new String[]{String.valueOf(videoType), String.valueOf(source), key});
        return list.isEmpty() ? null : list.get(0);
    }
}
