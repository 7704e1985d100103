/*
 * Each test starts signed in with the settings screen opened from the main menu in the setup
 * method. The open helper taps a settings entry, waits until a screen of the given class is on top
 * and returns it cast. Tests then cover logout, the camera permission row, the stranger folder
 * switch, cache cleaning, the about screen and feedback, checking toasts, stored state and the
 * local server's store.
 */
package com.tencent.gamehelper.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.bible.vangogh.Vangogh;
import com.tencent.common.util.StorageConfig;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.SignedIn;
import com.tencent.gamehelper.about.AboutActivity;
import com.tencent.gamehelper.feedback.FeedbackActivity;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.webview.WebViewActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import oicq.wlogin_sdk.request.WtloginHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The settings screens, opened from the main screen's menu, each doing its own action. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SettingsTest extends SignedIn {

    /**
     * Opened fresh before each test; tests compare screens.top() with it by identity to know
     * settings is back on top.
     */
    private SetActivity settings;

    @Before
    public void openSettings() throws Exception {
        settings = (SetActivity) AppSteps.openFromMenu(screens, main, SetActivity.class);
    }

    /**
     * Generic over the expected screen, so the caller gets the activity already typed; it settles
     * after the wait so the new screen's content is in place.
     */
    private <T extends Activity> T open(int entry, Class<T> screen) throws InterruptedException {
        settings.findViewById(entry).performClick();
        screens.await("the next screen", () -> screen.isInstance(screens.top()), AppSteps.SHORT);
        screens.settle();
        return screen.cast(screens.top());
    }

    @Test
    public void logoutSignsTheAccountOutAndReturnsToTheWelcomeScreen() throws Exception {
        settings.findViewById(AppResources.ViewIds.tgt_btn_logout).performClick();
        // One step lets the confirmation dialog appear before its button is clicked by its text.
        screens.step();
        screens.click("确认");
        screens.await("the next screen", () -> screens.top() instanceof WelcomeActivity, AppSteps.SHORT);
        assertEquals(settings.getString(AppResources.StringIds.setting_unregister_success), ShadowToast.getTextOfLatestToast());
        // Logout must remove the stored login type and leave the login helper with no saved login.
        assertFalse(GlobalPrefs.getInstance().contains("g_last_login_account_type"));
        assertTrue(new WtloginHelper(settings).GetAllLoginInfo().isEmpty());
    }

    @Test
    public void privacySettingsShowAPermissionGrantedInTheSystemSettings() throws Exception {
        PrivatePermissionSetActivity privacy = open(AppResources.ViewIds.ll_private_set, PrivatePermissionSetActivity.class);
        // Before the camera permission is granted, the row shows the text for going to settings.
        assertEquals("去设置", rowStatus(privacy, "访问相机"));

        row(privacy, "访问相机").findViewById(AppResources.ViewIds.container).performClick();
        screens.step();
        // The tap starts the system app details settings outside the app, recorded by
        // screens.outside().
        assertNotNull(screens.outside());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, screens.outside().getAction());
        // The permission is granted while the app is away, and the row must read as enabled once
        // the app is back and has settled.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screens.returnToApp();
        screens.settle();
        assertEquals("已开启", rowStatus(privacy, "访问相机"));
    }

    /**
     * Only attached child rows are scanned, matching on a title that contains the text; with no
     * match it fails with an AssertionError naming the title.
     */
    private static View row(Activity privacy, String title) {
        RecyclerView list = privacy.findViewById(AppResources.ViewIds.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(AppResources.ViewIds.tv_name)).getText().toString().contains(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String rowStatus(Activity privacy, String title) {
        return ((TextView) row(privacy, title).findViewById(AppResources.ViewIds.tv_on)).getText().toString();
    }

    @Test
    public void strangerFolderSwitchIsKeptForTheNextVisit() throws Exception {
        MsgFolderSetActivity folders = open(AppResources.ViewIds.rl_msg_folder, MsgFolderSetActivity.class);
        CheckBox box = ((ListView) folders.findViewById(AppResources.ViewIds.listview)).getChildAt(0)
                .findViewById(AppResources.ViewIds.checkbox);
        // The stranger folder switch is the first row and starts unchecked.
        assertFalse(box.isChecked());
        box.performClick();
        screens.settle();
        // Passes both when no toast was shown and when the last toast is anything but the failure
        // message.
        assertTrue(ShadowToast.getTextOfLatestToast() == null || !ShadowToast.getTextOfLatestToast().equals("设置失败！"));
        // Finishing and reopening gives a new activity instance, so a checked box there comes from
        // the kept setting and not from the old view.
        folders.finish();
        screens.settle();

        MsgFolderSetActivity again = open(AppResources.ViewIds.rl_msg_folder, MsgFolderSetActivity.class);
        CheckBox kept = ((ListView) again.findViewById(AppResources.ViewIds.listview)).getChildAt(0)
                .findViewById(AppResources.ViewIds.checkbox);
        assertTrue(kept.isChecked());
    }

    @Test
    public void cleaningTheCacheEmptiesItsFolderAndShowsItsSizeAgain() throws Exception {
        // Uses the image loader's disk cache folder, or the app's cache path when that folder is
        // null.
        File cache = Vangogh.getDiskCacheDir() != null ? Vangogh.getDiskCacheDir() : new File(StorageConfig.getCachePath());
        cache.mkdirs();
        // Writes a 2048-byte file of zeros, so there is something for the cleaning to remove.
        Files.write(new File(cache, "image.0").toPath(), new byte[2048]);
        settings.findViewById(AppResources.ViewIds.clean_cache).performClick();
        screens.step();
        screens.click("确认");
        screens.settle();
        assertFalse(new File(cache, "image.0").exists());
        // After cleaning, the size is shown with two decimals in megabytes, so an empty cache
        // reads 0.00M.
        assertEquals("0.00M", ((TextView) settings.findViewById(AppResources.ViewIds.cache_size)).getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreement() throws Exception {
        AboutActivity about = open(AppResources.ViewIds.tgt_setting_about, AboutActivity.class);
        assertTrue(((TextView) about.findViewById(AppResources.ViewIds.tgt_about_tv_version)).getText().toString().startsWith("V"));
        about.findViewById(AppResources.ViewIds.tgt_about_tv_protocal).performClick();
        assertTrue(screens.until(() -> screens.top() instanceof WebViewActivity, AppSteps.SHORT));
        // The last recorded intent is the one that opened the web view; its url extra must not be
        // empty.
        Intent opened = screens.started.get(screens.started.size() - 1);
        assertFalse(opened.getStringExtra("open_url").isEmpty());
    }

    @Test
    public void feedbackNeedsTextAndIsPostedToTheServer() throws Exception {
        FeedbackActivity feedback = open(AppResources.ViewIds.feed_back_item, FeedbackActivity.class);
        // Submitting with no text is refused with a toast and the feedback screen stays on top.
        feedback.findViewById(R.id.submit).performClick();
        screens.settle();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(screens.top() == feedback);

        ((EditText) feedback.findViewById(R.id.content)).setText("the news tab loads slowly");
        feedback.findViewById(R.id.submit).performClick();
        screens.await("the next screen", () -> screens.top() == settings, AppSteps.SHORT);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());

        // a second feedback is kept beside the first
        FeedbackActivity second = open(AppResources.ViewIds.feed_back_item, FeedbackActivity.class);
        ((EditText) second.findViewById(R.id.content)).setText("the chat tab loads slowly");
        second.findViewById(R.id.submit).performClick();
        screens.await("the settings again", () -> screens.top() == settings, AppSteps.SHORT);
        // The store returns the posts in the order they were submitted, so the first post is at
        // index 0.
        JSONArray kept = LocalServer.start().getStore().handle("/game/getfeedback", new HashMap<>()).getJSONObject("data").getJSONArray("list");
        assertEquals(2, kept.length());
        assertEquals("the news tab loads slowly", kept.getJSONObject(0).getString("content"));
        assertEquals("the chat tab loads slowly", kept.getJSONObject(1).getString("content"));
    }
}
