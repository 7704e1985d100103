/*
 * Checks ArticleContentForm.getForm on bare type 8 moments. The content JSON gives the title, the
 * cover image and one block per "blocks" entry, in order. The entry's "type" picks the block's
 * class: 1 text, 2 photo, 3 video, and 4 the plain ArticleBlock. Content that is not JSON gives a
 * form with no image and an empty block list.
 */
package com.tencent.gamehelper.ui.moment.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.gamehelper.model.FeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An article moment's content becomes typed blocks that the article views cast by type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArticleContentFormTest {

    /**
     * Only the type and the raw content are set; getForm reads them without initFromJson or a
     * parse.
     */
    private static FeedItem article(String content) {
        FeedItem feed = new FeedItem();
        feed.f_type = 8;
        feed.f_content = content;
        return feed;
    }

    @Test
    public void blocksAreTypedByTheirType() {
        ArticleContentForm form = ArticleContentForm.getForm(article("{\"title\":\"T\",\"image\":{\"url\":\"c.png\",\"width\":4,\"height\":3},"
                + "\"blocks\":[{\"type\":1,\"content\":\"hi\",\"topics\":[{\"topicId\":5}]},{\"type\":2,\"url\":\"p.png\",\"width\":8},"
                + "{\"type\":3,\"coverUrl\":\"v.png\",\"playInfo\":{\"vid\":\"x\"}},{\"type\":4}]}"));

        assertEquals("T", form.title);
        assertEquals("c.png", form.image.url);
        // Blocks keep the array's order, so indexes 0 to 3 match the four entries.
        assertEquals(4, form.blocks.size());
        ArticleTextModel text = (ArticleTextModel) form.blocks.get(0);
        assertEquals("hi", text.content);
        assertEquals(1, text.topics.size());
        ArticlePhotoModel photo = (ArticlePhotoModel) form.blocks.get(1);
        assertEquals("p.png", photo.url);
        assertEquals(8, photo.width);
        ArticleVideoModel video = (ArticleVideoModel) form.blocks.get(2);
        assertEquals(3, video.type);
        // The entry's "vid" arrives as playInfo.vId.
        assertEquals("x", video.playInfo.vId);
        // assertSame on the class shows that type 4 gives exactly the base class, not one of its
        // subclasses.
        assertSame(ArticleBlock.class, form.blocks.get(3).getClass());
        assertEquals(4, form.blocks.get(3).type);
    }

    @Test
    public void malformedContentGivesAnEmptyForm() {
        // Unparseable content does not throw: the form comes back with no image, and its blocks
        // are an empty list rather than null.
        ArticleContentForm form = ArticleContentForm.getForm(article("not json"));
        assertNull(form.image);
        assertTrue(form.blocks.isEmpty());
    }
}
