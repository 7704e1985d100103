package com.tencent.gamehelper.ui.information.comment.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.ui.information.comment.CommentActionCallback;
import com.tencent.gamehelper.ui.information.comment.CommentParams;
import com.tencent.gamehelper.ui.information.comment.span.CommentClickableSpan;
import com.tencent.gamehelper.ui.information.comment.span.CommentSpanBuilder;
import com.tencent.gamehelper.ui.information.comment.span.CommentSpanFactory;
import com.tencent.gamehelper.ui.moment.common.BaseLinkSpan;

/**
 * A row of the comment list (layout comment_item_view): the author's name, the title part
 * (CommentBaseTitleView: author header and likes), the comment's content part
 * (CommentContentView: text, time, "more", delete) and its replies (CommentSpanBuilder). A tap on
 * the comment's text replies to it, as the reply span does on the text of a reply.
 */
public class CommentViewItem extends LinearLayout {

    private TextView titleView;
    private CommentBaseTitleView headerView;
    private CommentContentView contentView;
    private TextView repliesView;
    private CommentParams params;
    private Comment comment;

    /** A like, a reply or more replies loaded show in the row at once. */
    private final CommentActionCallback refresh = new CommentActionCallback() {
        @Override
        public void onCommentChanged(Comment changed) {
            if (changed != null) {
                setComment(changed);
            }
        }
    };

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
        headerView = new CommentBaseTitleView(getContext());
        contentView = new CommentContentView(getContext());
        repliesView = new TextView(getContext());
        repliesView.setMovementMethod(LinkMovementMethod.getInstance());
        // Below the title, above the row's bottom divider.
        addView(headerView, getChildCount() - 1);
        addView(contentView, getChildCount() - 1);
        addView(repliesView, getChildCount() - 1);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params != null && params.actionListener != null && comment != null) {
                    params.actionListener.onReply(comment, refresh);
                }
            }
        });
    }

    public void setCommentParams(CommentParams params) {
        this.params = params;
        headerView.bindParams(params);
        contentView.bindParams(params);
    }

    public void setComment(Comment comment) {
        this.comment = comment;
        if (titleView != null) {
            titleView.setText(!TextUtils.isEmpty(comment.f_roleName) ? comment.f_roleName : comment.f_userName);
        }
        headerView.bindComment(comment);
        contentView.bindComment(comment);
        if (comment.subCommentList == null || comment.subCommentList.isEmpty()) {
            repliesView.setVisibility(GONE);
        } else {
            repliesView.setVisibility(VISIBLE);
            repliesView.setText(new CommentSpanBuilder(getContext(), spans).buildContent(comment.subCommentList, comment.f_moreReply == 1));
        }
    }

    /** A reply's author opens the profile, its text replies to it, "more" loads the next replies. */
    private final CommentSpanFactory spans = new CommentSpanFactory() {
        @Override
        public BaseLinkSpan getLookMoreSpan() {
            return span(comment, 3);
        }

        @Override
        public BaseLinkSpan getUserSpan(Comment user) {
            return span(user, 1);
        }

        @Override
        public BaseLinkSpan getReplySpan(Comment reply) {
            return span(reply, 2);
        }
    };

    private CommentClickableSpan span(Comment target, int action) {
        CommentClickableSpan span = new CommentClickableSpan(getContext(), target, params, action);
        span.setCallback(refresh);
        return span;
    }
}
