/*
 * Shows a popup listing playback routes, labelled "线路" plus a 1-based number, with one item per
 * URL from VideoUrlUtil.getExtensions and each item tagged with its URL. Tapping an item asks the
 * player to change route. When that succeeds, the item turns orange, its URL is stored in
 * config.route and its label is copied to the route text on the banner passed in. Tapping the
 * backdrop just closes the popup, and refreshRoutes rebuilds the items in place when the URL list
 * changes.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.Resources2;
import com.tencent.gamehelper.video.VideoUrlUtil;
import com.tencent.gamehelper.video.vicontroller.ControllerConfig;

import java.util.List;

public class RouteView extends BasicView implements View.OnClickListener {

    private ConfigVideo config;
    private ControllerConfig playerController;
    private TextView routeTextView;

    /**
     * Reconciles the existing items with the new URL list. The first min(old, new) items are
     * relabelled, re-tagged and reset to white, extra URLs get new items, and surplus items are
     * removed. For example, 3 old and 1 new reuses item 0 and then removes the child at index 1
     * twice; 1 old and 3 new reuses item 0 and inflates items 1 and 2.
     */
    @Override
    public void refreshRoutes() {
        List<String> uris = VideoUrlUtil.getExtensions(config);
        LinearLayout container = (LinearLayout) findViewById(Resources2.IdRes.live_route_content);
        int oldChildCount = container.getChildCount();
        int newChildCount = uris.size();
        int minCount = Math.min(oldChildCount, newChildCount);
        int maxCount = Math.max(oldChildCount, newChildCount);
        for(int i = 0; i < maxCount; i ++){
            if (i < minCount) {
                String uri = uris.get(i);
                ViewGroup item = (ViewGroup) container.getChildAt(i);
                TextView textView = (TextView) item.getChildAt(0);
                textView.setText("线路" + (i + 1));
                textView.setTextColor(getResources().getColor(Resources2.ColorRes.white));
                item.setOnClickListener(this);
                item.setTag(uri);
            } else if (i >= oldChildCount && i < maxCount){
                String uri = uris.get(i);
                View view = LayoutInflater.from(getContext()).inflate(Resources2.LayoutRes.live_route_item_view, null);
                TextView textView = (TextView) view.findViewById(Resources2.IdRes.live_route_text);
                textView.setText("线路" + (i + 1));
                view.setOnClickListener(this);
                view.setTag(uri);
                container.addView(view);
            } else if (i >= newChildCount && i < maxCount){
                // surplus items shift down as they are removed, so always drop the first one past the new count
                View view = container.getChildAt(newChildCount);
                container.removeView((ViewGroup) view);
            }
        }
        // Re-highlighting is needed after re-tagging, since config.route may now match a different
        // item or none.
        highlightRoute(config.route, false);
    }

    /**
     * banner holds the live_full_route label that this popup keeps in sync; width and padding set
     * the list's right and bottom margins.
     */
    public RouteView(Context context, View banner, int width, int padding, ConfigVideo config, ControllerConfig playerController) {
        super(context);
        this.config = config;
        this.playerController = playerController;
        LayoutInflater.from(context).inflate(Resources2.LayoutRes.live_route_view, this, true);
        findViewById(Resources2.IdRes.container).setOnClickListener(this);
        routeTextView = (TextView) banner.findViewById(Resources2.IdRes.live_full_route);
        buildRouteItems();
        highlightRoute(this.config.route, false);
        View content = findViewById(Resources2.IdRes.live_route_content);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
        // Lifts the list 10 dp above padding and sets its right margin to width minus 10 dp; for
        // example, width 300 px at 3x density gives a 270 px right margin.
        params.bottomMargin = padding + DisplayUtil.dpToPx(context, 10.0F);
        params.rightMargin = width - DisplayUtil.dpToPx(context, 10.0F);
        content.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Resources2.IdRes.container) {
            setVisibility(GONE);
            routeTextView.setSelected(false);
        } else if (id == Resources2.IdRes.live_route_item) {
            String key = (String) v.getTag();
            // The popup closes whether or not the route changed, but the highlight moves only on a
            // real switch.
            boolean switchSuccess = switchRoute(key);
            if (switchSuccess) {
                highlightRoute(key, true);
            }
            setVisibility(GONE);
        }
    }

    private void buildRouteItems() {
        ViewGroup container = (ViewGroup) findViewById(Resources2.IdRes.live_route_content);
        // Items are built only for URL-sourced videos; other sources leave the list empty.
        if (config.f_source == ConfigVideo.VC_VIDEO_SOURCE_URL) {
            List<String> uris = VideoUrlUtil.getExtensions(config);
            for (int i = 0; i < uris.size(); i ++) {
                String key = uris.get(i);
                View view = LayoutInflater.from(getContext()).inflate(Resources2.LayoutRes.live_route_item_view, null);
                TextView textView = (TextView) view.findViewById(Resources2.IdRes.live_route_text);
                textView.setText("线路" + (i + 1));
                view.setOnClickListener(this);
                view.setTag(key);
                container.addView(view);
            }
        }
    }

    /**
     * Returns true and calls changeRoute only if key matches an item tag and differs from
     * config.route, so tapping the current route changes nothing.
     */
    private boolean switchRoute(String key) {
        LinearLayout container = (LinearLayout) findViewById(Resources2.IdRes.live_route_content);
        int count = container.getChildCount();
        for (int i = 0; i < count; i ++) {
            ViewGroup item = (ViewGroup) container.getChildAt(i);
            String tag = (String) item.getTag();
            if (TextUtils.equals(tag, key) && !TextUtils.equals(key, config.route)) {
                playerController.changeRoute(key);
                return true;
            }
        }
        return false;
    }

    private void clearHighlight() {
        LinearLayout container = (LinearLayout) findViewById(Resources2.IdRes.live_route_content);
        int count = container.getChildCount();
        for (int i =0; i < count; i ++) {
            ViewGroup item = (ViewGroup) container.getChildAt(i);
            TextView textView = (TextView) item.getChildAt(0);
            textView.setTextColor(getResources().getColor(Resources2.ColorRes.white));
        }
    }

    /**
     * First resets every item to white, then colours the first item whose tag equals key, writes
     * key into config.route and shows that item's label on the banner. With no match, every item
     * stays white and both config.route and the banner label are left unchanged. update
     * additionally deselects the banner label.
     */
    private void highlightRoute(String key, boolean update) {
        clearHighlight();
        LinearLayout container = (LinearLayout) findViewById(Resources2.IdRes.live_route_content);
        int count = container.getChildCount();
        for (int i = 0; i < count; i ++) {
            ViewGroup item = (ViewGroup) container.getChildAt(i);
            String tag = (String) item.getTag();
            if (TextUtils.equals(tag, key)) {
                config.route = key;
                TextView textView = (TextView) item.getChildAt(0);
                textView.setTextColor(getResources().getColor(Resources2.ColorRes.live_text_orange));
                routeTextView.setText("线路" + (i + 1));
                if (update) {
                    routeTextView.setSelected(false);
                }
                break;
            }
        }
    }
}
