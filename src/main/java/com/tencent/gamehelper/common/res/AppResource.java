/*
 * Groups resource ids into nested holder classes by kind: drawables, layouts, strings and view
 * ids. Nothing here runs. Each member is a static final int that copies one R field, so a reader
 * picks the holder class that matches the kind of resource it needs. A renamed or removed resource
 * breaks the build here, not at run time. Each name matches its R field, so a search on one finds
 * the other.
 */
package com.tencent.gamehelper.common.res;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class AppResource {
    /**
     * Drawable ids. live_silence_btn here is a drawable, and ViewIds has a field of the same name
     * that holds a view id with a different R value, so the holder class decides which resource is
     * meant.
     */
    public static final class Drawable2 {
        public static final int live_danmu_close = com.tencent.gamehelper.R.drawable.live_danmu_close;
        public static final int live_danmu_half = com.tencent.gamehelper.R.drawable.live_danmu_half;
        public static final int live_danmu_open = com.tencent.gamehelper.R.drawable.live_danmu_open;
        public static final int live_room_entrance_icon = com.tencent.gamehelper.R.drawable.live_room_entrance_icon;
        public static final int live_silence_btn = com.tencent.gamehelper.R.drawable.live_silence_btn;
        public static final int live_voice_btn = com.tencent.gamehelper.R.drawable.live_voice_btn;
    }
    /**
     * Layout ids for the full and simple variants. The ViewIds entries that start with live_full_
     * and live_simple_ carry the same two prefixes.
     */
    public static final class Layout2 {
        public static final int full_info_live_uicontroller_layout = com.tencent.gamehelper.R.layout.full_info_live_uicontroller_layout;
        public static final int simple_info_live_uicontroller_layout = com.tencent.gamehelper.R.layout.simple_info_live_uicontroller_layout;
    }
    /**
     * StringIds and Strings both give live_online_number the same R value, so either name reads
     * one string. The two fields must be kept in step if one of them is changed.
     */
    public static final class StringIds {
        public static final int live_online_number = com.tencent.gamehelper.R.string.live_online_number;
    }
    public static final class Strings {
        public static final int live_online_number = com.tencent.gamehelper.R.string.live_online_number;
    }
    /**
     * View ids. back and content_layout have no live_ prefix, unlike the rest, and
     * live_silence_btn differs from the drawable of that name in Drawable2.
     */
    public static final class ViewIds {
        public static final int back = com.tencent.gamehelper.R.id.back;
        public static final int content_layout = com.tencent.gamehelper.R.id.content_layout;
        public static final int danmaku_view = com.tencent.gamehelper.R.id.danmaku_view;
        public static final int live_full_bottom = com.tencent.gamehelper.R.id.live_full_bottom;
        public static final int live_full_danmu = com.tencent.gamehelper.R.id.live_full_danmu;
        public static final int live_full_online = com.tencent.gamehelper.R.id.live_full_online;
        public static final int live_full_route = com.tencent.gamehelper.R.id.live_full_route;
        public static final int live_full_share = com.tencent.gamehelper.R.id.live_full_share;
        public static final int live_full_source = com.tencent.gamehelper.R.id.live_full_source;
        public static final int live_full_speak = com.tencent.gamehelper.R.id.live_full_speak;
        public static final int live_full_title = com.tencent.gamehelper.R.id.live_full_title;
        public static final int live_full_top = com.tencent.gamehelper.R.id.live_full_top;
        public static final int live_full_watch_num = com.tencent.gamehelper.R.id.live_full_watch_num;
        public static final int live_nickname_view = com.tencent.gamehelper.R.id.live_nickname_view;
        public static final int live_person_avatar = com.tencent.gamehelper.R.id.live_person_avatar;
        public static final int live_silence_btn = com.tencent.gamehelper.R.id.live_silence_btn;
        public static final int live_simple_bottom = com.tencent.gamehelper.R.id.live_simple_bottom;
        public static final int live_simple_full = com.tencent.gamehelper.R.id.live_simple_full;
        public static final int live_simple_image_text_chat = com.tencent.gamehelper.R.id.live_simple_image_text_chat;
        public static final int live_simple_online = com.tencent.gamehelper.R.id.live_simple_online;
        public static final int live_simple_share = com.tencent.gamehelper.R.id.live_simple_share;
        public static final int live_simple_top = com.tencent.gamehelper.R.id.live_simple_top;
        public static final int live_simple_watch_num = com.tencent.gamehelper.R.id.live_simple_watch_num;
    }
}
