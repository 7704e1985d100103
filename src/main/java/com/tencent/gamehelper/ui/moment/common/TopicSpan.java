/*
 * A clickable topic link in a link color with no underline, highlighted while pressed, that opens
 * the topic's moment screen and reports a statistics event on click. setup must run before drawing
 * or clicking, since updateDrawState needs the context and onClick needs the comment context.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.view.View;

import com.tencent.gamehelper.guide.ResourceIds;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.ui.moment.TopicMomentActivity;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;

public class TopicSpan extends BaseLinkSpan {

    private TopicItem topicItem;
    private Context context;
    private CommentContext commentContext;
    private boolean pressed;

    public TopicSpan(TopicItem topicItem) {
        this.topicItem = topicItem;
    }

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
        // When GameManager.isCFIP() is true a fixed ARGB color is used; otherwise the
        // feed_text_blue color resource is read.
        if (GameManager.isCFIP()) {
            ds.setColor(0xFF3DA4F8);
        } else {
            ds.setColor(ContextCompat.getColor(context, ResourceIds.AppResources.ColorIds.feed_text_blue));
        }
        ds.setUnderlineText(false);
        // The background follows the flag set through setPressed and is transparent otherwise.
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
        // The activity is started from the context stored by setup, not from the clicked widget.
        TopicMomentActivity.start(context, topicItem);
        ResourceIds.GuideStatReporter.reportEvent23427();
    }
}
