/*
 * Builds the spans that render a comment or moment line, sharing one context, comment context and
 * comment operator across them. Click spans are bound to all three, topic and comment-link spans
 * to the context and comment context. Icon spans get URLs built from prefixes held in the comment
 * context. The VIP and level icon styles, the link color and the text size are resolved from
 * resources once, in the constructor.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.guide.ResourceIds;
import com.tencent.gamehelper.ui.moment.CommentOperator;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.LikeItem;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;

public class SpanFactory {

    private Context context;
    private CommentContext commentContext;
    private CommentOperator commentOperator;

    private IconSpan.Style levelStyle;
    private IconSpan.Style vipStyle;
    private int color;
    private int textSize;

    public SpanFactory(Context context, CommentContext commentContext,
                       CommentOperator commentOperator) {
        this.context = context;
        this.commentContext = commentContext;
        this.commentOperator = commentOperator;
        // Both icon styles set no fallback resource, so IconSpan has no skin drawable to use for
        // an empty URL; both place their tip popup below the touched frame.
        vipStyle = new IconSpan.Style()
                .setIconRes(0)
                .setPopupBelow(true)
                .setWidth(context.getResources().getDimensionPixelSize(ResourceIds.AppResources.DimenRes.vip_width))
                .setHeight(context.getResources().getDimensionPixelSize(ResourceIds.AppResources.DimenRes.vip_height));
        levelStyle = new IconSpan.Style()
                .setIconRes(0)
                .setPopupBelow(true)
                .setWidth(context.getResources().getDimensionPixelSize(ResourceIds.AppResources.DimenRes.level_width))
                .setHeight(context.getResources().getDimensionPixelSize(ResourceIds.AppResources.DimenRes.level_height));
        color = ContextCompat.getColor(context, ResourceIds.AppResources.ColorIds.c5);
        textSize = context.getResources().getDimensionPixelSize(ResourceIds.AppResources.DimenRes.t7);
    }

    public BaseLinkSpan createDefaultSpan() {
        CommentClickSpan span = new CommentClickSpan(3);
        bindSpan(span);
        return span;
    }

    /**
     * Like and user spans pass the user's ID and jump type to CommentClickSpan; a like passes no
     * color.
     */
    public BaseLinkSpan createLikeSpan(LikeItem item) {
        CommentClickSpan span = new CommentClickSpan(item.userId, null, item.jumpType, 1, 1);
        bindSpan(span);
        return span;
    }

    public BaseLinkSpan createUserSpan(CommentItem item) {
        CommentClickSpan span = new CommentClickSpan(item.user.userId, item.user.color, item.user.jumpType, 1, 2);
        bindSpan(span);
        return span;
    }

    public BaseLinkSpan createReplyUserSpan(CommentItem item) {
        CommentClickSpan span = new CommentClickSpan(item.replyUser.userId, item.replyUser.color, item.replyUser.jumpType, 1, 2);
        bindSpan(span);
        return span;
    }

    public BaseLinkSpan createCommentSpan(CommentItem item) {
        CommentClickSpan span = new CommentClickSpan(item, 2);
        bindSpan(span);
        return span;
    }

    public TopicSpan createTopicSpan(TopicItem item) {
        TopicSpan span = new TopicSpan(item);
        span.setup(context, commentContext);
        return span;
    }

    public UserLinkSpan createUserLinkSpan(long userId) {
        UserLinkSpan span = new UserLinkSpan();
        // The flag is true when there is no comment context or it is enabled; UserLinkSpan stores
        // it as isSelf and ignores clicks while it is true.
        span.setup(context, commentContext == null || commentContext.isEnabled, userId);
        return span;
    }

    /**
     * The VIP icon URL is the context's prefix followed by the user's URL; with no prefix the URL
     * is empty, and IconSpan then skips loading because this style has no fallback resource.
     */
    public IconSpan createVipIconSpan(CommentItem item, boolean isMainUser) {
        String tipText = isMainUser ? item.user.vipTips : item.replyUser.vipTips;
        String url = isMainUser ? item.user.vidUrl : item.replyUser.vidUrl;
        String prefix = commentContext.vidUrlPrefix;
        if (!TextUtils.isEmpty(prefix)) {
            url = prefix + url;
        } else {
            url = "";
        }
        return new IconSpan(GameEnv.getInstance().getContext(), url, tipText, vipStyle);
    }

    /**
     * The level icon URL is the prefix, the user's level and ".png", e.g. prefix P and level 5
     * give P5.png; with no prefix it is empty. Empty tip text means releasing the icon shows no
     * popup.
     */
    public IconSpan createLevelIconSpan(CommentItem item, boolean isMainUser) {
        String level = isMainUser ? item.user.level : item.replyUser.level;
        String url = commentContext.levelUrlPrefix;
        if (!TextUtils.isEmpty(url)) {
            url = url + level + ".png";
        } else {
            url = "";
        }
        return new IconSpan(GameEnv.getInstance().getContext(), url, "", levelStyle);
    }

    public CommentLinkSpan createCommentLinkSpan() {
        CommentLinkSpan span = new CommentLinkSpan(color, textSize);
        span.setup(context, commentContext);
        return span;
    }

    /**
     * Gives each click span the shared context, comment context and operator.
     */
    private void bindSpan(CommentClickSpan span) {
        span.bind(context, commentContext, this.commentOperator);
    }


}
