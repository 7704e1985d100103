/*
 * Attaches each annotated view field of FeedRecommendCircleView to its child in the source view
 * and clears those fields again. The constructor looks up every id; findRequiredView throws if an
 * id is absent, and findRequiredViewAsType also checks the view's class, so a layout missing any
 * of these ids fails at construction rather than later. unbind nulls every field and then its own
 * target, so it can run only once.
 */
package com.tencent.gamehelper.ui.moment2.feed;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.gamehelper.guide.AppResources;

public class FeedRecommendCircleView_ViewBinding<T extends FeedRecommendCircleView> implements Unbinder {
    protected T target;

    @UiThread
    public FeedRecommendCircleView_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field description is only used in the exception message when the lookup
        // fails.
        target.vCircleMore = Utils.findRequiredView(source, AppResources.IdRes.circle_more, "field 'vCircleMore'");
        target.vCircleIcon = Utils.findRequiredViewAsType(source, AppResources.IdRes.circle_icon, "field 'vCircleIcon'", RoundedImageView.class);
        target.vCircleName = Utils.findRequiredViewAsType(source, AppResources.IdRes.circle_name, "field 'vCircleName'", TextView.class);
        target.vCircleMember = Utils.findRequiredViewAsType(source, AppResources.IdRes.circle_member, "field 'vCircleMember'", TextView.class);
        target.vCircleJoin = Utils.findRequiredViewAsType(source, AppResources.IdRes.circle_join, "field 'vCircleJoin'", TextView.class);
        target.vCircleDesc = Utils.findRequiredViewAsType(source, AppResources.IdRes.circle_desc, "field 'vCircleDesc'", TextView.class);
        target.vCircleLatestUpdateTime = Utils.findRequiredViewAsType(source, AppResources.IdRes.latest_moment_update_time, "field 'vCircleLatestUpdateTime'", TextView.class);
        target.vCircleLatestContent = Utils.findRequiredViewAsType(source, AppResources.IdRes.latest_moment_content, "field 'vCircleLatestContent'", TextView.class);
        target.contentView = Utils.findRequiredView(source, AppResources.IdRes.feed_item_recommend_content_view, "field 'contentView'");
        target.contentTopview = Utils.findRequiredView(source, AppResources.IdRes.feed_item_recommend_content_top_view, "field 'contentTopview'");
        target.vCircleLatestAuthorName = Utils.findRequiredViewAsType(source, AppResources.IdRes.latest_moment_update_nickname, "field 'vCircleLatestAuthorName'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vCircleMore = null;
        target.vCircleIcon = null;
        target.vCircleName = null;
        target.vCircleMember = null;
        target.vCircleJoin = null;
        target.vCircleDesc = null;
        target.vCircleLatestUpdateTime = null;
        target.vCircleLatestContent = null;
        target.contentView = null;
        target.contentTopview = null;
        target.vCircleLatestAuthorName = null;

        // Dropping the reference lets the card be collected and marks these bindings as cleared.
        this.target = null;
    }
}
