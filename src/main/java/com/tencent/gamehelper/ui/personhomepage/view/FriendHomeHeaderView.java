/*
 * create builds this header for games outside the two special groups when userId differs from
 * headerId. initViews wires the back button, the more-menu button and the area-server row.
 * onRoleStateChanged fills in the area-server text, and onInfoLoaded shows the more button only
 * when the info allows it. Clicks call into the bound fragment, so bindFragment must have run
 * before any click.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.skin.SkinThemeIds;
import com.tencent.skin.SkinThemeManager;

/**
 * 个人首页头部UI
 */
public class FriendHomeHeaderView extends BaseHomeHeaderView implements View.OnClickListener {

    private View divider;
    private View backButton;
    private TextView areaServerText;
    private View areaServerDown;
    private View moreMenuButton;

    public FriendHomeHeaderView(Context context, int gameId, long userId, long headerId, boolean isMyInfo) {
        super(context, gameId, userId, headerId, isMyInfo);
    }

    @Override
    public void onRoleStateChanged(RoleModel roleModel, boolean isOnMainCenter) {
        if (null != roleModel) {
            // A null role leaves the previous text in place.
            areaServerText.setText(roleModel.areaServer);
        }
    }

    @Override
    public void updateAreaVisibility(int visibility) {
        // Only VISIBLE shows the row; INVISIBLE is turned into GONE too, so the row takes no
        // space.
        if (visibility == View.VISIBLE) {
            areaServerDown.setVisibility(View.VISIBLE);
        } else {
            areaServerDown.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews(View view) {
        backButton = view.findViewById(R.id.back);
        backButton.setOnClickListener(this);

        areaServerDown = view.findViewById(R.id.area_server_with_down);
        areaServerDown.setVisibility(View.GONE);

        areaServerText = (TextView) view.findViewById(R.id.area_server_view);
        // isMyHome is already set here because the base constructor assigns fields before calling
        // initViews.
        if (isMyHome) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        divider = view.findViewById(R.id.friend_home_header_divider);
        moreMenuButton = view.findViewById(R.id.home_page_more_menu);

        View header = view.findViewById(R.id.home_header_container);
        // In new-common mode the area row is shown and the more button hidden from the start, with
        // a solid background. onInfoLoaded may later show the button again.
        if (GameManager.isNewCommon()) {
            areaServerDown.setVisibility(View.VISIBLE);
            moreMenuButton.setVisibility(View.GONE);
            header.setBackgroundResource(R.color.c21);
        } else {
            header.setBackgroundResource(R.color.transparent);
        }

    }

    @Override
    public void onInfoLoaded(HomePageInfo info) {
        // A null info changes nothing. Without a more menu the button turns INVISIBLE and keeps
        // its space.
        if (null != info) {
            if (info.hasMoreMenu) {
                moreMenuButton.setVisibility(View.VISIBLE);
                moreMenuButton.setOnClickListener(this);
            } else {
                moreMenuButton.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.friend_home_header_layout;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            fragment.finishActivity();
        } else if (id == R.id.home_page_more_menu) {
            showMoreMenu();
        }
    }

    @Override
    public void applyTheme(Context context, int themeId) {
        // The id is mapped to a style resource that is applied to the given context; the base init
        // passes the game id in as themeId.
        int styleResourceId = SkinThemeIds.getActivityThemeStyle(themeId);
        SkinThemeManager.getInstance().setThemeForContext(context, styleResourceId);
    }

    @Override
    public void onPageSelected(int position) {
        // The divider shows only on the first page, position 0.
        if (position == 0) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }
    }
}
