/*
 * Pauses the shared image loader's requests while a list is touch-scrolled or flung, as chosen by
 * two flags, and resumes them when scrolling goes idle. Every scroll event is then forwarded to an
 * optional wrapped listener.
 */
package com.tencent.bible.vangogh.scroll;

import android.widget.AbsListView;

import com.tencent.bible.vangogh.ImageManager;

/**
 * 在列表滚动的时候，避免加载数据，从而使得列表滚动更为流畅
 */
public class ScrollPauseListener implements AbsListView.OnScrollListener {

    /**
     * When false, touch scrolling does not pause the image loads.
     */
    private final boolean pauseOnTouchScroll;
    /**
     * When false, a fling does not pause the loads.
     */
    private final boolean pauseOnFling;
    private final AbsListView.OnScrollListener wrappedListener;

    public ScrollPauseListener(boolean pauseOnTouchScroll, boolean pauseOnFling) {
        // Without a wrapped listener, only the loader calls below run on state changes.
        this(pauseOnTouchScroll, pauseOnFling, null);
    }
    public ScrollPauseListener(boolean pauseOnTouchScroll, boolean pauseOnFling, AbsListView.OnScrollListener customListener) {
        this.pauseOnTouchScroll = pauseOnTouchScroll;
        this.pauseOnFling = pauseOnFling;
        this.wrappedListener = customListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        switch (state) {
            // Idle resumes requests whatever the flags say, so a pause from either scroll state is
            // undone once the list stops.
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                ImageManager.getInstance().getLoader().resumeRequests(view.getContext());
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnTouchScroll) {
                    ImageManager.getInstance().getLoader().pauseRequests(view.getContext());
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    ImageManager.getInstance().getLoader().pauseRequests(view.getContext());
                }
                break;
            // Any other state leaves the loader alone but is still passed on.
            default:
                break;
        }
        // The wrapped listener is told after the loader call for this state has already run.
        if (wrappedListener != null) {
            wrappedListener.onScrollStateChanged(view, state);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position updates never touch the loader; they are only forwarded.
        if (wrappedListener != null) {
            wrappedListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
