/*
 * Binds a ButtonViewHolder's image and root fields to views found by id in the item view, and
 * clears them on unbind. Each lookup throws if the view is missing or has the wrong type, and the
 * message names the field. The holder is kept until unbind.
 */
package com.tencent.gamehelper.ui.information.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.module.res.AppResource;

public class PromotionButtonAdapter$ButtonViewHolder_ViewBinding<T extends PromotionButtonAdapter.ButtonViewHolder> implements Unbinder
{
    protected T target;
    
    @UiThread
    public PromotionButtonAdapter$ButtonViewHolder_ViewBinding(T t, View view)
    {
        this.target = t;
        t.mImageView = Utils.findRequiredViewAsType(view, AppResource.ViewIds.image, "field 'mImageView'", ImageView.class);
        t.mRoot = Utils.findRequiredViewAsType(view, AppResource.ViewIds.root, "field 'mRoot'", ViewGroup.class);
    }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageView = null;
    target.mRoot = null;

    this.target = null;
  }
}
