/*
 * Contract for a video player controller: it exposes the playback state as one of four VideoState
 * values and a VideoPlaybackController. It also provides lifecycle commands (prepare, play, pause,
 * resume, stop, release, retry), display and audio settings, position and duration queries, and
 * starting a recommended video.
 */
package com.tencent.wegame.videoplayer.common;

import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.wegame.videoplayer.common.config.UIconfig;
import com.tencent.wegame.videoplayer.common.controller.VideoPlaybackController;

public interface IVideoController {
    enum VideoState {
        PLAY_START, //播放中
        PLAY_PAUSE, //播放暂停
        PLAY_IDLE,  //没有开始,play状态
        PLAY_END //播放已经完成
    }
    VideoState getVideoState();

    VideoPlaybackController getPlaybackController();

    /**
     * Plain holder pairing a source and target VideoState; both fields are public and mutable.
     */
    class StateTransition {
        public VideoState from;
        public VideoState to;
        public StateTransition(VideoState from, VideoState to) {
            this.from = from;
            this.to = to;
        }
    }

    void prepare();

    void play();

    void pause();

    void resume();

    void stop();

    void release();

    void retry();

    void setFullscreen(boolean full);

    void setMuted(boolean mute);

    void setSpeed(int speed);

    void setResponseState(UIconfig.RESPANSESTATE state);

    long getCurrentPosition();

    long getDuration();

    void setProgress(int milliseconds, int ctime, float percent);

    void playRecommend(int currentPosition, String playerUrl,
                       String info_vid, TVKNetVideoInfo.RecommadInfo info);

}
