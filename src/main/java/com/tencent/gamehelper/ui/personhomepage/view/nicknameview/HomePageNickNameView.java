/*
 * Fills a simpler home-page header: a round avatar with a border image, an avatar count, the
 * nickname, a sex tag, a level icon, a VIP badge and follow/today/total counters. initViews looks
 * up these views and sends taps on the nickname layout, avatar, counters and VIP badge to this
 * view's inherited onClick. updateDecorations later reads the stored contact for the viewed user
 * and binds the VIP badge, border image and a custom nickname color. applyTheme maps a type to a
 * theme style and sets it on the given context.
 */
package com.tencent.gamehelper.ui.personhomepage.view.nicknameview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.AppResources.ColorIds;
import com.tencent.gamehelper.AppResources.LayoutIds;
import com.tencent.gamehelper.AppResources.ViewIds;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.utils.ResourceUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.skin.SkinThemeIds;
import com.tencent.skin.SkinThemeManager;

public class HomePageNickNameView extends BaseNickNameView
{
    /**
     * Kept for the VIP binding and the skin calls in updateDecorations.
     */
    private Context context;
    private ImageView vipView;

    public HomePageNickNameView(Context context, ViewGroup cover, int placeholderViewId) {
        super(context, cover, placeholderViewId);
        this.context = context;
    }

    @Override
    protected void initViews (View view)
    {
        nickNameLayout = view.findViewById(ViewIds.home_page_nick_name_layout);
        nickNameLayout.setOnClickListener(this);
        avatarView = (ImageView)view.findViewById(ViewIds.home_page_avatar);

        // The border color depends on viewType and is applied only when the avatar view is a
        // CircleImageView.
        int avatarRoundColor = ResourceUtil.getColor(viewType, ColorIds.home_page_avatar_border_common);
        if (avatarView instanceof CircleImageView) {
            CircleImageView circleImageView = (CircleImageView)avatarView;
            circleImageView.setBorderColor(avatarRoundColor);
        }

        avatarView.setOnClickListener(this);
        avatarBorderView = (ImageView)view.findViewById(ViewIds.home_page_avatar_border);
        avatarNumText = (TextView)view.findViewById(ViewIds.avatar_num);
        nickNameText = (TextView)view.findViewById(ViewIds.nick_name);
        sexTagView = view.findViewById(ViewIds.sex_tag);
        userLevelView = (ImageView)view.findViewById(ViewIds.user_level);
        followedNumView = (TextView)view.findViewById(ViewIds.followed_num);
        todayNumView = (TextView)view.findViewById(ViewIds.today_num);
        totalNumView = (TextView)view.findViewById(ViewIds.total_num);
        followedLayout = view.findViewById(ViewIds.followed_layout);
        followedLayout.setOnClickListener(this);
        todayNumLayout = view.findViewById(ViewIds.today_num_layout);
        todayNumLayout.setOnClickListener(this);
        totalNumLayout = view.findViewById(ViewIds.total_num_layout);
        totalNumLayout.setOnClickListener(this);
        remarkView = (ImageView)view.findViewById(ViewIds.remark);
        // The remark icon and VIP badge start hidden; this class never makes the remark icon
        // visible again.
        remarkView.setVisibility(View.GONE);

        vipView = (ImageView)view.findViewById(ViewIds.vip_view);
        vipView.setVisibility(View.GONE);
        vipView.setOnClickListener(this);
    }

    @Override
    public void setAvatarNum(int num)
    {
        // Does nothing if the count view was not found, for example before initViews has run.
        if (avatarNumText != null) {
            avatarNumText.setText(num + "");
        }
    }

    @Override
    public void updateDecorations() {
        // Requires homePageInfo to be set. With no stored contact, the VIP view binds with empty
        // strings, and the border and name color stay as they are.
        AppContact appContact = AppContactManager.getInstance().getAppContact(homePageInfo.userId);
        String vipInfo = appContact != null ? appContact.f_vipTips : "";
        String clickAction = appContact != null ? appContact.f_avatar : "";
        ComNickNameGroup.bindVipView(context, vipView, vipInfo, clickAction,false);

        // An empty border string leaves the current border image in place.
        if (appContact != null && !TextUtils.isEmpty(appContact.f_border)) {
            ComAvatarViewGroup.loadAvatarImage(avatarBorderView, appContact.f_border);
        }

        if (appContact != null && !TextUtils.isEmpty(appContact.f_nickNameColor)) {
            // The stored color string is parsed with JsonUtil and replaces the skin-driven
            // nickname color.
            int nameColor = JsonUtil.parseColor(appContact.f_nickNameColor);
            nickNameText.setTextColor(nameColor);
            //设置了昵称颜色, 忽略外观皮肤的控制
            SkinThemeManager.getInstance().removeContextView(nickNameText, context);
        }
    }

    @Override
    public void applyTheme(Context context, int type) {
        // The type picks the theme style, which is then set on the context passed in, not on the
        // stored field.
        int themes = SkinThemeIds.getActivityThemeStyle(type);
        SkinThemeManager.getInstance().setThemeForContext(context,themes);
    }

    @Override
    public int getLayoutId()
    {
        return LayoutIds.home_page_nick_name_layout;
    }
}
