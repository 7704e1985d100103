package com.tencent.gamehelper.module.comment;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class InformationResources {
    public static final class Ids {
        public static final int container = com.tencent.gamehelper.R.id.container;
    }
    public static final class Layout {
        public static final int activity_information_comment = com.tencent.gamehelper.R.layout.activity_information_comment;
    }
    public static final class Strings {
        public static final int comment_title = com.tencent.gamehelper.R.string.comment_title;
    }
}
