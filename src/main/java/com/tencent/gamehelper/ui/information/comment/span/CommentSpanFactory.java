/*
 * Supplies the clickable spans that CommentSpanBuilder puts on the look-more link, user names and
 * comment content.
 */
package com.tencent.gamehelper.ui.information.comment.span;

import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.ui.moment.common.BaseLinkSpan;

public interface CommentSpanFactory {
    BaseLinkSpan getLookMoreSpan();
    BaseLinkSpan getUserSpan(Comment comment);
    BaseLinkSpan getReplySpan(Comment comment);
}
