/*
 * Vertical pull-to-refresh view whose refreshable view is a header-and-footer grid, with a
 * FloatingHeaderHelper attached. Each constructor runs the superclass constructor first and then
 * initHelper, so the helper is null until construction finishes. The pull, release, refreshing and
 * reset callbacks check for null before they forward the new state, so the helper can update the
 * header's label, visibility and animation. Save and restore forward to the helper without a
 * check.
 */
package com.handmark.pulltorefresh.floating_header;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.tencent.wegame.pulltorefresh.R;

public class PullToRefreshHeaderFooterGridView extends PullToRefreshAdapterViewBase
        implements HeaderOffsetCallbacks {
    private FloatingHeaderHelper headerHelper;

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return this.createGridView(context, attrs);
    }

    public PullToRefreshHeaderFooterGridView(Context context) {
        super(context);
        this.initHelper(null);
    }

    public PullToRefreshHeaderFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initHelper(attrs);
    }

    public PullToRefreshHeaderFooterGridView(Context context, Mode mode) {
        super(context, mode);
        this.initHelper(null);
    }

    public PullToRefreshHeaderFooterGridView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        this.initHelper(null);
    }

    private void initHelper(AttributeSet attrs) {
        this.headerHelper = new FloatingHeaderHelper(this, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * Inner scroll events are routed to the outer view on every scroll, and the public scroll
     * listener is then cleared.
     */
    protected final GridViewWithHeaderAndFooter createGridView(Context context, AttributeSet attrs) {
        GridViewWithHeaderAndFooter gridView = new GridViewWithHeaderAndFooter(context, attrs);
        gridView.setInnerOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This runs for every scroll event, whatever positions are passed.
                PullToRefreshHeaderFooterGridView.this.C();
            }
        });
        gridView.setOnScrollListener(null);
        // A fixed id lets the framework save and restore the grid's view state.
        gridView.setId(R.id.gridview);
        return gridView;
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        if(this.headerHelper != null) {
            this.headerHelper.showPullLabel();
        }

    }

    @Override
    protected void onRefreshing(boolean doScroll) {
        super.onRefreshing(doScroll);
        if(this.headerHelper != null) {
            this.headerHelper.showRefreshing();
        }

    }

    @Override
    protected void onReleaseToRefresh() {
        super.onReleaseToRefresh();
        if(this.headerHelper != null) {
            this.headerHelper.showReleaseLabel();
        }

    }

    @Override
    protected void onReset() {
        super.onReset();
        if(this.headerHelper != null) {
            this.headerHelper.hideHeader();
        }

    }

    /**
     * headerHelper is set in every constructor, so it is non-null by the time state is restored.
     */
    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        this.headerHelper.restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveState(Bundle saveState) {
        super.onSaveState(saveState);
        this.headerHelper.saveState(saveState);
    }
}
