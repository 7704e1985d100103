/*
 * Lists the net bars near the user. onCreate builds a two-line list over the shared netbars list
 * and asks for location permission. Once permission is granted, RegionLocator finds the user,
 * keeps the position in location and passes it to NetbarLbsScene. The reply's data.list is posted
 * to the main thread, where showNetbars rebuilds netbars and refreshes the adapter. A click opens
 * NetbarDetailDialog with the row's bar and circle ids and the kept position as the start of the
 * walk.
 */
package com.tencent.gamehelper.ui.netbar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.util.thread.MainHandler;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetbarLbsScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.netbar.model.NetbarItem;
import com.tencent.gamehelper.ui.region.location.RegionLocationListener;
import com.tencent.gamehelper.ui.region.location.RegionLocator;
import com.tencent.mapsdk.raster.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Net bars near the user: locates the user, asks the server for the net bars around
 * (NetbarLbsScene, rows in data.list) and opens a net bar's details on a click.
 */
public class NetbarActivity extends BaseActivity {
    /**
     * Backs the adapter directly: it is cleared and refilled in place, then notifyDataSetChanged
     * tells the list. Assigning a new list object would leave the adapter showing the old one.
     */
    private final List<NetbarItem> netbars = new ArrayList<>();
    private ArrayAdapter<NetbarItem> adapter;
    private TextView tipView;
    /**
     * The user's position from the last successful fix. It stays null until then, and the detail
     * dialog then refuses to plan a walk.
     */
    private LatLng location;

    public static void launch(Context context) {
        Intent intent = new Intent(context, NetbarActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netbar);
        setTitle("网吧");
        tipView = (TextView) findViewById(R.id.netbar_tip);
        ListView listView = (ListView) findViewById(R.id.netbar_list);
        // simple_list_item_2 has the views text1 and text2. getView replaces the default toString
        // text with the name on top and the address below.
        adapter = new ArrayAdapter<NetbarItem>(this, android.R.layout.simple_list_item_2, android.R.id.text1, netbars) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                NetbarItem item = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(item.name);
                ((TextView) view.findViewById(android.R.id.text2)).setText(item.location);
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions match indexes of netbars, because the adapter shows that list
                // without filtering.
                NetbarItem item = netbars.get(position);
                NetbarDetailDialog dialog = new NetbarDetailDialog(NetbarActivity.this, item.barId, item.circleId);
                dialog.setNavigationData(location);
                dialog.show();
            }
        });
        tipView.setText("正在定位...");
        // The location lookup goes on in onLocationPermissionGot once permission is granted; until
        // then the tip keeps the locating text.
        requestLocationPermission();
    }

    @Override
    public void onLocationPermissionGot() {
        super.onLocationPermissionGot();
        new RegionLocator(this).setLocationListener(new RegionLocationListener() {
            @Override
            public void onLocationSuccess(double lat, double lng) {
                location = new LatLng(lat, lng);
                loadNetbars(lat, lng);
            }

            @Override
            public void onLocationFailed(int errCode, String errMsg) {
                // On failure no request is sent, so the list stays empty under the failure tip.
                tipView.setText("定位失败");
            }
        }).start();
    }

    private void loadNetbars(double lat, double lng) {
        NetbarLbsScene scene = new NetbarLbsScene(lat, lng);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errorMsg, JSONObject responseJson, Object extraData) {
                // Any network or server error, or a reply without data, becomes a null list, which
                // showNetbars shows as an empty result.
                JSONObject data = errType == 0 && errCode == 0 && responseJson != null
                        ? responseJson.optJSONObject("data") : null;
                final JSONArray list = data != null ? data.optJSONArray("list") : null;
                // The list is handed to the main thread, where the adapter and views may be
                // changed.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        showNetbars(list);
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    void showNetbars(JSONArray list) {
        netbars.clear();
        // The null check sits in the loop condition, so a null list leaves netbars empty; null
        // rows are skipped.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject row = list.optJSONObject(i);
            if (row != null) {
                netbars.add(NetbarItem.fromJson(row));
            }
        }
        adapter.notifyDataSetChanged();
        // The no-net-bars text is set in every case but shown only when the list is empty: 0 rows
        // shows it, 3 rows hides it.
        tipView.setVisibility(netbars.isEmpty() ? View.VISIBLE : View.GONE);
        tipView.setText("附近没有网吧");
    }
}
