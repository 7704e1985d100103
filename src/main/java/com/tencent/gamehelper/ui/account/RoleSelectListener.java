/*
 * Receives either the full role list after a change or one chosen role.
 */
package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;

import java.util.List;

public interface RoleSelectListener {
    void onRolesChanged(List<Role> selected);
    void onRoleSelected(Role role);
}
