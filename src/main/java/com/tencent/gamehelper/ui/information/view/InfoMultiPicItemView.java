/*
 * Shows a news item whose f_icon holds several comma-separated image URLs as a horizontal strip of
 * pictures. bindData binds the views and creates the strip adapter. bindHolder then splits f_icon
 * into picUrls and asks the adapter to redraw, so bindData must run before any bindHolder call, or
 * picAdapter is still null. The adapter reads picUrls as its data and sizes every cell from a
 * content width it measures once, when it is created.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.meg7.widget.SvgImageView;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.app.resource.AppResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.wegame.common.imageloader.ImageRequests;

/**
 * 多图形式资讯item
 */
public class InfoMultiPicItemView extends InfoItemView {

    @BindView(com.tencent.gamehelper.app.resource.AppResource.ViewIds.hlv_pic)
    HorizontalListView mHlvPic;
    private MultiPicAdapter picAdapter;
    /**
     * Starts empty so the adapter reports zero cells before the first bind. Each bind with a
     * non-empty f_icon replaces the whole array.
     */
    private String[] picUrls = new String[0];

    public InfoMultiPicItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AppResource.Layout2.item_info_multi_pic;
    }

    @Override
    protected int getTitleViewId() {
        return AppResource.ViewIds.info_title;
    }

    @Override
    protected int getTimeCommentViewId() {
        return AppResource.ViewIds.info_time_comment_view;
    }

    @Override
    public void bindHolder(InfoItemData data) {
        super.bindHolder(data);
        InformationBean information = data.information;
        if (!TextUtils.isEmpty(information.f_icon)) {
            mHlvPic.setVisibility(View.VISIBLE);
            // Example: "a.jpg,b.jpg,c.jpg" gives three URLs, so the strip shows three cells.
            picUrls = information.f_icon.split(",");
            picAdapter.notifyDataSetChanged();
        } else {
            mHlvPic.setVisibility(View.GONE);
        }

        // Taps on the strip go to the shared clickListener, carrying this item's tag and index.
        setItemTag(mHlvPic, information, infoHolder.index);
        mHlvPic.setOnClickListener(clickListener);
    }

    @Override
    public void bindData(AdapterParams params) {
        super.bindData(params);
        ButterKnife.bind(this);
        picAdapter = new MultiPicAdapter();
        mHlvPic.setAdapter(picAdapter);
    }

    private class MultiPicAdapter extends BaseAdapter {
        /**
         * Both values are read once in the constructor, so later padding or width changes are not
         * picked up.
         */
        private int dividerWidth;
        private int contentWidth;

        private MultiPicAdapter() {
            dividerWidth = mHlvPic.getDividerWidth();
            ViewGroup parent = (ViewGroup) mHlvPic.getParent();
            // Content width is the screen width less the parent's left and right padding, not the
            // strip's measured width.
            contentWidth = context.getResources().getDisplayMetrics().widthPixels - parent.getPaddingLeft() - parent.getPaddingRight();
        }

        @Override
        public int getCount() {
            // The null check guards getCount; picUrls starts as an empty array and split never
            // yields null.
            return picUrls != null? picUrls.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SvgImageView imageView;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(AppResource.Layout2.svg_imageview, null, false);
                imageView = (SvgImageView) convertView.findViewById(AppResource.ViewIds.image);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView = (SvgImageView) convertView.findViewById(AppResource.ViewIds.image);
            }
            // Cells are 73dp tall. With three or more pictures, each cell is a third of the
            // content width less two dividers: contentWidth 1020 and divider 15 give (1020 - 30) /
            // 3 = 330 px. With one or two pictures, each cell is a fixed 111dp.
            int height = DisplayUtil.dpToPx(context, 73);
            int width;
            if (getCount() >= 3) {
                width = (contentWidth - dividerWidth * 2) / 3;
            } else {
                width = DisplayUtil.dpToPx(context, 111);
            }
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));
            // Cells never take focus themselves.
            convertView.setFocusable(false);
            convertView.setFocusableInTouchMode(false);
            // position indexes picUrls directly, and getCount keeps it in range.
            ImageRequests.loadImageWithOptions(picUrls[position], imageView, imageOptions);
            return convertView;
        }
    }
}
