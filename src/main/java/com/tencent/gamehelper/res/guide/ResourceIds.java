package com.tencent.gamehelper.res.guide;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class ResourceIds {
    public static final class Colors {
        public static final int c0 = com.tencent.gamehelper.R.color.c0;
    }
    public static final class Ids {
        public static final int action_negative = com.tencent.gamehelper.R.id.action_negative;
        public static final int action_positive = com.tencent.gamehelper.R.id.action_positive;
        public static final int edit_add_link = com.tencent.gamehelper.R.id.edit_add_link;
        public static final int message = com.tencent.gamehelper.R.id.message;
        public static final int positive_text = com.tencent.gamehelper.R.id.positive_text;
    }
    public static final class Layouts {
        public static final int dialog_add_link_layout = com.tencent.gamehelper.R.layout.dialog_add_link_layout;
        public static final int fragment_moment_focus = com.tencent.gamehelper.R.layout.fragment_moment_focus;
    }
}
