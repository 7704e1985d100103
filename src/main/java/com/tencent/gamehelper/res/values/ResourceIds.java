/*
 * Gathers view id, layout and string resource constants into three nested groups, each field
 * copying the R field of the same name. Nothing is computed here; callers read the constants and
 * hand them to Android lookups.
 */
package com.tencent.gamehelper.res.values;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class ResourceIds {
    /**
     * View ids; each one is a plain int, so the compiler will not catch a view id passed where a
     * layout or string id is expected.
     */
    public static final class IdRes {
        public static final int input = com.tencent.gamehelper.R.id.input;
        public static final int list = com.tencent.gamehelper.R.id.list;
        public static final int moment_create_float = com.tencent.gamehelper.R.id.moment_create_float;
        public static final int moment_recyclerview = com.tencent.gamehelper.R.id.moment_recyclerview;
        public static final int nearby_btn = com.tencent.gamehelper.R.id.nearby_btn;
        public static final int nearby_no_permission = com.tencent.gamehelper.R.id.nearby_no_permission;
        public static final int nearby_text = com.tencent.gamehelper.R.id.nearby_text;
        public static final int swipe_container = com.tencent.gamehelper.R.id.swipe_container;
        public static final int topic_check = com.tencent.gamehelper.R.id.topic_check;
        public static final int topic_name = com.tencent.gamehelper.R.id.topic_name;
    }
    /**
     * Layout resource ids, turned into views only when passed to an inflater or a similar lookup.
     */
    public static final class LayoutRes {
        public static final int fragment_moment_near_focus = com.tencent.gamehelper.R.layout.fragment_moment_near_focus;
        public static final int moment_toplist_layout = com.tencent.gamehelper.R.layout.moment_toplist_layout;
        public static final int topic_list_item = com.tencent.gamehelper.R.layout.topic_list_item;
    }
    /**
     * String resource ids, not the text itself; the text comes from a getString style lookup on a
     * Context or Resources, so it follows the current locale.
     */
    public static final class StringIds {
        public static final int moment_nearby_tips = com.tencent.gamehelper.R.string.moment_nearby_tips;
        public static final int moment_topiclist_title = com.tencent.gamehelper.R.string.moment_topiclist_title;
        public static final int near_by_permission_tip = com.tencent.gamehelper.R.string.near_by_permission_tip;
    }
}
