/*
 * A content fragment that inflates its layout and calls loadContent, which forwards to
 * refreshData. refreshData has an empty body here, so loading only happens where a subclass
 * overrides it.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.AppResources;

public class MyFragment extends BaseContentFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.LayoutIds.my_layout, container, false);
        // This runs before the view is returned, so refreshData cannot count on the view being
        // attached yet.
        loadContent();
        return v;
    }
    protected void loadContent() {
        refreshData();
    }

    @Override
    public void refreshData() {

    }
}
