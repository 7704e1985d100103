/*
 * Connects a DNFCommonTabView to its three tab buttons and their label TextViews: the constructor
 * looks each view up by id in the source view and stores it on the target's fields, and unbind
 * nulls the same six fields so the target no longer holds the views.
 */
package com.tencent.gamehelper.ui.personhomepage.view.dnfview;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class DNFCommonTabView_ViewBinding<T extends DNFCommonTabView> implements Unbinder {
   protected T target;

   @UiThread
   public DNFCommonTabView_ViewBinding(T target, View source) {
      this.target = target;
      // findRequiredView throws if the id is not found under source; the quoted field name is used
      // in that error message.
      target.tab_button_0 = Utils.findRequiredView(source, AppResources.ViewIds.tab_button_0, "field 'tab_button_0'");
      // findRequiredViewAsType also casts the found view to TextView and fails if it is some other
      // type.
      target.tag_select_text_0 = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tag_select_text_0, "field 'tag_select_text_0'", TextView.class);
      target.tab_button_1 = Utils.findRequiredView(source, AppResources.ViewIds.tab_button_1, "field 'tab_button_1'");
      target.tag_select_text_1 = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tag_select_text_1, "field 'tag_select_text_1'", TextView.class);
      target.tab_button_2 = Utils.findRequiredView(source, AppResources.ViewIds.tab_button_2, "field 'tab_button_2'");
      target.tag_select_text_2 = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tag_select_text_2, "field 'tag_select_text_2'", TextView.class);
   }

   public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each binding can be released only
      // once.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.tab_button_0 = null;
         target.tag_select_text_0 = null;
         target.tab_button_1 = null;
         target.tag_select_text_1 = null;
         target.tab_button_2 = null;
         target.tag_select_text_2 = null;
         // Clearing target last is what makes any later unbind call throw.
         this.target = null;
      }
   }
}
