package com.tencent.gamehelper.common.res;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class CommonResources {
    public static final class IdRes {
        public static final int fragment_container_view = com.tencent.gamehelper.R.id.fragment_container_view;
        public static final int iv_back = com.tencent.gamehelper.R.id.iv_back;
        public static final int iv_topic_title = com.tencent.gamehelper.R.id.iv_topic_title;
    }
    public static final class LayoutRes {
        public static final int activity_topic_moment_main = com.tencent.gamehelper.R.layout.activity_topic_moment_main;
    }
}
