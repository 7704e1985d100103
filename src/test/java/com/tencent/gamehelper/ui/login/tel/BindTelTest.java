/*
 * Each test begins signed in, with the settings screen opened from the menu and its phone entry
 * tapped. That entry only takes taps once the server's contact answer has arrived, so the setup
 * polls for its click listener before tapping. The tests then drive the binding screen: one runs a
 * valid number through the code request and the bind, the other checks that an empty number is
 * refused on the spot.
 */
package com.tencent.gamehelper.ui.login.tel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.SignedIn;
import com.tencent.gamehelper.ui.main.SetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone number of the signed-in account: settings' phone entry opens the binding screen (a link
 * of the app's page scheme), which asks the server for a code and binds the number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class BindTelTest extends SignedIn {

    /**
     * Kept so the test can check by identity that this same settings instance is on top again once
     * binding finishes.
     */
    private SetActivity settings;

    @Before
    public void openBinding() throws Exception {
        settings = (SetActivity) AppSteps.openFromMenu(screens, main, SetActivity.class);
        // the entry takes taps once the server's answer for the account's contact is in
        assertTrue(screens.until(() -> settings.findViewById(AppResources.ViewIds.tel_num_item).hasOnClickListeners(), AppSteps.SHORT));
        settings.findViewById(AppResources.ViewIds.tel_num_item).performClick();
        // The tap starts the binding screen asynchronously, so the cast in each test relies on
        // this wait having seen BindTelActivity on top.
        screens.await("the next screen", () -> screens.top() instanceof BindTelActivity, AppSteps.SHORT);
    }

    @Test
    public void goodNumberGetsACodeAndIsBoundAndShownMasked() throws Exception {
        BindTelActivity bind = (BindTelActivity) screens.top();
        ((EditText) bind.findViewById(AppResources.ViewIds.tel_input_editor)).setText(" 13800138000 ");
        bind.findViewById(AppResources.ViewIds.request_verify_code).performClick();
        // The bind button is enabled only after the code request has been answered, while the
        // request button has been disabled by then.
        assertTrue(screens.until(() -> bind.findViewById(AppResources.ViewIds.dobind).isEnabled(), AppSteps.SHORT));
        assertFalse(bind.findViewById(AppResources.ViewIds.request_verify_code).isEnabled());

        ((EditText) bind.findViewById(AppResources.ViewIds.verify_code_input_editor)).setText("123456");
        bind.findViewById(AppResources.ViewIds.dobind).performClick();
        screens.await("the next screen", () -> screens.top() == settings, AppSteps.SHORT);
        // Settling lets the toast and the refreshed phone row appear before they are read.
        screens.settle();
        assertEquals("绑定手机号码成功", ShadowToast.getTextOfLatestToast());
        // The shown number keeps its first four and last three digits: 13800138000 becomes
        // 1380****000.
        assertEquals("1380****000", ((TextView) settings.findViewById(AppResources.ViewIds.tel_num)).getText().toString());
    }

    @Test
    public void emptyNumberIsRefusedWithoutAskingForACode() throws Exception {
        BindTelActivity bind = (BindTelActivity) screens.top();
        // With the field left empty, the number is refused on this screen: a toast, the request
        // button still enabled, the bind button still disabled and no change of screen.
        bind.findViewById(AppResources.ViewIds.request_verify_code).performClick();
        screens.settle();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.findViewById(AppResources.ViewIds.request_verify_code).isEnabled());
        assertFalse(bind.findViewById(AppResources.ViewIds.dobind).isEnabled());
        assertTrue(screens.top() == bind);
    }
}
