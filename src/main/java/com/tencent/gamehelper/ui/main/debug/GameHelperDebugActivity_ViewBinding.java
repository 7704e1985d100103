/*
 * Assigns and clears the three view fields of GameHelperDebugActivity. The constructor finds each
 * view by id in source, and fails with the quoted field name if a view is missing or has another
 * type. unbind nulls the fields and the target so the views are no longer held.
 */
package com.tencent.gamehelper.ui.main.debug;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class GameHelperDebugActivity_ViewBinding<T extends GameHelperDebugActivity> implements Unbinder {

    protected T target;

    @UiThread
    public GameHelperDebugActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.applyTinkerPatch = Utils.findRequiredViewAsType(source, AppResources.ViewIds.apply_tinker_patch, "field 'applyTinkerPatch'", TextView.class);
        target.urlInput = Utils.findRequiredViewAsType(source, AppResources.ViewIds.url_input, "field 'urlInput'", EditText.class);
        target.openWebView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.open_url, "field 'openWebView'", TextView.class);
    }

    @Override
    public void unbind() {
        // After the first unbind the target is null, so later calls do nothing.
        if (target != null) {
            target.applyTinkerPatch = null;
            target.urlInput = null;
            target.openWebView = null;
            target = null;
        }
    }
}
