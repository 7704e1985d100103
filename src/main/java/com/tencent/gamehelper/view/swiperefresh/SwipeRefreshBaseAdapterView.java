/*
 * Base for swipe-refresh views whose content is an AbsListView driven by a BaseAdapter. It
 * inflates a loading footer, listens to the list's scrolls and asks the RefreshCallback for the
 * next page when the end of the list is in view, setting the shared loading flag and showing the
 * footer. Subclasses supply the list through createAbsView and decide how the footer is attached
 * by overriding setFooterVisible, which setAdapter2 calls around installing the adapter.
 */
package com.tencent.gamehelper.view.swiperefresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.tencent.gamehelper.AppResources;

public abstract class SwipeRefreshBaseAdapterView<V extends AbsListView> extends SwipeRefreshBaseView implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    protected BaseAdapter adapter;
    protected ViewGroup footerView;
    /**
     * Tracks whether the footer is currently attached; the list subclass flips it.
     */
    protected boolean footerShown = false;
    /**
     * -1 means no custom footer background.
     */
    protected int footerBackgroundRes = -1;

    public SwipeRefreshBaseAdapterView(@NonNull Context context) {
        super(context);
        init();
    }

    public SwipeRefreshBaseAdapterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeRefreshBaseAdapterView(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        // Runs after the base constructor has created contentView, so the footer can take layout
        // params from it and the scroll listener can be attached.
        footerView = createFooterView();
        ((AbsListView) contentView).setOnScrollListener(this);
    }

    protected ViewGroup createFooterView() {
        ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.loading_foot, (ViewGroup) contentView, false);
        if(footerBackgroundRes != -1){
            view.setBackgroundResource(footerBackgroundRes);
        }
        return view;
    }

    /**
     * Returns null here; subclasses must return the list, since the constructor chain adds it as
     * content and init casts it.
     */
    protected V createAbsView() {
        return null;
    }

    @Override
    protected View createRefreshableView() {
        return createAbsView();
    }

    public void setAdapter2(BaseAdapter adapter) {
        // Showing the footer before the adapter is set and hiding it after means a subclass that
        // attaches it has a footer present when the list receives the adapter.
        setFooterVisible(true);
        this.adapter = adapter;
        ((AbsListView) contentView).setAdapter(adapter);
        setFooterVisible(false);
    }

    public void setFooterVisible(boolean footerVisible) {
        if(footerVisible){
            if(footerBackgroundRes != -1){
                if(footerView != null){
                    footerView.setBackgroundResource(footerBackgroundRes);
                }
            }
        }
    }

    @Override
    public void setRefreshListener(SwipeRefreshBaseView.RefreshCallback listener) {
        super.setRefreshListener(listener);
        this.refreshListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(scrollListener != null){
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // load more once the end of the list is visible
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Example: first 10 plus 5 visible reaches a total of 15, so with a listener, no load
            // pending and more pages, onLoadMore fires once and loading stays true until
            // setRefreshing(false).
            if(refreshListener != null && !loading && refreshListener.hasMore(this)) {
                loading = true;
                refreshListener.onLoadMore(this);
                setFooterVisible(loading);
            }
        }
        if(scrollListener != null){
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private AbsListView.OnScrollListener scrollListener;
}
