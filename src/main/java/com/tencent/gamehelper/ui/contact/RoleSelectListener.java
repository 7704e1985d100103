package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.model.Role;

/**
 * Told which role was picked in a role selection dialog or list; null when none was.
 */
public interface RoleSelectListener {
    void onRoleSelected(Role role);
}
