/*
 * Binds a circle-list row holder's five view fields to the views with matching ids in the row,
 * failing with the quoted field description if a required view is missing. unbind nulls those
 * fields and drops the holder reference, so a second call returns early and does nothing.
 */
package com.tencent.gamehelper.ui.moment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.guide.ResourceIds.AppResources;

public class SubmitMomentFragment$CircleListAdapterHolder_ViewBinding<T extends SubmitMomentFragment.CircleListAdapterHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SubmitMomentFragment$CircleListAdapterHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.select = Utils.findRequiredView(source, AppResources.IdRes.select, "field 'select'");
        target.textView = Utils.findRequiredViewAsType(source, AppResources.IdRes.textView, "field 'textView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, AppResources.IdRes.imgView, "field 'imageView'", ImageView.class);
        target.selectContainer = Utils.findRequiredView(source, AppResources.IdRes.selectContainer, "field 'selectContainer'");
        target.itemConatiner = Utils.findRequiredView(source, AppResources.IdRes.itemConatiner, "field 'itemConatiner'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            return;
        }
        target.select = null;
        target.textView = null;
        target.imageView = null;
        target.selectContainer = null;
        target.itemConatiner = null;
        this.target = null;
    }
}
