/*
 * Connects a TelCheckActivity to its layout. It stores the number editor and the next button on
 * the target and forwards debounced clicks on that button to doNext. unbind clears both fields and
 * the listener and releases the target.
 */
package com.tencent.gamehelper.ui.login.tel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.view.cf.ClearEditText;

public class TelCheckActivity_ViewBinding<T extends TelCheckActivity> implements Unbinder {
   protected T target;
   private View doNextView;

   @UiThread
   public TelCheckActivity_ViewBinding(final T target, View source) {
      this.target = target;
      target.telNumInputEditor = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tel_input_editor, "field 'telNumInputEditor'", ClearEditText.class);
      // A single lookup serves both the doNext field and the doNext click method. The view is kept
      // in doNextView so unbind can remove the listener.
      View next = Utils.findRequiredView(source, AppResources.ViewIds.next, "field 'doNext' and method 'doNext'");
      target.doNext = Utils.castView(next, AppResources.ViewIds.next, "field 'doNext'", Button.class);
      this.doNextView = next;
      next.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.doNext(v);
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      // A null target means the bindings were already cleared, so a repeated unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.telNumInputEditor = null;
      target.doNext = null;

      doNextView.setOnClickListener(null);
      doNextView = null;

      this.target = null;
   }
}
