package com.tencent.gamehelper.analytics;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class IdRes {
    public static final int btn_auto_search = com.tencent.gamehelper.R.id.btn_auto_search;
    public static final int chat_action_send = com.tencent.gamehelper.R.id.chat_action_send;
    public static final int chat_msg_input = com.tencent.gamehelper.R.id.chat_msg_input;
    public static final int function_emoji = com.tencent.gamehelper.R.id.function_emoji;
    public static final int rl_inputdlg_view = com.tencent.gamehelper.R.id.rl_inputdlg_view;
    public static final int rl_outside_view = com.tencent.gamehelper.R.id.rl_outside_view;
    public static final int tgt_chat_emoji_indicator = com.tencent.gamehelper.R.id.tgt_chat_emoji_indicator;
    public static final int tgt_chat_emoji_view = com.tencent.gamehelper.R.id.tgt_chat_emoji_view;
    public static final int tgt_chat_emoji_viewpager = com.tencent.gamehelper.R.id.tgt_chat_emoji_viewpager;
    public static final int xml_music_list_view = com.tencent.gamehelper.R.id.xml_music_list_view;
    public static final int xml_music_select_activity = com.tencent.gamehelper.R.id.xml_music_select_activity;
}
