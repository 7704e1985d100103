package com.tencent.gamehelper.ui.information.comment;

import android.view.View;

import com.tencent.gamehelper.model.Comment;

/**
 * 评论列表内部事件监听器 [ItemView -> ChildView]
 * 
 */
public interface CommentActionListener {
    /**
     * 点击事件处理
     * @param view 触发事件的view
     * @param comment 点击item触发事件的评论实体
     */
    void onItemAction(View view, Comment comment);

    /**
     * 回复按钮点击事件处理
     */
    void onReply(Comment comment, CommentActionCallback callback);
}
