/*
 * A header view that shows a map centered on the last saved location, a region summary line, and
 * avatar danmaku for users in the region. The constructor sends RegionInfoScene; its response
 * fills regionItems and starts the rotator. Each rotated item's avatar is loaded asynchronously
 * and then added through RegionDanmakuManager. The summary arrives separately as a
 * REGION_GET_REGION_INFO message from the presenter this view registers with, which the map
 * controller also receives. Taps on the map mask or nav entry open the map activity.
 */
package com.tencent.gamehelper.ui.moment.header;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.model.SuggestItem;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RegionInfoScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageListener;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.region.RegionMapActivity;
import com.tencent.gamehelper.ui.region.RegionMapController;
import com.tencent.gamehelper.ui.region.RegionPresenter;
import com.tencent.gamehelper.ui.region.location.RegionLocationListener;
import com.tencent.gamehelper.ui.region.location.RegionLocator;
import com.tencent.gamehelper.ui.region.model.AvatarTextInfo;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.skin.SkinThemeManager;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.wegame.common.imageloader.ImageRequests;
import com.tencent.wegame.common.imageloader.ViewBitmapCallback;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  地图上方用弹幕形式展示区域下的用户，点击地图或入口时进入地图界面
 */
public class RegionView extends BaseHeaderView implements View.OnClickListener, MessageListener {

    private Activity activity;

    /**
     * region info text
     */
    private TextView regionInfoView;
    private MapView mapView;
    private TencentMap tencentMap;
    private RegionMapController regionLocator;
    private RegionLocator locationClient;
    /**
     * This same list instance is handed to the rotator, so clearing and refilling it on a new
     * response changes what the rotator walks through.
     */
    private List<AvatarTextInfo> regionItems = new ArrayList<>();
    private RegionItemRotator itemRotator;

    private DanmakuView danmakuView;
    private RegionDanmakuManager danmakuManager;

    private RegionPresenter regionPresenter;

    private ContextWrapper contextWrapper;

    private SuggestItem suggestItem;

    private NetSceneCallback regionNetCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int sceneId, int errCode, String errMsg, JSONObject responseData, Object callbackData) {
            // Only sceneId 0 with errCode 0 counts as success; anything else shows errMsg as a
            // toast.
            if (sceneId == 0 && errCode == 0) {
                try {
                    // A missing data or list key throws before the clear and keeps the old items.
                    // A bad entry stops the loop, leaving the items parsed so far.
                    JSONArray jsonArray = responseData.getJSONObject("data").getJSONArray("list");
                    regionItems.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        AvatarTextInfo info = new AvatarTextInfo(jsonObject);
                        regionItems.add(info);
                    }

                    // add to rotator
                    if (regionItems.size() > 0 && itemRotator != null) {
                        itemRotator.setItems(regionItems);
                        // Does nothing if the rotator is already running; an empty response leaves
                        // it as it was.
                        itemRotator.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                TGTToast.showToast(errMsg);
            }
        }
    };

    private RegionItemRotator.ItemShowListener rotatorListener = new RegionItemRotator.ItemShowListener() {
        @Override
        public void onItemShown(final AvatarTextInfo info) {
            // The danmaku is added only when loading succeeds with a non-null bitmap, so a failed
            // avatar produces no item.
            ImageRequests.loadBitmapWithOptions(GameEnv.getInstance().getContext(), info.avatar,
                    DefaultImageOptions.defaultAvatarOptions, new ViewBitmapCallback(null) {
                        @Override
                        public void onSuccessView(String loadingUrl, View receiver, Bitmap bitmap) {
                            if (danmakuManager != null && bitmap != null) {
                                danmakuManager.addAvatarDanmaku(info, bitmap);
                            }
                        }
                    });
        }
    };

    public RegionView(Activity activity) {
        super(activity);
        this.activity = activity;

        this.regionPresenter = new RegionPresenter();
        // The presenter registered here is the one loadMap hands to RegionMapController, and
        // region info messages reach onMessage through it.
        this.regionPresenter.register(MsgId.REGION_GET_REGION_INFO, this);
        // The rotator must exist before refresh below, because the network callback starts it.
        this.itemRotator = new RegionItemRotator(rotatorListener);

        LayoutInflater.from(activity).inflate(AppResources.LayoutIds.moment_region_view_header, this, true);
        this.regionInfoView = (TextView) findViewById(AppResources.ViewIds.region_info);
        this.regionInfoView.setVisibility(View.GONE);
        findViewById(AppResources.ViewIds.region_nav).setOnClickListener(this);
        loadMap();
        // Danmaku setup precedes refresh so that the manager is ready before any response can
        // rotate items.
        initDanmaku();
        refresh();
    }

    public void loadMap() {
        // setup map
        mapView = (MapView) findViewById(AppResources.ViewIds.map);
        findViewById(AppResources.ViewIds.map_mask).setOnClickListener(this);
        // setup default location
        tencentMap = mapView.getMap();
        try {
            // Saved coordinates are strings; a malformed value throws NumberFormatException, which
            // is printed, leaving the map at its default center.
            double latitude = Double.parseDouble(
                    PrefsHelper.getDefault().getString("LAST_LOCATE_LATITUDE"));
            double longitude = Double.parseDouble(
                    PrefsHelper.getDefault().getString("LAST_LOCATE_LONGITUDE"));
            // A zero latitude or longitude is treated as no saved location.
            if (latitude != 0 && longitude != 0) {
                tencentMap.setCenter(new LatLng(latitude, longitude));
                tencentMap.setZoom(17);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        this.regionLocator = new RegionMapController(activity, regionPresenter, mapView);

        this.locationClient = new RegionLocator(activity);
        this.locationClient.setListener(new RegionLocationListener() {
            @Override
            public void onLocated(double latitude, double longitude) {
                // A fresh location fix moves the map through the controller; the saved coordinates
                // only apply until then.
                regionLocator.showLocation(latitude, longitude, null, null);
            }
        }).start();
    }

    public void initDanmaku() {
        danmakuView = (DanmakuView) findViewById(AppResources.ViewIds.danmaku_view);
        danmakuManager = new RegionDanmakuManager(activity, danmakuView);
        danmakuManager.setupDanmaku();
    }

    @Override
    public void bind(SuggestItem item, Object extra) {
        suggestItem = item;
        contextWrapper = (ContextWrapper) extra;
    }

    @Override
    public void refresh() {
        // Each call sends a new request, and every successful response replaces regionItems.
        RegionInfoScene scene = new RegionInfoScene(1);
        scene.setCallback(regionNetCallback);
        SceneCenter.getInstance().send(scene);
    }

    // The rotator posts on the global handler, so it runs only while this view is attached.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if an earlier response produced items; since start resets the index,
        // rotation resumes from the first item.
        if (regionItems.size() > 0) {
            itemRotator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        itemRotator.stop();
    }

    @Override
    public void setListener(SuggestHeaderFactory.HeaderListener listener) {

    }

    //点击地图或入口直接跳转到地图页
    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.ViewIds.map_mask || v.getId() == AppResources.ViewIds.region_nav) {
            RegionMapActivity.start(activity, 2);
        }
    }

    @Override
    public void onMessage(MsgId msgId, final Object data) {
        switch (msgId) {
            case REGION_GET_REGION_INFO:
                // The payload is expected to hold exactly two elements, an Integer count and then
                // an address string; null or any other size is ignored.
                List<Object> objectList = (List<Object>) data;
                if (objectList == null || objectList.size() != 2) {
                    break;
                }
                final String total = "" + (int) objectList.get(0);
                final String address = (String) objectList.get(1);
                // The message may arrive off the main thread, so the text view is updated through
                // runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SpannableStringBuilder regionInfoText = buildRegionInfoText(total, address);
                        regionInfoView.setVisibility(View.VISIBLE);
                        regionInfoView.setText(regionInfoText);
                    }
                });
                break;
        }
    }

    /**
     * 拼接区域信息，活动总人数高亮显示
     * @param count 活动总人数
     * @param address 区域地址
     */
    private SpannableStringBuilder buildRegionInfoText(String count, String address) {
        // The result is region_info1 formatted with the address, then the count, then
        // region_info2. Only the count gets the theme color and 1.1x size; for "128" both spans
        // cover 0 to 3.
        SpannableStringBuilder text = new SpannableStringBuilder();
        String regionInfo = activity.getResources().getString(
                AppResources.StringIds.region_info1, address);
        SpannableStringBuilder people = new SpannableStringBuilder("" + count);
        int textColor = SkinThemeManager.getInstance().getThemeColor(activity,
                AppResources.StyleRes.SkinTheme_com_text_color);

        people.setSpan(new ForegroundColorSpan(textColor), 0, count.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        people.setSpan(new RelativeSizeSpan(1.1f), 0, count.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String regionInfo2 = activity.getResources().getString(AppResources.StringIds.region_info2);

        text.append(regionInfo);
        text.append(people);
        text.append(regionInfo2);

        return text;
    }
}
