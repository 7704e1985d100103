/*
 * Builds a home page header above a sliding panel, close in shape to PhotoFriendHomeHeaderView but
 * with a title navigation menu and a share button that opens PrivateInfoActivity. initViews looks
 * up the views and applies skin resources to the icons and title areas. onFragmentBound chooses
 * between the back button and the title menu. The panel callbacks fade in the name/area strip and
 * swap themed icons between the expanded and collapsed looks. Most icons are resolved through
 * SkinThemeManager attributes, so each state change picks up the current theme.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.skin.SkinResources;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.HeaderItemAdapter;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.ui.personhomepage.PrivateInfoActivity;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.view.TitleNavMenu;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.view.slidinguppanel.SlidingUpPanelLayout;
import com.tencent.skin.SkinThemeManager;

public class PhotoMyHomeHeaderView extends BaseHomeHeaderView implements View.OnClickListener
{
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView titleMenu;
    private ImageView sexState;
    private ImageView vipView;
    private ImageView userLevel;
    private View areaServerLayout;
    private View nameAreaLayout;
    private View divider;
    private TitleNavMenu titleNavMenu;
    private TextView areaServerView;
    private View photoHeadBg;

    public PhotoMyHomeHeaderView(Context context, int headerType, long loginUserId, long userId, boolean showMenu) {
        super(context, headerType, loginUserId, userId, showMenu);
    }

    @Override
    public void initViews(View header)
    {
        areaServerLayout = findViewById(AppResources.id.area_server_layout);
        photoHeadBg = findViewById(AppResources.id.photo_head_bg);
        titleNavMenu = (TitleNavMenu)findViewById(AppResources.id.tgt_title_nav_menu);
        titleNavMenu.attach(null);
        backButton = (ImageView) findViewById(AppResources.id.my_home_header_back);
        areaServerView = (TextView) findViewById(AppResources.id.area_server_view);
        // Fake bold thickens the area text through its paint instead of through a bold typeface.
        areaServerView.getPaint().setFakeBoldText(true);
        shareButton = (ImageView) findViewById(AppResources.id.share);
        divider = findViewById(AppResources.id.my_home_header_divider);

        sexState = (ImageView) findViewById(AppResources.id.sex_state);
        userLevel = (ImageView) findViewById(AppResources.id.user_level);
        vipView = (ImageView) findViewById(AppResources.id.vip_view);
        nameAreaLayout = findViewById(AppResources.id.name_area_layout);
        nameAreaLayout.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // The share button is visible from the start. Under isCFIP it carries the edit icon,
        // otherwise the collapsed more icon, and the panel callbacks never change it.
        shareButton.setVisibility(View.VISIBLE);
        if(GameManager.isCFIP()){
            shareButton.setImageDrawable(SkinResources.getDrawable(context, AppResources.drawable.edit_white_icon));
        }else{
            shareButton.setImageDrawable(SkinResources.getDrawable(context, AppResources.drawable.skin_home_panel_collapse_more));
        }

        titleMenu = (ImageView) findViewById(AppResources.id.tgt_id_title_menu);
        // The title menu may be missing from the layout, so every use of it checks for null.
        if (titleMenu != null) {
            int resid = SkinThemeManager.getInstance().getResourceId(AppResources.styleable.SkinTheme_home_panel_collapse_menu);
            titleMenu.setImageResource(resid);
        }
        SkinHelper.applyHeaderSkin(getContext(), findViewById(AppResources.id.myhome_title_layout), findViewById(AppResources.id.area_server_layout));
    }

    @Override
    public int getLayoutId() {
        return AppResources.layout.photo_myhome_header_layout;
    }

    /**
     * With canShowPage the title menu replaces the back button. Otherwise the back button returns,
     * and the hidden menu also loses its listener, so it cannot call onTabSelected.
     */
    @Override
    public void onFragmentBound()
    {
        if (fragment.canShowPage())
        {
            backButton.setVisibility(View.GONE);
            titleNavMenu.setVisibility(View.VISIBLE);
            titleNavMenu.setOnClickListener(this);
        }
        else
        {
            backButton.setVisibility(View.VISIBLE);
            titleNavMenu.setVisibility(View.GONE);
            titleNavMenu.setOnClickListener(null);
        }
    }


    /**
     * Under isDNFIP or isCFIP the divider is always hidden; otherwise only position 0 shows it.
     */
    @Override
    public void setDividerVisibility(int position) {
        if (GameManager.isDNFIP() || GameManager.isCFIP()) {
            divider.setVisibility(View.GONE);
            return;
        }
        if (position == 0) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Share opens PrivateInfoActivity directly with the header's context, while back and the title
     * menu go through the fragment.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == AppResources.id.tgt_title_nav_menu)
        {
            fragment.onTabSelected();
        }
        else if (id == AppResources.id.share)
        {
            Intent intent = new Intent(context, PrivateInfoActivity.class);
            context.startActivity(intent);
        }
        else if (id == AppResources.id.my_home_header_back)
        {
            fragment.finishActivity();
        }
    }

    /**
     * Shows the share button whenever it has been looked up.
     */
    @Override
    public void setShareVisible(boolean durty_fix) {
        if (shareButton != null) {
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the name/area strip instead of the whole header.
     */
    @Override
    public View getView() {
        return nameAreaLayout;
    }

    /**
     * Alphas equal the offset, and below 0.02 the strip is set GONE. For example, 0.01 hides the
     * strip and 0.3 shows it at 30% opacity.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        Log.d("updatePanelSlide","updatePanelSlide111 slideOffset="+slideOffset);
        photoHeadBg.setAlpha(slideOffset);
        nameAreaLayout.setAlpha(slideOffset);
        if (slideOffset < 0.02f) {
            nameAreaLayout.setVisibility(View.GONE);
        } else {
            nameAreaLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPanelStateChanged(SlidingUpPanelLayout.PanelState state) {
        // Under isDNFIP the background keeps its current drawable and alpha; otherwise the themed
        // title background is applied at full opacity.
        if (state == SlidingUpPanelLayout.PanelState.EXPANDED) {
            if(!GameManager.isDNFIP()){
                int resid = SkinThemeManager.getInstance().getResourceId(AppResources.styleable.SkinTheme_title_background);
                photoHeadBg.setBackgroundResource(resid);
                photoHeadBg.setAlpha(1f);
            }
            nameAreaLayout.setAlpha(1f);

            if (fragment != null && fragment.getHomePageInfo() != null) {
                // The area name is set from page info before the contact lookup, so it is updated
                // even when no contact is cached.
                areaServerView.setText(fragment.getHomePageInfo().areaName);
                AppContact contact = AppContactManager.getInstance().getAppContact(fragment.getHomePageInfo().userId);
                // With no cached contact the sex, level and VIP views keep their previous values
                // for this expansion.
                if(contact != null){
                    updateHeader(HeaderItemAdapter.toHeaderItem(contact));
                }
            }
            nameAreaLayout.setVisibility(View.VISIBLE);
            // View.VISIBLE is 0 and counts as position 0, so the divider shows unless isDNFIP or
            // isCFIP holds; View.GONE in the collapsed branch is 8 and hides it.
            setDividerVisibility(View.VISIBLE);

            // The back icon is resolved from a skin theme attribute, so each state follows the
            // current theme.
            int resid = SkinThemeManager.getInstance().getResourceId(AppResources.styleable.SkinTheme_home_panel_expand_back);
            backButton.setImageResource(resid);

            // Touch interception is off while expanded and turned back on in the collapsed branch.
            setTouchInterceptEnabled(false);

            if (titleMenu != null) {
                int resid1 = SkinThemeManager.getInstance().getResourceId(AppResources.styleable.SkinTheme_home_panel_expand_menu);
                titleMenu.setImageResource(resid1);
            }
        } else {
            nameAreaLayout.setVisibility(View.GONE);
            // Collapsing clears the area layout's background and hides the strip and title
            // background, undoing the expanded look.
            areaServerLayout.setBackground(null);

            photoHeadBg.setAlpha(0f);

            setDividerVisibility(View.GONE);
            int  resid;

            resid = SkinThemeManager.getInstance().getResourceId(AppResources.styleable.SkinTheme_home_panel_collapse_back);
            backButton.setImageResource(resid);

            setTouchInterceptEnabled(true);

            if (titleMenu != null) {
                int resid1 = SkinThemeManager.getInstance().getResourceId(AppResources.styleable.SkinTheme_home_panel_collapse_menu);
                titleMenu.setImageResource(resid1);
            }
        }
    }

    /**
     * Does nothing for a null item. Otherwise it sets the sex icon and loads the level and VIP
     * icons, passing the item's avatar to both loaders.
     */
    private void updateHeader(CommonHeaderItem headerItem) {
        if(headerItem == null){
            return ;
        }
        setSexState(headerItem.sex);
        ComNickNameGroup.loadLevelIcon(getContext(), userLevel, headerItem.userLevel, headerItem.avatar, null);
        ComNickNameGroup.bindVipView(getContext(), vipView, headerItem.vipTip, headerItem.avatar, false);
    }

    /**
     * A Boolean false stored as the view's tag hides the icon whatever sex is given. Otherwise 1
     * shows contact_male, 2 shows contact_female, and any other value, such as 0, hides it.
     */
    public void setSexState(int sex) {
        if (sexState == null) {
            return;
        }
        Object tag = sexState.getTag();
        if(tag != null && tag instanceof Boolean && !(Boolean)tag)
        {
            sexState.setVisibility(View.GONE);
        }
        else if(sex == 1)
        {
            sexState.setVisibility(View.VISIBLE);
            sexState.setBackgroundResource(AppResources.drawable.contact_male);
        }
        else if(sex == 2)
        {
            sexState.setVisibility(View.VISIBLE);
            sexState.setBackgroundResource(AppResources.drawable.contact_female);
        }
        else
        {
            sexState.setVisibility(View.GONE);
        }
    }
}
