/*
 * Attaches FeedRecommendUsersView's "more" text, change button and three slot views, and clears
 * them on unbind. The slot ids go into vRecommendUsers in the order 0, 1, 2, and bindUsers relies
 * on that order to put users.get(i) in slot i. A missing id throws at construction, and a second
 * unbind throws.
 */
package com.tencent.gamehelper.ui.moment2.feed;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.guide.AppResources;

public class FeedRecommendUsersView_ViewBinding<T extends FeedRecommendUsersView> implements Unbinder {
    protected T target;

    @UiThread
    public FeedRecommendUsersView_ViewBinding(T target, View source) {
        this.target = target;
        target.vUsersMore = Utils.findRequiredViewAsType(source, AppResources.IdRes.recommend_user_more, "field 'vUsersMore'", TextView.class);
        target.vUsersChange = Utils.findRequiredViewAsType(source, AppResources.IdRes.recommend_user_change, "field 'vUsersChange'", TextView.class);
        // Array order sets slot order, which decides which user appears where.
        target.vRecommendUsers = Utils.arrayOf(new View[]{Utils.findRequiredView(source, AppResources.IdRes.recommend_user_0, "field 'vRecommendUsers'"), Utils.findRequiredView(source, AppResources.IdRes.recommend_user_1, "field 'vRecommendUsers'"), Utils.findRequiredView(source, AppResources.IdRes.recommend_user_2, "field 'vRecommendUsers'")});
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vUsersMore = null;
        target.vUsersChange = null;
        target.vRecommendUsers = null;

        this.target = null;
    }
}
