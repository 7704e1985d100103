/*
 * Connects BindTelActivity's view fields and click handlers to its inflated layout. The
 * constructor finds each required view, casts it to the field's type and stores it on the target.
 * It also hooks the request-code and bind views to debounced listeners that call the target's
 * methods. unbind reverses this: it clears the fields, detaches both listeners and drops the
 * target.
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
import com.tencent.gamehelper.view.cf.ClearEditText;

public class BindTelActivity_ViewBinding<T extends BindTelActivity> implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listeners from these two clickable views.
   */
  private View requestVerifyView;

  private View doBindView;

  @UiThread
  public BindTelActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.bindGuideText = Utils.findRequiredViewAsType(source, AppResources.ViewIds.bind_guide_text, "field 'bindGuideText'", TextView.class);
    target.telInputEditor = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tel_input_editor, "field 'telInputEditor'", ClearEditText.class);
    target.verifyCodeInputEditor = Utils.findRequiredViewAsType(source, AppResources.ViewIds.verify_code_input_editor, "field 'verifyCodeInputEditor'", ClearEditText.class);
    View view;
    // The same view fills the requestVerifyCode field and also gets the click listener, so it is
    // looked up once and then cast.
    view = Utils.findRequiredView(source, AppResources.ViewIds.request_verify_code, "field 'requestVerifyCode' and method 'requestVerifyCode'");
    target.requestVerifyCode = Utils.castView(view, AppResources.ViewIds.request_verify_code, "field 'requestVerifyCode'", TextView.class);
    requestVerifyView = view;
    // DebouncingOnClickListener drops a click that comes too soon after the previous one, so a
    // quick double tap triggers the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestVerifyCode(p0);
      }
    });
    view = Utils.findRequiredView(source, AppResources.ViewIds.dobind, "field 'doBind' and method 'doBind'");
    target.doBind = Utils.castView(view, AppResources.ViewIds.dobind, "field 'doBind'", Button.class);
    doBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doBind(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bindGuideText = null;
    target.telInputEditor = null;
    target.verifyCodeInputEditor = null;
    target.requestVerifyCode = null;
    target.doBind = null;

    requestVerifyView.setOnClickListener(null);
    requestVerifyView = null;
    doBindView.setOnClickListener(null);
    doBindView = null;

    this.target = null;
  }
}
