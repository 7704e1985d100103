/*
 * Supplies the cells of a module grid row in DiscoverAdapter; each cell is only an icon for one
 * HomePageFunction, loaded with one placeholder option set. The row's "content" value is cast to
 * the function list. Its "height" value fixes every cell's height. The parent's shared click
 * listener reads the tapped entry back through getItem.
 */
package com.tencent.gamehelper.ui.discover;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.List;

public class DiscoverModuleGridAdapter extends BaseAdapter {
    private List<HomePageFunction> functions;
    private LayoutInflater inflater = LayoutInflater.from(GameEnv.getInstance().getContext());
    private int itemHeight = 0;
    /**
     * One options object per adapter; the empty placeholder shows until each icon has loaded.
     */
    private ImageOptions imageOptions = new ImageOptions().setPlaceholder(AppResources.Drawable2.empty);

    public DiscoverModuleGridAdapter(Object value, int height) {
        functions = (List) value;
        itemHeight = height;
        // Prepared once here so the options are ready before any getView call uses them.
        imageOptions.prepare();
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
            convertView = inflater.inflate(AppResources.LayoutIds.discover_module_grid_item, null);
        }

        HomePageFunction function = functions.get(position);
        ImageView icon = (ImageView)ViewUtils.findViewCached(convertView, AppResources.ViewIds.dc_content);
        //设置图片高度
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, itemHeight));
        // Layout params are replaced on every bind, not just at inflation, so new and recycled
        // cells alike span the full width at itemHeight (a height of 200 gives 200-pixel cells).
        // The icon then loads with the shared options.
        ImageRequests.loadImageWithOptions(function.icon, icon, imageOptions);
        return convertView;
    }
}
