/*
 * Adapter for a rank list. setData copies the given rows into its own list and notifies the list
 * view. getView inflates netbar_rank_item, or reuses a recycled row, and fills in the name,
 * description and avatar.
 */
package com.tencent.gamehelper.ui.netbar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.imagesave.ImageOptionPresets;
import com.tencent.gamehelper.ui.netbar.model.NetbarRankItem;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a net bar circle's rank list (the header's ViewList): avatar, name and description.
 */
public class NetbarRankAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The adapter's own copy: later changes to the caller's list do not reach it until setData is
     * called again.
     */
    private final List<NetbarRankItem> items = new ArrayList<>();

    public NetbarRankAdapter(Context context) {
        this.context = context;
    }

    /** Copies the rows and redraws the list. */
    public void setData(List<NetbarRankItem> data) {
        items.clear();
        // A null list simply empties the adapter.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NetbarRankItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.netbar_rank_item, parent, false);
        }
        NetbarRankItem item = getItem(position);
        ((TextView) view.findViewById(R.id.netbar_rank_name)).setText(item.name);
        ((TextView) view.findViewById(R.id.netbar_rank_desc)).setText(item.desc);
        // Runs on every bind, recycled rows included, so each row requests its own avatar with the
        // RGB565 preset.
        ImageRequests.loadImageWithOptions(item.avatar, (ImageView) view.findViewById(R.id.netbar_rank_icon),
                ImageOptionPresets.rgb565Options);
        return view;
    }
}
