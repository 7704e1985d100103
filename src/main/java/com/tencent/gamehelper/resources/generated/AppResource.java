/*
 * Groups color, drawable, layout, string and view ids, each copied from the R field of the same
 * name, so renaming or dropping a resource stops this file compiling. Callers read the constants
 * and pass them to Android lookups; nothing here holds state.
 */
package com.tencent.gamehelper.resources.generated;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class AppResource {
    /**
     * Color ids; the actual color is resolved from the current Resources and theme, not held in
     * these ints.
     */
    public static final class ColorIds {
        public static final int c2_cf = com.tencent.gamehelper.R.color.c2_cf;
        public static final int c3 = com.tencent.gamehelper.R.color.c3;
    }
    /**
     * Two drawable ids; each one becomes an image only through a drawable lookup on a Context or
     * Resources.
     */
    public static final class Drawable2 {
        public static final int double_arrow_down_grey = com.tencent.gamehelper.R.drawable.double_arrow_down_grey;
        public static final int double_arrow_up_yellow = com.tencent.gamehelper.R.drawable.double_arrow_up_yellow;
    }
    public static final class Layout2 {
        public static final int activity_information_schedule_course_list = com.tencent.gamehelper.R.layout.activity_information_schedule_course_list;
    }
    public static final class StringIds {
        public static final int game_league = com.tencent.gamehelper.R.string.game_league;
    }
    public static final class ViewIds {
        public static final int course_refreshListView = com.tencent.gamehelper.R.id.course_refreshListView;
        public static final int course_swipe_container = com.tencent.gamehelper.R.id.course_swipe_container;
        /**
         * funcation and contaner are spelled as in R; the right side must keep that spelling to
         * compile, while renaming a left-side name keeps the value but every caller must follow.
         */
        public static final int funcation = com.tencent.gamehelper.R.id.funcation;
        /**
         * Same R field as information_no_item_view in
         * com.tencent.gamehelper.resource.app.AppResource.ViewIds, so both hold one value.
         */
        public static final int information_no_item_view = com.tencent.gamehelper.R.id.information_no_item_view;
        public static final int schedule_condition_contaner = com.tencent.gamehelper.R.id.schedule_condition_contaner;
        /**
         * Three select ids, for condition, team and time, each paired with a _text id; all six are
         * separate R ids.
         */
        public static final int schedule_condition_select = com.tencent.gamehelper.R.id.schedule_condition_select;
        public static final int schedule_condition_select_text = com.tencent.gamehelper.R.id.schedule_condition_select_text;
        public static final int schedule_team_select = com.tencent.gamehelper.R.id.schedule_team_select;
        public static final int schedule_team_select_text = com.tencent.gamehelper.R.id.schedule_team_select_text;
        public static final int schedule_time_select = com.tencent.gamehelper.R.id.schedule_time_select;
        public static final int schedule_time_select_text = com.tencent.gamehelper.R.id.schedule_time_select_text;
    }
}
