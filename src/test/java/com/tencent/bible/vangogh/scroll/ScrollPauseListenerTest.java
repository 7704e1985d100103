/*
 * Robolectric tests of two scroll listeners, one for ListView and one for RecyclerView. Each
 * should pause the shared image loader for the list's activity while the list moves fast and
 * resume it once the list is idle.
 */
package com.tencent.bible.vangogh.scroll;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tencent.bible.vangogh.ImageLoader;
import com.tencent.bible.vangogh.ImageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollPauseListenerTest {

    @Test
    public void aFlingPausesTheImageLoadsAndTheStopResumesThem() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = new ListView(activity);
        ScrollPauseListener listener = new ScrollPauseListener(true, true);
        // The loader comes from ImageManager's shared instance, and its paused state is read for
        // the activity that owns the list.
        ImageLoader loader = ImageManager.getInstance().getLoader();

        // A fling on a list whose context is the activity is expected to pause loads for that
        // activity.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        assertTrue(loader.isPaused(activity));

        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertFalse(loader.isPaused(activity));
    }

    @Test
    public void theFeedListPausesTheImageLoadsWhileSettlingAndResumesThemWhenIdle() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        com.tencent.gamehelper.ui.moment2.ScrollPauseListener listener =
                new com.tencent.gamehelper.ui.moment2.ScrollPauseListener(true, true);
        ImageLoader loader = ImageManager.getInstance().getLoader();

        // For a RecyclerView, settling is the fast state that should pause loads, and idle should
        // resume them.
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_SETTLING);
        assertTrue(loader.isPaused(activity));

        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        assertFalse(loader.isPaused(activity));
    }
}
