package com.tencent.gamehelper.ui.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.gamehelper.model.Role;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The bound-account screens: unbinding needs a ticked account, and leaving the re-login screen
 * needs every account verified.
 */
public class AccountCheckerTest {

    private static Role role(boolean chosen, int verified) {
        Role role = new Role();
        role.isChoosed = chosen;
        role.f_hasVerified = verified;
        return role;
    }

    @Test
    public void unbindNeedsATickedAccount() {
        assertFalse(AccountChecker.hasSelectedRoles(Arrays.asList(role(false, 1), role(false, 0))));
        assertTrue(AccountChecker.hasSelectedRoles(Arrays.asList(role(false, 1), role(true, 0))));
        assertFalse(AccountChecker.hasSelectedRoles(null));
        assertFalse(AccountChecker.isValidSelection(new ArrayList<Role>()));
        assertTrue(AccountChecker.isValidSelection(Collections.singletonList(role(true, 0))));
    }

    @Test
    public void everyAccountMustBeVerified() {
        assertTrue(AccountChecker.isAllVerified(Arrays.asList(role(false, 1), role(true, 1))));
        assertFalse(AccountChecker.isAllVerified(Arrays.asList(role(false, 1), role(false, 0))));
    }
}
