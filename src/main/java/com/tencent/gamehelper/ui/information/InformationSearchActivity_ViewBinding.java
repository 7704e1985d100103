/*
 * Binds the two views the search activity needs: the constructor finds the list view and edit text
 * in source by id and assigns them to the target's fields, and unbind sets those fields and the
 * stored target to null.
 */
package com.tencent.gamehelper.ui.information;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.R;

public class InformationSearchActivity_ViewBinding<T extends InformationSearchActivity> implements Unbinder {
    protected T target;

    @UiThread
    public InformationSearchActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Utils.findRequiredViewAsType fails with a message naming the field when the id is absent
        // or has another type.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target != null) {
            target.mListView = null;
            target.mEtSearch = null;
        }
        this.target = null;
    }
}
