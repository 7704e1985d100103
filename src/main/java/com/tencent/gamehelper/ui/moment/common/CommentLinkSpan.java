/*
 * A clickable comment link drawn in a fixed color and text size with no underline, whose
 * background follows a pressed flag set through setPressed. A click hands the comment context's
 * game ID and parent comment ID to the context's listener as a reply action.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.view.View;

import com.tencent.gamehelper.guide.ResourceIds;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;

public class CommentLinkSpan extends BaseLinkSpan {

    private Context context;
    private CommentContext commentContext;
    private boolean pressed;
    private int color;
    private int textSize;

    public CommentLinkSpan(int color, int textSize) {
        this.color = color;
        this.textSize = textSize;
    }

    /**
     * Must run before the span is drawn or clicked: updateDrawState reads context and onClick
     * reads commentContext, and the constructor sets neither.
     */
    public void setup(Context context, CommentContext commentContext) {
        this.context = context;
        this.commentContext = commentContext;
    }

    @Override
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void onPress(View widget, Rect frame) {
        if (commentContext.parentCommentId != 0 && commentContext.isEnabled) {
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setTextSize(textSize);
        ds.setUnderlineText(false);
        // A pressed span gets the pressed highlight as its text background; otherwise the
        // background is set transparent, which clears an earlier highlight.
        if (pressed) {
            ds.bgColor = ContextCompat.getColor(context, ResourceIds.AppResources.ColorIds.info_item_pressed);
        } else {
            ds.bgColor = ContextCompat.getColor(context, ResourceIds.AppResources.ColorIds.transparent);
        }
    }

    @Override
    public void onClick(View widget) {
        if (commentContext.parentCommentId == 0 || commentContext.isEnabled) {
            return;
        }
        commentContext.listener.onReplyAction(commentContext.gameId, commentContext.parentCommentId);
    }
}
