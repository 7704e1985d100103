package com.tencent.gamehelper.ui.information.comment;

import com.tencent.gamehelper.model.Comment;

import java.util.List;

/** The comment list behind the comment views (CommentParams.commentHandler): the actions on a comment. */
public interface CommentDataSource {
    void addNewComments(List<Comment> comments);

    void deleteComment(Comment comment, CommentActionCallback callback);

    void showMoreMine(Comment item);

    void loadReplies(Comment comment, CommentActionCallback callback);

    void toggleLike(Comment comment, CommentActionCallback callback);

    void onAvatarClick(Comment comment);

    void onNameClick(Comment comment);
}
