/*
 * Renders HomePageFunction entries as cells of the horizontal strip in DiscoverAdapter, each
 * showing the entry's name and an icon loaded through ImageRequests. The constructor casts the
 * row's untyped "content" value to the list, so it must hold HomePageFunction objects. The
 * parent's shared listener reads the tapped entry back through getItem.
 */
package com.tencent.gamehelper.ui.discover;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.List;

public class DiscoverFunctionAdapter extends BaseAdapter {
    private LayoutInflater inflater = LayoutInflater.from(GameEnv.getInstance().getContext());
    private final List<HomePageFunction> functions;
    /**
     * Sets how many cells span the first screen dimension reported by DeviceInfo.
     */
    public final int columnCount = 4;

    public DiscoverFunctionAdapter(Object value) {
        functions = (List) value;
    }

    public int getCount() {
        return functions.size();
    }

    public Object getItem(int position) {
        return functions.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(AppResources.LayoutIds.discover_function_item, null);
            // Width is set only at inflation, and recycled cells keep it. It is the first screen
            // dimension divided by 4 with integer division: 1080 gives 270, and 1081 also gives
            // 270.
            convertView.setLayoutParams(new ViewGroup.LayoutParams(DeviceInfo.getInstance().getScreenSize()[0]/columnCount, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        HomePageFunction function = functions.get(position);
        String title = function.name;
        ImageView iv_image = (ImageView)ViewUtils.findViewCached(convertView, AppResources.ViewIds.tgt_id_main_f_icon);
        TextView tv_title = (TextView)ViewUtils.findViewCached(convertView, AppResources.ViewIds.tgt_id_main_f_name);

        tv_title.setText(title);
        // Title and icon are rebound on every call because recycled cells still hold the previous
        // entry's data.
        ImageRequests.loadImage(function.icon, iv_image);
        return convertView;
    }
}
