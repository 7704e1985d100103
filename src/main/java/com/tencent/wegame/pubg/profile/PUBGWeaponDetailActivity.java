/*
 * Shows the detail document of one entry, fetched by the id extra that launch puts in the intent.
 * onCreate builds a scroll view holding a vertical layout in code, then requests the detail url.
 * On success, showDetail sets the title from "name" and adds one text line for each scalar field.
 * A failed request leaves the screen empty.
 */
package com.tencent.wegame.pubg.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.common.util.map.MapParamUtil;
import com.tencent.wegame.common.activity.WGActivity;
import com.tencent.wegame.common.protocol.http.JsonCallback;
import com.tencent.wegame.common.protocol.http.JsonRequest;

import java.util.Map;

/**
 * The details of one profile entry (a weapon, an accessory...): its name as the title and each of
 * its values ("name: value") below.
 */
public class PUBGWeaponDetailActivity extends WGActivity {

    public static final String EXTRA_ID = "id";

    private LinearLayout valuesLayout;

    /**
     * activityClass lets a subclass be started with the same extra. A null context returns without
     * starting anything.
     */
    public static void launch(Context context, String id, Class<? extends Activity> activityClass) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(EXTRA_ID, id);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        valuesLayout = new LinearLayout(this);
        valuesLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(valuesLayout);
        setContentView(scrollView);
        String id = getIntent().getStringExtra(EXTRA_ID);
        // Uses the shared manager, so the game and area are whichever were last configured. A
        // missing extra gives a null id, which string concatenation turns into "id=null".
        new JsonRequest(PubgProfileManager.getInstance().getDetailUrl(id)).send(new JsonCallback() {
            @Override
            public void onSuccess(Map<String, Object> result, boolean networkResult) {
                // Stops the views from being filled after the activity has begun to close.
                if (!isFinishing()) {
                    showDetail(result);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
            }
        });
    }

    void showDetail(Map<String, Object> detail) {
        setTitle(MapParamUtil.getString(detail, "name", ""));
        // Clearing first makes a second call replace the lines instead of appending to them.
        valuesLayout.removeAllViews();
        for (Map.Entry<String, Object> value : detail.entrySet()) {
            // For {"name":"X","damage":49,"parts":[...]}, the title is X and the lines are "name:
            // X" and "damage: 49". Nested maps and lists are skipped, and lines follow the map's
            // iteration order.
            if (value.getValue() instanceof Map || value.getValue() instanceof java.util.List) {
                continue;
            }
            TextView line = new TextView(this);
            line.setText(value.getKey() + ": " + value.getValue());
            valuesLayout.addView(line);
        }
    }
}
