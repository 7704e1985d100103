/*
 * Shows an information item with up to three pictures taken from the comma-separated f_icon
 * string. bindData collects the three rounded image views in order and sets their corner radii.
 * bindHolder loads one URL into each view by position, hides the unused views and sets the row's
 * click listener.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.text.TextUtils;

import com.joooonho.SelectableRoundedImageView;
import com.tencent.gamehelper.base.resource.AppResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;

public class InfoThreePicView extends InfoItemView {
    private String[] imageUrls = {};
    /**
     * Holds the first, second and third image views in that order, matching the URL order in
     * f_icon.
     */
    private ArrayList<SelectableRoundedImageView> imageViews = new ArrayList<>();

    public InfoThreePicView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AppResource.Layout2.item_info_three_pic;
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
    public void bindData(AdapterParams adapterParams) {
        super.bindData(adapterParams);

        SelectableRoundedImageView firstIv = (SelectableRoundedImageView)findViewById(AppResource.ViewIds.first_img);
        // The first image gets 10dp as its first radius and the last image gets 10dp as its
        // fourth. The middle image gets none.
        firstIv.setCornerRadiiDP(10f, 0f, 0f, 0.1f);
        imageViews.add(firstIv);
        SelectableRoundedImageView midIv = (SelectableRoundedImageView)findViewById(AppResource.ViewIds.second_img);
        imageViews.add(midIv);
        midIv.setCornerRadiiDP(0f, 0f, 0f, 0f);
        SelectableRoundedImageView lastIv = (SelectableRoundedImageView)findViewById(AppResource.ViewIds.third_img);
        imageViews.add(lastIv);
        lastIv.setCornerRadiiDP(0.1f, 0f, 0f, 10f);
    }

    @Override
    public void bindHolder(InfoItemData informationHolder) {
        super.bindHolder(informationHolder);
        InformationBean information = informationHolder.information;
        if (!TextUtils.isEmpty(information.f_icon)) {
           imageUrls = information.f_icon.split(",");
        } else {
           imageUrls = new String[0];
        }
        int i = 0;
        // Loads as many views as there are both views and URLs. "a,b" fills the first two, and
        // URLs beyond the third are ignored.
        for (; i < imageViews.size() && i < imageUrls.length; i++) {
            String urlStr = imageUrls[i];
            SelectableRoundedImageView imageView = imageViews.get(i);
            ImageRequests.loadImage(urlStr, imageView);
            imageView.setVisibility(VISIBLE);
        }

        // Views without a URL become INVISIBLE rather than GONE, so they keep their space. An
        // empty f_icon hides all three.
        for (; i < imageViews.size(); i++) {
            imageViews.get(i).setVisibility(INVISIBLE);
        }

        this.setOnClickListener(this.clickListener);
    }

}
