package com.tencent.gamehelper.ui.information.comment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.ui.information.comment.CommentParams;

/**
 * A row of the comment list (layout comment_item_view): the author's name over the comment's
 * content part (CommentContentView: text, time, "more", delete).
 */
public class CommentViewItem extends LinearLayout {

    private TextView titleView;
    private CommentContentView contentView;

    public CommentViewItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CommentViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(com.tencent.gamehelper.R.id.comment_title);
        contentView = new CommentContentView(getContext());
        // Below the title, above the row's bottom divider.
        addView(contentView, getChildCount() - 1);
    }

    public void setCommentParams(CommentParams params) {
        contentView.bindParams(params);
    }

    public void setComment(Comment comment) {
        if (titleView != null) {
            titleView.setText(!TextUtils.isEmpty(comment.f_roleName) ? comment.f_roleName : comment.f_userName);
        }
        contentView.bindComment(comment);
    }
}
