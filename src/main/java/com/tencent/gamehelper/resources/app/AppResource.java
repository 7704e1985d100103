package com.tencent.gamehelper.resources.app;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class AppResource {
    public static final class Layout2 {
        public static final int fragment_active_layout = com.tencent.gamehelper.R.layout.fragment_active_layout;
    }
    public static final class ViewIds {
        public static final int back_index = com.tencent.gamehelper.R.id.back_index;
        public static final int empty_view = com.tencent.gamehelper.R.id.empty_view;
        public static final int mListView = com.tencent.gamehelper.R.id.mListView;
        public static final int swipe_container = com.tencent.gamehelper.R.id.swipe_container;
        public static final int tv_refresh_tips = com.tencent.gamehelper.R.id.tv_refresh_tips;
    }
}
