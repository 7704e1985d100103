/*
 * Builds a home page header that sits above a sliding panel. initViews looks up the child views
 * and wires the back and more-menu buttons, and the panel callbacks handle the rest. onPanelSlide
 * fades the background and the name/area strip with the slide offset. onPanelStateChanged switches
 * between an expanded look and a collapsed look; the expanded look fills the area name and the
 * sex, level and VIP icons from the cached contact, and the collapsed look hides the strip. Icons
 * are reloaded from skin resources on each state change.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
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
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.view.slidinguppanel.SlidingUpPanelLayout;
import com.tencent.skin.SkinThemeManager;

public class PhotoFriendHomeHeaderView extends BaseHomeHeaderView implements View.OnClickListener {
    private ImageView backButton;
    private ImageView moreMenu;
    private ImageView sexState;
    private ImageView vipView;
    private ImageView userLevel;
    private View friendHeaderContent;
    private View nameAreaLayout;
    private View divider;
    private TextView areaServerView;
    private View photoHeadBg;

    public PhotoFriendHomeHeaderView(Context context, int headerType, long loginUserId, long userId, boolean showMenu) {
        super(context, headerType, loginUserId, userId, showMenu);
    }

    @Override
    public void initViews(View header) {
        // Views are looked up on this view itself, not on the passed header.
        friendHeaderContent = findViewById(AppResources.id.friend_header_content);
        photoHeadBg = findViewById(AppResources.id.photo_head_bg);
        backButton = (ImageView) findViewById(AppResources.id.back);
        areaServerView = (TextView) findViewById(AppResources.id.area_server_view);
        areaServerView.getPaint().setFakeBoldText(true);
        sexState = (ImageView) findViewById(AppResources.id.sex_state);
        userLevel = (ImageView) findViewById(AppResources.id.user_level);
        vipView = (ImageView) findViewById(AppResources.id.vip_view);
        nameAreaLayout = findViewById(AppResources.id.name_area_layout);
        // The strip starts GONE; only sliding or expanding the panel reveals it.
        nameAreaLayout.setVisibility(View.GONE);

        divider = findViewById(AppResources.id.friend_home_header_divider);
        moreMenu = (ImageView) findViewById(AppResources.id.home_page_more_menu);
        moreMenu.setOnClickListener(this);

        backButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return AppResources.layout.photo_friendhome_header_layout;
    }

    /**
     * Back closes the hosting activity through the fragment; the more menu opens the inherited
     * showMoreMenu.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.id.back) {
            fragment.finishActivity();
        } else if (id == AppResources.id.home_page_more_menu) {
            showMoreMenu();
        }
    }

    /**
     * A null info leaves the menu unchanged. With showMenu false the menu becomes INVISIBLE, so
     * the title row keeps its spacing.
     */
    @Override
    public void setHomePageInfo(HomePageInfo hpi){
        if(hpi != null){
            if(hpi.showMenu){
                moreMenu.setVisibility(View.VISIBLE);
                moreMenu.setOnClickListener(this);
            }else{
                moreMenu.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * While GameManager.isDNFIP() holds the divider is always hidden; otherwise only position 0
     * shows it.
     */
    @Override
    public void setDividerVisibility(int position) {
        if (GameManager.isDNFIP()) {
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
     * Returns the name/area strip instead of the whole header.
     */
    @Override
    public View getView() {
        return nameAreaLayout;
    }

    /**
     * Both alphas equal the offset, so 0.5 gives half opacity. Below 0.02 the strip is set GONE,
     * so a nearly collapsed panel leaves no faint text.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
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
        // Every state other than EXPANDED takes the collapsed look.
        if (state == SlidingUpPanelLayout.PanelState.EXPANDED) {
            // Under isDNFIP the background keeps its current drawable and alpha.
            if(!GameManager.isDNFIP()){
                int resid = SkinThemeManager.getInstance().getResourceId(AppResources.styleable.SkinTheme_title_background);
                photoHeadBg.setBackgroundResource(resid);
                photoHeadBg.setAlpha(1f);
            }
            nameAreaLayout.setAlpha(1f);
            if (fragment != null && fragment.getHomePageInfo() != null) {
                areaServerView.setText(fragment.getHomePageInfo().areaName);
                AppContact contact = AppContactManager.getInstance().getAppContact(fragment.getHomePageInfo().userId);
                // With no cached contact and ownerType 0, the area name is replaced by a fixed
                // label. The contact still goes through updateHeader, which returns early on a
                // null item.
                if(contact == null){
                    if(0 == fragment.getHomePageInfo().ownerType){
                        areaServerView.setText( "游客" );
                    }
                }
                //设置头部信息
                updateHeader(HeaderItemAdapter.toHeaderItem(contact));
            }
            nameAreaLayout.setVisibility(View.VISIBLE);
            // View.VISIBLE is 0, so setDividerVisibility treats it as position 0 and shows the
            // divider unless isDNFIP holds. View.GONE, used in the collapsed branch, is 8 and
            // hides it.
            setDividerVisibility(View.VISIBLE);

            backButton.setImageDrawable(SkinResources.getDrawable(context, AppResources.drawable.skin_home_panel_expand_back));
            // Under isCFIP the more-menu icon keeps its previous drawable when the panel expands.
            if(!GameManager.isCFIP()){
                moreMenu.setImageDrawable(SkinResources.getDrawable(context, AppResources.drawable.skin_home_panel_expand_more));
            }

            // Touch interception is off while expanded and turned back on in the collapsed branch.
            setTouchInterceptEnabled(false);
        } else {
            // Collapsing clears the header content's background, hides the strip and makes the
            // title background fully transparent.
            friendHeaderContent.setBackground(null);

            photoHeadBg.setAlpha(0f);
            nameAreaLayout.setVisibility(View.GONE);
            setDividerVisibility(View.GONE);

            backButton.setImageDrawable(SkinResources.getDrawable(context, AppResources.drawable.skin_home_panel_collapse_back));
            moreMenu.setImageDrawable(SkinResources.getDrawable(context, AppResources.drawable.skin_home_panel_collapse_more));

            setTouchInterceptEnabled(true);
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
