/*
 * Connects a BindingInfoActivity to its layout. The constructor finds the phone-number text and
 * two buttons in the source view and stores them on the target. It also gives each button a
 * debounced click listener that forwards to goChangeTel or toUnbindTel. unbind reverses all of
 * this, so it can run only once per binding.
 */
package com.tencent.gamehelper.ui.login.tel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class BindingInfoActivity_ViewBinding<T extends BindingInfoActivity> implements Unbinder {
   protected T target;
   private View changeTelView;
   private View unbindTelView;

   @UiThread
   public BindingInfoActivity_ViewBinding(final T target, View source) {
      this.target = target;
      target.vTelNum = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tel_num, "field 'vTelNum'", TextView.class);
      // A single lookup fills both the vChangeTel field and the click wiring. The view is also
      // kept in changeTelView so unbind can detach its listener later.
      View change = Utils.findRequiredView(source, AppResources.ViewIds.change_tel, "field 'vChangeTel' and method 'goChangeTel'");
      target.vChangeTel = Utils.castView(change, AppResources.ViewIds.change_tel, "field 'vChangeTel'", Button.class);
      this.changeTelView = change;
      change.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.goChangeTel(v);
         }
      });
      // The local variable is reused for the second button, and its view is kept in unbindTelView
      // in the same way.
      change = Utils.findRequiredView(source, AppResources.ViewIds.unbind_tel, "field 'vUnbindTel' and method 'toUnbindTel'");
      target.vUnbindTel = Utils.castView(change, AppResources.ViewIds.unbind_tel, "field 'vUnbindTel'", Button.class);
      this.unbindTelView = change;
      change.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.toUnbindTel(v);
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails here instead of hitting
      // null views below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vTelNum = null;
      target.vChangeTel = null;
      target.vUnbindTel = null;

      changeTelView.setOnClickListener(null);
      changeTelView = null;
      unbindTelView.setOnClickListener(null);
      unbindTelView = null;

      this.target = null;
   }
}
