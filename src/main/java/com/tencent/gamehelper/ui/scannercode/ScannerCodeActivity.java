package com.tencent.gamehelper.ui.scannercode;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.gamehelper.ui.barcode.BarcodeScanController;
import com.tencent.qbar.scan.BarcodeScanActivity;

import java.nio.charset.Charset;

/**
 * 扫码登录: scans a game's login QR code for the account ("com/tencent/gamehelper/account") and
 * game ("game_ID") chosen on the discover page, and hands the code to ConfirmationActivity. A code
 * that carries a login key "k" is confirmed with that key through the login SDK (appidType 2); any
 * other code goes whole to the game-login service as well (appidType 1).
 */
public class ScannerCodeActivity extends BarcodeScanActivity {
    public static final String KEY_ACCOUNT = "com/tencent/gamehelper/account";
    public static final String KEY_GAME_ID = "game_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(EXTRA_CONTROLLER, LoginScanController.class.getName());
        super.onCreate(savedInstanceState);
    }

    /** The confirmation screen's intent for the scanned text. */
    static Intent confirmIntent(Activity activity, String content) {
        Intent intent = new Intent(activity, ConfirmationActivity.class);
        intent.putExtra("com/tencent/gamehelper/account", activity.getIntent().getStringExtra(KEY_ACCOUNT));
        intent.putExtra("gameId", activity.getIntent().getIntExtra(KEY_GAME_ID, 0));
        intent.putExtra("qrcodeContent", content);
        String key = null;
        try {
            key = Uri.parse(content).getQueryParameter("k");
        } catch (UnsupportedOperationException e) {
            // not a hierarchical uri: no login key
        }
        intent.putExtra("appidType", TextUtils.isEmpty(key) ? 1 : 2);
        intent.putExtra("scanner_code", (TextUtils.isEmpty(key) ? content : key).getBytes(Charset.forName("UTF-8")));
        return intent;
    }

    /** The scan screen's controller: a found code goes to the login confirmation. */
    public static class LoginScanController extends BarcodeScanController {
        @Override
        public boolean onBarcodeFound(String fileName, String result) {
            Activity activity = getActivity();
            if (activity == null || TextUtils.isEmpty(result)) {
                return false;
            }
            activity.startActivity(confirmIntent(activity, result));
            activity.finish();
            return true;
        }
    }
}
