/*
 * Builds the styled text for a feed post's like or forward row and for its comment thread, as
 * SpannableStringBuilder pieces that callers place in views. Every tappable or icon part except
 * the like, forward and reply icons comes from the SpanFactory given to the constructor, so click
 * handling and icon drawing live there, and this class only decides which text goes where. A
 * comment is put together from the commenter's nickname, VIP and level icons, an optional reply-to
 * name, a colon and the content. Comments are joined by tiny blank-line separators, recursing into
 * each comment's replies. Resource strings, the like and forward icon spans and the emoji size are
 * read once in the constructor.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.text.style.RelativeSizeSpan;

import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.base.res.ResourceIds;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSpanHelper;
import com.tencent.gamehelper.ui.moment.common.SpanFactory;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.LikeItem;
import com.tencent.gamehelper.view.SkinIconSpan;

import java.util.List;

public class CommentTextBuilder {
    private Context context;
    private SpanFactory callback;

    /**
     * Created once and set on every like or forward row this instance builds, always over the
     * single leading space at index 0.
     */
    private final ReplacementSpan likeSpan;
    private final ReplacementSpan forwardSpan;

    private final String titleColon;
    private final String ellipsis;
    private final String replyTitle;
    private final String moreTitle;

    /**
     * Used as both the width and the height of emoji images in comment content; getDimension
     * returns pixels as a float and the cast truncates it.
     */
    private final int emojiSize;

    public CommentTextBuilder(Context context, SpanFactory callback) {
        this.context = context;
        this.callback = callback;

        likeSpan = new SkinIconSpan(this.context, ResourceIds.DrawableRes2.skin_feed_like, 0, DisplayUtil.dp2px(this.context, 3.0F));
        forwardSpan = new SkinIconSpan(this.context, ResourceIds.DrawableRes2.skin_feed_forward, 0, DisplayUtil.dp2px(this.context, 3.0F));

        titleColon = this.context.getString(ResourceIds.StringIds.feed_title_colon);
        ellipsis = this.context.getString(ResourceIds.StringIds.feed_ellipsis);
        replyTitle = this.context.getString(ResourceIds.StringIds.feed_title_reply);
        moreTitle = this.context.getString(ResourceIds.StringIds.feed_title_more);
        emojiSize = (int) this.context.getResources().getDimension(ResourceIds.DimenRes.feed_emoji_size);
    }

    /**
     * [点赞/转发]文本构建
     */
    public SpannableStringBuilder buildLikeText(List<LikeItem> sources, String count, int type) {
        // The row opens with one space that carries the icon span: the like icon when type is 1,
        // the forward icon for any other type.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(" ");
        sb.setSpan(type == 1 ? likeSpan : forwardSpan, 0, 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        LikeItem likeItem;

        for (int i = 0; i < sources.size(); i++) {
            likeItem = sources.get(i);
            // Names after the first are joined by "、" with no trailing mark; each name alone
            // carries the span from createLikeSpan, not the separator.
            if (i > 0) sb.append("、");

            String nickname = likeItem.name;
            int start = sb.length();
            int end = start + nickname.length();

            sb.append(nickname);
            sb.setSpan(callback.createLikeSpan(likeItem), start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 计数无法解析时视为多于已列出的人数
        long initial = sources.size() + 1;
        // Example with three names listed: count "10" gives 10 > 3, so the count text is added;
        // count "3" adds nothing; a non-numeric count gives 4 > 3, so it is added. The resource is
        // always formatted with the raw count string, not with likeCount.
        long likeCount = (JsonUtil.isNumber(count) ? JsonUtil.toNumber(count) : initial);
        if (likeCount > sources.size()) {
            String seeMore = null;

            if (1 == type) seeMore = context.getString(ResourceIds.StringIds.feed_like_count, count);
            else seeMore = context.getString(ResourceIds.StringIds.feed_forward_count, count);

            int start = sb.length();
            int end = start + seeMore.length();

            sb.append(seeMore);
            sb.setSpan(callback.createDefaultSpan(), start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sb;
    }

    /**
     * 评论文本构建
     */
    public SpannableStringBuilder buildCommentsText(List<CommentItem> sources, boolean truncated, boolean isAllComment) {
        // Copies the recursive list result into a fresh builder; the same flags apply at every
        // reply depth.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(buildCommentList(sources, truncated, isAllComment));

        return sb;
    }

    /**
     * Walks depth-first: each comment, then, if it has replies, a separator and its replies built
     * the same way. Example: [A with reply B, C] gives A, sep, B, sep, C. A separator goes before
     * an item only when text is already present, so there is never a leading one; an empty first
     * item also means the next item gets none.
     */
    private SpannableStringBuilder buildCommentList(List<CommentItem> sources, boolean truncated, boolean isAllComment) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        CommentItem commentItem;
        SpannableStringBuilder commentText;

        for (int i = 0; i < sources.size(); i++) {
            commentItem = sources.get(i);
            if (sb.length() > 0) sb.append(buildSeparator());

            commentText = buildCommentItem(commentItem, truncated, isAllComment);
            // An item that builds to empty text adds nothing, but its replies are still appended.
            if (commentText.length() > 0) sb.append(commentText);

            if (commentItem.replyList != null && commentItem.replyList.size() > 0) {
                sb.append(buildSeparator());
                sb.append(buildCommentList(commentItem.replyList, truncated, isAllComment));
            }
        }

        return sb;
    }

    /**
     * 单个评论项文本构建
     */
    public SpannableStringBuilder buildCommentItem(CommentItem commentItem, boolean truncated, boolean isAllComment) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // 直接回复根评论
        boolean replySameAuthor = !isAllComment && (commentItem.replyCommentId != 0)
                && (commentItem.replyCommentId == commentItem.rootCommentId);

        // replySameAuthor is forced false when isAllComment is true, so that mode keeps the
        // reply-to name even for direct replies to the root. Three outcomes: a positive replyUser
        // id gives "nick [vip][level] reply-title replyName [vip][level] colon content"; a
        // negative id gives empty text; a zero id or a root reply gives "nick [vip][level] colon
        // content". replyUser must be non-null here.
        if (commentItem.replyUser.userId != 0 && !replySameAuthor) {
            if (commentItem.replyUser.userId > 0) {
                // 昵称
                if (truncated) {
                    // Truncated mode adds the reply icon before the nickname and the reply count
                    // after content, and cuts content to 40 characters.
                    sb.append(buildReplyIconSpan(commentItem));
                }
                sb.append(buildNicknameSpan(commentItem));
                // 大V标识, 等级
                sb.append(buildVipSpan(commentItem, true));
                sb.append(buildLevelSpan(commentItem, true));
                sb.append(getReplyTitle());
                // 被回复人昵称
                sb.append(buildReplyNameSpan(commentItem));
                // 大V标识
                sb.append(buildVipSpan(commentItem, false));
                sb.append(buildLevelSpan(commentItem, false));
                // 冒号分隔
                sb.append(getTitleColon());
                // 内容
                sb.append(buildContentSpan(commentItem, truncated));
                // 回复个数
                if (truncated) {
                    sb.append(buildReplyCountSpan(commentItem));
                }
            }
        } else {
            // 昵称
            if (truncated) {
                sb.append(buildReplyIconSpan(commentItem));
            }
            sb.append(buildNicknameSpan(commentItem));
            // 大V标识
            sb.append(buildVipSpan(commentItem, true));
            sb.append(buildLevelSpan(commentItem, true));
            // 冒号分隔
            sb.append(getTitleColon());
            // 内容
            sb.append(buildContentSpan(commentItem, truncated));
            // 回复个数
            if (truncated) {
                sb.append(buildReplyCountSpan(commentItem));
            }
        }

        return sb;
    }

    /**
     * Same decision as buildCommentItem but without the commenter's own name and icons, and with
     * no isAllComment switch, so a direct reply to the root always shows content only. A null
     * replyUser is allowed and falls to the content-only branch; a negative replyUser id yields
     * empty text.
     */
    public SpannableStringBuilder buildReplySummary(CommentItem commentItem) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // 直接回复根评论
        boolean replySameAuthor = (commentItem.replyCommentId != 0)
                && (commentItem.replyCommentId == commentItem.rootCommentId);

        if (commentItem.replyUser != null
                && commentItem.replyUser.userId != 0
                && !replySameAuthor) {
            if (commentItem.replyUser.userId > 0) {
                sb.append(getReplyTitle());
                // 被回复人昵称
                sb.append(buildReplyNameSpan(commentItem));
                // 大V标识
                sb.append(buildVipSpan(commentItem, false));
                sb.append(buildLevelSpan(commentItem, false));
                // 冒号分隔
                sb.append(getTitleColon());
                // 内容
                sb.append(buildContentSpan(commentItem, false));
            }
        } else {
            sb.append(buildContentSpan(commentItem, false));
        }

        return sb;
    }

    public SpannableStringBuilder buildReplyLine(CommentItem comment) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Returns empty text when the commenter's id is 0; otherwise it matches buildReplySummary,
        // except that replyUser must be non-null.
        if (comment.user.userId != 0) {
            if (comment.replyUser.userId != 0) {
                // 直接回复根评论
                boolean replySameAuthor = (comment.replyCommentId != 0)
                        && (comment.replyCommentId == comment.rootCommentId);

                if (!replySameAuthor) {
                    if (comment.replyUser.userId > 0) {
                        // 回复标题
                        sb.append(getReplyTitle());
                        // 被回复人昵称
                        sb.append(buildReplyNameSpan(comment));
                        // 大V标识
                        sb.append(buildVipSpan(comment, false));
                        sb.append(buildLevelSpan(comment, false));
                        // 冒号分隔
                        sb.append(getTitleColon());
                        // 内容
                        sb.append(buildContentSpan(comment, false));
                    }
                } else {
                    sb.append(buildContentSpan(comment, false));
                }
            } else {
                sb.append(buildContentSpan(comment, false));
            }
        }

        return sb;
    }

    /**
     * 评论者昵称构建
     */
    private SpannableStringBuilder buildNicknameSpan(CommentItem commentItem) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(commentItem.user.nickname)) {
            sb.append(commentItem.user.nickname);
        }
        // The user span is set even when the nickname is empty, leaving a zero-length span.
        sb.setSpan(callback.createUserSpan(commentItem), 0, sb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }

    /**
     * 被回复人昵称构建
     */
    private SpannableStringBuilder buildReplyNameSpan(CommentItem commentItem) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(commentItem.replyUser.nickname);
        sb.setSpan(callback.createReplyUserSpan(commentItem), 0, sb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * 评论内容构建
     */
    public SpannableStringBuilder buildContentSpan(CommentItem commentItem, boolean truncated) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // Turns the raw text and its links into rich text with square emoji images of emojiSize
        // pixels.
        CharSequence emojiConvert = EmojiSpanHelper.buildRichText(
                commentItem.text,
                commentItem.links,
                emojiSize,
                emojiSize);

        if (!TextUtils.isEmpty(emojiConvert)) {
            // Example: 55 characters with truncated set keeps the first 40, and no ellipsis is
            // added; exactly 40 characters comes out unchanged.
            sb.append(truncated && emojiConvert.length() >= 40 ? emojiConvert.subSequence(0, 40) : emojiConvert);
            // Only this builder checks callback for null; every other span helper calls it
            // directly.
            if (callback != null) {
                sb.setSpan(callback.createCommentSpan(commentItem), 0, sb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return sb;
    }

    /**
     * 等级标识构建
     */
    private SpannableStringBuilder buildLevelSpan(CommentItem commentItem, boolean isFromUser) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // isFromUser picks the commenter's level or the replied-to user's. A single space carries
        // the level icon span, and any exception while reading the level or making the span is
        // caught and shown as a literal "*".
        try {
            String content = isFromUser ? commentItem.user.level : commentItem.replyUser.level;
            if (!TextUtils.isEmpty(content)) {
                sb.append(" ");
                sb.setSpan(callback.createLevelIconSpan(commentItem, isFromUser), 0, sb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sb.append("*");
        }

        return sb;
    }

    /**
     * 大V标识构建
     */
    private SpannableStringBuilder buildVipSpan(CommentItem commentItem, boolean isFromUser) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Same placeholder-space scheme as the level icon, but with no exception handling.
        String vipTips = isFromUser ? commentItem.user.vipTips : commentItem.replyUser.vipTips;
        if (!TextUtils.isEmpty(vipTips)) {
            sb.append(" ");
            sb.setSpan(callback.createVipIconSpan(commentItem, isFromUser), 0, sb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /**
     * 回复icon构建
     */
    private SpannableStringBuilder buildReplyIconSpan(CommentItem commentItem) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // The reply icon appears only when the comment has a replied-to user; a zero id gives
        // empty text.
        if (commentItem.replyUser.userId != 0) {
            sb.append(" ");
            // A new span each time: one span object set again moves it. Alignment 1 is ALIGN_BASELINE.
            sb.setSpan(new ImageSpan(this.context, ResourceIds.DrawableRes2.feed_reply, 1), 0, sb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sb;
    }

    private String getReplyTitle() {
        return replyTitle;
    }

    private String getTitleColon() {
        return titleColon;
    }

    /**
     * 评论项分割构建
     */
    private SpannableStringBuilder buildSeparator() {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        String blankLine = "\n\n";
        int blankLength = blankLine.length();

        sb.append(blankLine);
        // The two newlines are shrunk to 5% of the text size, so the gap between comments is a
        // thin strip rather than a full blank line.
        sb.setSpan(new RelativeSizeSpan(0.05f), 0, blankLength, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }

    /**
     * 评论项回复个数构建
     */
    private SpannableStringBuilder buildReplyCountSpan(CommentItem commentItem) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Example: replyTotal "12" gives two spaces, then "12" and the reply title. The link span
        // starts at index 2, so the spaces are not tappable. Empty or "0" adds nothing.
        if (!TextUtils.isEmpty(commentItem.replyTotal) && !"0".equals(commentItem.replyTotal)) {
            String spaces = "  ";
            int leadingSpacesLength = spaces.length();

            sb.append(spaces);
            sb.append(commentItem.replyTotal)
                    .append(getReplyTitle());
            sb.setSpan(callback.createCommentLinkSpan(), leadingSpacesLength, sb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }
}
