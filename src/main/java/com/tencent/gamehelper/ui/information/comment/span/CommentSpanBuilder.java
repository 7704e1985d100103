/*
 * Turns a list of comments into one styled text. Each comment becomes "name: content" or "name
 * reply name: content", with clickable spans from the supplied CommentSpanFactory on the names and
 * on the content. Comments are separated by a shrunk blank line, and an optional look-more link
 * goes at the end. The label strings are read from the context's resources once, in the
 * constructor.
 */
package com.tencent.gamehelper.ui.information.comment.span;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.tencent.gamehelper.info.res.InfoResources;
import com.tencent.gamehelper.model.Comment;

import java.util.List;

/**
 * 评论组装类
 */
public class CommentSpanBuilder {
    private CommentSpanFactory spanFactory;
    private Context context;
    private final String colonText;
    private final String replyText;
    private final String lookMoreText;
    private final String dropUpText;

    public CommentSpanBuilder(Context context, CommentSpanFactory factory) {
        this.spanFactory = factory;
        this.context = context;
        this.colonText = this.context.getString(InfoResources.StringIds.comment_title_colon);
        this.replyText = this.context.getString(InfoResources.StringIds.comment_title_reply);
        this.lookMoreText = this.context.getString(InfoResources.StringIds.look_more);
        this.dropUpText = this.context.getString(InfoResources.StringIds.drop_up_comment);
    }

	/**
	 * 构造评论列表
	 */
	public SpannableStringBuilder buildContent(List<Comment> commentList, boolean showLookMore) {
		SpannableStringBuilder content = new SpannableStringBuilder();
		content.append(buildCommentList(commentList));
		if (showLookMore) {
			content.append(buildLookMore());
		}
		return content;
	}

    /**
     * 构造 "查看更多" 按钮
     */
    private SpannableStringBuilder buildLookMore() {
        SpannableStringBuilder lookMore = new SpannableStringBuilder();
        lookMore.append(buildSeparator());
        // Offsets are relative to this small builder: the separator is two characters, so the link
        // spans from 2 to 2 + lookMoreText.length().
        int lookMoreStart = lookMore.length();
        int lookMoreEnd = lookMoreStart + lookMoreText.length();
        lookMore.append(lookMoreText);
        lookMore.setSpan(spanFactory.getLookMoreSpan(), lookMoreStart, lookMoreEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return lookMore;
    }

    /**
     * 构造所有评论
     */
    private SpannableStringBuilder buildCommentList(List<Comment> commentList) {
        SpannableStringBuilder items = new SpannableStringBuilder();
        // commentList must not be null, because its size is read directly.
        for (int i = 0; i < commentList.size(); i++) {
			Comment commentTemp = commentList.get(i);
            // A separator is added only once some text exists, so the result never starts with a
            // blank line.
            if (items.length() > 0) {
                items.append(buildSeparator());
            }
            SpannableStringBuilder temp = buildSingleComment(commentTemp);
            // Comments that render to nothing, such as null ones, add no text.
            if (temp.length() > 0) {
				items.append(temp);
            }
        }
        return items;
    }

    /**
     * 构造单条评论
     */
    public SpannableStringBuilder buildSingleComment(Comment comment) {

        SpannableStringBuilder commentText = new SpannableStringBuilder();
        if (comment == null) {
            return commentText;
        }
        int userTextStart;
        int userTextEnd;
        int replyTextStart;
        int replyTextEnd;
        int contentTextStart;
        contentTextStart = 0;

        int userSeparatorStart;
        int userSeparatorEnd;

        SpannableStringBuilder itemText = commentText;
        // An empty f_subReplyCommentId marks a top-level comment. Otherwise the comment is a
        // reply, which is drawn only when f_replyUserId is positive; if it is not, the builder is
        // returned empty.
        if (TextUtils.isEmpty(comment.f_subReplyCommentId)) {
            //普通评论
            //username: content
            itemText.append(comment.f_userName).append(colonText).append(comment.f_content);
            userTextStart = contentTextStart;
            userTextEnd = userTextStart + comment.f_userName.length();
            userSeparatorStart = userTextEnd;
            userSeparatorEnd = userSeparatorStart + colonText.length();
            replyTextStart = userSeparatorEnd;
            // The content span covers everything after the colon; e.g. name "Ann" with a
            // one-character colon gives a user span of [0,3) and content from 4 to the end.
            replyTextEnd = itemText.length();
            //userText
            itemText.setSpan(spanFactory.getUserSpan(comment), userTextStart, userTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //comment
            itemText.setSpan(spanFactory.getReplySpan(comment), replyTextStart, replyTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (comment.f_replyUserId > 0) {
            //回复评论
            //username 回复 replyUserName: content
            itemText.append(comment.f_userName).append(replyText).append(comment.f_replyNickName).append(colonText).append(comment.f_content);

            userTextStart = contentTextStart;
            userTextEnd = userTextStart + comment.f_userName.length();
            userSeparatorStart = userTextEnd;
            userSeparatorEnd = userSeparatorStart + replyText.length();
            replyTextStart = userSeparatorEnd;
            // The text reads: user name, reply label, replied-to nickname, colon, content. For a
            // name of length 3, a label of length 2 and a nickname of length 4, the nickname span
            // is [5,9) and the content starts at 9 plus the colon length.
            replyTextEnd = replyTextStart + comment.f_replyNickName.length();

            //userText
            itemText.setSpan(spanFactory.getUserSpan(comment), userTextStart, userTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //replyUserText
            Comment t = new Comment();
            // A temporary Comment built from the f_reply* fields lets the factory make a user span
            // that points at the replied-to user instead of the author.
            t.f_roleId = comment.f_replyRoleId;
            t.f_userId = "" + comment.f_replyUserId;
            t.f_vest = comment.f_replyVest;
            t.f_jumpType = comment.f_replyJumpType;
            itemText.setSpan(spanFactory.getUserSpan(t), replyTextStart, replyTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //comment
            itemText.setSpan(spanFactory.getReplySpan(comment), replyTextEnd + colonText.length(), itemText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return commentText;
    }

    /**
     * 构造评论间空行
     */
    private SpannableStringBuilder buildSeparator() {
        SpannableStringBuilder result = new SpannableStringBuilder();
        String separator = "\n\n";
        int start = 0;
        int end = start + separator.length();
        // 缩小空行高度
        RelativeSizeSpan sizeSpanTop = new RelativeSizeSpan(0.22f);
        result.append(separator);
        // The span covers both newlines, so the gap is drawn at 0.22 of the normal text size; each
        // call makes a new builder and a new span.
        result.setSpan(sizeSpanTop, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }
}
