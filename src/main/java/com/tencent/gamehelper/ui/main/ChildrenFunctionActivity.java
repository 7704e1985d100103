/*
 * Shows a list of sub-functions passed in as a JSON array string, with a title also taken from the
 * intent extras. Each array element is turned into a HomePageFunction and handed to
 * HomeFunctionAdapter. The activity finishes at once when the array cannot be parsed.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.widget.ListView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.ui.adapter.HomeFunctionAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ChildrenFunctionActivity extends BaseActivity {

    private ListView listView;
    private HomeFunctionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.childrenfunction);
        listView = (ListView) findViewById(AppResources.ViewIds.listview);

        String array = getIntent().getStringExtra("key_function");
        String title = getIntent().getStringExtra("key_webview_title");
        JSONArray jsonData;
        try {
            jsonData = new JSONArray(array);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonData = null;
        }
        // A parse failure leaves jsonData null and closes the screen without creating the adapter.
        if (jsonData == null) {
            finish();
        } else {
            setTitle(title);

            List<HomePageFunction> data = new ArrayList<HomePageFunction>();
            for (int i = 0; i < jsonData.length(); i++) {
                try {
                    // Each element is read as a string. An element that fails is logged and
                    // skipped, so the list may be shorter than the array.
                    data.add(new HomePageFunction(jsonData.getString(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            adapter = new HomeFunctionAdapter(ChildrenFunctionActivity.this);
            // The adapter is attached before it gets its data; setFunctions supplies the list
            // afterwards.
            listView.setAdapter(adapter);
            adapter.setFunctions(data);
        }
    }

    @Override
    protected void onDestroy() {
        // adapter 未创建时（数据解析失败直接 finish）跳过
        if (adapter != null) {
            // Clears the adapter's list when the screen closes.
            adapter.setFunctions(null);
        }
        super.onDestroy();
    }

}
