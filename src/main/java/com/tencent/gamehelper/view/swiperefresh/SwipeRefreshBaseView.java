/*
 * Frames a refreshable content view inside a SwipeRefreshLayout inflated from a layout, together
 * with a tips text and a page helper for loading and empty states. The constructors read the
 * empty-view attribute first, then build the tree, asking the subclass for the content view
 * through createRefreshableView. Pull gestures call onRefresh, which forwards to the
 * RefreshCallback, and the loading flag shared with subclasses blocks duplicate refresh or
 * load-more requests until setRefreshing(false) clears it. Subclasses must store the callback
 * themselves, since setRefreshListener here keeps nothing.
 */
package com.tencent.gamehelper.view.swiperefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.cfip.CFPageHelper;
import com.tencent.skin.SkinSwipeRefreshLayout;

public abstract class SwipeRefreshBaseView<V extends View> extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {
    protected SwipeRefreshLayout refreshLayout;
    protected V contentView;
    protected RefreshCallback refreshListener;
    protected CFPageHelper pageHelper;
    protected TextView tipsView;
    private boolean useGameHelperEmptyView;
    /**
     * Passed to the page helper's setBackground as -1; it is private and never reassigned.
     */
    private int index = -1;
    /**
     * True from a refresh or load-more request until setRefreshing(false).
     */
    protected boolean loading = false;

    public SwipeRefreshBaseView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SwipeRefreshBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
        initView();
    }

    public SwipeRefreshBaseView(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
        initView();
    }

    private void readAttributes(@Nullable AttributeSet attrs, int defStyleAttr){
        TypedArray ta = getContext().obtainStyledAttributes(attrs, AppResources.StyleIds.SwipeRefreshListView, defStyleAttr, 0);
        useGameHelperEmptyView = ta.getBoolean(AppResources.StyleIds.SwipeRefreshListView_use_game_helper_empty_view, false);
        ta.recycle();
    }

    private void initView(){
        View root  = LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.component_layout_swipe_refresh_listview, null);
        // Uses super.addView because this class's addView sends children into the content view,
        // which does not exist yet at this point.
        addFrameView(root, new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        tipsView = (TextView) root.findViewById(AppResources.ViewIds.tv_refresh_tips);

        pageHelper = new CFPageHelper(root, useGameHelperEmptyView);
        pageHelper.setBackground(index);

        refreshLayout = (SwipeRefreshLayout) findViewById(AppResources.ViewIds.swipe_refresh_layout);

        // A virtual call in the constructor: subclass fields are still unset when
        // createRefreshableView runs.
        contentView = createRefreshableView();
        refreshLayout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        refreshLayout.setOnRefreshListener(this);
        if(refreshLayout instanceof SkinSwipeRefreshLayout) {
            ((SkinSwipeRefreshLayout) refreshLayout).setSkinEnabled(true);
        }
    }

    final protected void addFrameView(View frameView, ViewGroup.LayoutParams params){
        super.addView(frameView, -1, params);
    }

    /** The view that refreshes; by default the one createContentView makes (the name some subclasses use). */
    @SuppressWarnings("unchecked")
    protected V createRefreshableView(){
        return (V) createContentView();
    }

    protected View createContentView() {
        return null;
    }

    @Override
    public void onRefresh() {
        // Unlike triggerRefresh, this sets loading even if a load is already pending; without a
        // listener the flag is untouched.
        if(refreshListener != null) {
            loading = true;
            refreshListener.onRefresh(this);
        }
    }

    public interface RefreshCallback {
        void onRefresh(SwipeRefreshBaseView v);

        void onLoadMore(SwipeRefreshBaseView v);

        boolean hasMore(SwipeRefreshBaseView v);
    }

    /**
     * Does nothing here; subclasses override it to keep the callback in refreshListener.
     */
    public void setRefreshListener(RefreshCallback listener) {
    }

    public void setRefreshing(boolean refreshing) {
        // Passing true also calls onRefresh, so the listener is notified; false clears loading,
        // which re-arms load-more.
        refreshLayout.setRefreshing(refreshing);
        if(refreshing){
            onRefresh();
        }else{
            loading = false;
        }
    }

    public V getContentView() {
        return contentView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children given to this view, including ones declared inside it in XML, go into the
        // content view; a content view that is not a ViewGroup makes this throw.
        V contentView = getContentView();
        if(contentView instanceof ViewGroup){
            ViewGroup view = (ViewGroup)contentView;
            view.addView(child, index, params);
        }else{
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    /**
     * 手动刷新
     */
    protected void triggerRefresh(){
        // Switches the page helper to its loading state first, then requests a refresh only if
        // none is in progress.
        hidePageView();
        if(refreshListener != null && !loading) {
            loading = true;
            refreshListener.onRefresh(this);
        }
    }

    public void showEmptyPage() {
        pageHelper.showEmptyState(0, null);
    }

    /**
     * 隐藏整个页面
     */
    public void hidePageView() {
        // Puts the page helper into its network-loading state.
        pageHelper.showLoadingFromNet();
    }

    /**
     * 显示整个页面
     */
    public void showPageView() {
        pageHelper.hide();
    }
}
