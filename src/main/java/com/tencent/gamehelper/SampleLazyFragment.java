/*
 * A sample subclass that supplies a layout and, in setupLazyView, puts the "pagename" argument
 * into a TextView. It does not override isLazyLoad(), so it takes the eager path: the layout is
 * inflated in onCreateView and set up in onViewCreated.
 */
package com.tencent.gamehelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.common.log.TLog;

/**
 * 测试Fragment
 */
public class SampleLazyFragment extends LazyLoadFragment {

    private TextView pageNameView;
    private String pageName ;

    public SampleLazyFragment() {

        TLog.d(logTag, "create.." + hashCode());
    }

    @Override
    protected int getLayoutResId() {
        return AppResources.LayoutIds.test_layout_sample_lazy_fragment;
    }

    @Override
    protected void setupLazyView( ViewGroup container) {
        TLog.d(logTag, "setup.." + hashCode());
        super.setupLazyView(container);
        // Requires arguments to be set before the view is created. A fragment without arguments
        // throws NullPointerException here.
        pageName = getArguments().getString("pagename");
        pageNameView = container.findViewById(AppResources.ViewIds.pagename);
        pageNameView.setText(pageName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TLog.d(logTag, "onCreateView.." + hashCode());
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
