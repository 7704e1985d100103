/*
 * Builds the reply text for a comment through CommentSpanBuilder, using a stub CommentSpanFactory
 * whose spans carry labels. Each span in the result can then be traced back to the user id or
 * comment id it came from. A second test parses a comment with replies from JSON and checks that
 * joinSubComment appends a new reply at the end.
 */
package com.tencent.gamehelper.ui.information.comment.span;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.ui.moment.common.BaseLinkSpan;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The replies under an article's comment: a reply to the comment reads "name: text", a reply to
 * a reply "name reply other: text", each name opening its writer and the text replying to it; a
 * reply to a reply whose writer is unknown is left out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommentSpanBuilderTest {

    /**
     * One shared instance, so assertSame can prove that the trailing span is exactly the one the
     * factory handed out.
     */
    private final BaseLinkSpan more = new BaseLinkSpan();

    /**
     * User spans are labelled with the user id and reply spans with "reply " plus the comment id,
     * which lets spanAt tell which comment produced each span.
     */
    private final CommentSpanFactory spans = new CommentSpanFactory() {
        @Override
        public BaseLinkSpan getLookMoreSpan() {
            return more;
        }

        @Override
        public BaseLinkSpan getUserSpan(Comment comment) {
            return new Named(comment.f_userId);
        }

        @Override
        public BaseLinkSpan getReplySpan(Comment comment) {
            return new Named("reply " + comment.f_commentId);
        }
    };

    /**
     * Adds only a label; because spanAt asks for Named spans, the look-more span, a plain
     * BaseLinkSpan, is never returned by it.
     */
    private static final class Named extends BaseLinkSpan {
        final String name;

        Named(String name) {
            this.name = name;
        }
    }

    /**
     * Sets only id, user id, nickname and content; every other Comment field keeps its default.
     */
    private static Comment reply(String id, String userId, String name, String content) {
        Comment comment = new Comment();
        comment.f_commentId = id;
        comment.f_userId = userId;
        comment.f_userName = name;
        comment.f_content = content;
        return comment;
    }

    /**
     * Uses the first occurrence of part and returns the label of the first Named span covering it.
     */
    private static String spanAt(SpannableStringBuilder text, String part) {
        int at = text.toString().indexOf(part);
        return ((Named) text.getSpans(at, at + part.length(), Named.class)[0]).name;
    }

    @Test
    public void repliesReadAsNameAndTextOrNameReplyOtherAndText() {
        Context context = RuntimeEnvironment.getApplication();
        // The separators are read from resources, so the expected strings follow the app's own
        // wording.
        String colon = context.getString(R.string.comment_title_colon);
        String replyWord = context.getString(R.string.comment_title_reply);
        Comment toComment = reply("7", "21", "小明", "同意");
        Comment toReply = reply("8", "22", "小红", "我也是");
        // toReply points at comment 7 and carries its writer's id and nickname; unknown points at
        // 7 but has no reply writer, so it should be dropped.
        toReply.f_subReplyCommentId = "7";
        toReply.f_replyUserId = 21;
        toReply.f_replyNickName = "小明";
        Comment unknown = reply("9", "23", "小刚", "看不到");
        unknown.f_subReplyCommentId = "7";

        CommentSpanBuilder builder = new CommentSpanBuilder(context, spans);
        SpannableStringBuilder text = builder.buildContent(Arrays.asList(toComment, toReply, unknown), true);

        String shown = text.toString();
        String first = "小明" + colon + "同意";
        String second = "小红" + replyWord + "小明" + colon + "我也是";
        assertEquals(0, shown.indexOf(first));
        // The second reply starts two characters after the first one ends; for example, with a
        // one-character colon, first is 5 characters long and second begins at 7.
        assertEquals(first.length() + 2, shown.indexOf(second));
        assertEquals(-1, shown.indexOf("看不到"));
        // The first 小明 is the writer of the first reply, so its span is the user span "21", not
        // the reply target in the second line.
        assertEquals("21", spanAt(text, "小明"));
        assertEquals("reply 7", spanAt(text, "同意"));
        assertEquals("22", spanAt(text, "小红"));
        assertEquals("reply 8", spanAt(text, "我也是"));
        String lookMore = context.getString(R.string.look_more);
        // The last character carries the shared look-more span, and the look-more text ends the
        // built string.
        assertSame(more, text.getSpans(shown.length() - 1, shown.length(), BaseLinkSpan.class)[0]);
        assertEquals(shown.length() - lookMore.length(), shown.lastIndexOf(lookMore));
    }

    /** A reply added under a comment as the server sends it, its replies not shown yet, is among those shown. */
    @Test
    public void aNewReplyIsShownUnderACommentWithHiddenReplies() throws Exception {
        // The two replies go through toJson and back via parseComment, as the server would send
        // them.
        Comment comment = Comment.parseComment(new JSONObject().put("commentId", "6").put("subComments",
                new JSONArray().put(reply("7", "21", "小明", "同意").toJson()).put(reply("8", "22", "小红", "我也是").toJson())), 0);
        // The new reply must end up last in subCommentList even though the comment already held
        // two.
        comment.joinSubComment(reply("9", "23", "小刚", "新回复"));
        assertEquals("新回复", comment.subCommentList.get(comment.subCommentList.size() - 1).f_content);
    }
}
