/*
 * Parses a fixed moment with one like from user 2 and one comment with id 100. It then applies
 * like, unlike, reply and delete operations and checks the string totals, the like flag and both
 * lists after each step.
 */
package com.tencent.gamehelper.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.gamehelper.ui.moment.model.CommentItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A moment keeps its likes and comments, and their counts, as the like and comment scenes change them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedItemTest {

    /**
     * initFromJson reads the raw JSON, and parseFeedData is called before returning so the like
     * and comment lists the tests read are filled.
     */
    private static FeedItem moment() throws Exception {
        FeedItem feed = FeedItem.initFromJson(new JSONObject(
                "{\"momentId\":7,\"likeTotal\":\"1\",\"commentTotal\":\"1\",\"isLike\":0,"
                        + "\"likeList\":[{\"userId\":2,\"roleId\":20,\"name\":\"b\"}],"
                        + "\"commentList\":[{\"commentId\":100,\"text\":\"hi\",\"subCommentTotal\":\"0\"}]}"));
        feed.parseFeedData();
        return feed;
    }

    @Test
    public void likeThenUnlikeCountsOnce() throws Exception {
        FeedItem feed = moment();
        // The first argument picks add (1) or remove (0). Adding user 1's like takes the total
        // from "1" to "2", turns the flag on and puts the new like first, ahead of user 2.
        feed.addOrRemoveLike(1, 1, 10, "me");
        assertEquals("2", feed.f_likeTotal);
        assertEquals(1, feed.f_isLike);
        assertEquals(2, feed.likeItems.size());
        assertEquals(1, feed.likeItems.get(0).userId);

        // Removing the same like returns the total to "1" and leaves user 2 at the head of the
        // list again.
        feed.addOrRemoveLike(0, 1, 10, "me");
        assertEquals("1", feed.f_likeTotal);
        assertEquals(0, feed.f_isLike);
        assertEquals(2, feed.likeItems.get(0).userId);
    }

    @Test
    public void replyJoinsItsThreadAndDeletingTheCommentTakesItsReplies() throws Exception {
        FeedItem feed = moment();
        CommentItem reply = new CommentItem();
        // rootCommentId points the reply at comment 100, so it joins that comment's replyList
        // instead of becoming a second top-level comment.
        reply.rootCommentId = 100;
        reply.text = "re";
        reply.user.roleId = 10;
        reply.replyUser.roleId = 20;
        // The total counts replies too: 1 comment + 1 reply = "2".
        feed.addComment(101, reply);
        assertEquals("2", feed.f_commentTotal);
        assertEquals(1, feed.commentItems.size());
        assertEquals(1, feed.commentItems.get(0).replyList.size());

        // Deleting comment 100 drops the total from "2" to "0", so its one reply is subtracted
        // together with it.
        feed.deleteComment(100, "1");
        assertEquals("0", feed.f_commentTotal);
        assertTrue(feed.commentItems.isEmpty());
    }
}
