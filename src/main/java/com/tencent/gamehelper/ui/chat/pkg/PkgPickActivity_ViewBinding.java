/*
 * Binds the list view field of PkgPickActivity for ButterKnife. The constructor finds
 * pick_listview in the source view and assigns it. unbind clears the field once and throws if it
 * is called again.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.analytics.AppRes;

public class PkgPickActivity_ViewBinding<T extends PkgPickActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PkgPickActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, AppRes.IdRes.pick_listview, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
