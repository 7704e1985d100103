package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;

import java.util.List;

/**
 * Checks on the bound-account lists of the account screens.
 */
public class AccountChecker {

    /** Whether any account of the list is ticked (Role.isChoosed). */
    public static boolean hasSelectedRoles(List<Role> roles) {
        if (roles != null) {
            for (Role role : roles) {
                if (role != null && role.isChoosed) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A selection to act on holds at least one account. */
    public static boolean isValidSelection(List<Role> selectedRoles) {
        return selectedRoles != null && !selectedRoles.isEmpty();
    }

    /** Whether every listed account is verified (f_hasVerified 1); an empty list is. */
    public static boolean isAllVerified(List<Role> accounts) {
        if (accounts != null) {
            for (Role role : accounts) {
                if (role == null || role.f_hasVerified != 1) {
                    return false;
                }
            }
        }
        return true;
    }
}
