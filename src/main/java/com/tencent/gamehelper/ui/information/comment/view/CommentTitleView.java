package com.tencent.gamehelper.ui.information.comment.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The title part of a comment row for games outside the gathered ones (CommentBaseTitleView picks
 * it): the same author header and like count as CommentGroupTitleView, whose support badge shows
 * only when the server sends a support text.
 */
public class CommentTitleView extends CommentGroupTitleView {

    public CommentTitleView(Context context) {
        super(context);
    }

    public CommentTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
