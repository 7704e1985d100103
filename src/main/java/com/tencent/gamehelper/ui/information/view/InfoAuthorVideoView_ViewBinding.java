/*
 * Copies seven child views of a source view into the fields of an InfoAuthorVideoView by resource
 * id, and unbind sets those fields back to null. The constructor does all the lookups at once, so
 * the target's fields are usable as soon as it returns. After unbind the binding keeps no
 * reference to the target, and calling unbind a second time throws.
 */
package com.tencent.gamehelper.ui.information.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.resource.app.AppResource;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComLeftNickNameGroup;

public class InfoAuthorVideoView_ViewBinding<T extends InfoAuthorVideoView> implements Unbinder {

    /**
     * Non-null from construction until unbind; unbind uses null here as the sign that the bindings
     * are already cleared.
     */
    protected T target;

    @UiThread
    public InfoAuthorVideoView_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup throws, with the quoted field name in its message, if the id is
        // missing from the source or the view has another type. A layout mismatch therefore fails
        // at bind time instead of leaving a null field.
        target.mAvatarViewGroup = Utils.findRequiredViewAsType(source, AppResource.ViewIds.avatar_view_group, "field 'mAvatarViewGroup'", ComAvatarViewGroup.class);
        target.mNickNameGroup = Utils.findRequiredViewAsType(source, AppResource.ViewIds.nickname_view_group, "field 'mNickNameGroup'", ComLeftNickNameGroup.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, AppResource.ViewIds.desc, "field 'mTvDesc'", TextView.class);
        target.mIvImage = Utils.findRequiredViewAsType(source, AppResource.ViewIds.image, "field 'mIvImage'", ImageView.class);
        target.mTvPlayTimes = Utils.findRequiredViewAsType(source, AppResource.ViewIds.play_times, "field 'mTvPlayTimes'", TextView.class);
        target.mTvTag = Utils.findRequiredViewAsType(source, AppResource.ViewIds.tag, "field 'mTvTag'", TextView.class);
        // mUserFrame is bound as a plain View, so only its presence is checked, not its type.
        target.mUserFrame = Utils.findRequiredView(source, AppResource.ViewIds.user_frame, "field 'mUserFrame'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind fails loudly here instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAvatarViewGroup = null;
        target.mNickNameGroup = null;
        target.mTvDesc = null;
        target.mIvImage = null;
        target.mTvPlayTimes = null;
        target.mTvTag = null;
        target.mUserFrame = null;

        // Dropping the reference releases the target view and marks this binding as cleared for
        // the check above.
        this.target = null;
    }
}
