package com.tencent.gamehelper.resources.video;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class AppResource {
    public static final class ViewIds {
        public static final int live_simple_top = com.tencent.gamehelper.R.id.live_simple_top;
        public static final int video_full_id = com.tencent.gamehelper.R.id.video_full_id;
        public static final int video_simple_id = com.tencent.gamehelper.R.id.video_simple_id;
    }
}
