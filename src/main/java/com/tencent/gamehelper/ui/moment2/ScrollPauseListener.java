package com.tencent.gamehelper.ui.moment2;

import android.support.v7.widget.RecyclerView;

import com.tencent.bible.vangogh.Vangogh;

/**
 * Clears image caches as the scroll state changes: the disk cache on idle, and memory on drag or
 * settle when the matching flag is set.
 */
public class ScrollPauseListener extends RecyclerView.OnScrollListener
{
    private final boolean pauseOnDrag;
    private final boolean pauseOnSettle;

    public ScrollPauseListener(boolean pauseOnDrag, boolean pauseOnSettle)
    {
        this.pauseOnDrag = pauseOnDrag;
        this.pauseOnSettle = pauseOnSettle;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        switch (newState)
        {
            // The disk cache is cleared on every return to idle, whatever the flags are.
            case RecyclerView.SCROLL_STATE_IDLE:
                Vangogh.clearDiskCache();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (this.pauseOnDrag)
                {
                    Vangogh.clearMemory();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (this.pauseOnSettle)
                {
                    Vangogh.clearMemory();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
    }
}
