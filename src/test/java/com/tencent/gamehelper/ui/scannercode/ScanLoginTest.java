package com.tencent.gamehelper.ui.scannercode;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.AppSteps;
import com.tencent.gamehelper.SignedIn;
import com.tencent.gamehelper.localserver.LocalServer;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.selectimage.MultiImageSelectorActivity;
import com.tencent.gamehelper.webview.WebPageTest;

import java.io.File;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Scan login from the start: the game's server offers a discover tab with the scanner (param
 * hasScan); its scan screen reads a game's login code from a picture, and the confirmation screen
 * confirms the login for the game's account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ScanLoginTest extends SignedIn {

    @BeforeClass
    public static void offerDiscoverTab() throws Exception {
        LocalServer.start().getStore().setTab(4, 10017, "发现", new JSONObject().put("hasScan", 1));
    }

    @Test
    public void scannedLoginCodeIsConfirmedForTheAccount() throws Exception {
        AppSteps.openTab(screens, main, "发现");
        main.findViewById(AppResources.ViewIds.tgt_toolbox_iv_scanner).performClick();
        screens.await("the scan screen", () -> screens.top() instanceof ScannerCodeActivity, AppSteps.SHORT);
        screens.top().findViewById(AppResources.ViewIds.barcode_photos).performClick();
        screens.await("the picture picker", () -> screens.top() instanceof MultiImageSelectorActivity, AppSteps.SHORT);
        File code = WebPageTest.qrPicture(screens.top(), "https://game.example/qrlogin?k=7f3a9c");
        screens.top().setResult(Activity.RESULT_OK, new Intent().putExtra("imgUri", code.getPath()));
        screens.top().finish();

        // the confirmation names the game's account (the login one); its confirm closes it once the login is confirmed
        screens.await("the confirmation", () -> screens.top() instanceof ConfirmationActivity, AppSteps.SHORT);
        Activity confirmation = screens.top();
        String account = AccountMgr.getInstance().getPlatformAccountInfo().uin;
        assertNotNull(screens.texts().toString(), screens.find(account));
        screens.click("确认登录");
        screens.await("the login confirmed", confirmation::isFinishing, AppSteps.SHORT);
    }
}
