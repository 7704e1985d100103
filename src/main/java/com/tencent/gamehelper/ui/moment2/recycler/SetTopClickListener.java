/*
 * Handles the confirm tap of the set-top dialog: it dismisses the dialog, then sends a
 * CircleStickyScene for the feed's id with the wrapper's circle id and admin flag, where isSetTop
 * chooses between setting and unsetting.
 */
package com.tencent.gamehelper.ui.moment2.recycler;

import android.view.View;

import com.tencent.common.util.Callback;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.CircleStickyScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.view.CustomDialogFragment;

final class SetTopClickListener implements View.OnClickListener {

    final CustomDialogFragment dialog;
    final ContextWrapper wrapper;
    final FeedItem feedItem;
    final boolean isSetTop;
    final Callback callback;

    SetTopClickListener(CustomDialogFragment dialog, ContextWrapper wrapper, FeedItem item,
                        boolean isSetTop, Callback callback) {
        this.dialog = dialog;
        this.wrapper = wrapper;
        this.feedItem = item;
        this.isSetTop = isSetTop;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        CircleStickyScene scene = new CircleStickyScene(wrapper, wrapper.circleId, feedItem.f_feedId,
                wrapper.isCircleAdmin, isSetTop);
        // The feed is attached to the scene, and SetTopCallback reads feedItem and callback from
        // this listener to report the outcome.
        scene.setObject(feedItem);
        scene.setCallback(new SetTopCallback(this));
        SceneCenter.getInstance().send(scene);
    }
}
