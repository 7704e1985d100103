package com.tencent.gamehelper.ui.information.comment.span;

/** Replies of a comment are shown a page at a time: "more replies" reveals the next page. */
public class CommentReplyPage {
    private static final int PAGE_SIZE = 5;

    public static int getPageSize() {
        return PAGE_SIZE;
    }
}
