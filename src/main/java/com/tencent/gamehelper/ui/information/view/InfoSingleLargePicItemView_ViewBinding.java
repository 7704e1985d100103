/*
 * Binds and releases InfoSingleLargePicItemView's three view fields. The constructor looks up each
 * required view by id in source and casts it to its expected type. unbind sets the fields back to
 * null and clears target, so a second unbind throws IllegalStateException.
 */
package com.tencent.gamehelper.ui.information.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.base.resource.AppResource;

import pl.droidsonroids.gif.GifImageView;

public class InfoSingleLargePicItemView_ViewBinding<T extends InfoSingleLargePicItemView> implements Unbinder {
    /**
     * Non-null from construction until unbind; it is the only guard against unbinding twice.
     */
    protected T target;

    @UiThread
    public InfoSingleLargePicItemView_ViewBinding(T target, View source) {
        this.target = target;
        target.image = Utils.findRequiredViewAsType(source, AppResource.ViewIds.image, "field 'image'", ImageView.class);
        target.gifImage = Utils.findRequiredViewAsType(source, AppResource.ViewIds.gif_image, "field 'gifImage'", GifImageView.class);
        target.tvPicCount = Utils.findRequiredViewAsType(source, AppResource.ViewIds.tv_picNum, "field 'tvPicCount'", TextView.class);
    }

    @Override
    public void unbind() {
        T boundTarget = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        boundTarget.image = null;
        boundTarget.gifImage = null;
        boundTarget.tvPicCount = null;

        target = null;
    }
}
