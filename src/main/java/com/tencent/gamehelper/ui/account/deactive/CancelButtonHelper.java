/*
 * Turns an activity's function view into a visible "取消" button that finishes the activity with
 * result code 10000 when tapped.
 */
package com.tencent.gamehelper.ui.account.deactive;

import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;

public class CancelButtonHelper {
    public static void setupCancelButton(final BaseActivity activity) {
        TextView tv = activity.getFunctionView();
        tv.setText("取消");
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The result is set before finish() so that it is delivered to the activity that
                // started this one.
                activity.setResult(10000);
                activity.finish();
            }
        });
    }
}
