/*
 * Screen that shows the appeal form. It sets the layout and title, places an AppealFragment in
 * content_frame, and plays a slide-out animation on finish.
 */
package com.tencent.gamehelper.feedback;

import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

public class AppealActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        this.setTitle("申诉");
        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a second form.
        if (savedInstanceState == null) {
            AppealFragment fragment = new AppealFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.empty, R.anim.slide_out_left_to_right);
    }
}
