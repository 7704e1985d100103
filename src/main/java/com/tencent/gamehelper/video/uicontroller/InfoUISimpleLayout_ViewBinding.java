/*
 * Fills InfoUISimpleLayout's five view fields from the source view, matching each by resource id
 * and checked type. unbind only drops the target reference and leaves those fields set.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.common.res.AppResource;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

public class InfoUISimpleLayout_ViewBinding<T extends InfoUISimpleLayout> implements Unbinder {
    protected T target;

    @UiThread
    public InfoUISimpleLayout_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: ButterKnife fails with the quoted field name if the id is
        // absent or the view has a different type.
        target.mTvOnline = Utils.findRequiredViewAsType(source, AppResource.ViewIds.live_simple_watch_num, "field 'mTvOnline'", TextView.class);
        target.livePersonAvatar = Utils.findRequiredViewAsType(source, AppResource.ViewIds.live_person_avatar, "field 'livePersonAvatar'", ComAvatarViewGroup.class);
        target.liveNicknameView = Utils.findRequiredViewAsType(source, AppResource.ViewIds.live_nickname_view, "field 'liveNicknameView'", TextView.class);
        target.liveSilenceBtn = Utils.findRequiredViewAsType(source, AppResource.ViewIds.live_silence_btn, "field 'liveSilenceBtn'", ImageView.class);
        target.liveFullBtn = Utils.findRequiredViewAsType(source, AppResource.ViewIds.live_simple_full, "field 'liveFullBtn'", ImageView.class);
    }

    @Override
    public void unbind() {
        this.target = null;
    }
}
