/*
 * Per-request segment state: parsed part list, playback offset and retry bookkeeping.
 */
package com.tencent.gamehelper.video;

import org.json.JSONArray;

public class VideoRequestInfo {
    public long offset;
    public long lastVideoId;
    public long nextTime;
    public JSONArray playInfos;
    public int partIndex;
    public long retryDelay;

    public int retryCount;
    public boolean loaded;
}
