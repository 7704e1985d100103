/*
 * Wraps one of two comment header views, picked once at construction. The group title view is used
 * when GameEnv's game id is 1001 or the account's current game id is 1002; otherwise the plain
 * title view is used. bindParams and bindComment forward to whichever view was created.
 */
package com.tencent.gamehelper.ui.information.comment.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.ui.information.comment.CommentParams;

public class CommentBaseTitleView extends CommentBaseView<Comment> {

    CommentTitleView titleView;
    CommentGroupTitleView groupTitleView;
    public CommentBaseTitleView(Context context) {
        super(context);
        initChildViews(context);
    }

    public CommentBaseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildViews(context);
    }

    private void initChildViews(Context context) {
        // The two ids come from different sources, GameEnv and AccountMgr, so either check alone
        // can switch the layout.
        if (GameEnv.getInstance().getGameId() == 1001 || AccountMgr.getInstance().getCurrentGameId() == 1002) {
            groupTitleView = new CommentGroupTitleView(context);
            addView(groupTitleView);
        } else {
            titleView = new CommentTitleView(context);
            addView(titleView);
        }
    }

    @Override
    void bindParams(CommentParams params) {
        // Only one child is non-null, so each forwarding call reaches only the chosen view.
        if (groupTitleView != null) {
            groupTitleView.bindParams(params);
        }
        if (titleView != null) {
            titleView.bindParams(params);
        }
    }

    public void bindComment(Comment comment) {
        if (groupTitleView != null) {
            groupTitleView.bindComment(comment);
        }

        if (titleView != null) {
            titleView.bindComment(comment);
        }
    }
}
