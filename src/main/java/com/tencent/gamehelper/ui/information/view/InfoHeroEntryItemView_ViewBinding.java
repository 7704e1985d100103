/*
 * ButterKnife binding for the hero entry card: the constructor looks up the title, description,
 * icon and entry views under the source view and stores them in the card's fields, and unbind
 * clears them.
 */
package com.tencent.gamehelper.ui.information.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.resource.app.AppResource;

public class InfoHeroEntryItemView_ViewBinding<T extends InfoHeroEntryItemView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoHeroEntryItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, AppResource.ViewIds.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, AppResource.ViewIds.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, AppResource.ViewIds.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvEntry = Utils.findRequiredViewAsType(source, AppResource.ViewIds.tv_entry, "field 'mTvEntry'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mIvIcon = null;
    target.mTvEntry = null;

    this.target = null;
  }
}
