/*
 * Binds a list of Role objects into recycled rows, and lets the user either open a role's game
 * role list or, in choosing mode, toggle roles on and off. The constructor keeps the caller's list
 * object itself, so the isChoosed flags set by row clicks land on the caller's Role instances.
 * Each toggle rebinds all rows and hands the whole list to the RoleSelectListener. setChoosing
 * switches between the two row layouts, and getView reads that flag both when it binds a row and
 * again when a click happens.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.game.AccountGameRoleListActivity;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

public class AccountRoleAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so that a null list in the constructor gives a count of zero instead of failing
     * in getCount.
     */
    private List<Role> roles = new ArrayList<>();
    /**
     * Shared by getView and every row's click handler; the handler reads it at click time, not at
     * bind time.
     */
    private boolean choosing = false;
    private RoleSelectListener selectListener;

    public AccountRoleAdapter(Context context, List<Role> roles, RoleSelectListener selectListener) {
        this.context = context;
        if (roles != null) {
            this.roles = roles;
        }
        this.selectListener = selectListener;
    }

    /**
     * Rebinds every row so the arrows and choose marks switch at once; isChoosed flags already set
     * on the roles stay as they are.
     */
    public void setChoosing(boolean choosing) {
        this.choosing = choosing;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return roles.size();
    }

    @Override
    public Object getItem(int position) {
        return roles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup viewGroup) {
        // A freshly inflated row builds a holder and stores it as its tag, and a reused row takes
        // its holder back from the tag, so any convertView passed in must come from this adapter.
        RoleViewHolder viewHolder = null;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.account_common_item_view, null);
            viewHolder = new RoleViewHolder(itemView);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (RoleViewHolder)itemView.getTag();
        }

        final Role role = roles.get(position);
        ImageRequests.loadImageWithOptions(role.f_roleIcon, viewHolder.iconView, DefaultImageOptions.emptyImageOptions);
        TextView roleNameView = (TextView) ViewUtils.findViewCached(itemView, AppResources.ViewIds.role_name);
        // A null or empty role name falls back to f_uin as the shown text.
        if (!TextUtils.isEmpty(role.f_roleName)) {
            roleNameView.setText(role.f_roleName);
        } else {
            roleNameView.setText(role.f_uin);
        }

        // In choosing mode the arrow is removed, and a role with f_isLoginUin of 1 keeps its space
        // but shows no choose mark; outside choosing mode the choose mark is removed and the arrow
        // shown.
        if (choosing) {
            // 正在选取
            viewHolder.arrowView.setVisibility(View.GONE);
            if (role.f_isLoginUin == 1) {

                viewHolder.chooseView.setVisibility(View.INVISIBLE);

            } else {
                viewHolder.chooseView.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.arrowView.setVisibility(View.VISIBLE);
            viewHolder.chooseView.setVisibility(View.GONE);
        }

        // Selected state is set on every bind in both modes, because a recycled row may still
        // carry the state of another role.
        if (role.isChoosed) {
            viewHolder.chooseView.setSelected(true);
        } else {
            viewHolder.chooseView.setSelected(false);
        }

        // Whatever the branch, a role with f_hasVerified of 1 ends with the verify view hidden; an
        // unverified role of account type 3 also hides it, and any other unverified role shows the
        // text in color C106.
        if (role.f_hasVerified == 1) {
            viewHolder.verifyView.setText("(已验证)");
            viewHolder.verifyView.setVisibility(View.GONE);
            viewHolder.verifyView.setTextColor(Color.parseColor("#00fff6"));
        } else {
            if(role.f_accountType == 3){
                viewHolder.verifyView.setVisibility(View.GONE);
            } else {
                viewHolder.verifyView.setText("(未验证)");
                viewHolder.verifyView.setVisibility(View.VISIBLE);
                viewHolder.verifyView.setTextColor(context.getResources().getColor(AppResources.ColorIds.C106));
            }
        }

        // Both branches set both views, since a recycled row keeps whatever the previous role
        // left. The disabled choose mark matches the click handler, which ignores these roles.
        if (role.f_isLoginUin == 1) { // 绑定的小助手帐号
            viewHolder.labelView.setVisibility(View.VISIBLE);
            viewHolder.chooseView.setEnabled(false);
        } else {
            viewHolder.chooseView.setEnabled(true);
            viewHolder.labelView.setVisibility(View.GONE);
        }

        StringBuilder sb = new StringBuilder();
        // Account types 1 to 3 each get a fixed label; any other type leaves the text empty unless
        // the suffix below applies. For example, type 5 with both flags at 1 shows only the
        // suffix.
        switch(role.f_accountType) {
            case 1:
                sb.append("QQ");
                break;
            case 2:
                sb.append("微信");
                break;
            case 3:
                sb.append("steam");
                break;
        }
        if (role.f_isLoginUin == 1 && role.f_isUnbindUin == 1) {
            sb.append("|已被绑定为小号");
        }
        viewHolder.typeView.setText(sb.toString());

        // A new listener is set on each bind and captures this position's role, so a recycled row
        // never acts on the role it showed before.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!choosing) {
                    AccountGameRoleListActivity.start(context, role.f_gameId, role.f_gameName, role.f_uin);
                } else {
                    // The login-account row can't be toggled, which matches its disabled choose
                    // mark.
                    if (role.f_isLoginUin == 1) {
                        return;
                    }

                    if (role.isChoosed) {
                        role.isChoosed = false;
                    } else {
                        role.isChoosed = true;
                    }

                    // The flag is flipped on the shared Role first, then every row rebinds. The
                    // listener gets the full list, not only the chosen roles, so it has to filter
                    // by isChoosed itself.
                    notifyDataSetChanged();
                    if (selectListener != null) {
                        selectListener.onRolesChanged(roles);
                    }
                }
            }
        });
        return itemView;
    }

    /**
     * Looks up the row's child views once per inflated row; a null row leaves every field null.
     */
    private static class RoleViewHolder {
        TextView nameView;
        TextView typeView;
        CircleImageView iconView;
        ImageView chooseView;
        ImageView arrowView;
        ImageView labelView;
        TextView verifyView;
        View itemView;

        public RoleViewHolder(View itemView) {
            if (itemView != null) {
                nameView = itemView.findViewById(AppResources.ViewIds.role_name);
                typeView = itemView.findViewById(AppResources.ViewIds.role_type);
                iconView = itemView.findViewById(AppResources.ViewIds.role_icon);
                chooseView = itemView.findViewById(AppResources.ViewIds.choose_view);
                arrowView = itemView.findViewById(AppResources.ViewIds.right_arrow);
                labelView = itemView.findViewById(AppResources.ViewIds.account_label);
                verifyView = itemView.findViewById(AppResources.ViewIds.verify_text_view);
                this.itemView = itemView;
            }
        }
    }
}
