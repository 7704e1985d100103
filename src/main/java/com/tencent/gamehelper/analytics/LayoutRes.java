package com.tencent.gamehelper.analytics;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class LayoutRes {
    public static final int audio_ctrl_music_list = com.tencent.gamehelper.R.layout.audio_ctrl_music_list;
}
