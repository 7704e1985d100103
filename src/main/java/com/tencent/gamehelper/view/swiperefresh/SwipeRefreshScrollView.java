/*
 * Hosts one content view in a scroll view inside the swipe-refresh base view and asks the refresh
 * callback for more data when scrolling reaches the exact bottom. ObservableScrollView forwards
 * every scroll change to a ScrollListener. setupScrollListeners installs one that checks the
 * bottom, hasMore and the loading flag before calling onLoadMore. A posted step then moves a
 * single child declared on this view into the scroll view and starts a refresh.
 */
package com.tencent.gamehelper.view.swiperefresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import com.tencent.common.util.thread.MainHandler;

public class SwipeRefreshScrollView extends SwipeRefreshBaseView {

    @Override
    protected View createContentView() {
        return initView();
    }

    /**
     * Reports each onScrollChanged call to one listener.
     */
    public class ObservableScrollView extends ScrollView {
        public ObservableScrollView(Context context) {
            super(context);
        }

        public ObservableScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Holds a single listener: setting another replaces it, and null stops the callbacks.
         */
        private ScrollListener scrollListener = null;

        public void setOnScrollListener(ScrollListener listener) {
            scrollListener = listener;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);

            if (scrollListener != null) {
                scrollListener.onScroll(this, l, t, oldl, oldt);
            }
        }
    }

    public interface ScrollListener {
        void onScroll(ObservableScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    public SwipeRefreshScrollView(@NonNull Context context) {
        super(context);
        setupScrollListeners();
    }

    public SwipeRefreshScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupScrollListeners();
    }

    public SwipeRefreshScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupScrollListeners();
    }

    /**
     * Must return an ObservableScrollView, since setupScrollListeners casts the content view to
     * it.
     */
    protected ObservableScrollView initView() {
        return new ObservableScrollView(getContext());
    }

    /**
     * A ScrollView takes a single direct child, so a second call throws.
     */
    public void addContent(View view) {
        ((ScrollView)getContentView()).addView(view);
    }

    @Override
    public void setRefreshListener(RefreshCallback listener) {
        refreshListener = listener;
    }

    private void setupScrollListeners() {
        ((ObservableScrollView) getContentView()).setOnScrollListener(new ScrollListener() {
            @Override
            public void onScroll(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
                // Visible bottom edge of the content area, which equals the child's height only
                // when scrolled fully down. With height 800, no padding and a 2000-pixel child,
                // that happens at scrollY 1200. The check is exact equality, so only that position
                // triggers.
                int currBottom = scrollView.getScrollY() + scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom();
                View child = scrollView.getChildAt(0);
                if (child != null && currBottom == child.getHeight() && refreshListener != null && !loading
                        && refreshListener.hasMore(SwipeRefreshScrollView.this)) {
                    // loading is set before onLoadMore so repeated bottom events during the
                    // request are ignored. Nothing in this class clears it.
                    loading = true;
                    refreshListener.onLoadMore(SwipeRefreshScrollView.this);
                }
            }
        });

        // Deferred to a posted Runnable so it runs after construction, when children declared in
        // layout XML have been added. Child 0 stays in place, a single extra child at index 1 is
        // moved into the scroll view, and more than one extra child throws.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                int childCount = getChildCount();
                Log.d("SwipeRefreshScrollView", "childcount:" + childCount + " " + getClass().getName());
                if (childCount == 2) {
                    View content = getChildAt(1);
                    // Removed first because a view that still has a parent cannot be added to
                    // another.
                    removeViewAt(1);
                    Log.d("SwipeRefreshScrollView", "childcount after remove:" + getChildCount() + " " + content.getClass().getName());
                    addContent(content);
                } else if (childCount > 2) {
                    throw new IllegalStateException("SwipeRefeshScrollView can host only one direct child.");
                }
                // Reached on every path that does not throw, after any content has been moved.
                triggerRefresh();
            }
        });
    }
}
