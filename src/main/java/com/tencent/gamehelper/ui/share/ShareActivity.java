/*
 * Carries a web share from the caller to a ShareDialog. launch writes each ShareProps field as an
 * intent extra under a fixed key, and onCreate reads the same keys back into the dialog, so the
 * keys must stay the same in both places. The activity lives only as long as the dialog, and
 * results that return to it are passed on to the dialog.
 */
package com.tencent.gamehelper.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.view.ShareDialog;

/**
 * Opens the share dialog for a web share handed over by launch, and closes when the dialog does.
 * QQ's share result comes back here and goes to the dialog.
 */
public class ShareActivity extends BaseActivity {

    /**
     * Built in onCreate and used again by onActivityResult, which always runs after onCreate.
     */
    private ShareDialog shareDialog;

    public static void launch(Context context, ShareProps props, int requestCode) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("shareTypes", props.shareTypes);
        intent.putExtra("title", props.title);
        intent.putExtra("summary", props.summary);
        intent.putExtra("url", props.url);
        intent.putStringArrayListExtra("imageUrls", props.imageUrls);
        intent.putExtra("extras", props.extras);
        // Only an Activity context can start this for a result, so requestCode counts only then.
        // Any other context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and the requestCode
        // is dropped.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        shareDialog = new ShareDialog(this);
        // Each key here must match a key written by launch. An extra that is missing arrives as
        // null.
        shareDialog.setWebShareParams(intent.getIntArrayExtra("shareTypes"), intent.getStringExtra("title"),
                intent.getStringExtra("summary"), intent.getStringExtra("url"),
                intent.getStringArrayListExtra("imageUrls"), intent.getBundleExtra("extras"));
        // Finishing on dismiss ties the activity's life to the dialog's.
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        shareDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its requestCode; the dialog decides whether it is a
        // QQ share result.
        shareDialog.onQQShareResult(requestCode, resultCode, data);
    }
}
