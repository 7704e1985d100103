/*
 * Binds an InfoViewHolder's five fields (image container, image, description text, root and video
 * cover) to views found by id in the item view, and sets all of them to null on unbind. Each
 * lookup fails with the field's name if the view is missing, and typed lookups also fail if the
 * type does not match. unbind may run only once, and a second call throws because the target is
 * already cleared.
 */
package com.tencent.gamehelper.ui.information.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.module.res.AppResource;

public class PromotionInfoAdapter$InfoViewHolder_ViewBinding<T extends PromotionInfoAdapter.InfoViewHolder> implements Unbinder
{
    protected T target;
    
    @UiThread
    public PromotionInfoAdapter$InfoViewHolder_ViewBinding(T t, View view)
    {
        this.target = t;
        t.mImageContainer = Utils.findRequiredView(view, AppResource.ViewIds.image_container, "field 'mImageContainer'");
        t.mImageView = Utils.findRequiredViewAsType(view, AppResource.ViewIds.image, "field 'mImageView'", ImageView.class);
        t.mTvDesc = Utils.findRequiredViewAsType(view, AppResource.ViewIds.desc, "field 'mTvDesc'", TextView.class);
        t.mRoot = Utils.findRequiredViewAsType(view, AppResource.ViewIds.root, "field 'mRoot'", ViewGroup.class);
        t.mImageCover = Utils.findRequiredView(view, AppResource.ViewIds.image_cover,"field 'mImageCover'");
    }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageContainer = null;
    target.mImageView = null;
    target.mTvDesc = null;
    target.mRoot = null;
    target.mImageCover = null;

    this.target = null;
  }
}
