/*
 * Sends a comment the same way as CommentAddRequest, with the circle id added to the inherited
 * params after the parent constructor runs.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.ui.moment.model.CommentItem;

public class CircleCommentScene extends CommentAddRequest
{
    public CircleCommentScene(CommentItem item, long momentId, long replyId, long cleId) {
        super(item, momentId, replyId);
        params.put("cleId", cleId);
    }
}
