/*
 * A header that locates the device, asks for nearby region data at that position, and shows the
 * returned count and address as one highlighted text line. Nothing is requested in the
 * constructor. refresh starts a new RegionLocator, and its location callback sends
 * NearbyRegionScene. The response to that request fills and reveals the text view on the UI
 * thread. The nav entry opens the region map through the router.
 */
package com.tencent.gamehelper.ui.moment.header;

import android.app.Activity;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.bible.router.ui.Router;
import com.tencent.gamehelper.base.resource.R;
import com.tencent.gamehelper.model.SuggestItem;
import com.tencent.gamehelper.netscene.NearbyRegionScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.RouteUriBuilder;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.region.location.RegionLocationListener;
import com.tencent.gamehelper.ui.region.location.RegionLocator;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.skin.SkinThemeManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  定位后展示当前区域的聚集人数，点击入口时进入地图界面
 */
public class RegionView2 extends BaseHeaderView implements View.OnClickListener {

    private Activity activity;

    /**
     * region info text
     */
    private TextView regionInfoView;
    private SuggestItem suggestItem;

    private RegionLocator locationClient;


    private ContextWrapper contextWrapper;

    public RegionView2(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.moment_region_view_header2, this, true);
        this.regionInfoView = (TextView) findViewById(R.id.region_info);
        // The view stays hidden until a successful response supplies its text.
        this.regionInfoView.setVisibility(View.GONE);
        findViewById(R.id.region_nav).setOnClickListener(this);
    }

    @Override
    public void bind(SuggestItem item, Object extra) {
        suggestItem = item;
        contextWrapper = (ContextWrapper) extra;
    }

    @Override
    public void refresh() {
        // Each call creates a new locator and replaces the field; the earlier one is not stopped
        // here.
        this.locationClient = new RegionLocator(activity);
        this.locationClient.setListener(new RegionLocationListener() {
            @Override
            public void onLocated(double latitude, double longitude) {
                // The fix's coordinates are sent unchanged, and the response goes to netCallback.
                NearbyRegionScene nearbyRegionScene = new NearbyRegionScene(latitude, longitude);
                nearbyRegionScene.setCallback(netCallback);
                SceneCenter.getInstance().send(nearbyRegionScene);
            }
        }).start();
    }

    @Override
    public void setListener(SuggestHeaderFactory.HeaderListener listener) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.region_nav) {
            // Builds a route URI with authority regionMap and parameter from set to 2, then opens
            // it through the router.
            Uri uri = new RouteUriBuilder(activity)
                    .withAuthority("regionMap")
                    .withParam("from", 2)
                    .build();
            Router.open(activity, uri);
        }
    }

    /**
     * 拼接区域信息，活动总人数高亮显示
     * @param count 活动总人数
     * @param address 区域地址
     */
    private SpannableStringBuilder buildRegionInfoText(String count, String address) {
        // A null or empty address is formatted into region_info1 as an empty string.
        if (TextUtils.isEmpty(address)) {
            address = "";
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        String regionInfo = activity.getResources().getString(
                R.string.region_info1, address);
        text.append(regionInfo);

        SpannableStringBuilder people = new SpannableStringBuilder("" + count);
        int textColor = SkinThemeManager.getInstance().getThemeColor(activity,
                R.styleable.SkinTheme_com_text_color);

        // Only the count gets the color and 1.1x size; for "35" both spans cover 0 to 2.
        people.setSpan(new ForegroundColorSpan(textColor), 0, count.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        people.setSpan(new RelativeSizeSpan(1.1f), 0, count.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        text.append(people);

        String regionInfo2 = activity.getResources().getString(R.string.region_info2);
        text.append(regionInfo2);

        return text;
    }

    private NetSceneCallback netCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int sceneId, int errCode, String errMsg, JSONObject responseData, Object callbackData) {
            if (sceneId == 0 && errCode == 0) {
                try {
                    JSONObject data = responseData.getJSONObject("data");
                    // optInt and optString fall back to 0 and an empty string when keys are
                    // missing, so such a response shows a count of 0. A missing data object throws
                    // JSONException, which is printed, and the view stays as it was.
                    int total = data.optInt("total");
                    String addr = data.optString("addr");
                    // The text is built on the callback's thread, and only the view update is
                    // posted to the UI thread.
                    final SpannableStringBuilder text = buildRegionInfoText(""+total, addr);
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                regionInfoView.setVisibility(View.VISIBLE);
                                regionInfoView.setText(text);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A failed request shows errMsg as a toast and leaves the text view unchanged.
                TGTToast.showToast(errMsg);
            }
        }
    };
}
