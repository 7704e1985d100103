/*
 * Builds a feed post's header line: an optional "@author" link, an optional corner badge image
 * loaded from a URL into the given TextView, and the title text with each known topic name turned
 * into a span from SpanFactory. headerStyle fixes the badge size, icon resource and end margin for
 * every badge this instance makes.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.base.res.ResourceIds;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.common.SpanFactory;
import com.tencent.gamehelper.ui.moment.common.UrlImageSpan;
import com.tencent.gamehelper.ui.moment.model.TopicItem;

import java.util.List;

public class TopicTextBuilder {
    private Context context;
    private SpanFactory callback;

    protected UrlImageSpan.Style headerStyle;

    public TopicTextBuilder(Context context, SpanFactory callback) {
        this.context = context;
        this.callback = callback;

        headerStyle = (new UrlImageSpan.Style())
                .setSizeRes(ResourceIds.DimenRes.t3)
                .setIconRes(ResourceIds.DrawableRes2.moment_hot)
                .setMarginEnd(DisplayUtil.dp2px(context, 2.0F));
    }

    /**
     * 角标与话题文本构建
     */
    public SpannableStringBuilder buildPrefixedText(TextView flagView, CharSequence titles, FeedItem feedItem) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // Both branches add the badge when flagView is given; only non-empty titles go on to the
        // topic pass.
        if (TextUtils.isEmpty(titles)) {
            if (flagView != null) {
                sb.append(buildCornerSpan(flagView, feedItem));
            }
        } else {
            if (flagView != null) {
                sb.append(buildCornerSpan(flagView, feedItem));
            }
            sb.append(buildTopicSpans(titles, feedItem));
        }

        return sb;
    }

    /**
     * 作者名、角标与话题文本构建
     */
    public SpannableStringBuilder buildHeaderText(TextView flagView, CharSequence titles, FeedItem feedItem) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        sb.append(buildAuthorSpan(feedItem));
        if (flagView != null) {
            sb.append(buildCornerSpan(flagView, feedItem));
        }
        // Unlike buildPrefixedText, this always runs the topic pass, so feedItem and its
        // topicItems must be non-null even though buildAuthorSpan tolerates a null feedItem; empty
        // titles then yield nothing from it.
        sb.append(buildTopicSpans(titles, feedItem));

        return sb;
    }

    /**
     * 角标构建
     */
    private SpannableStringBuilder buildCornerSpan(TextView flagView, FeedItem feedItem) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // The badge is drawn only when f_corner is non-empty and, once trimmed, starts with
        // "http"; a single "-" character carries the image span.
        if ((feedItem != null) && (!TextUtils.isEmpty(feedItem.f_corner)
                && (feedItem.f_corner == null || feedItem.f_corner.trim().startsWith("http")))) {
            UrlImageSpan span = new UrlImageSpan(flagView, feedItem.f_corner, headerStyle);

            sb.append("-");
            sb.setSpan(span, 0, 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sb;
    }

    /**
     * 话题构建
     */
    private SpannableStringBuilder buildTopicSpans(CharSequence content, FeedItem feedItem) {
        SpannableStringBuilder sb = buildTopicText(content, feedItem.topicItems);
        return sb;
    }

    /**
     * 话题构建
     */
    public SpannableStringBuilder buildTopicText(CharSequence content, List<TopicItem> topicItems) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Topics are matched in list order, each searched only in the text left after the previous
        // match. Example: content "a #X# b #Y#" with topics [#Y#, #X#] makes "a #X# b " plain,
        // then spans #Y#; nothing is left, so #X# is never spanned. Only the first occurrence of
        // each topic is marked, and the loop ends once content is used up.
        for (int i = 0; i < topicItems.size() && !TextUtils.isEmpty(content); i++) {
            TopicItem topic = topicItems.get(i); // 话题标题
            String topicName = topic.name;
            if (!TextUtils.isEmpty(topicName)) {
                int index = TextUtils.indexOf(content, topicName);
                if (index >= 0) {
                    CharSequence sub = content.subSequence(0, index);
                    if (!TextUtils.isEmpty(sub)) {
                        SpannableStringBuilder subSpans = new SpannableStringBuilder(sub);
                        sb.append(subSpans);
                    }
                    SpannableStringBuilder span = new SpannableStringBuilder(topicName);
                    span.setSpan(callback.createTopicSpan(topic), 0, topicName.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.append(span);
                    // Moves past the matched name so the next topic is searched after it.
                    content = content.subSequence(index + topicName.length(), content.length());
                }
            }
        }
        // Any text after the last match is appended plain.
        if (!TextUtils.isEmpty(content)) {
            SpannableStringBuilder subSpans = new SpannableStringBuilder(content);
            sb.append(subSpans);
        }

        return sb;
    }

    /**
     * 作者名构建
     */
    private SpannableStringBuilder buildAuthorSpan(FeedItem feedItem) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (feedItem != null) {
            if (!TextUtils.isEmpty(feedItem.f_name)) {
                // The span covers the "@" as well as the name and links to f_userId.
                String authorName = "@" + feedItem.f_name;
                sb.append(authorName);
                sb.setSpan(callback.createUserLinkSpan(feedItem.f_userId), 0, authorName.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }
}
