/*
 * Empty implementation of CommentActionListener that callers can extend, overriding only the
 * callbacks they need.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import com.tencent.gamehelper.ui.moment.model.CommentItem;

public class EmptyCommentActionListener implements CommentActionListener {

    @Override
    public void onCommentReply(long parentId, CommentItem comment) {

    }

    @Override
    public void onCommentRemoved(long commentId) {
    }

    @Override
    public void onPraiseChanged(long id, int status) {
    }

    @Override
    public void onBlockUser(long userId) {
    }

    @Override
    public void onCommentDeleted(long commentId, CommentItem commentItem) {
    }

    @Override
    public void onCommentReport(long commentId, CommentItem commentItem) {
    }

    @Override
    public void onReplyAction(int act, long commentId) {

    }

    /**
     * Extra hook that is not part of the interface; it does nothing by default.
     */
    public void reset() {

    }

    @Override
    public void onCommentDelete(CommentItem commentItem) {

    }

    @Override
    public void onCommentSetTop(CommentContext commentContext, CommentItem CommentItem) {

    }

}
