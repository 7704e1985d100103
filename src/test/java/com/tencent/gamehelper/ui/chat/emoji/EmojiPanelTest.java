package com.tencent.gamehelper.ui.chat.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.tencent.gamehelper.res.ResourceIds;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The emoji panel: a tapped cell reaches the input as its item, every page ends with the delete
 * cell that the inputs treat as backspace, and each emoji's name (the content of a type-1 tag)
 * finds the item whose character stands for it in plain text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmojiPanelTest {

    @Test
    public void tappedCellReachesTheListenerAndPagesEndWithDelete() {
        Application app = RuntimeEnvironment.getApplication();
        EmojiManager.EmojiData data = EmojiManager.getInstance(app).getEmojiData();
        List<List<EmojiItem>> pages = data.getPages();
        assertTrue(pages.size() > 0);
        for (List<EmojiItem> page : pages) {
            EmojiItem last = page.get(page.size() - 1);
            assertEquals(ResourceIds.DrawableIds.face_del_ico_dafeult, last.resId);
            assertEquals("", last.key);
        }

        final EmojiItem[] picked = new EmojiItem[1];
        EmojiPagerAdapter adapter = new EmojiPagerAdapter(pages, new EmojiSelectListener() {
            @Override
            public void onEmojiSelected(EmojiItem emoji) {
                picked[0] = emoji;
            }
        }, app);
        GridView grid = (GridView) adapter.instantiateItem(new FrameLayout(app), 0);
        grid.performItemClick(null, 2, 2);
        assertSame(pages.get(0).get(2), picked[0]);

        EmojiItem byName = data.getEmojiMap().get(picked[0].key);
        assertSame(picked[0], byName);
        assertEquals(2, byName.code.length());
    }
}
