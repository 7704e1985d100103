/*
 * Runs one account through the whole life of a bound number. It binds a number from settings, then
 * changes it through the binding info screen and a check of the old number, and finally unbinds
 * it. Each step returns to the same settings instance, whose phone row is compared against the
 * masked numbers. At the end the local server's own user record is asked directly, so the
 * unbinding is checked on the server and not only in the UI.
 */
package com.tencent.gamehelper.ui.login.tel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.SignedIn;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.main.SetActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A bound phone number: settings' phone entry opens the binding info, from which the number is
 * changed (after the server checked the old one) and then unbound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class TelBindingInfoTest extends SignedIn {

    /**
     * Set at the start of the test; telShown and bind both read it, so they must not be called
     * before that.
     */
    private SetActivity settings;

    @Test
    public void boundNumberIsChangedAfterTheOldOneIsCheckedAndThenUnbound() throws Exception {
        // The phone entry gets its click listener only once the server's contact answer is in, so
        // the test polls for it before the first tap.
        settings = (SetActivity) AppSteps.openFromMenu(screens, main, SetActivity.class);
        assertTrue(screens.until(() -> settings.findViewById(AppResources.ViewIds.tel_num_item).hasOnClickListeners(), AppSteps.SHORT));
        openPhoneEntry(BindTelActivity.class);
        bind("13800138000");
        assertEquals("1380****000", telShown());

        // openCheck taps the phone entry again, which now leads to the binding info because a
        // number is bound.
        TelCheckActivity check = openCheck(AppResources.ViewIds.change_tel);
        // a number other than the bound one is refused by the server
        type(check, AppResources.ViewIds.tel_input_editor, "13900139000");
        check.findViewById(AppResources.ViewIds.next).performClick();
        screens.settle();
        assertEquals("手机号码与绑定的不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(screens.top() == check);
        // The same check screen takes the correct number without being reopened.
        type(check, AppResources.ViewIds.tel_input_editor, "13800138000");
        check.findViewById(AppResources.ViewIds.next).performClick();
        screens.await("the change", () -> screens.top() instanceof BindTelActivity, AppSteps.SHORT);
        // After the check, the binding screen replaces the number, and its success toast is the
        // change message rather than the bind one.
        bind("13700137000");
        assertEquals("更换手机号码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1370****000", telShown());

        // The unbind check takes the currently bound number, 13700137000, not the first one.
        check = openCheck(AppResources.ViewIds.unbind_tel);
        type(check, AppResources.ViewIds.tel_input_editor, "13700137000");
        check.findViewById(AppResources.ViewIds.next).performClick();
        // Unlike a change, a successful unbind check returns straight to settings with no binding
        // screen in between.
        screens.await("the settings", () -> screens.top() == settings, AppSteps.SHORT);
        screens.settle();
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", telShown());
        // the server keeps no number for the account any more
        String userId = String.valueOf(AccountMgr.getInstance().getMyselfUserId());
        // The store is asked directly; optString yields an empty string when telNum is absent, so
        // both an absent and an emptied number pass.
        assertEquals("", LocalServer.start().getStore().handle("/user/getuserinfo", Map.of("userId", userId))
                .getJSONObject("data").optString("telNum"));
    }

    /**
     * The same tap leads to BindTelActivity while no number is bound and to BindingInfoActivity
     * while one is; the caller names the screen it expects.
     */
    private void openPhoneEntry(Class<?> screen) throws InterruptedException {
        settings.findViewById(AppResources.ViewIds.tel_num_item).performClick();
        screens.await(screen.getSimpleName(), () -> screen.isInstance(screens.top()), AppSteps.SHORT);
        screens.settle();
    }

    /** From the settings' binding info, the button that opens the check of the bound number. */
    private TelCheckActivity openCheck(int button) throws InterruptedException {
        openPhoneEntry(BindingInfoActivity.class);
        // The binding info must show the same masked number as the settings row.
        assertEquals(telShown(), ((TextView) screens.top().findViewById(AppResources.ViewIds.tel_num)).getText().toString());
        screens.top().findViewById(button).performClick();
        screens.await("the check", () -> screens.top() instanceof TelCheckActivity, AppSteps.SHORT);
        screens.settle();
        return (TelCheckActivity) screens.top();
    }

    /** Asks for a code for the number, types it and binds; back on the settings. */
    private void bind(String number) throws InterruptedException {
        BindTelActivity bind = (BindTelActivity) screens.top();
        type(bind, AppResources.ViewIds.tel_input_editor, number);
        bind.findViewById(AppResources.ViewIds.request_verify_code).performClick();
        // The bind button is enabled only after the code request has been answered, so the code is
        // typed only after this.
        assertTrue(screens.until(() -> bind.findViewById(AppResources.ViewIds.dobind).isEnabled(), AppSteps.SHORT));
        type(bind, AppResources.ViewIds.verify_code_input_editor, "123456");
        bind.findViewById(AppResources.ViewIds.dobind).performClick();
        screens.await("the settings", () -> screens.top() == settings, AppSteps.SHORT);
        screens.settle();
    }

    /**
     * setText replaces the field's whole text, so a second call on the same field discards the
     * first entry.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Reads the phone row of the kept settings instance, not of whichever screen is on top.
     */
    private String telShown() {
        return ((TextView) settings.findViewById(AppResources.ViewIds.tel_num)).getText().toString();
    }
}
