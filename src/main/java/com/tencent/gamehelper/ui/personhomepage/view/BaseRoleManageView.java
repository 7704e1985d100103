/*
 * setRoles must come before init, since init only draws what setRoles stored. init rebuilds the
 * row from scratch on each call. It marks the role whose id matches the fragment's current
 * RoleModel. A tap finds that role among the fragment's roles and makes it current. Then init runs
 * again, so the highlight follows the new role.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.entity.RoleListItem;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * The roles of a person page in one game, in a row: icon, name and area, the main role marked.
 * A tap shows that role on the page.
 */
public class BaseRoleManageView extends HorizontalScrollView implements View.OnClickListener {

    /**
     * Read on each init for the current role and on each tap to switch it; every step checks it
     * for null.
     */
    protected final HomePageBaseFragment fragment;
    protected final LinearLayout roleRow;
    /**
     * A private copy of the items given to setRoles, kept so a tap can redraw the row through
     * init.
     */
    protected final List<RoleListItem> roles = new ArrayList<>();
    /**
     * Kept from init so onClick can rebuild the row for the same game.
     */
    protected int gameId;

    public BaseRoleManageView(Context context, HomePageBaseFragment fragment) {
        super(context);
        this.fragment = fragment;
        setHorizontalScrollBarEnabled(false);
        roleRow = new LinearLayout(context);
        roleRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(roleRow);
    }

    public static BaseRoleManageView create(Context context, HomePageBaseFragment fragment) {
        return new BaseRoleManageView(context, fragment);
    }

    public void setRoles(List<RoleListItem> roles) {
        // The old items are dropped first; a null list leaves the row empty on the next init.
        this.roles.clear();
        if (roles != null) {
            this.roles.addAll(roles);
        }
    }

    /** Shows the roles given to setRoles for the game. */
    public void init(Context context, int gameId) {
        this.gameId = gameId;
        // Clears the previous items, so repeated calls never stack duplicate entries.
        roleRow.removeAllViews();
        RoleModel current = fragment == null ? null : fragment.getRoleModel();
        int padding = DensityUtils.dpToPx(context, 8);
        int iconSize = DensityUtils.dpToPx(context, 40);
        // One vertical item per stored role: icon, name, then area only when it has one.
        for (RoleListItem role : roles) {
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(padding, padding, padding, padding);
            ImageView icon = new ImageView(context);
            item.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            if (!TextUtils.isEmpty(role.icon)) {
                ImageRequests.loadImage(role.icon, icon);
            }
            TextView name = new TextView(context);
            name.setText(role.mainRole ? role.roleName + "(主)" : role.roleName);
            item.addView(name);
            if (!TextUtils.isEmpty(role.areaName)) {
                TextView area = new TextView(context);
                area.setText(role.areaName);
                item.addView(area);
            }
            // Matching is by role id against the fragment's current RoleModel; with no current
            // role, nothing is selected.
            boolean selected = current != null && current.f_roleId == role.roleId;
            item.setSelected(selected);
            // Only when a current role exists are the others dimmed to 0.6; without one, every
            // item stays fully opaque.
            item.setAlpha(selected || current == null ? 1f : 0.6f);
            // The tag carries the RoleListItem to onClick, which ignores views whose tag is
            // anything else.
            item.setTag(role);
            item.setOnClickListener(this);
            roleRow.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (fragment == null || !(tag instanceof RoleListItem)) {
            return;
        }
        RoleListItem picked = (RoleListItem) tag;
        // Only a RoleModel in the fragment's list with the same id can become current; if none
        // matches, the tap does nothing.
        for (Role role : fragment.getRoleList()) {
            if (role instanceof RoleModel && role.f_roleId == picked.roleId) {
                fragment.setRoleModel((RoleModel) role);
                fragment.onRoleSwitched(picked.roleName);
                // Redraws the row so the selection and dimming move to the picked role.
                init(getContext(), gameId);
                return;
            }
        }
    }
}
