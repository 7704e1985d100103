package com.tencent.gamehelper.ui.region;

import android.app.Activity;

import com.tencent.gamehelper.netscene.NearbyRegionScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.tencentmap.mapsdk.map.MapView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the region map to a place and asks the server what is going on around it
 * (/game/nearbyregion); the answer goes to the presenter as REGION_GET_REGION_INFO.
 */
public class RegionMapController {

    private static final int LOCATION_ZOOM = 17;

    private final RegionPresenter presenter;
    private final MapView mapView;

    public RegionMapController(Activity activity, RegionPresenter presenter, MapView mapView) {
        this.presenter = presenter;
        this.mapView = mapView;
    }

    /**
     * Centres the map on the place. title and iconUrl describe the place's marker; the map
     * stand-in draws no markers, so they are not shown.
     */
    public void showLocation(double latitude, double longitude, String title, String iconUrl) {
        if (mapView != null) {
            mapView.getMap().setCenter(new LatLng(latitude, longitude));
            mapView.getMap().setZoom(LOCATION_ZOOM);
        }
        NearbyRegionScene scene = new NearbyRegionScene(latitude, longitude);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject jsonObject, Object callbackArg) {
                if (errCode != 0 || subCode != 0 || jsonObject == null) {
                    return;
                }
                JSONObject data = jsonObject.optJSONObject("data");
                if (data == null) {
                    return;
                }
                List<Object> info = new ArrayList<>(2);
                info.add(data.optInt("total"));
                info.add(data.optString("addr"));
                if (presenter != null) {
                    presenter.dispatch(MsgId.REGION_GET_REGION_INFO, info);
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }
}
