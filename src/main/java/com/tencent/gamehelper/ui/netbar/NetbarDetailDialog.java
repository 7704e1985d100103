/*
 * Dialog with one net bar's name and address and buttons to plan a walk to it or enter its circle.
 * The constructor seeds a NetbarItem with the given ids. onCreate wires the buttons and sends
 * CircleByBarScene; its reply is bound on the main thread into that item and the text views.
 * Clicks read the item and the position as they stand at that moment.
 */
package com.tencent.gamehelper.ui.netbar;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.common.util.thread.MainHandler;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.CircleByBarScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.circle.CircleActivity;
import com.tencent.gamehelper.ui.netbar.model.NetbarItem;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.mapsdk.raster.model.LatLng;

import org.json.JSONObject;

/**
 * A net bar's details (name, address) loaded by its id, with a walk plan from the user's position
 * to it and an entrance to its circle (hidden when the dialog is opened from that circle).
 */
public class NetbarDetailDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final NetbarItem netbarItem;
    /**
     * Read only in onCreate, so it must be set before the dialog is first shown.
     */
    private boolean hideCircleEntrance;
    private LatLng navigationLatLng;
    private TextView nameView;
    private TextView locationView;

    public NetbarDetailDialog(Activity activity, long barId, long circleId) {
        super(activity);
        this.activity = activity;
        netbarItem = new NetbarItem(barId);
        // The caller's circle id stands until the detail reply brings a positive one.
        netbarItem.circleId = circleId;
    }

    public void hideCircleEntrance(boolean hide) {
        hideCircleEntrance = hide;
    }

    /** The user's position, the start of the walk plan; null while it is not known. */
    public void setNavigationData(LatLng latLng) {
        navigationLatLng = latLng;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_netbar_detail);
        nameView = (TextView) findViewById(R.id.netbar_name);
        locationView = (TextView) findViewById(R.id.netbar_location);
        View enter = findViewById(R.id.netbar_enter_circle);
        enter.setVisibility(hideCircleEntrance ? View.GONE : View.VISIBLE);
        enter.setOnClickListener(this);
        findViewById(R.id.netbar_navigate).setOnClickListener(this);
        loadDetail();
    }

    private void loadDetail() {
        CircleByBarScene scene = new CircleByBarScene(netbarItem.barId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errorMsg, JSONObject responseJson, Object extraData) {
                final JSONObject data = errType == 0 && errCode == 0 && responseJson != null
                        ? responseJson.optJSONObject("data") : null;
                // On any failure the name and address views stay empty and nothing is reported.
                if (data == null) {
                    return;
                }
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        bindDetail(data);
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    void bindDetail(JSONObject data) {
        NetbarItem detail = NetbarItem.fromJson(data);
        netbarItem.name = detail.name;
        netbarItem.location = detail.location;
        netbarItem.latitude = detail.latitude;
        netbarItem.longitude = detail.longitude;
        // optLong gives 0 for a reply without circleId, so only positive ids replace the caller's.
        if (detail.circleId > 0) {
            netbarItem.circleId = detail.circleId;
        }
        nameView.setText(netbarItem.name);
        locationView.setText(netbarItem.location);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.netbar_navigate) {
            // Without a position there is no start for the walk, so a toast is shown and the
            // dialog stays open.
            if (navigationLatLng == null) {
                TGTToast.showToast("未获取到当前位置");
                return;
            }
            // netbarItem goes as a Serializable extra. If the detail reply has not arrived yet,
            // its latitude and longitude are still 0.
            WalkPlanActivity.start(activity, navigationLatLng.getLatitude(), navigationLatLng.getLongitude(), netbarItem);
            dismiss();
        } else if (id == R.id.netbar_enter_circle) {
            CircleActivity.start(activity, netbarItem.circleId, netbarItem.barId,
                    AccountMgr.getInstance().getCurrentGameId());
            dismiss();
        }
    }
}
