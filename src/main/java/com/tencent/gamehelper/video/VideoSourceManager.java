/*
 * Plays a video made of timed parts delivered in JSON chunks, and prefetches the next chunk before
 * the current one ends. The infoSet queue holds chunks: index 0 is playing, and a later entry is
 * the prefetched chunk. initialize and restart replace the queue. onSegmentComplete advances
 * through parts, then moves to the next chunk or refetches. retryRunnable runs on an
 * EventCenter-looper handler and requests the next chunk, retrying up to three times. Player calls
 * are posted to the GameEnv handler.
 */
package com.tencent.gamehelper.video;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.LogUtil2;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.VideoInfoRequest;
import com.tencent.gamehelper.view.TGTToast;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoSourceManager {
    private long videoId;
    /**
     * Replaced on every initialize. In-flight responses compare against it so that they can detect
     * they are stale.
     */
    private VideoInfoSet infoSet;
    private PlayerView playerView;
    /**
     * Bound to the EventCenter looper, so retryRunnable and its delays run there rather than on
     * the caller's thread.
     */
    private Handler handler = new Handler(EventCenter.getInstance().getLooper());


    public VideoSourceManager (PlayerView playerView, long videoId) {
        this.playerView = playerView;
        this.videoId = videoId;
    }

    /**
     * The queue is reset before the new chunk is added, so any request still in flight for the old
     * queue is ignored. A prefetch is scheduled only if the chunk parsed and playback started.
     */
    public void initialize(String jsonInfo) {
        LogUtil2.d("datata", "initialize");
        resetInfoSet();
        handler.removeCallbacks(retryRunnable);
        if (addVideoInfo(jsonInfo)) {
            if (startPlayback()) {
                scheduleRetry();
            }
        }
    }

    /**
     * Asks the server for a fresh chunk after the head's lastVideoId, or 0 when the queue is
     * empty. A successful response feeds initialize; on failure nothing happens.
     */
    public void restart() {
        if (infoSet == null) {
            resetInfoSet();
        }
        long lastVideoId = 0;
        if (infoSet.infos.size() > 0) {
            lastVideoId = infoSet.infos.get(0).lastVideoId;
        }
        LogUtil2.d("datata","restart");
        handler.removeCallbacks(retryRunnable);
        VideoInfoRequest request = new VideoInfoRequest(videoId, lastVideoId,  0);
        request.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject data, Object arg) {
                if (errCode == 0 && subCode == 0) {
                    String jsonInfo = data.optString("data");
                    initialize(jsonInfo);
                }
            }
        });
        SceneCenter.getInstance().send(request);
    }

    /**
     * Called when a part finishes. The next part of the same chunk starts at position 0. When the
     * chunk is exhausted, the prefetched chunk is played if the fetch succeeded; otherwise the
     * whole state is refetched.
     */
    public void onSegmentComplete() {
        if (infoSet != null && infoSet.infos.size() > 0) {
            VideoRequestInfo info = infoSet.infos.get(0);
            info.partIndex++;
            // For example, a chunk with 3 parts at partIndex 2 becomes 3 here, so it falls through
            // to the chunk-switch branch.
            if (info.partIndex < info.playInfos.length()) {
                selectSource(info, 0);
            } else {
                // loaded is set on the head chunk when its prefetch succeeded, so the next chunk
                // sits at index 1.
                if (info.loaded) {
                    // 播放放下一条
                    infoSet.infos.remove(0);
                    if (startPlayback()) {
                        LogUtil2.d("datata", "reqComplete = true");
                        scheduleRetry();
                    }
                } else {
                    LogUtil2.d("datata", "reqComplete = false");
                    // 播放从新开始
                    restart();
                }
            }
        }
    }

    public void clear() {
        handler.removeCallbacks(retryRunnable);
        LogUtil2.d("datata","clear");
    }

    private void resetInfoSet() {
        infoSet = new VideoInfoSet();
        infoSet.requesting = false;
    }

    /**
     * Ignored once the queue is gone. A parse failure adds nothing, so the head stays the only
     * chunk.
     */
    private void appendNext(String jsonInfo) {
        if (infoSet != null) {
            addVideoInfo(jsonInfo);
            LogUtil2.d("datata","addNext");
        }
    }

    /**
     * Schedules the first prefetch at a random whole-second delay within the chunk's remaining
     * time. Retry counts and load state are read from the head chunk.
     */
    private void scheduleRetry() {
        VideoRequestInfo info = infoSet.infos.get(0);
        // A retryDelay of -1 marks an unreadable part list, and no prefetch is scheduled for it.
        if (info.retryCount < 3 && !info.loaded) {
            // 有余量时间，随机下
            if ( info.retryDelay >= 0) {
                Random random = new Random();
                long delay = 0;
                if (info.retryDelay >= 1000) {
                    // For example, a retryDelay of 60000 gives nextInt(60)*1000, which is 0 to
                    // 59000 ms. A retryDelay below 1000 fires immediately.
                    delay = random.nextInt((int)(info.retryDelay / 1000)) * 1000;
                }
                handler.postDelayed(retryRunnable, delay);
                LogUtil2.d("datata", "postDelayed:" + delay);
            }
        }
    }

    /**
     * Plays the head chunk at its current part, seeking to the server-given offset. Returns false
     * on an empty queue.
     */
    private boolean startPlayback() {
        boolean success = false;
        if (infoSet.infos.size() > 0) {
            success = true;
            VideoRequestInfo info = infoSet.infos.get(0);
            selectSource(info, info.offset);
        }
        return success;
    }

    private boolean addVideoInfo(String jsonInfo) {
        boolean success = false;
        VideoRequestInfo info = parseVideoInfo(jsonInfo);
        if (info != null) {
            success = true;
            infoSet.infos.add(info);
            LogUtil2.d("datata", "addVideoInfoToSet");
        }
        return success;
    }

    /**
     * The part index, offset, ids and nextTime fall back to 0 when absent. A missing playInfo
     * array or invalid JSON makes the whole chunk null.
     */
    private VideoRequestInfo parseVideoInfo(String jsonInfo) {
        VideoRequestInfo info = null;
        try {
            info = new VideoRequestInfo();
            JSONObject object = new JSONObject(jsonInfo);
            info.partIndex = object.optInt("video");
            info.offset = JsonUtil.optLong(object, "time");
            info.lastVideoId = JsonUtil.optLong(object, "lastVideo");
            info.nextTime = JsonUtil.optLong(object, "nextTime");
            info.playInfos = object.getJSONArray("playInfo");
            // Computed after partIndex and offset are set, since both feed the sum.
            info.retryDelay = calcRemainingTime(info);
        } catch (JSONException e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

    /**
     * Sums videoTime from the current part to the end, subtracts the offset and a 20000 ms margin,
     * and clamps the result at 0. For example, parts of 60000 and 30000 at offset 10000 give
     * 90000-10000-20000 = 60000.
     */
    private long calcRemainingTime(VideoRequestInfo info) {
        long remaining = 0;
        JSONArray array = info.playInfos;
        long total = 0;
        int max = array.length();
        for (int i = info.partIndex; i < max; i++) {
            try {
                long videoTime = JsonUtil.optLong(array.getJSONObject(i), "videoTime");
                total += videoTime;
            } catch (JSONException e) {
                // A non-object entry makes the remaining time -1, which disables scheduling.
                remaining = -1;
                break;
            }
        }
        if (remaining != -1){
            remaining = total - info.offset - 20000;
            if (remaining < 0) {
                remaining = 0;
            }
        }
        return remaining;
    }

    /**
     * Builds a PlayInfo from one part. It is a URL source when sIsUrl is 1, otherwise TVK. vid
     * falls back to sVid. It returns null for a TVK part whose vid is "0" or a URL part without a
     * playUrl.
     */
    public static PlayInfo parsePlayInfo(JSONObject object) {
        PlayInfo playInfo = new PlayInfo();
        playInfo.updateUrl = object.optInt("sIsUpdate") == 1;
        playInfo.source = object.optInt("sIsUrl") == 1 ? ConfigVideo.VC_VIDEO_SOURCE_URL : ConfigVideo.VC_VIDEO_SOURCE_TVK;
        String vId = object.optString("vid");
        if (TextUtils.isEmpty(vId)) {
            vId = object.optString("sVid");
        }
        playInfo.vId = vId;
        playInfo.playUrl = object.optString("playUrl");
        if (playInfo.source == ConfigVideo.VC_VIDEO_SOURCE_TVK && TextUtils.equals(playInfo.vId, "0")) {
            return null;
        }
        if (playInfo.source == ConfigVideo.VC_VIDEO_SOURCE_URL && TextUtils.isEmpty(playInfo.playUrl)) {
            return null;
        }
        return playInfo;
    }

    /**
     * seekTo applies only to the chosen part. Callers pass the chunk offset for the first part and
     * 0 for later parts. An index past the end does nothing.
     */
    private void selectSource(VideoRequestInfo info, long seekTo) {
        if (info.partIndex < info.playInfos.length()) {
            try {
                JSONObject playInfo = info.playInfos.getJSONObject(info.partIndex);

                final PlayInfo info1 = parsePlayInfo(playInfo);
                if (info1 == null) {
                    TGTToast.showToast("获取视频源出错！");
                } else {
                    // seekTo is a parameter captured by the runnable. Java allows this because the
                    // parameter is effectively final.
                    GameEnv.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            playerView.setSource(info1.source)
                                    .setUpdateUrl(info1.updateUrl)
                                    .setPlayUrl(info1.playUrl)
                                    .setPlayMode(2)
                                    .setVid(info1.vId);
                            playerView.start(seekTo);
                            LogUtil2.d("datata", "mPlayerView.start");
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the next chunk using the head's lastVideoId and nextTime. The requesting flag keeps
     * a second run from sending a duplicate request while one is pending.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (infoSet != null && infoSet.infos.size() > 0 && !infoSet.requesting) {
                infoSet.requesting = true;
                final VideoRequestInfo info = infoSet.infos.get(0);
                // The queue is captured so that the callback can tell whether initialize replaced
                // it while the request was in flight.
                final VideoInfoSet requestSet = infoSet;

                VideoInfoRequest request = new VideoInfoRequest(videoId, info.lastVideoId, info.nextTime);
                request.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject data, Object arg) {
                        if (requestSet != infoSet) {
                            return;
                        }
                        // Every response counts as an attempt, success included. After 3 failures,
                        // retrying stops and the head stays unloaded, so the chunk's end triggers
                        // restart.
                        info.retryCount++;
                        if (errCode == 0 && subCode == 0) {
                            LogUtil2.d("datata", "mReqRunnable success");
                            info.loaded = true;
                            String jsonInfo = data.optString("data");
                            appendNext(jsonInfo);
                        } else {
                            if (!info.loaded && info.retryCount < 3) {
                                // Any pending run is removed first so that only one retry is
                                // queued.
                                handler.removeCallbacks(retryRunnable);
                                handler.postDelayed(retryRunnable, 1000L);
                                LogUtil2.d("datata", "mReqRunnable error");
                            }
                        }
                        // Cleared on the current queue, which is the one that set it, since stale
                        // responses returned earlier.
                        infoSet.requesting = false;
                    }
                });
                SceneCenter.getInstance().send(request);
            }
        }
    };
}
