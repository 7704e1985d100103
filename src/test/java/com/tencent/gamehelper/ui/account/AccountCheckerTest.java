/*
 * Tests AccountChecker's three list checks on Role objects that have only the ticked flag and the
 * verified value set. It then opens a ReLoginActivity with two accounts, destroys it, and posts an
 * unbind for one of them. The list the screen showed must keep both rows.
 */
package com.tencent.gamehelper.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.StartApp;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.login.ReLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The bound-account screens: unbinding needs a ticked account, and leaving the re-login screen
 * needs every account verified; an account unbound after the re-login screen closed leaves that
 * screen's list as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCheckerTest {

    /**
     * Sets only the two fields the checks read. The tests treat 1 as verified and 0 as not.
     */
    private static Role role(boolean chosen, int verified) {
        Role role = new Role();
        role.isChoosed = chosen;
        role.f_hasVerified = verified;
        return role;
    }

    @Test
    public void unbindNeedsATickedAccount() {
        // One role is verified but neither is ticked, so the result is false; the verified value
        // plays no part here.
        assertFalse(AccountChecker.hasSelectedRoles(Arrays.asList(role(false, 1), role(false, 0))));
        assertTrue(AccountChecker.hasSelectedRoles(Arrays.asList(role(false, 1), role(true, 0))));
        // A null list gives false instead of throwing.
        assertFalse(AccountChecker.hasSelectedRoles(null));
        // An empty list is not a valid selection.
        assertFalse(AccountChecker.isValidSelection(new ArrayList<Role>()));
        assertTrue(AccountChecker.isValidSelection(Collections.singletonList(role(true, 0))));
    }

    @Test
    public void everyAccountMustBeVerified() {
        assertTrue(AccountChecker.isAllVerified(Arrays.asList(role(false, 1), role(true, 1))));
        // A single role with 0 fails the whole list. The ticked flag is not consulted.
        assertFalse(AccountChecker.isAllVerified(Arrays.asList(role(false, 1), role(false, 0))));
    }

    @Test
    public void closedReLoginScreenIgnoresLaterUnbinds() throws Exception {
        ArrayList<Role> accounts = new ArrayList<>(Arrays.asList(role(false, 1), role(false, 1)));
        // The uins are what the unbind event is matched against, and 10001 is the one posted
        // below.
        accounts.get(0).f_uin = "10001";
        accounts.get(1).f_uin = "10002";
        ActivityController<ReLoginActivity> screen = Robolectric.buildActivity(ReLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReLoginActivity.class).putExtra("KEY_RELOGIN_ACCOUNT", accounts)).setup();
        // The list is taken before the screen goes away, so the count at the end is read from the
        // closed screen's adapter.
        ListView list = screen.get().findViewById(AppResources.ViewIds.listview);
        screen.pause().stop().destroy();
        // Posted only after destroy, so the screen is no longer alive when the event arrives.
        EventCenter.getInstance().post(EventId.ON_UNBIND_ACCOUNT, "10001");
        new StartApp.Screens(RuntimeEnvironment.getApplication()).settle();
        assertEquals(2, list.getAdapter().getCount());
    }
}
