/*
 * Callback contract through which comment UI, such as CommentActionMenu, reports user actions on a
 * comment (reply, delete, praise, block, report, set top) to the code that owns the comment list.
 * EmptyCommentActionListener gives empty defaults.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import com.tencent.gamehelper.ui.moment.model.CommentItem;

public interface CommentActionListener {

    void onCommentReply(long parentId, CommentItem comment);
    void onCommentRemoved(long commentId);
    void onPraiseChanged(long id, int status);
    void onBlockUser(long userId);
    void onCommentDeleted(long commentId, CommentItem commentItem);
    void onCommentReport(long commentId, CommentItem commentItem);
    void onReplyAction(int act, long commentId);
    void onCommentDelete(CommentItem commentItem);
    /**
     * 评论置顶
     * */
    void onCommentSetTop(CommentContext commentContext, CommentItem commentItem);

}
