/*
 * Makes files in a temporary folder with set modification times, opens the activity with maxCount
 * 1 and calls showPictures on the folder with the prefix "o_1_". The content view is read as a
 * LinearLayout holding the list first and a button second. The test checks which files list and in
 * what order, that only one item can be checked, and the path handed back in the result.
 */
package com.tencent.gamehelper.ui.auxiliary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HonorPicActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * newFile makes an empty file; only its name and its modification time, in milliseconds,
     * matter to the listing.
     */
    private File picture(String name, long modified) throws Exception {
        File file = folder.newFile(name);
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void listsTheRolesPicturesNewestFirstAndHandsBackAtMostMaxCount() throws Exception {
        // Only the two o_1_ .jpg files are expected to list. The o_2_ file fails the prefix, and
        // the .png is left out even though it is the newest, so newer (2000000) is first and older
        // (1000000) second.
        File older = picture("o_1_100_1.jpg", 1000000L);
        File newer = picture("o_1_200_5.jpg", 2000000L);
        picture("o_2_300_1.jpg", 3000000L);
        picture("o_1_400_1.png", 4000000L);
        Intent intent = new Intent().putExtra("maxCount", 1);
        HonorPicActivity activity = Robolectric.buildActivity(HonorPicActivity.class, intent).setup().get();

        activity.showPictures(folder.getRoot(), "o_1_");
        LinearLayout root = (LinearLayout) shadowOf(activity).getContentView();
        ListView list = (ListView) root.getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(newer.getName(), list.getAdapter().getItem(0));
        // Both rows are tapped, but with maxCount 1 only one stays checked, and the result below
        // shows it is the first one tapped.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        assertEquals(1, list.getCheckedItemCount());

        ((Button) root.getChildAt(1)).performClick();
        // The button finishes with RESULT_OK and the absolute path of the one checked file under
        // sharePicPath.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertArrayEquals(new String[]{newer.getAbsolutePath()},
                shadowOf(activity).getResultIntent().getStringArrayExtra("sharePicPath"));
        // Picking does not reorder the list.
        assertEquals(older.getName(), list.getAdapter().getItem(1));
    }
}
