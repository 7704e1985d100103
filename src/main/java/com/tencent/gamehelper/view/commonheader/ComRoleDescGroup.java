/*
 * Shows a role name and role description with a divider between them, plus an optional game icon
 * and a hero weapon count line. AppConfig.channel 1001 or 1002 inflates the cf layout; any other
 * channel inflates the common layout and sets commonLayoutForced. isRoleDescVisible gates the name
 * and description, and the game icon shows only when it returns false. The name and description
 * also show only when their gameId is positive and equals the current game's id. bindItem runs the
 * setters, then recomputes the divider, game icon and weapon line, and finally hides name,
 * description and divider if the item lacks either text.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.view.commonheader.cf.RoleGameIconView;

public class ComRoleDescGroup extends RelativeLayout implements CommonHeaderBinder {
    private TextView roleNameView;
    private View divider;
    protected TextView roleDescView;

    private RoleGameIconView gameIconView;

    private TextView roleDescTxtView;

    /**
     * Set to true by getLayoutId when the common layout is inflated, and changeable later through
     * setCommonLayoutForced. When true, isRoleDescVisible returns true on any channel.
     */
    private boolean commonLayoutForced = false;

    public ComRoleDescGroup(Context context) {
        this(context, null);
    }

    public ComRoleDescGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComRoleDescGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initViews();
    }

    public boolean isRoleDescVisible() {
        // On channels other than 1001 and 1002 this is true regardless of the flag. On those two
        // it is false unless the flag is set.
        return commonLayoutForced || !(AppConfig.channel == 1001 || AppConfig.channel == 1002);
    }

    @Override
    public void bindItem(Context context, CommonHeaderItem item) {
        // vest 1 passes an empty name, which hides the name view.
        if (item.vest == 1) {
            setRoleName("", item.gameId);
        } else {
            setRoleName(item.roleName, item.gameId);
        }
        setRoleDesc(item.roleDesc, item.gameId);

        // The divider shows only when both name and description ended up visible.
        if(divider != null && roleDescView !=null && roleNameView != null){
            if(roleNameView.getVisibility()==View.VISIBLE &&roleDescView.getVisibility()==View.VISIBLE){
                divider.setVisibility(VISIBLE);
            }else{
                divider.setVisibility(GONE);
            }
        }

        bindGameIcon(item);

        if (roleDescTxtView != null) {
            // A count of 3, for example, is formatted into the line's text. Zero or less hides the
            // line and clears it.
            boolean visible = item.heroWeaponNumber > 0;
            roleDescTxtView.setVisibility(visible ? View.VISIBLE : View.GONE);
            roleDescTxtView.setText(visible ? String.format("拥有%s件英雄武器", item.heroWeaponNumber) : "");
        }

        // Checks the item's own fields, so with vest 1 a non-empty item.roleName still passes. An
        // empty name or description hides all three views, overriding the steps above, and needs
        // all three views to exist.
        if (item != null && !TextUtils.isEmpty(item.roleName) && !TextUtils.isEmpty(item.roleDesc)) {
        }else {
            if(divider != null
                    && roleDescView !=null
                    && roleNameView != null){
                divider.setVisibility(GONE);
                roleNameView.setVisibility(GONE);
                roleDescView.setVisibility(GONE);
            }
        }
    }

    /**
     * The icon and the visible role text exclude each other. The icon gets the item only when the
     * text is gated off.
     */
    public void bindGameIcon(CommonHeaderItem item) {
        if (item != null && gameIconView != null) {
            if (isRoleDescVisible()) {
                gameIconView.setVisibility(GONE);
            } else {
                gameIconView.setData(item);
            }
        }
    }

    public void initViews() {
        roleNameView = findViewById(BaseUiResources.IdRes.role_name);
        divider = findViewById(BaseUiResources.IdRes.divider);
        roleDescView = findViewById(BaseUiResources.IdRes.role_desc);
        gameIconView = findViewById(BaseUiResources.IdRes.tv_rolegameicon);

        roleDescTxtView = findViewById(BaseUiResources.IdRes.role_desc_txt_1);
    }

    /**
     * Runs from the constructor, and also sets commonLayoutForced on the common-layout path. The
     * field initializer has already run by then, so the flag stays set.
     */
    public int getLayoutId() {
        int layourId;
        if (AppConfig.channel == 1001 || AppConfig.channel == 1002) {
            layourId = BaseUiResources.LayoutRes.cf_common_role_desc;
        } else {
            layourId = BaseUiResources.LayoutRes.common_role_desc;
            commonLayoutForced = true;
        }
        return layourId;
    }

    public void setCommonLayoutForced(boolean commonLayoutForced) {
        this.commonLayoutForced = commonLayoutForced;
    }

    public void setRoleDesc(String roleDesc, int gameId) {
        if (roleDescView != null) {
            if(TextUtils.isEmpty(roleDesc)){
                roleDescView.setVisibility(GONE);
            } else {
                GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
                // A gameId of 0 or less, no current game, or a different game hides the
                // description. The early return skips the divider update.
                if (gameId <= 0
                        || gameInfo == null
                        || gameId != gameInfo.f_gameId) {
                    roleDescView.setVisibility(View.GONE);
                    return;
                }
                roleDescView.setVisibility(View.VISIBLE);
                roleDescView.setText(roleDesc);
            }
            // From here visibility follows isRoleDescVisible(); an empty roleDesc stays hidden.
            roleDescView.setVisibility(isRoleDescVisible() && !TextUtils.isEmpty(roleDesc) ? View.VISIBLE : View.GONE);
            // The divider shows only when both name and description are visible.
            if(divider!=null){
                if(roleNameView.getVisibility()==View.VISIBLE && roleDescView.getVisibility()==View.VISIBLE){
                    divider.setVisibility(VISIBLE);
                }else{
                    divider.setVisibility(GONE);
                }
            }
        }
    }

    public void setRoleDescForCurrentGame(String roleDesc) {
        GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        // With no current game, 0 is passed and the description hides.
        setRoleDesc(roleDesc, gameInfo != null ? gameInfo.f_gameId : 0);
    }

    public void setRoleName(String roleName, int gameId) {
        if (roleNameView != null) {
            if(TextUtils.isEmpty(roleName)){
                roleNameView.setVisibility(GONE);
            } else {
                GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
                // Same gate as setRoleDesc. The early return leaves the include view and divider
                // as they were.
                if (gameId <= 0
                        || gameInfo == null
                        || gameId != gameInfo.f_gameId) {
                    roleNameView.setVisibility(View.GONE);
                    return;
                }
                roleNameView.setVisibility(View.VISIBLE);
                roleNameView.setText(roleName);
            }

            // After a name is set, the name and the cf include follow isRoleDescVisible(); an
            // empty name and an already hidden description stay hidden.
            View cfIncludeView = findViewById(BaseUiResources.IdRes.cf_common_role_desc_includeview);
            if (cfIncludeView != null) {
                cfIncludeView.setVisibility(isRoleDescVisible() ? View.VISIBLE : View.GONE);
            }
            roleNameView.setVisibility(isRoleDescVisible() && !TextUtils.isEmpty(roleName) ? View.VISIBLE : View.GONE);
            // This line can only keep the description visible or hide it, never show it.
            roleDescView.setVisibility(isRoleDescVisible() && roleDescView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

            // Here the divider follows the description's visibility alone.
            if (divider != null) {
                if(roleDescView != null &&roleDescView.getVisibility() == VISIBLE){
                    divider.setVisibility(VISIBLE);
                }else{
                    divider.setVisibility(GONE);
                }
            }
        }
    }

    public void setRoleDescViewSize(float size) {
        if (roleDescView != null) {
            roleDescView.setTextSize(size);
        }
    }

    public void setRoleDescTextColor(int color) {
        if (roleDescView != null) {
            roleDescView.setTextColor(color);
        }
    }

    public void setRoleDescTextSize(int unit, float size) {
        if (roleDescView != null) {
            roleDescView.setTextSize(unit, size);
        }
    }

    /** How many lines the description may take. */
    public void setRoleDescMaxLines(int maxLines) {
        if (roleDescView != null) {
            // A value of 1 turns on single-line mode. Any other value turns it off before the line
            // cap is applied.
            roleDescView.setSingleLine(maxLines == 1);
            roleDescView.setMaxLines(maxLines);
        }
    }

    public void setRoleNameMaxWidth(int width) {
        if (roleNameView != null) {
            roleNameView.setMaxWidth(width);
        }
    }
}
