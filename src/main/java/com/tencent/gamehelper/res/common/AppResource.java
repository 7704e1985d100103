package com.tencent.gamehelper.res.common;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class AppResource {
    public static final class Layout2 {
        public static final int fragment_schedule_detal_player_list = com.tencent.gamehelper.R.layout.fragment_schedule_detal_player_list;
    }
    public static final class ViewIds {
        public static final int back_index = com.tencent.gamehelper.R.id.back_index;
        public static final int empty_view = com.tencent.gamehelper.R.id.empty_view;
        public static final int loading = com.tencent.gamehelper.R.id.loading;
        public static final int nothing = com.tencent.gamehelper.R.id.nothing;
        public static final int play_refreshListView = com.tencent.gamehelper.R.id.play_refreshListView;
    }
}
