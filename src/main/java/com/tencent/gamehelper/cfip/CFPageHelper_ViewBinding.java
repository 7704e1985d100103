/*
 * Fills CFPageHelper's four bound view fields by id from a source view and clears them again on
 * unbind. ButterKnife.bind(target, source) finds this class by the target's class name, so
 * CFPageHelper binds it against its empty container.
 */
package com.tencent.gamehelper.cfip;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.R;

public class CFPageHelper_ViewBinding<T extends CFPageHelper> implements Unbinder {

    protected T target;

    @UiThread
    public CFPageHelper_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing under the source or the view has the
        // wrong type. The quoted field name is used in that error message.
        target.emptyStateView = Utils.findRequiredViewAsType(source,
                R.id.empty_state_view,
                "field 'emptyStateView'",
                EmptyStateView.class);
        target.loadingStateContainerView = Utils.findRequiredViewAsType(source,
                R.id.loading_state_container_view,
                "field 'loadingStateContainerView'",
                ViewGroup.class);
        target.loadingStateTextView = Utils.findRequiredViewAsType(source,
                R.id.loading_text_view,
                "field 'loadingStateTextView'",
                TextView.class);
        target.loadingAnimView = Utils.findRequiredViewAsType(source,
                R.id.loading_anim_view,
                "field 'loadingAnimView'",
                ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulls target at the end.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.emptyStateView = null;
        target.loadingStateContainerView = null;
        target.loadingStateTextView = null;
        target.loadingAnimView = null;
        // Clearing target marks the bindings as released and keeps the helper from being held
        // here.
        this.target = null;
    }
}
