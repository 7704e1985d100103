/*
 * Swipe-refresh grid built on GridViewWithHeaderAndFooter, configured from XML with column count,
 * spacings and scrollbar size. Its footer is created lazily: setFooterVisible(true) inflates and
 * attaches a loading footer, false removes and drops it, so each showing gets a fresh view.
 * setAdapter2 and the base scroll logic drive this through that override.
 */
package com.tencent.gamehelper.view.swiperefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.floating_header.GridViewWithHeaderAndFooter;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;

public class SwipeRefreshGridView extends SwipeRefreshBaseAdapterView implements AbsListView.OnScrollListener {


    private int numColumns = 1;

    /**
     * Builds the grid directly rather than via createAbsView; both return a new grid.
     */
    @Override
    protected View createRefreshableView() {
        return createGridView();
    }

    @Override
    protected AbsListView createAbsView() {
        return createGridView();
    }

    /**
     * Returns the grid, which is also where the base addView places children.
     */
    @Override
    public View getContentView() {
        return getGridView();
    }

    public SwipeRefreshGridView(@NonNull Context context) {
        super(context);
    }

    /**
     * Delegates with defStyleAttr 0; the one-argument constructor reads no attributes, so the grid
     * keeps its defaults and numColumns stays 1.
     */
    public SwipeRefreshGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshGridView(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.StyleIds.SwipeRefreshGridView, defStyleAttr, defStyleAttr);
        numColumns = ta.getInt(AppResources.StyleIds.SwipeRefreshGridView_numColumns, 1);
        float horizontalSpacing = ta.getDimension(AppResources.StyleIds.SwipeRefreshGridView_horizontalSpacing, 0);
        float verticalSpacing = ta.getDimension(AppResources.StyleIds.SwipeRefreshGridView_verticalSpacing, 0);
        float scrollbarSize = ta.getDimension(AppResources.StyleIds.SwipeRefreshGridView_scrollbarSize, 0);
        ta.recycle();

        getGridView().setNumColumns(numColumns);
        // Dimensions are rounded to the nearest pixel: 7.6 becomes 8, 7.4 becomes 7.
        getGridView().setHorizontalSpacing((int) (horizontalSpacing + 0.5f));
        getGridView().setVerticalSpacing((int) (verticalSpacing + 0.5f));
        getGridView().setScrollBarSize((int) (scrollbarSize + 0.5f));
    }

    protected GridViewWithHeaderAndFooter createGridView() {
        return new GridViewWithHeaderAndFooter(getContext());
    }

    @Override
    public void setAdapter2(BaseAdapter adapter) {
        super.setAdapter2(adapter);
    }

    @Override
    protected void init() {
        super.init();
        // Drops the footer the base init inflated, so the first setFooterVisible(true) creates and
        // attaches a fresh one.
        footerView = null;
    }

    public GridViewWithHeaderAndFooter getGridView(){
        return (GridViewWithHeaderAndFooter) super.getContentView();
    }

    @Override
    public void setFooterVisible(boolean footerVisible) {
        if(footerVisible){
            // The null checks make repeated calls with the same value do nothing.
            if(footerView == null){
                footerView = createFooterView();
                getGridView().addFooterView(footerView);
                TLog.d(getClass().getSimpleName(), "footer view added.");
            }
        } else {
            if (footerView != null) {
                getGridView().removeFooterView(footerView);
                footerView = null;
                TLog.d(getClass().getSimpleName(), "footer view removed.");
            }
        }
        // The base call only restyles the footer when it is being shown and a background is
        // configured.
        super.setFooterVisible(footerVisible);
    }
}
