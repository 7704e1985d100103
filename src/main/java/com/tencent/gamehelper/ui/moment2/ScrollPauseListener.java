/*
 * Ties image loading to RecyclerView scroll state through the shared image loader, so images can
 * be held back while the list moves. Both flags are fixed at construction. Pausing and resuming
 * both use the RecyclerView's context.
 */
package com.tencent.gamehelper.ui.moment2;

import android.support.v7.widget.RecyclerView;

import com.tencent.bible.vangogh.ImageManager;

/**
 * Pauses image loads on drag or settle when the matching flag is set, and resumes them on idle.
 */
public class ScrollPauseListener extends RecyclerView.OnScrollListener
{
    /**
     * When false, dragging leaves image requests running.
     */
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
            // Loads resume on every return to idle, whatever the flags are.
            case RecyclerView.SCROLL_STATE_IDLE:
                ImageManager.getInstance().getLoader().resumeRequests(recyclerView.getContext());
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (this.pauseOnDrag)
                {
                    ImageManager.getInstance().getLoader().pauseRequests(recyclerView.getContext());
                }
                break;
            // Settling is the motion that continues after the finger lifts. Requests paused here
            // resume at the next idle state.
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (this.pauseOnSettle)
                {
                    ImageManager.getInstance().getLoader().pauseRequests(recyclerView.getContext());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only state changes matter, so nothing is done per scroll step.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
    }
}
