/*
 * Shows a popup grid of share targets, one cell per entry in shareTypes, each drawn by the inline
 * adapter with an icon and label chosen by its type code. The constructor sets the grid's width
 * weight from the number of types before attaching the adapter. Tapping the backdrop hides the
 * popup; grid cells have no click handling in this class.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.utils.ViewUtils;

public class ShareView extends BasicView implements View.OnClickListener {
    /**
     * Upper bound used in the width weight formula in the constructor.
     */
    private final int maxShareCount = 6;

    private GridView gridView;

    /**
     * Type codes in display order; each one must be handled by the switch in getView.
     */
    int[] shareTypes = new int[]{5,1,2};
    private Context context;

    public ShareView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(AppResources.LayoutIds.live_share_view, this, true);
        findViewById(AppResources.ViewIds.container).setOnClickListener(this);
        gridView = (GridView)findViewById(AppResources.ViewIds.gridview_share);

        // One column per type. With fewer than 6 types the weight is 2n/(6−n), so 3 types give 6/3
        // = 2.0 and 5 give 10/1 = 10. At 6 or more it stays 10, which also avoids dividing by
        // zero.
        int number = shareTypes.length;
        gridView.setNumColumns(number);
        float weight = 10.0f;
        if(number < 6){
            weight = (number * 2.0f) / (maxShareCount - number) * 1f;
        }
        // The zero width hands sizing to the weight, which takes effect inside a LinearLayout
        // parent.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
        gridView.setLayoutParams(lp);
        // adapter is set by a field initializer, so it already exists here even though it is
        // declared below the constructor.
        gridView.setAdapter(adapter);
    }

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return shareTypes == null ? 0 : shareTypes.length;
        }

        @Override
        public Object getItem(int position) {
            return shareTypes[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused as they are, and only a missing one is inflated, without a
            // parent.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.item_share, null);
            }
            ImageView iconImageView = (ImageView)ViewUtils.findViewCached(convertView, AppResources.ViewIds.tgt_share_iv_icon);
            TextView nameTextView = (TextView)ViewUtils.findViewCached(convertView, AppResources.ViewIds.tgt_share_tv_name);
            nameTextView.setTextColor(getResources().getColor(AppResources.ColorIds.white));
            int type = shareTypes[position];
            // Codes 5 and 6 share the friends icon but have different labels; any code outside 1
            // to 7 leaves a recycled cell showing its previous icon and text.
            switch (type){
                case 5:
                    iconImageView.setImageResource(AppResources.Drawable2.share_friends);
                    nameTextView.setText(AppResources.StringIds.share_contacts);
                    break;
                case 1:
                    iconImageView.setImageResource(AppResources.Drawable2.share_wx);
                    nameTextView.setText(AppResources.StringIds.share_wx);
                    break;
                case 2:
                    iconImageView.setImageResource(AppResources.Drawable2.share_wxquan);
                    nameTextView.setText(AppResources.StringIds.share_wxquan);
                    break;
                case 7:
                    iconImageView.setImageResource(AppResources.Drawable2.share_group);
                    nameTextView.setText(AppResources.StringIds.share_group);
                    break;
                case 6:
                    iconImageView.setImageResource(AppResources.Drawable2.share_friends);
                    nameTextView.setText(AppResources.StringIds.share_friends);
                    break;
                case 3:
                    iconImageView.setImageResource(AppResources.Drawable2.share_qq);
                    nameTextView.setText(AppResources.StringIds.share_qq);
                    break;
                case 4:
                    iconImageView.setImageResource(AppResources.Drawable2.share_qzone);
                    nameTextView.setText(AppResources.StringIds.share_qzone);
                    break;
            }
            return convertView;
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.ViewIds.container) {
            setVisibility(View.GONE);
        }
    }
}
