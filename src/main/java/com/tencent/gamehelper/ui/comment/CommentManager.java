package com.tencent.gamehelper.ui.comment;

import android.app.Activity;
import android.view.View;

import com.tencent.gamehelper.ui.information.CommentPanel;

/**
 * Holds the comment bar of a web page: the page's CommentBean, the bar that shows it and the
 * comment panel behind it.
 */
public class CommentManager {
    private CommentBean commentBean;
    private CommentView commentView;
    private CommentPanel commentPanel;

    public CommentBean getCommentBean() {
        return commentBean;
    }

    public void setCommentView(CommentView view) {
        this.commentView = view;
    }

    public void showComment(Activity activity, CommentBean bean) {
        this.commentBean = bean;
        if (commentView != null) {
            commentView.bind(activity, bean);
            commentView.setVisibility(View.VISIBLE);
        }
    }

    /** With loadComment 1 the comment list is shown as soon as the panel is there. */
    public void setCommentPanel(CommentPanel panel) {
        this.commentPanel = panel;
        if (commentView != null) {
            commentView.setCommentPanel(panel);
        }
        if (panel != null && commentBean != null && commentBean.loadComment == 1) {
            panel.setCommentsVisible(true);
        }
    }

    public void setVisible(boolean visible) {
        if (commentView != null) {
            commentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void release() {
        if (commentView != null) {
            commentView.setCommentPanel(null);
        }
        commentView = null;
        commentPanel = null;
        commentBean = null;
    }
}
