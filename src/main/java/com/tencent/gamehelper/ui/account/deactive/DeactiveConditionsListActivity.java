/*
 * Lists the deactivation conditions the account failed, with one inflated row showing each
 * condition's title. It returns result 10000 when the user taps back-home, so the caller can close
 * as well.
 */
package com.tencent.gamehelper.ui.account.deactive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.res.R;
import com.tencent.gamehelper.ui.account.deactive.conditions.Conditions;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 展示账号注销不满足的条件
 */
public class DeactiveConditionsListActivity extends DeactiveBaseActivity {

    private List<Conditions> conditions;

    /**
     * Does nothing when the list is null, so no screen opens. The list travels as a parcelable
     * extra under "conditions", which onCreate reads back.
     */
    public static final void start(Activity context, ArrayList<Conditions> conditions, int requestCode) {
        if (conditions != null) {
            Intent intent = new Intent(context, DeactiveConditionsListActivity.class);
            intent.putParcelableArrayListExtra("conditions", conditions);
            context.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deactive_conditions_check);
        setTitle("无法注销");

        conditions = getIntent().getParcelableArrayListExtra("conditions");
        ViewGroup cons = (ViewGroup)findViewById(R.id.conditions_layout);
        // One row per condition, in the order they were received.
        for (int i = 0; i < conditions.size(); i++) {

            Conditions condition = conditions.get(i);
            // Inflated with attachToRoot false and added by hand, so each row takes the
            // container's layout parameters.
            View v = LayoutInflater.from(this).inflate(R.layout.condition_item, cons, false);
            TextView cd = (TextView)v.findViewById(R.id.condition);
            cd.setText(condition.title);
            cons.addView(v);
        }

        findViewById(R.id.back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 10000 is the result the agreement and introduction screens watch for with
                // request 900.
                setResult(10000);
                finish();
            }
        });
    }
}
