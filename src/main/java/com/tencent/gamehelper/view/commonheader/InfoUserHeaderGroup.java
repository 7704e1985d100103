/*
 * An avatar header built on ComAvatarViewGroup that adds a user name text, a VIP icon and a team
 * badge image. initViews finds these extra views after the parent's own views. bindItem runs the
 * parent bind, passes the VIP tip and avatar to ComNickNameGroup.bindVipView, hides the sex view
 * whenever a VIP tip is present, and loads the team badge from item.corner.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.resources.common.AppResource;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.imagesave.ImageOptionPresets;
import com.tencent.wegame.common.imageloader.ImageRequests;

public class InfoUserHeaderGroup extends ComAvatarViewGroup {
    private ImageView vipIcon;
    private ImageView teamTypeIcon;       // 战队标志
    protected TextView userNameView;

    public InfoUserHeaderGroup(Context context) {
        super(context);
    }

    public InfoUserHeaderGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoUserHeaderGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return AppResource.Layout2.common_avatar_user_name_view;
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.userNameView = (TextView) findViewById(AppResource.ViewIds.user_name);
        this.teamTypeIcon = (ImageView) findViewById(AppResource.ViewIds.avatar_teamType);
        this.vipIcon = (ImageView) findViewById(AppResource.ViewIds.vip_view);
    }

    public View getAvatarView() {
        return this.avatarView;
    }

    /**
     * Only sets the name text and makes it visible; no image is loaded, and userNameView must have
     * been found by initViews.
     */
    public void loadAvatar(String name) {
        this.userNameView.setText(name);
        this.userNameView.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindItem(Context context, CommonHeaderItem item) {
        super.bindItem(context, item);
        // item is read with no null check here, so callers must pass a non-null item.
        ComNickNameGroup.bindVipView(this.context, this.vipIcon, item.vipTip, item.avatar, false);
        // A non-empty vipTip sets sexView GONE; an empty or null one leaves whatever visibility
        // the parent bind gave it.
        if (!TextUtils.isEmpty(item.vipTip)) {
            this.sexView.setVisibility(View.GONE);
        }
        this.setTeamTypeIcon(item.corner);
    }

    public void setTeamTypeIcon(String url) {
        // A null or empty url hides the badge and skips the image request; otherwise the badge is
        // shown and loaded with the shared preset options.
        this.teamTypeIcon.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(url))
            ImageRequests.loadImageWithOptions(url, this.teamTypeIcon, ImageOptionPresets.getOptions());
    }

}
