/*
 * Fills the two annotated fields of a DNFTabview from views found in source;
 * ButterKnife.bind(this) in DNFTabview.initTabView reaches this class. unbind clears the fields
 * and the target.
 */
package com.tencent.gamehelper.ui.personhomepage.view.dnfview;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tencent.gamehelper.AppResources;

public class DNFTabPagerIndicate$DNFTabview_ViewBinding<T extends DNFTabPagerIndicate.DNFTabview> implements Unbinder {
  protected T target;

  @UiThread
  public DNFTabPagerIndicate$DNFTabview_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws when source has no view with this id, naming the field in the
    // message.
    target.tab_button_item = butterknife.internal.Utils.findRequiredView(source, AppResources.ViewIds.tab_button_item, "field 'tab_button_item'");
    target.tag_select_text = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.ViewIds.tag_select_text, "field 'tag_select_text'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind finds target null and does nothing.
    if (target != null) {
      target.tab_button_item = null;
      target.tag_select_text = null;
      target = null;
    }
  }
}
