/*
 * Checks that a parsed moment's content form follows its type. A type 2 moment whose content holds
 * a picture list gives a PhotoForm with its text and its first picture's thumbnail and width, even
 * when parseFeedData was given PARSE_LIKE. A type 7 forward gives a TextForm, while the moment
 * nested under "forward" gives a PhotoForm.
 */
package com.tencent.gamehelper.ui.moment.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.model.PhotoForm;
import com.tencent.gamehelper.ui.moment.model.TextForm;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What a moment shows follows its type, whichever part of it was parsed last. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedContentTest {

    @Test
    public void pictureMomentShowsItsTextAndPicturesAfterAnyPart() throws Exception {
        GameEnv.getInstance().init(RuntimeEnvironment.getApplication());
        // The content is a JSON array held in a string, so its quotes are escaped once for the
        // outer JSON and once for Java.
        FeedItem feed = FeedItem.initFromJson(new JSONObject("{\"momentId\":7,\"type\":2,\"text\":\"hi\","
                + "\"content\":\"[{\\\"thumb\\\":\\\"t1\\\",\\\"original\\\":\\\"o1\\\",\\\"width\\\":40,\\\"height\\\":30}]\"}"));
        feed.parseFeedData(FeedItem.PARSE_LIKE);

        // The cast itself checks the form's class; any other form fails the test here.
        PhotoForm form = (PhotoForm) feed.contentForm;
        assertEquals("hi", form.text.toString());
        // The first thumbnail is the first picture's "thumb"; the width 40 below comes from the
        // same picture.
        assertEquals("t1", form.thumbnail.get(0));
        assertEquals(40, form.width);

        // a forward shows its own words; the moment it forwards keeps its pictures
        FeedItem forward = FeedItem.initFromJson(new JSONObject("{\"momentId\":8,\"type\":7,\"text\":\"look\","
                + "\"forward\":{\"momentId\":7,\"type\":2,\"text\":\"hi\",\"content\":\"[]\"}}"));
        forward.parseFeedData();
        assertTrue(forward.contentForm instanceof TextForm);
        // The forwarded moment's content "[]" is an empty picture list, yet its type 2 still gives
        // it a PhotoForm.
        assertTrue(forward.forwardFeed.contentForm instanceof PhotoForm);
    }
}
