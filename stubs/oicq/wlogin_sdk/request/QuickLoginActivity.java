package oicq.wlogin_sdk.request;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QQ login screen that the QQ sign-in SDK (oicq.wlogin_sdk) opens for a quick
 * login. The sign-in service is not rebuilt: the screen answers at once with the local account
 * (the extra "account" of its intent, else WtloginHelper.LOCAL_ACCOUNT), which
 * onQuickLoginActivityResultData then signs in.
 */
public class QuickLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = getIntent().getStringExtra(WtloginHelper.EXTRA_ACCOUNT);
        Intent data = new Intent();
        data.putExtra(WtloginHelper.EXTRA_ACCOUNT, account == null || account.isEmpty() ? WtloginHelper.LOCAL_ACCOUNT : account);
        setResult(RESULT_OK, data);
        finish();
    }
}
