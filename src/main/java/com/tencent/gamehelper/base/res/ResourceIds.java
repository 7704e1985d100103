package com.tencent.gamehelper.base.res;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class ResourceIds {
    public static final class DimenRes {
        public static final int feed_emoji_size = com.tencent.gamehelper.R.dimen.feed_emoji_size;
        public static final int t3 = com.tencent.gamehelper.R.dimen.t3;
    }
    public static final class DrawableRes2 {
        public static final int feed_reply = com.tencent.gamehelper.R.drawable.feed_reply;
        public static final int moment_hot = com.tencent.gamehelper.R.drawable.moment_hot;
        public static final int skin_feed_forward = com.tencent.gamehelper.R.drawable.skin_feed_forward;
        public static final int skin_feed_like = com.tencent.gamehelper.R.drawable.skin_feed_like;
    }
    public static final class StringIds {
        public static final int feed_ellipsis = com.tencent.gamehelper.R.string.feed_ellipsis;
        public static final int feed_forward_count = com.tencent.gamehelper.R.string.feed_forward_count;
        public static final int feed_like_count = com.tencent.gamehelper.R.string.feed_like_count;
        public static final int feed_title_colon = com.tencent.gamehelper.R.string.feed_title_colon;
        public static final int feed_title_more = com.tencent.gamehelper.R.string.feed_title_more;
        public static final int feed_title_reply = com.tencent.gamehelper.R.string.feed_title_reply;
    }
}
