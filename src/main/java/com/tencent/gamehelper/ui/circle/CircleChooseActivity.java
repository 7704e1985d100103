package com.tencent.gamehelper.ui.circle;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Screen form of circle choosing (route "circleChoose"): hosts CircleChooseDialogFragment with this
 * activity's extras, which sets this activity's result.
 */
public class CircleChooseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            CircleChooseDialogFragment fragment = new CircleChooseDialogFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
