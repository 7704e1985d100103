/*
 * Shows the map centred on the user and a line of text about activity around that place. onCreate
 * wires a RegionPresenter, which this activity listens to, and a RegionMapController, which moves
 * the map and requests region info. The last stored coordinates are shown at once, then
 * RegionLocator asks for a fresh fix. Every showLocation sends a new request whose reply comes
 * back through onMessage. MapView lifecycle calls are forwarded from the activity's own.
 */
package com.tencent.gamehelper.ui.region;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageListener;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.region.location.RegionLocationListener;
import com.tencent.gamehelper.ui.region.location.RegionLocator;
import com.tencent.tencentmap.mapsdk.map.MapView;

import java.util.List;

/**
 * The region map: the map around where the user is, with how many people are active there.
 * Opened from the region header of the moment pages ("from" 2) or the router ("regionMap").
 */
public class RegionMapActivity extends BaseActivity implements MessageListener {

    private MapView mapView;
    private TextView regionInfoView;
    private RegionPresenter presenter;
    private RegionMapController controller;

    public static void start(Activity activity, int from) {
        Intent intent = new Intent(activity, RegionMapActivity.class);
        // The caller's entry point, read back from the intent as "from".
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_map_view);
        setTitle("附近");
        mapView = (MapView) findViewById(R.id.map);
        regionInfoView = (TextView) findViewById(R.id.region_info);

        presenter = new RegionPresenter();
        // Registered before the controller exists, so no reply to an early showLocation can be
        // missed.
        presenter.register(MsgId.REGION_GET_REGION_INFO, this);
        controller = new RegionMapController(this, presenter, mapView);

        // The last known place is shown until the locator answers.
        String lat = GlobalPrefs.getInstance().getString("LAST_LOCATE_LATITUDE");
        String lng = GlobalPrefs.getInstance().getString("LAST_LOCATE_LONGITUDE");
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            try {
                // No title or icon is passed, so only the map centre and the info request follow.
                controller.showLocation(Double.parseDouble(lat), Double.parseDouble(lng), null, null);
            } catch (NumberFormatException e) {
                // nothing stored that can be shown
            }
        }
        new RegionLocator(this).setListener(new RegionLocationListener() {
            @Override
            public void onLocated(double latitude, double longitude) {
                // The fix can arrive after the activity has been destroyed; it is then ignored.
                if (!isDestroyed_()) {
                    controller.showLocation(latitude, longitude, null, null);
                }
            }
        }).start();
    }

    @Override
    public void onMessage(MsgId msgId, final Object data) {
        // Anything but a two-element list for this message id is ignored.
        if (msgId != MsgId.REGION_GET_REGION_INFO || !(data instanceof List) || ((List<?>) data).size() != 2) {
            return;
        }
        final List<?> info = (List<?>) data;
        // The reply can be dispatched from the network callback, so the view is set on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (regionInfoView != null) {
                    // Index 1 (the address) fills the string resource and index 0 (the count) is
                    // appended, e.g. [12, "X"] gives getString(region_info1, "X") + "12".
                    regionInfoView.setText(getString(R.string.region_info1, info.get(1)) + info.get(0));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view resumes after the activity and pauses and is destroyed before it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
