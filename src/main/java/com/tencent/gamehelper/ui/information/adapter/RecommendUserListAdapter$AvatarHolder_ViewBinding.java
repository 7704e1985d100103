/*
 * Binds an AvatarHolder's user_header field to the InfoUserHeaderGroup found by id in the item
 * view, failing with the field name if the view is missing or has another type. unbind clears the
 * field and the stored holder, and a second call throws.
 */
package com.tencent.gamehelper.ui.information.adapter;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.module.res.AppResource;
import com.tencent.gamehelper.view.commonheader.InfoUserHeaderGroup;

public class RecommendUserListAdapter$AvatarHolder_ViewBinding<T extends RecommendUserListAdapter.AvatarHolder> implements Unbinder
{
    protected T target;

    @UiThread
    public RecommendUserListAdapter$AvatarHolder_ViewBinding(T t, View view)
    {
        this.target = t;
        t.user_header = Utils.findRequiredViewAsType(view, AppResource.ViewIds.user_header, "field 'user_header'", InfoUserHeaderGroup.class);
    }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.user_header = null;

    this.target = null;
  }
}
