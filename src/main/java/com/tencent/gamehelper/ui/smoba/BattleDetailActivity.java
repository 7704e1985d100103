/*
 * Takes the battle's ids and options as intent extras and shows them as text rows in a padded
 * vertical list inside a ScrollView. launch turns the JSON param into its string form, and
 * onCreate parses it back into one row per key. A button to the analysis page is added only when
 * analyseUrl is an http or https address.
 */
package com.tencent.gamehelper.ui.smoba;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.webview.WebViewActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对局详情: one battle of a role, named by its game server, relay server, game sequence and pvp
 * type, with the values the opener hands on and, when there is one, an entry to the battle's
 * analysis page.
 */
public class BattleDetailActivity extends BaseActivity {

    public static void launch(Context context, int from, int roleId, int gameSvrId, int relaySvrId, int gameSeq,
                              int pvpType, boolean flag, String analyseUrl, JSONObject param) {
        // A null context starts nothing and reports nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BattleDetailActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("roleId", roleId);
        intent.putExtra("gameSvrId", gameSvrId);
        intent.putExtra("relaySvrId", relaySvrId);
        intent.putExtra("gameSeq", gameSeq);
        intent.putExtra("pvpType", pvpType);
        intent.putExtra("flag", flag);
        intent.putExtra("analyseUrl", analyseUrl);
        // A JSONObject cannot go into an Intent as it is, so its text is stored and parsed again
        // in onCreate.
        if (param != null) {
            intent.putExtra("param", param.toString());
        }
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("对局详情");
        Intent intent = getIntent();
        int padding = ScreenUtil.dp2px(this, 16);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        // An int extra that is missing shows as 0.
        addRow(content, "角色", String.valueOf(intent.getIntExtra("roleId", 0)));
        addRow(content, "对局", String.valueOf(intent.getIntExtra("gameSeq", 0)));
        addRow(content, "服务器", intent.getIntExtra("gameSvrId", 0) + " / " + intent.getIntExtra("relaySvrId", 0));
        addRow(content, "模式", String.valueOf(intent.getIntExtra("pvpType", 0)));
        String param = intent.getStringExtra("param");
        if (!TextUtils.isEmpty(param)) {
            // Rows follow the order that keys() gives. For example, {"kda":"5/2/7"} adds the row
            // "kda：5/2/7", and a nested value shows as its JSON text.
            try {
                JSONObject json = new JSONObject(param);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    addRow(content, key, json.optString(key));
                }
            } catch (JSONException e) {
                // Text that is not a JSON object is shown whole, as one row with no name.
                addRow(content, "", param);
            }
        }

        final String analyseUrl = intent.getStringExtra("analyseUrl");
        // A null, empty or non-web analyseUrl gets no button.
        if (analyseUrl != null && (analyseUrl.startsWith("http://") || analyseUrl.startsWith("https://"))) {
            Button analyse = new Button(this);
            analyse.setText("战绩分析");
            analyse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.start(BattleDetailActivity.this, analyseUrl);
                }
            });
            content.addView(analyse);
        }

        // The ScrollView keeps a long list of param rows reachable.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        setContentView(scroll);
    }

    /**
     * An empty name shows the value alone, with no separator.
     */
    private void addRow(LinearLayout content, String name, String value) {
        TextView row = new TextView(this);
        row.setTextSize(16);
        row.setText(TextUtils.isEmpty(name) ? value : name + "：" + value);
        content.addView(row);
    }
}
