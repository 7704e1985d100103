/*
 * Groups the R ids into four nested classes by kind, drawable, layout, string and view, and every
 * field keeps its R name, so a search for one name finds both.
 */
package com.tencent.gamehelper.modules.column;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class AppResource {
    /**
     * Reads R.drawable, so this is a drawable resource id that still has to be loaded before it
     * can be drawn.
     */
    public static final class Drawable2 {
        public static final int skin_dialog_success_check_mark = com.tencent.gamehelper.R.drawable.skin_dialog_success_check_mark;
    }
    /**
     * Both read R.layout and hold distinct ints, since they read separate R fields; each is
     * inflated on its own.
     */
    public static final class Layout2 {
        public static final int columninfo_item = com.tencent.gamehelper.R.layout.columninfo_item;
        public static final int columninfo_title_item = com.tencent.gamehelper.R.layout.columninfo_title_item;
    }
    /**
     * Reads R.string, so loading is a string id and the text only appears once it is resolved
     * against resources.
     */
    public static final class StringRes {
        public static final int loading = com.tencent.gamehelper.R.string.loading;
    }
    /**
     * Read from R.id; redpoint also appears in the res package's AppResource ViewIds with the same
     * int, since both read R.id.redpoint.
     */
    public static final class ViewIds {
        public static final int arrow = com.tencent.gamehelper.R.id.arrow;
        public static final int author = com.tencent.gamehelper.R.id.author;
        public static final int icon = com.tencent.gamehelper.R.id.icon;
        public static final int infoframe = com.tencent.gamehelper.R.id.infoframe;
        public static final int introduction = com.tencent.gamehelper.R.id.introduction;
        public static final int name = com.tencent.gamehelper.R.id.name;
        public static final int redpoint = com.tencent.gamehelper.R.id.redpoint;
        public static final int subscribed = com.tencent.gamehelper.R.id.subscribed;
        public static final int subscription = com.tencent.gamehelper.R.id.subscription;
        public static final int tag = com.tencent.gamehelper.R.id.tag;
        public static final int text = com.tencent.gamehelper.R.id.text;
        public static final int updatetime = com.tencent.gamehelper.R.id.updatetime;
    }
}
