/*
 * Drives a home page header: initViews looks up the child views and hides most of them, then
 * callbacks from the inherited fragment decide which of back button, title menu, area text, role
 * subtitle, share button and divider appear. initViews must run before any callback, because every
 * later method uses the stored views. All three click targets call into the fragment, so the
 * header only changes visibility and text and leaves navigation to the fragment.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.view.TitleNavMenu;
import com.tencent.skin.SkinThemeIds;
import com.tencent.skin.SkinThemeManager;
import com.tencent.wegame.common.imageloader.ImageRequests;

/**
 * 自己的主页面Header
 */
public class MyHomeHeaderView extends BaseHomeHeaderView implements View.OnClickListener
{
    private View backButton;
    private View areaServerLayout;
    private View areaServerTitleLayout;
    private View leftView;
    private TitleNavMenu titleNavMenu;
    private TextView areaServerView;
    private TextView subTitle;
    private View areaServerWithDown;
    private View shareButton;
    private View divider;
    /**
     * Looked up inside titleNavMenu, not the header root; updateAvatar returns early if it is
     * null.
     */
    private ImageView smallAvatar;

    public MyHomeHeaderView(Context context, int headerType, long loginUserId, long userId, boolean showMenu) {
        super(context, headerType, loginUserId, userId, showMenu);
    }

    @Override
    public void initViews(View header)
    {
        backButton = header.findViewById(AppResources.id.my_home_header_back);
        areaServerLayout = header.findViewById(AppResources.id.area_server_layout);
        // INVISIBLE rather than GONE keeps the area block's space when isMyHome is false.
        if (isMyHome) {
            areaServerLayout.setVisibility(View.VISIBLE);
        } else {
            areaServerLayout.setVisibility(View.INVISIBLE);
        }

        areaServerTitleLayout = header.findViewById(AppResources.id.area_server_title_layout);
        leftView = header.findViewById(AppResources.id.left_view);
        leftView.setVisibility(View.VISIBLE);
        titleNavMenu = (TitleNavMenu)header.findViewById(AppResources.id.tgt_title_nav_menu);
        titleNavMenu.attach(null);
        areaServerWithDown = header.findViewById(AppResources.id.area_server_with_down);
        areaServerView = (TextView) header.findViewById(AppResources.id.area_server_view);

        subTitle = (TextView) header.findViewById(AppResources.id.sub_title);
        // Subtitle and area row start hidden; onRoleSelected and onRoleStateChanged reveal them
        // once role data arrives.
        subTitle.setVisibility(View.GONE);

        areaServerWithDown.setVisibility(View.GONE);

        shareButton = header.findViewById(AppResources.id.share);
        shareButton.setVisibility(View.INVISIBLE);
        shareButton.setOnClickListener(this);

        divider = header.findViewById(AppResources.id.my_home_header_divider);
        divider.setVisibility(View.GONE);

        smallAvatar = (ImageView)titleNavMenu.findViewById(AppResources.id.tgt_id_small_avatar);
    }

    /**
     * When fragment.canShowPage() is true the back button is hidden and the title menu gets the
     * click listener; otherwise the back button is shown and wired to close the activity. leftView
     * is forced visible because updateAreaVisibility can hide it.
     */
    @Override
    public void onFragmentBound()
    {
        leftView.setVisibility(View.VISIBLE);
        if (fragment.canShowPage())
        {
            backButton.setVisibility(View.GONE);
            areaServerTitleLayout.setVisibility(View.GONE);
            titleNavMenu.setVisibility(View.GONE);
            titleNavMenu.setOnClickListener(this);
        }
        else
        {
            titleNavMenu.setVisibility(View.GONE);
            areaServerTitleLayout.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
        }
    }

    @Override
    public void applyTheme(Context context, int rvratarId) {
        // Maps the id to an activity style and applies it to the passed context.
        int styleId = SkinThemeIds.getActivityThemeStyle(rvratarId);
        SkinThemeManager.getInstance().setThemeForContext(context, styleId);
    }

    @Override
    public int getLayoutId() {
        return AppResources.layout.my_home_header_layout;
    }

    /**
     * Uses the cached contact's avatar when it is present and non-empty. Otherwise, only when the
     * page user is the logged-in user, it falls back to the string stored in GlobalPrefs under
     * "avatar"; in any other case the image is left unchanged.
     */
    @Override
    public void updateAvatar(boolean hideTitleView) {
        if(smallAvatar == null){
            return ;
        }
        HomePageInfo pageInfo = fragment.getHomePageInfo();
        AppContact f = AppContactManager.getInstance().getAppContact(pageInfo.userId);
        if(f != null && !TextUtils.isEmpty(f.f_avatar)){
            ImageRequests.loadImageWithOptions(f.f_avatar, smallAvatar, DefaultImageOptions.defaultAvatarOptions);
        } else {
            if(pageInfo.userId == pageInfo.loginUserId){
                ImageRequests.loadImageWithOptions(GlobalPrefs.getInstance().getString("avatar"), smallAvatar, DefaultImageOptions.defaultAvatarOptions);
            }
        }
    }

    /**
     * Only position 0 shows the divider; any other value hides it.
     */
    @Override
    public void setDividerVisibility(int position) {
        if (position == 0) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * A certified result with showArea set shows the page's areaName; otherwise a non-null role
     * supplies its areaServer. With neither, the area row keeps its state, which is GONE after
     * initViews.
     */
    @Override
    public void onRoleStateChanged(RoleModel role, boolean certResult)
    {
        HomePageInfo pageInfo = fragment.getHomePageInfo();
        if (certResult && pageInfo.showArea)
        {
            areaServerWithDown.setVisibility(View.VISIBLE);
            areaServerView.setText(pageInfo.areaName);
        }
        else if(role != null)
        {
            areaServerWithDown.setVisibility(View.VISIBLE);
            areaServerView.setText(role.areaServer);
        }
    }

    /**
     * Only userRole 8, which hides the subtitle, and userRole 0 are handled. For 0 the subtitle
     * shows name and job, so roleName A with job B gives "A | B". Other values and a null role
     * change nothing.
     */
    @Override
    public void onRoleSelected(RoleModel role, int userRole)
    {
        if (role != null)
        {
            if(userRole == 8){
                subTitle.setVisibility(View.GONE);
            }else if(userRole == 0){
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(role.f_roleName + " | " + role.f_roleJob);
            }
        }
    }

    /**
     * Position 0 hides the left view and share button but keeps their space. Any other position
     * re-runs onFragmentBound to restore leftView and the back and title state, then shows share
     * only when headerType is 20001.
     */
    @Override
    public void updateAreaVisibility(int position) {
        if (position == 0) {
            leftView.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
        } else {
            onFragmentBound();
            if (headerType == 20001) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The share button calls fragment.onNicknameChanged with null.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.id.tgt_title_nav_menu) {
            fragment.onTabSelected();
        } else if (id == AppResources.id.share) {
            fragment.onNicknameChanged(null);
        } else if (id == AppResources.id.my_home_header_back) {
            fragment.finishActivity();
        }
    }
}
