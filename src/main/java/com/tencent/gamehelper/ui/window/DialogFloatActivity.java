package com.tencent.gamehelper.ui.window;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Shows a server's popup message (extra DIALOG_TEXT) over whatever is on screen, from a context
 * that is not an activity; the activity ends with the dialog.
 */
public class DialogFloatActivity extends Activity {

    public static final String EXTRA_TEXT = "DIALOG_TEXT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra(EXTRA_TEXT))
                .setPositiveButton("知道了", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
