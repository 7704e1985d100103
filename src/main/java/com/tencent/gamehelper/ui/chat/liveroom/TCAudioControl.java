package com.tencent.gamehelper.ui.chat.liveroom;

import android.view.View;

/**
 * The background-music control of a live push: its main panel, the panel where a piece is chosen,
 * and the pieces it lists.
 */
public class TCAudioControl {

    public View mainView;
    public View musicSelectView;

    /** A piece of music: its title and its length as shown. */
    public static class MediaEntity {
        public String title;
        public String durationStr;
    }
}
