package com.tencent.gamehelper.ui.netbar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.netbar.model.NetbarItem;

/**
 * The walk from the user's position to a net bar: start, destination, straight-line distance and
 * the walking time it takes. (The map SDK's route drawing is not part of this build.)
 */
public class WalkPlanActivity extends BaseActivity {
    private static final String EXTRA_LATITUDE = "latitude";
    private static final String EXTRA_LONGITUDE = "longitude";
    private static final String EXTRA_NETBAR = "netbar";
    /** Mean radius of the earth, in metres. */
    private static final double EARTH_RADIUS = 6371000;
    /** Walking speed, in metres a minute. */
    private static final double WALK_SPEED = 80;

    public static void start(Context context, double latitude, double longitude, NetbarItem netbar) {
        Intent intent = new Intent(context, WalkPlanActivity.class);
        intent.putExtra(EXTRA_LATITUDE, latitude);
        intent.putExtra(EXTRA_LONGITUDE, longitude);
        intent.putExtra(EXTRA_NETBAR, netbar);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_plan);
        setTitle("步行路线");
        Intent intent = getIntent();
        double latitude = intent.getDoubleExtra(EXTRA_LATITUDE, Double.NaN);
        double longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, Double.NaN);
        NetbarItem netbar = (NetbarItem) intent.getSerializableExtra(EXTRA_NETBAR);

        ((TextView) findViewById(R.id.walk_plan_from)).setText("起点: " + latitude + ", " + longitude);
        TextView to = (TextView) findViewById(R.id.walk_plan_to);
        TextView plan = (TextView) findViewById(R.id.walk_plan_result);
        if (netbar == null) {
            plan.setText("无法规划路线");
            return;
        }
        to.setText("终点: " + netbar.name + " " + netbar.location);
        double metres = distance(latitude, longitude, netbar.latitude, netbar.longitude);
        if (Double.isNaN(metres)) {
            plan.setText("无法规划路线");
        } else {
            plan.setText("距离约" + Math.round(metres) + "米, 步行约" + walkMinutes(metres) + "分钟");
        }
    }

    /** Great-circle distance in metres between two coordinates; NaN when one is unknown. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Whole minutes of walking, at least one. */
    static long walkMinutes(double metres) {
        return Math.max(1, (long) Math.ceil(metres / WALK_SPEED));
    }
}
