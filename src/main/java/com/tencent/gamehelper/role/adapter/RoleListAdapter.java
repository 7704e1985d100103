/*
 * Backs a list of selectable roles. Each row shows the avatar, name, a description joined from the
 * role's roleText JSON array, a main-role marker and a check mark on the selected role. Tapping a
 * row reads its position from a view tag, notifies the switch listener when the selection changes
 * and sends a SwitchRoleRequest for the tapped role. setSelectedRole marks the default choice and
 * toggles the parent view, which is shown only when the list is empty.
 */
package com.tencent.gamehelper.role.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.res.ResourceIds;
import com.tencent.gamehelper.role.components.RoleSwitchView;
import com.tencent.gamehelper.role.components.SwitchRoleRequest;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 角色列表
 */
public class RoleListAdapter extends BaseAdapter {

    private Context context;
    private List<Role> roles = new ArrayList<>(); // 角色数据列表
    private Role selectedRole; // 选中角色项
    private ViewGroup parentView; // 父视图

    private RoleSwitchView.RoleSelectListener switchListener; // 角色切换监听

    private final int normalViewType = 0;
    private final int emptyViewType = 1;

    public RoleListAdapter(Context context, List<Role> roleList) {
        this.context = context;
        // Keeps the caller's list itself, so later changes to it show up after
        // notifyDataSetChanged.
        this.roles = roleList;
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    @Override
    public int getCount() {
        return this.roles.size();
    }

    @Override
    public Object getItem(int position) {
        return getRole(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    public Role getRole(int position) {
        return this.roles.get(position);
    }

    // 目前先支持两种样式
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    // 哪些数据需要那种样式
    @Override
    public int getItemViewType(int position) {
        Role role = getRole(position);
        // A role id of -10000 reports the second view type and any other id the first; getView
        // inflates the same item layout for both.
        return role.f_roleId != -10000 ? normalViewType : emptyViewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Role role = getRole(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            //目前只支持两种类型
            convertView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.item_role,null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (ImageView) convertView.findViewById(ResourceIds.ViewIds.iv_avatar);
            viewHolder.mainIcon = convertView.findViewById(ResourceIds.ViewIds.iv_main);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(ResourceIds.ViewIds.cb_selected);
            viewHolder.nameView = (TextView) convertView.findViewById(ResourceIds.ViewIds.tv_role_name);
            viewHolder.descView = (TextView) convertView.findViewById(ResourceIds.ViewIds.tv_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(role.f_roleName);
        WGImageLoader.loadInto(role.f_roleIcon, viewHolder.avatar);
        viewHolder.avatar.setVisibility(View.VISIBLE);
        // The role name is the fallback description. It stays if roleText is null or not a JSON
        // array, because the assignment below runs only after the loop finishes. For
        // ["Lv30","Server A"] the result is "Lv30 | Server A", with the separator only between
        // items.
        String description = role.f_roleName;
        try {
            if (role.f_roleText != null) {
                StringBuffer buffer = new StringBuffer();
                JSONArray arry = new JSONArray(role.f_roleText);
                int len = arry.length();
                for (int i = 0; i < len; i++) {
                    String text = arry.optString(i);
                    buffer.append(text);
                    if (i < len - 1) {
                        buffer.append(" | ");
                    }
                }
                description = buffer.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        viewHolder.descView.setText(description);
        // With no selection the comparison is against 0, so only a role whose id is 0 would show
        // as checked.
        long selectedId = selectedRole != null ? selectedRole.f_roleId : 0;
        viewHolder.checkBox.setVisibility(role.f_roleId == selectedId ? View.VISIBLE : View.GONE);
        viewHolder.mainIcon.setVisibility(role.f_isMainRole ? View.VISIBLE : View.GONE);

        // The position is stored on the row under a key so the shared click listener can tell
        // which role was tapped, even after the view is recycled.
        convertView.setTag(ResourceIds.ViewIds.position, position);
        convertView.setOnClickListener(itemClickListener);

        return convertView;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int position = (Integer)view.getTag(ResourceIds.ViewIds.position);
            // Without a switch listener a tap does nothing, and the selection is not updated
            // either.
            if (switchListener != null) {
                final Role role = getRole(position);
                // The listener fires and the list redraws only when a different role is tapped.
                // The switch request below is sent on every tap, including a repeat tap on the
                // selected role.
                if (selectedRole == null || selectedRole.f_roleId != role.f_roleId) {
                    switchListener.onRoleSelected(role);
                    notifyDataSetChanged();
                }
                selectedRole = role;
                if (role != null) {
                    new SwitchRoleRequest(role.f_gameId, role.f_uin).doScene();
                }
            }
        }
    };

    // 设置默认选中的角色
    public void setSelectedRole(Role role) {
        selectedRole = role;
        notifyDataSetChanged();
        if (parentView != null) {
            // The parent view is hidden whenever there is at least one role and shown for a null
            // or empty list.
            parentView.setVisibility((roles != null && !roles.isEmpty()) ? View.GONE :View.VISIBLE);
        }
    }

    public void setSwitchListener(RoleSwitchView.RoleSelectListener listener) {
        this.switchListener = listener;
    }

    // 对每个item布局里面的view引用 做了缓存处理
    static class ViewHolder {
        ImageView avatar; // 头像
        View mainIcon; // 主角色icon
        TextView nameView; // 角色名
        CheckBox checkBox; // 选中状态
        TextView descView; // 描述
    }
}
