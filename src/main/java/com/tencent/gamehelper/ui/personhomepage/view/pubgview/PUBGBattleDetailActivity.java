/*
 * Receives the battle data, role name and role icon as string extras from launch() and fills the
 * battle card layout with them. The layout's progress bar is hidden at once because nothing is
 * loaded here. describe() turns the data into display text: a JSON object becomes one key-value
 * line per field, and any text that is not a JSON object is shown unchanged.
 */
package com.tencent.gamehelper.ui.personhomepage.view.pubgview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.wegame.common.imageloader.ImageRequests;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * A PUBG battle's detail, opened from a home page function: the role's icon and name over the
 * battle's data, one "key: value" line per field of its JSON (or the text as it came).
 */
public class PUBGBattleDetailActivity extends BaseActivity {

    public static void launch(Context context, String data, String roleName, String roleIcon) {
        Intent intent = new Intent(context, PUBGBattleDetailActivity.class);
        intent.putExtra("PUBG_BATTLE_DATA", data);
        intent.putExtra("PUBG_ROLE_NAME", roleName);
        intent.putExtra("PUBG_ROLE_ICON", roleIcon);
        // A context that is not an activity has no task to start into, so the new-task flag is
        // required there.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle_card);
        setTitle("战绩详情");
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        Intent intent = getIntent();
        ImageRequests.loadImage(intent.getStringExtra("PUBG_ROLE_ICON"), (ImageView) findViewById(R.id.role_icon));
        ((TextView) findViewById(R.id.role_name)).setText(intent.getStringExtra("PUBG_ROLE_NAME"));
        ((TextView) findViewById(R.id.role_desc)).setText(describe(intent.getStringExtra("PUBG_BATTLE_DATA")));
    }

    static String describe(String data) {
        // Null or empty data gives an empty description without a parse attempt.
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(data);
            StringBuilder text = new StringBuilder();
            // Lines follow the JSONObject's key order, e.g. {"kills":3,"rank":1} gives "kills: 3"
            // and "rank: 1" on two lines. A nested object prints as its JSON text.
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(key).append(": ").append(json.opt(key));
            }
            return text.toString();
        } catch (Exception e) {
            return data;
        }
    }
}
