/*
 * A WebViewFragment that marks itself as in a view pager when constructed and makes its content
 * view's background transparent after the base visibility handling runs.
 */
package com.tencent.gamehelper.webview;

import com.tencent.gamehelper.AppResources;

/**
 * 透明的
 */
public class WebViewTransprentFragment extends WebViewFragment{

    public WebViewTransprentFragment() {
        setInViewPager(true);
    }

    @Override
    protected void isEffectivelyVisible() {
        super.isEffectivelyVisible();
        getContentView().setBackgroundColor(getContext().getResources().getColor(AppResources.ColorIds.transparent));
    }
}
