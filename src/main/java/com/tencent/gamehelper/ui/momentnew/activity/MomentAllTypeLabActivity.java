/*
 * Lists the moment labels of one game, grouped, in a ListView built in code. onCreate installs an
 * adapter over an empty groups list and requests the labels for the launch intent's game id, or
 * for the current game when that extra is missing. The network callback parses each group, keeps
 * only those with labels and replaces the contents of groups on the UI thread.
 * notifyDataSetChanged then redraws the list. The adapter reads groups only from getView and the
 * count methods, which run on that same thread.
 */
package com.tencent.gamehelper.ui.momentnew.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.GetMomentLabelsScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.moment.ClassifySetHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every moment label of a game, by group; a tap on a label opens its moments
 * (MomentLabDetailActivity).
 */
public class MomentAllTypeLabActivity extends BaseActivity {
    /**
     * Replaced as a whole after each load; it starts empty, so the list shows nothing until the
     * reply arrives.
     */
    private final List<ClassifySetHelper.LabelGroup> groups = new ArrayList<>();
    private BaseAdapter adapter;

    public static void launch(Context context, int gameId) {
        Intent intent = new Intent(context, MomentAllTypeLabActivity.class);
        intent.putExtra("gameId", gameId);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new GroupAdapter();
        listView.setAdapter(adapter);
        setContentView(listView);
        loadLabels(getIntent().getIntExtra("gameId", AccountMgr.getInstance().getCurrentGameId()));
    }

    private void loadLabels(int gameId) {
        GetMomentLabelsScene scene = new GetMomentLabelsScene(AccountMgr.getInstance().getMyselfUserId(), gameId, 0);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject response, Object extra) {
                // An error code or a missing response yields a null array, so the loop adds
                // nothing and a failed load empties the list.
                JSONArray array = errType == 0 && errCode == 0 && response != null ? response.optJSONArray("data") : null;
                final List<ClassifySetHelper.LabelGroup> loaded = new ArrayList<>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    ClassifySetHelper.LabelGroup group = ClassifySetHelper.LabelGroup.fromJson(array.optJSONObject(i));
                    // Groups that fail to parse or have no labels are dropped, so no row appears
                    // with a title alone.
                    if (group != null && !group.items.isEmpty()) {
                        loaded.add(group);
                    }
                }
                // The change to groups is posted to the UI thread so that it never overlaps the
                // adapter reading the list there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        groups.clear();
                        groups.addAll(loaded);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    private class GroupAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, so they do not stay tied to a group across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ClassifySetHelper.LabelGroup group = groups.get(position);
            // Each call builds a fresh row and ignores convertView, because rows differ in how
            // many labels they hold.
            LinearLayout row = new LinearLayout(MomentAllTypeLabActivity.this);
            row.setOrientation(LinearLayout.VERTICAL);
            // Eight dp converted to pixels: at density 2 this gives 16 px, and labels get twice
            // that, 32 px, as their left indent.
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            TextView title = new TextView(MomentAllTypeLabActivity.this);
            title.setText(group.name);
            row.addView(title);
            for (final ClassifySetHelper.LabelItem item : group.items) {
                TextView label = new TextView(MomentAllTypeLabActivity.this);
                label.setText(item.name);
                label.setPadding(padding * 2, padding, padding, padding);
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped label's id and name open its detail page.
                        MomentLabDetailActivity.launch(MomentAllTypeLabActivity.this, item.labelId, item.name);
                    }
                });
                row.addView(label);
            }
            return row;
        }
    }
}
