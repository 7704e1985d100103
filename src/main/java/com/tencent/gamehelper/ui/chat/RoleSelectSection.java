/*
 * A list section asking the user to pick the role to send messages as. bindView sets the title and
 * sends taps on the "see all" view to the listener given at construction. It also binds a role
 * list adapter made by the view factory. setRoles drops that adapter when given a different list,
 * so the next bind builds a new one. getSelectedRole reads the pick back from the adapter.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.tencent.dslist.BaseSection;
import com.tencent.dslist.ViewHolder;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.analytics.ServiceRegistry;
import com.tencent.gamehelper.model.Role;

import java.util.List;

/**
 * 选择角色
 */
public class RoleSelectSection extends BaseSection {

    List<Role> roles;

    ServiceRegistry.RoleListAdapter roleAdapter;

    private View.OnClickListener clickListener;

    /**
     * The check is by reference: passing the same list object keeps the old adapter even if its
     * contents changed.
     */
    public void setRoles(List<Role> roles) {
        if (this.roles != roles) {
            roleAdapter = null;
        }
        this.roles = roles;
    }

    public RoleSelectSection(Context context, View.OnClickListener clickListener) {
        super(context, AppRes.LayoutRes.layout_select_role_section_body);
        this.clickListener = clickListener;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, final boolean isSelected) {
        viewHolder.setText(AppRes.IdRes.section_title_view, "请选择发消息的角色");
        View seeAllTextView = viewHolder.getView(AppRes.IdRes.see_all_text_view);
        seeAllTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onClick(v);
                }
            }
        });
        ListView roleListView = (ListView) viewHolder.getView(AppRes.IdRes.role_list);

        // The adapter is kept across binds so the pick survives rebinding; it is rebuilt only for a new role list.
        if (roleAdapter == null) {
            roleAdapter = ServiceRegistry.getViewFactory().createRoleListAdapter(getContext(), roles, null);
        }
        roleListView.setAdapter(roleAdapter);
    }

    /**
     * Returns null before the first bind, and after setRoles with a new list until the next bind.
     */
    public Role getSelectedRole() {
        if (roleAdapter != null) {
            return roleAdapter.getRole();
        }
        return null;
    }
}
