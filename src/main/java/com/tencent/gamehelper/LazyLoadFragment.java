/*
 * A fragment base that either inflates its layout in onCreateView or, when isLazyLoad() is true,
 * returns an empty stub container and inflates the real layout into it later. ensureLoad() is
 * called from both setUserVisibleHint and onCreateView, so whichever of "has a container" and "has
 * been visible" comes last triggers the load. contentLoaded keeps the load to once per view, and
 * onDestroyView clears it so a recreated view loads again. setupLazyView is the subclass setup
 * hook in both modes, and findView searches the lazily inflated layout once it exists.
 */
package com.tencent.gamehelper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.base.ui.BaseUiResources;

public abstract class LazyLoadFragment extends BaseFragment {

    //我是否可见
    private boolean userVisible = false;
    //我是否曾经可见过
    private boolean hasBeenVisible;
    //我的内容是否加载了
    private boolean contentLoaded;
    //lazy的root
    protected ViewGroup contentContainer;
    /**
     * Root of the lazily inflated layout. It is null until onLoadContent inflates it and again
     * after onDestroyView.
     */
    private View lazyView;
    //lazyViewInflated是是否！！ 懒加载且！！inflate
    protected boolean lazyViewInflated = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        TLog.d(logTag, "LazyLoadFragment.setUserVisibleHint: " + isVisibleToUser + " " + hashCode());
        if (isVisibleToUser) {
            // hasBeenVisible is never reset in this class. After the first time the fragment is
            // visible, a recreated view loads without waiting for visibility again.
            hasBeenVisible = true;
        }
        // In lazy mode, a visibility change may be the last missing condition, so loading is
        // retried here.
        if (isLazyLoad()) {
            ensureLoad();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (!isLazyLoad()) {
            TLog.i(logTag, "onCreateView..." + hashCode());
            int layoutId = getLayoutResId();
            // A layout id of 0 or less means the subclass gives no layout, and the superclass view
            // is used instead.
            if (layoutId > 0) {
                //如果我没有懒加载的feature,直接inflate我这个
                contentContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, container, false);
                view = contentContainer;
            } else {
                view = super.onCreateView(inflater, container, savedInstanceState);
            }

        } else {
            //懒加载的时候，放个容器
            contentContainer = createLazyRootView(inflater, container, savedInstanceState);
            // Covers a fragment that was already marked visible before its view existed. Without
            // this call, it would stay empty until the next visibility change.
            ensureLoad();
            view = contentContainer;
            TLog.i(logTag, "onCreateView is called...lazy..." + hashCode());
        }

        return view;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In lazy mode, setup runs from onLoadContent on the inflated layout, not on the stub.
        if (!this.isLazyLoad()) {
            this.setupLazyView(((ViewGroup) view));
        }

    }

    protected ViewGroup createLazyRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Default stub container. A subclass can override this to supply its own lazy root.
        ViewGroup rootView = (ViewGroup) inflater.inflate(BaseUiResources.LayoutRes.view_stub, container, false);
        return rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        contentContainer = null;
        lazyView = null;
        lazyViewInflated = false;
        // Resetting contentLoaded makes the next onCreateView inflate and set up the content
        // again.
        contentLoaded = false;
    }


    private void ensureLoad() {
        TLog.i(logTag, "ensureLoad contentLoaded=" + contentLoaded + " getUserVisibleHint=" + userVisible + " contentViewIsNull=" + (contentContainer == null) + " " + hashCode());
        if (isLazyLoad()) {
            // Example: a pager creates this fragment off-screen, so userVisible and hasBeenVisible
            // are false and nothing loads. Later setUserVisibleHint(true) sets both, and the
            // content is loaded once.
            if (!contentLoaded && contentContainer != null && (userVisible || hasBeenVisible) && !isDestroyedOrFinishing()) {
                TLog.i(logTag, "onLoadContent" + hashCode());
                onLoadContent(contentContainer);
                contentLoaded = true;
            }
        }
    }

    protected void onLoadContent(View container) {
        //会被加进之前的stub底下
        int layoutId = this.getLayoutResId();
        if (layoutId > 0) {
            TLog.d(logTag, "onLoadContent...lazy...");
            // The layout is inflated with the container's layout params but not attached.
            // setupLazyView runs on the detached tree before addView. If getLayoutResId() returns
            // 0, nothing is added, yet ensureLoad still marks the content loaded.
            lazyView = LayoutInflater.from(this.getContext()).inflate(layoutId, ((ViewGroup) container), false);
            lazyViewInflated = true;
            this.setupLazyView((ViewGroup) lazyView);
            ((ViewGroup) container).addView(lazyView);
        }
    }

    //布局ID,如果是0，就没用
    protected int getLayoutResId() {
        return 0;
    }

    //这里是您的ui setup逻辑
    protected void setupLazyView( ViewGroup container){
        TLog.d(logTag, "setup...lazy...");
    }

    //你是否要懒加载
    protected boolean isLazyLoad() {
        return false;
    }

    public View getContentView() {
        View view;
        // Before the lazy load, or in eager mode, this falls back to getView(). In lazy mode
        // before loading, that is only the stub container.
        if (lazyViewInflated && isLazyLoad()) {
            view = lazyView;
        } else {
            view = this.getView();
        }

        return view;
    }

    @Override
    public <T extends View> T findView(int id) {
        // Searching getContentView() rather than getView() limits lookups to the lazily inflated
        // layout once it exists.
        View  view = this.getContentView();
        return view != null ? (T) view.findViewById(id): null;
    }
}
