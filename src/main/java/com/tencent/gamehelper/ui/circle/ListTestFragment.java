/*
 * Shows a fixed list of ten titled rows in a swipe-to-refresh container. A refresh only waits two
 * seconds and then hides the spinner; no data is reloaded.
 */
package com.tencent.gamehelper.ui.circle;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListTestFragment extends BaseFragment {

    /**
     * Posts to the looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutIds.fragment_list_test, container, false);
        initList(view);
        final SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout)view.findViewById(AppResources.ViewIds.swipe_container);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 2000 ms the spinner is turned off; the list contents are left unchanged.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        return view;
    }

    private void initList(View view) {
        ListView listView = (ListView)view.findViewById(AppResources.ViewIds.moment_listview);
        // SimpleAdapter maps the "title" key of each map to the title view of every row.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), createItems(), AppResources.LayoutIds.list_item_test, new String[]{"title"}, new int[]{AppResources.ViewIds.title});
        listView.setAdapter(adapter);
    }

    private List<Map<String, Object>> createItems() {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 10; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            // Each title is the same fixed text followed by its index, 0 through 9.
            item.put("title", "小阿斯顿发顺丰大撒的发撒的发撒旦法宗" + i);
            items.add(item);
        }
        return items;
    }

}
