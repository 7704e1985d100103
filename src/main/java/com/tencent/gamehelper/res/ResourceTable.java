/*
 * Holds another set of resource ids under a nested AppResource, here for colors, layouts and
 * views. Its nested class names repeat those in GameResources, so a caller tells the two apart
 * only by the outer class it imports. Each value comes from the same generated R class as the
 * other tables.
 */
package com.tencent.gamehelper.res;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class ResourceTable {
    public static final class AppResource {
        /**
         * These ints are color resource ids, not colors. The color value comes from
         * Resources.getColor or ContextCompat.getColor, and passing the id itself where a color is
         * expected gives a wrong color.
         */
        public static final class ColorIds {
            public static final int c2_cf = com.tencent.gamehelper.R.color.c2_cf;
            public static final int c3 = com.tencent.gamehelper.R.color.c3;
        }
        /**
         * Layout ids to inflate, for example with LayoutInflater.inflate.
         */
        public static final class Layout2 {
            public static final int calendar_item_cell = com.tencent.gamehelper.R.layout.calendar_item_cell;
            public static final int course_team_select_item_layout = com.tencent.gamehelper.R.layout.course_team_select_item_layout;
            public static final int course_time_select_list_calendar = com.tencent.gamehelper.R.layout.course_time_select_list_calendar;
        }
        /**
         * View ids; findViewById finds a view only inside the tree it searches, so searching the
         * wrong parent gives null.
         */
        public static final class ViewIds {
            public static final int calendar_day_left_view = com.tencent.gamehelper.R.id.calendar_day_left_view;
            public static final int calendar_day_right_view = com.tencent.gamehelper.R.id.calendar_day_right_view;
            public static final int calendar_day_view = com.tencent.gamehelper.R.id.calendar_day_view;
            public static final int calendar_month = com.tencent.gamehelper.R.id.calendar_month;
            public static final int calendar_today = com.tencent.gamehelper.R.id.calendar_today;
            public static final int course_team_icon = com.tencent.gamehelper.R.id.course_team_icon;
            public static final int course_team_name = com.tencent.gamehelper.R.id.course_team_name;
            public static final int course_team_select = com.tencent.gamehelper.R.id.course_team_select;
            public static final int data_info = com.tencent.gamehelper.R.id.data_info;
            public static final int data_lable = com.tencent.gamehelper.R.id.data_lable;
            public static final int marking_day_icon = com.tencent.gamehelper.R.id.marking_day_icon;
        }
    }
}
