/*
 * Each test initialises GameEnv and UserConfigManager, turns the floating-window setting on and
 * builds a plain Activity. It then sets Robolectric's overlay permission and calls
 * AuxiliaryHelper.start. Without the permission, the dialog's positive button starts the
 * overlay-permission settings for a result. Back with the permission still missing, checkOnResume
 * turns the setting off. With the permission, no dialog shows and handleResult leaves the setting
 * on.
 */
package com.tencent.gamehelper.ui.auxiliary.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.UserConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * The auxiliary's floating window on the home page: turned on without the overlay permission, the
 * user is sent to the settings; back without the permission, the window is turned off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuxiliaryHelperTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Both singletons are initialised before the setting is written at the next steps, since
        // the manager stores the value that start and the checks later read.
        GameEnv.getInstance().init(RuntimeEnvironment.getApplication());
        UserConfigManager.getInstance().init();
        // The window is switched on, so start has something to act on.
        UserConfigManager.getInstance().putBoolean(AuxiliaryHelper.KEY_FLOATING_WINDOW, true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void windowWithoutPermissionAsksThenTurnsOff() {
        ShadowSettings.setCanDrawOverlays(false);
        new AuxiliaryHelper(activity).start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work so that the button's effect, starting the settings
        // screen, happens before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The request code ties the settings result back to this helper.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertEquals(AuxiliaryHelper.REQUEST_OVERLAY, asked.requestCode);

        // The permission is still refused, so coming back turns the window off. The default of
        // true means the check passes only if false was actually stored.
        AuxiliaryHelper.checkOnResume(activity, AuxiliaryHelper.REQUEST_OVERLAY);
        assertFalse(UserConfigManager.getInstance().getBoolean(AuxiliaryHelper.KEY_FLOATING_WINDOW, true));
    }

    @Test
    public void grantedWindowStaysOnAndAsksNothing() {
        ShadowSettings.setCanDrawOverlays(true);
        new AuxiliaryHelper(activity).start();
        // With the permission already granted, start shows no dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AuxiliaryHelper.handleResult(activity, AuxiliaryHelper.REQUEST_OVERLAY);
        // The default of false means this passes only if true is still stored after the result is
        // handled.
        assertTrue(UserConfigManager.getInstance().getBoolean(AuxiliaryHelper.KEY_FLOATING_WINDOW, false));
    }
}
