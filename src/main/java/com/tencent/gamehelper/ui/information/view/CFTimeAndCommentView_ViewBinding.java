/*
 * Connects the six view fields of CFTimeAndCommentView to views found by id in a source view, and
 * clears them again on unbind.
 */
package com.tencent.gamehelper.ui.information.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.gamehelper.app.res.AppResource;

public class CFTimeAndCommentView_ViewBinding<T extends CFTimeAndCommentView> implements Unbinder {

    protected T target;

    @UiThread
    public CFTimeAndCommentView_ViewBinding(T target, View source) {
        // Each lookup finds the view by id and casts it to the field's type. The quoted text names
        // the field in the error raised when the view is missing or of the wrong type.
        this.target = target;
        target.mTvTag = Utils.findRequiredViewAsType(source, AppResource.ViewIds.info_tag, "field 'mTvTag'", TextView.class);
        target.mAuthorAvator = Utils.findRequiredViewAsType(source, AppResource.ViewIds.info_author_avator, "field 'mAuthorAvator'", RoundedImageView.class);
        target.mAuthorName = Utils.findRequiredViewAsType(source, AppResource.ViewIds.info_author_name, "field 'mAuthorName'", TextView.class);
        target.mCommentCount = Utils.findRequiredViewAsType(source, AppResource.ViewIds.info_coment_count, "field 'mCommentCount'", TextView.class);
        target.mGameIcon = Utils.findRequiredViewAsType(source, AppResource.ViewIds.info_game_icon, "field 'mGameIcon'", ImageView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, AppResource.ViewIds.info_date, "field 'mTvDate'", TextView.class);
    }

    @Override
    public void unbind() {
        // Nulls each field and then the target, so a second call throws because the target is
        // already null.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTvTag = null;
        target.mAuthorAvator = null;
        target.mAuthorName = null;
        target.mCommentCount = null;
        target.mGameIcon = null;
        target.mTvDate = null;
        this.target = null;
    }

}
