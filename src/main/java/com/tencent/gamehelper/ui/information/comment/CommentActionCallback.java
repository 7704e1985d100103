package com.tencent.gamehelper.ui.information.comment;

import com.tencent.gamehelper.model.Comment;

/** Told when a comment shown by a view changed (liked, replied to, replies expanded, deleted). */
public interface CommentActionCallback {
    void onCommentChanged(Comment comment);
}
