/*
 * Row in the like list that only ever uses its title child. Only mode 4 sets up and binds that
 * title; in any other mode, setup just stores its arguments and bindData does nothing. setup finds
 * the title by id, so the row's children must already exist.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.gamehelper.base.resource.R;
import com.tencent.gamehelper.ui.moment.model.CommentItem;

/**
 * 点赞列表
 */
public class CommentLikeItemView extends LinearLayout {
    private Activity activity;
    private CommentContext config;

    private CommentBaseTitleView titleView;

    public CommentLikeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Activity activity, CommentContext config) {
        this.activity = activity;
        this.config = config;

        titleView = (CommentBaseTitleView) findViewById(R.id.comment_title);
        if (this.config.mode == 4) {
            titleView.setup(activity, config);
        }
    }

    public void bindData(CommentItem comment) {
        if (config.mode == 4) {
            titleView.bindData(comment);
        }
    }
}
