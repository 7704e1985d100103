/*
 * Shows an AlertDialog as soon as the activity is created, with its title, text and button labels
 * taken from intent extras. The positive button routes to the "circle" authority, passing the
 * circle id in an extras bundle. Any dismissal, by either button or by back, finishes the
 * activity, so it never outlives its dialog.
 */
package com.tencent.gamehelper.ui.window;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tencent.bible.router.ui.Router;
import com.tencent.gamehelper.router.RouteUriBuilder;

/**
 * Asks the user to join a circle (route "circle_guide"): TITLE and CONTENT are shown, the
 * POSITIVE_TEXT button opens the circle CIRCLE_ID, the NEGATIVE_TEXT button only closes.
 */
public class CircleGuideDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing CIRCLE_ID reads as 0 and is still passed on.
        final long circleId = getIntent().getLongExtra("CIRCLE_ID", 0L);
        new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra("TITLE"))
                .setMessage(getIntent().getStringExtra("CONTENT"))
                .setPositiveButton(getIntent().getStringExtra("POSITIVE_TEXT"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle extras = new Bundle();
                        extras.putLong("circle_id", circleId);
                        // The id goes in the extras under "circle_id", not in the route uri.
                        Router.open(CircleGuideDialogActivity.this,
                                new RouteUriBuilder(CircleGuideDialogActivity.this).withAuthority("circle").build(), extras);
                    }
                })
                .setNegativeButton(getIntent().getStringExtra("NEGATIVE_TEXT"), null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Finishing here, not in the button listeners, covers both buttons and the
                        // back key.
                        finish();
                    }
                })
                .show();
    }
}
