package com.tencent.gamehelper.module.info;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class AppResource {
    public static final class Layout2 {
        public static final int fragment_main_content = com.tencent.gamehelper.R.layout.fragment_main_content;
    }
    public static final class ViewIds {
        public static final int channel_select = com.tencent.gamehelper.R.id.channel_select;
        public static final int fragment_container = com.tencent.gamehelper.R.id.fragment_container;
        public static final int iv_search = com.tencent.gamehelper.R.id.iv_search;
    }
}
