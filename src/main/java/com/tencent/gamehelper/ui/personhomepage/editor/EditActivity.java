/*
 * Hosts one profile edit page, picked by the intent's type extra: 1 for name, 2 for sex, 3 for
 * signature. The page is titled from the title extra, and the header's function view becomes a
 * save button. Tapping save reports a stat event for the type and then calls the fragment's
 * submit. submit decides whether to send an update and when to finish.
 */
package com.tencent.gamehelper.ui.personhomepage.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.stat.StatReporter;

public class EditActivity extends BaseActivity implements View.OnClickListener {

    private BaseEditFragment fragment = null;
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_editor);

        // The fragment is added on every creation: the base activity drops the saved fragment
        // state, so a recreated activity has none to find.
            // 初始化数据
            Intent intent = getIntent();
            String title = intent.getStringExtra("title");
            setTitle(title);
            // The function view may be absent. In that case there is no save button and submit is
            // never reached.
            if (getFunctionView() != null) {
                getFunctionView().setVisibility(View.VISIBLE);
                getFunctionView().setOnClickListener(this);
                getFunctionView().setText(getResources().getString(R.string.private_save));
            }

            type = intent.getIntExtra("type", 0);
            // A missing type extra (default 0) or an unknown value leaves fragment null. The page
            // is then empty and save does nothing.
            switch (type) {
                case 1:
                    fragment = new EditNameFragment();
                    break;
                case 2:
                    fragment = new EditSexFragment();
                    break;
                case 3:
                    fragment = new EditSignatureFragment();
                    break;
            }

            if (fragment != null) {
                // commitAllowingStateLoss does not throw if the activity's state has already been
                // saved.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
            }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.funcation) {
            if (fragment != null) {
                switch (type) {
                    case 1:
                        // Each editor type reports its own event id, all with the same second
                        // argument.
                        StatReporter.reportEventReversed("23315", "3");
                        break;
                    case 2:
                        StatReporter.reportEventReversed("23316", "3");
                        break;
                    case 3:
                        StatReporter.reportEventReversed("23317", "3");
                        break;
                }
                fragment.submit();
            }
        }
    }
}
