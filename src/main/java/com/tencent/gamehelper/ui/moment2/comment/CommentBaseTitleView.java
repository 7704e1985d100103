/*
 * Wrapper that picks one of two title layouts by the current game id when it is constructed, then
 * forwards setup and bindData to whichever child it created.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.ui.moment.model.CommentItem;

/**
 * 评论title
 */
public class CommentBaseTitleView extends CommentSectionView<CommentItem> {
    CommentTitleView titleView;
    CommentGroupTitleView groupTitleView;

    public CommentBaseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Game ids 1001 and 1002 get the grouped title and every other id gets the plain one, so
        // only one of the two fields is non-null and the null checks below skip the other. Both
        // children receive this view's attrs.
        if (GameEnv.getInstance().getGameId() == 1001 || GameEnv.getInstance().getGameId() == 1002) {
            groupTitleView = new CommentGroupTitleView(context, attrs);
            addView(groupTitleView);
        } else {
            titleView = new CommentTitleView(context, attrs);
            addView(titleView);
        }
    }

    @Override
    public void setup(Activity activity, CommentContext config) {
        super.setup(activity, config);
        if (titleView != null) {
            titleView.setup(activity, config);
        }
        if (groupTitleView != null) {
            groupTitleView.setup(activity, config);
        }
    }

    public void bindData(CommentItem item) {
        if (titleView != null) {
            titleView.bindComment(item);
        }
        if (groupTitleView != null) {
            groupTitleView.bindData(item);
        }
    }
}
