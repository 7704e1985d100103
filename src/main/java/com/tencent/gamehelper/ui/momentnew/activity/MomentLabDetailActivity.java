/*
 * Opens a page for one label's moments. launch packs the label id and name into the intent.
 * onCreate titles the page with the name and hands the id and name to a MomentLabDetailFragment in
 * the fragment container.
 */
package com.tencent.gamehelper.ui.momentnew.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.momentnew.MomentLabDetailFragment;

/** The moments of one label, under the label's name, on a page of their own. */
public class MomentLabDetailActivity extends BaseActivity {

    public static void launch(Context context, int labelId, String name) {
        Intent intent = new Intent(context, MomentLabDetailActivity.class);
        intent.putExtra("labId", labelId);
        intent.putExtra("name", name);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_main);
        setTitle(getIntent().getStringExtra("name"));
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            MomentLabDetailFragment fragment = new MomentLabDetailFragment();
            Bundle args = new Bundle();
            args.putInt("labId", getIntent().getIntExtra("labId", 0));
            // A missing labId extra becomes 0, and tagId is fixed to sort tab 1.
            args.putInt("tagId", 1);
            args.putString("name", getIntent().getStringExtra("name"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
        }
    }
}
