package com.tencent.qqlive.multimedia.tvkplayer.api;

/**
 * Stand-in for the Tencent video player SDK (com.tencent.qqlive): the network info of a video.
 */
public class TVKNetVideoInfo {

    /** A video recommended after the current one. */
    public static class RecommadInfo {
        public String vid = "";
        public String title = "";
        public String picUrl = "";
        public int duration;
    }
}
