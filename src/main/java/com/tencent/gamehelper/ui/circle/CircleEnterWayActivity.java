/*
 * Lets the user pick one way of joining a circle from the keys of
 * CircleManagerActivity.enterWayLabels, starting from the id passed as "CIRCLE_CURRENT_SELECT".
 * Each list row is tagged with its way id. A tap copies that tag into currentSelect and redraws
 * the list so the check mark moves. On confirm, the new id is returned under the same extra with
 * RESULT_OK. If the choice equals the starting one, the screen just finishes, so the caller gets
 * no OK result.
 */
package com.tencent.gamehelper.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CircleEnterWayActivity extends BaseActivity {
    @BindView(AppResources.ViewIds.list)
    ListView mListView;
    /**
     * Way id now marked in the list; it is read by the adapter when drawing rows and compared with
     * initialSelect on confirm.
     */
    private int currentSelect;
    private int initialSelect;
    private EnterWayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.circle_enterway_layout);
        ButterKnife.bind(this);

        setTitle("加圈方式");
        // Defaults to 0 when the extra is absent; initialSelect keeps the starting value for the
        // change check.
        initialSelect = currentSelect = getIntent().getIntExtra("CIRCLE_CURRENT_SELECT", 0);

        adapter = new EnterWayAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id comes from the row's tag, not its position, because the ids are map keys
                // and need not match row positions.
                if (view != null && view.getTag() != null && view.getTag() instanceof Integer) {
                    currentSelect = (Integer) view.getTag();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        TextView confirmButton = getFunctionView();
        if (confirmButton != null) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText("确定");
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: opened with 2, the user taps 2 again and the screen finishes
                    // without a result; if the user taps 1 instead, an intent carrying 1 is
                    // returned.
                    if (initialSelect == currentSelect) {
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("CIRCLE_CURRENT_SELECT", currentSelect);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class EnterWayAdapter extends BaseAdapter {
        /**
         * Filled once, in the map's iteration order, when the adapter is created; rows appear in
         * that order.
         */
        private List<Integer> wayIds = new ArrayList<>();

        {
            for (Map.Entry<Integer, String> entry : CircleManagerActivity.enterWayLabels.entrySet()) {
                wayIds.add(entry.getKey());
            }
        }

        @Override
        public int getCount() {
            return wayIds.size();
        }

        /**
         * getItem and getItemId return fixed values; rows are identified only through their view
         * tags.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows are reused, so the label, check mark and tag below are all set
                // again for each position.
                convertView = LayoutInflater.from(GameEnv.getInstance().getContext()).inflate(
                        AppResources.LayoutIds.circle_enterway_item, null);
            }
            TextView nameTextView = (TextView) ViewUtils.findViewCached(convertView, AppResources.ViewIds.name);
            ImageView selectImageView = (ImageView) ViewUtils.findViewCached(convertView, AppResources.ViewIds.select);

            nameTextView.setText("" + CircleManagerActivity.enterWayLabels.get(wayIds.get(position)));

            // The boxed id is unboxed here and compared as an int with currentSelect.
            if (currentSelect == wayIds.get(position)) {
                selectImageView.setVisibility(View.VISIBLE);
            } else {
                selectImageView.setVisibility(View.INVISIBLE);
            }

            convertView.setTag(wayIds.get(position));

            return convertView;
        }
    }
}
