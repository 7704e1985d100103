/*
 * Shows a horizontal row of ad entries, each with an image, a name and an optional update time.
 * The constructor inflates the layout into this view. init binds the list and attaches the adapter
 * and click listener, and must run before updateItems. updateItems refills the shared items list
 * and asks the adapter to redraw. A tap opens the entry's jumpInfo through UriRouter and reports a
 * statistics event.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meetme.android.horizontallistview.InsideHorizontalListView;
import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.gamehelper.app.resource.AppResource;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.adapter.BaseItemListAdapter;
import com.tencent.gamehelper.ui.information.model.InfoOpAdsItem;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 资讯的运管广告位
 */
public class InfoOpAdsColumnView extends LinearLayout {

    @BindView(com.tencent.gamehelper.app.resource.AppResource.ViewIds.hlv_pic)
    InsideHorizontalListView mHlvPic;

    /**
     * The adapter receives this list in init, and the click listener indexes it by position.
     * updateItems changes it in place instead of replacing it.
     */
    private List<InfoOpAdsItem> items = new ArrayList<InfoOpAdsItem>();
    private OpAdsAdapter adapter;
    private Context context;

    public InfoOpAdsColumnView(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    private void inflateLayout() {
        // attachToRoot is true, so the inflated layout becomes this LinearLayout's child.
        LayoutInflater.from(context).inflate(AppResource.Layout2.info_opads_column, this, true);
    }


    public void init() {
        ButterKnife.bind(this);
        adapter = new OpAdsAdapter(context, items);
        mHlvPic.setAdapter(adapter);
        mHlvPic.setOnItemClickListener(itemClickListener);
    }

    public void updateItems(List<InfoOpAdsItem> list) {
        // A null list leaves the current entries untouched; an empty list clears them.
        if (list != null) {
            items.clear();
            items.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The same visibility is applied to the list, to this view and to the opads_root child, so
     * hiding one level cannot leave another showing.
     */
    public void setContentVisibility(int visibility) {
        mHlvPic.setVisibility(visibility);
        this.setVisibility(visibility);
        this.findViewById(AppResource.ViewIds.opads_root).setVisibility(visibility);
    }

    private class OpAdsAdapter extends BaseItemListAdapter<InfoOpAdsItem> {

        private ImageOptions imageOptions;

        public OpAdsAdapter(Context context, List<InfoOpAdsItem> list) {
            super(context, list);
            // The placeholder drawable comes from the skin resources, is read once per adapter,
            // and is shown until each image loads.
            Drawable drawable = SkinResources.getDrawable(InfoOpAdsColumnView.this.getContext(), AppResource.Drawable2.skin_info_list_def_img);
            imageOptions = new ImageOptions().defaultImage(drawable);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InfoOpAdsItem item = getItem(position);
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(AppResource.Layout2.item_single_video, null);
            } else
                view = convertView;

            TextView name = (TextView) ViewUtils.findViewCached(view, AppResource.ViewIds.name);
            ImageView image = (ImageView) ViewUtils.findViewCached(view, AppResource.ViewIds.image);
            TextView updateTime = (TextView) ViewUtils.findViewCached(view, AppResource.ViewIds.update_time);

            ImageRequests.loadImageWithOptions(item.imageUrl, image, imageOptions);
            name.setText(item.name);
            // An empty updateTime hides the label; otherwise it is made visible again, since a
            // reused view may have hidden it.
            if (TextUtils.isEmpty(item.updateTime)) {
                updateTime.setVisibility(View.GONE);
            } else {
                updateTime.setVisibility(View.VISIBLE);
                updateTime.setText(item.updateTime);
            }

            // The position is kept as a tag on the row view under the position id.
            view.setTag(AppResource.ViewIds.position, position);
            return view;
        }
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position comes from the adapter, so it is valid only while items holds the same
            // entries the adapter is showing.
            InfoOpAdsItem item = items.get(position);
            UriRouter.open(context, item.jumpInfo);

            Properties properties = new Properties();
            // The buttonId is derived from the entry's jumpInfo and sent with the event.
            properties.put("buttonId", new HomePageFunction(item.jumpInfo).buttonId);
            StatReporter.reportEvent("540", "22605", properties);
        }
    };
}
