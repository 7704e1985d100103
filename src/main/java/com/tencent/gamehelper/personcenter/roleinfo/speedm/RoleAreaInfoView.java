/*
 * Shows a role's name, level, server, online state, a more icon and a weapon entry, filled from a
 * RoleCardInfo by bind. One click listener serves two areas. The weapon area opens the role's
 * weapon URL through UriRouter, and only for the viewer's own role. The name area forwards the tap
 * to seasonListener with the game id and role parameter. Clicks do nothing until bind has stored a
 * non-null role.
 */
package com.tencent.gamehelper.personcenter.roleinfo.speedm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.SeasonOverviewData;
import com.tencent.gamehelper.router.UriRouter;

public class RoleAreaInfoView extends RelativeLayout {


    /**
     * The last bound role, read by the click listener. bind(null) clears it so clicks stop, but
     * the old texts stay on screen.
     */
    private RoleCardInfo roleInfo;

    private TextView roleNameView;
    private TextView levelView;
    private TextView serverNameView;
    private ImageView onlineStateIcon;

    private ImageView moreIcon;

    private View weaponLayout;

    private View nameContainer;

    /**
     * Package-visible and assigned from outside this class; while it is null, taps on the name are
     * ignored.
     */
    SeasonOverviewData seasonListener;

    private View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (roleInfo != null) {
                if (v == weaponLayout) {
                    if (roleInfo.isSelf) {
                        UriRouter.open(getContext(), roleInfo.weaponUrl);
                    }
                } else if (v == nameContainer) {
                    if (seasonListener != null) {
                        seasonListener.onRoleNameClick(v, roleInfo.gameId, roleInfo.roleParam);
                    }
                }
            }
        }
    };

    public RoleAreaInfoView(Context context) {
        super(context);
        initView();
    }

    public RoleAreaInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RoleAreaInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.role_area_info_layout_speedm, this);
        nameContainer = findViewById(AppResources.ViewIds.ll_role_name_container);
        roleNameView = findViewById(AppResources.ViewIds.tv_role_name);
        levelView = findViewById(AppResources.ViewIds.tv_level);
        serverNameView = findViewById(AppResources.ViewIds.tv_server_name);
        onlineStateIcon = findViewById(AppResources.ViewIds.iv_online_state);
        moreIcon = findViewById(AppResources.ViewIds.iv_role_more);
        weaponLayout = findViewById(AppResources.ViewIds.weapon_layout);

        // The fields start empty and stay so until bind fills them.
        roleNameView.setText("");
        levelView.setText("");
        serverNameView.setText("");
        nameContainer.setOnClickListener(clickListener);
        weaponLayout.setOnClickListener(clickListener);
    }

    public void bind(RoleCardInfo roleInfo) {
        this.roleInfo = roleInfo;
        if (this.roleInfo != null) {
            roleNameView.setText(this.roleInfo.roleName);
            // Prefixed with "Lv."; for example, level 12 shows "Lv.12".
            levelView.setText("Lv." + this.roleInfo.level);
            serverNameView.setText(this.roleInfo.serverName);


            setOnlineIcon(onlineStateIcon, roleInfo.onlineState);
            // The more icon shows only on another user's role. The isNewCommon check below
            // overrides this and hides it whenever that returns true.
            moreIcon.setVisibility(this.roleInfo.isSelf ? GONE : VISIBLE);

            if (GameManager.isNewCommon()) {
                moreIcon.setVisibility(GONE);
            }


            // The weapon entry shows only for one's own role, matching the isSelf check in the
            // click listener.
            weaponLayout.setVisibility(!this.roleInfo.isSelf ? GONE : VISIBLE);
        }
    }

    /**
     * States 1 and 2 pick two different online icons; any other value, including 0, shows the
     * offline icon. Static and package-visible so other views here can reuse it.
     */
    static void setOnlineIcon(ImageView onlineStateIcon, int state) {
        switch (state) {
            case 1: {
                onlineStateIcon.setImageResource(AppResources.Drawable2.smoba_online);
                break;
            }
            case 2: {
                onlineStateIcon.setImageResource(AppResources.Drawable2.role_social_online);
                break;
            }
            default: {
                onlineStateIcon.setImageResource(AppResources.Drawable2.smoba_offline);
            }
        }
    }
}
