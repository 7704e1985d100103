package com.tencent.gamehelper.ui.information.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.gamehelper.ui.information.comment.CommentParams;

/** A part of a comment row that shows one T and takes the list's CommentParams. */
public abstract class CommentBaseView<T> extends LinearLayout {

    public CommentBaseView(Context context) {
        super(context);
    }

    public CommentBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    abstract void bindParams(CommentParams params);
}
