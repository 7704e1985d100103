/*
 * Shows the server environments as a single-choice list, checks the one EnvironmentManager
 * reports, and stores the one tapped before closing.
 */
package com.tencent.gamehelper.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.gamehelper.env.EnviromentType;
import com.tencent.gamehelper.env.EnvironmentManager;

/**
 * Debug screen behind the login screen's "switch environment" entry: lists the server
 * environments, marks the current one, and stores the one tapped through EnvironmentManager.
 */
public class HostSwitchActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, HostSwitchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The names follow enum order, so a list position equals the environment's ordinal. Both
        // the initial check and the tap handler rely on this.
        final EnviromentType[] types = EnviromentType.values();
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            names[i] = types[i].getEnvName();
        }
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        listView.setItemChecked(EnvironmentManager.getEnvType().ordinal(), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap's position picks the environment from the same array; the screen closes
                // right after storing it.
                EnvironmentManager.setEnvType(types[position]);
                finish();
            }
        });
        setContentView(listView);
    }
}
