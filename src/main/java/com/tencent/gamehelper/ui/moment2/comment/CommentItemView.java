/*
 * Container for one comment that finds its title, content, reply and footer children by id and
 * drives them according to mode. setup must run after those children exist, since it only looks
 * them up with findViewById, and before bindData, which reads config. The branches in setup and
 * bindData match, so a child that setup hides or skips is also skipped when binding.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.gamehelper.base.resource.R;
import com.tencent.gamehelper.ui.moment.model.CommentItem;

/**
 * 一条评论
 *
 * 包含：标题，内容，回复，底栏信息
 */
public class CommentItemView extends LinearLayout {
    private Activity activity;
    private CommentContext config;

    private CommentBaseTitleView titleView;
    private CommentContentView contentView;
    private CommentReplyView replyView;
    private CommentAttachView attachView;

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Activity activity, CommentContext config) {
        this.activity = activity;
        this.config = config;

        titleView = (CommentBaseTitleView) findViewById(R.id.comment_title);
        contentView = (CommentContentView) findViewById(R.id.comment_content);
        replyView = (CommentReplyView) findViewById(R.id.comment_reply);
        attachView = (CommentAttachView) findViewById(R.id.comment_attach);

        // Modes 5 and 3 hide the reply list and never set it up, mode 4 keeps only the title, and
        // all other modes set up all four children.
        if (this.config.mode == 5 || this.config.mode == 3) {
            replyView.setVisibility(GONE);
            titleView.setup(activity, config);
            contentView.setup(activity, config);
            attachView.setup(activity, config);
        }else if(this.config.mode == 4) {
            titleView.setup(activity, config);
            contentView.setVisibility( GONE);
            replyView.setVisibility(GONE);
            attachView.setVisibility( GONE);
        }

        else {
            titleView.setup(activity, config);
            contentView.setup(activity, config);
            replyView.setup(activity, config);
            attachView.setup(activity, config);
        }

    }

    public void bindData(CommentItem comment) {
        if (config.mode == 5 || config.mode == 3) {
            titleView.bindData(comment);
            contentView.bindData(comment);
            attachView.bindData(comment);
        } else if (config.mode == 4) {
            titleView.bindData(comment);
        } else {
            titleView.bindData(comment);
            contentView.bindData(comment);
            replyView.bindReplies(comment);
            attachView.bindData(comment);
        }

        // Newly published comments get a fixed highlight color, and others are reset to
        // transparent, so rebinding this view to an older comment clears any earlier highlight.
        if (comment.isNewPublish) {
            setBackgroundColor(0xFFFFFBF4);
        } else {
            setBackgroundResource(R.color.transparent);
        }
    }
}
