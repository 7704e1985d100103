/*
 * Renders one race record row: station image, finish time, car, race name, date and up to two
 * achievement icons. All images load through ImageRequests with one shared ImageOptions. Each
 * constructor inflates the layout into this view and looks up the children, so bind works on any
 * instance.
 */
package com.tencent.gamehelper.personcenter.roleinfo.speedm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.gamehelper.AppResources;
import com.tencent.wegame.common.imageloader.ImageRequests;

public class BattleListItemView extends LinearLayout {

    private ImageOptions imageConfig;

    private ImageView stationImage;
    private TextView finishTimeView;
    private TextView carNameView;
    private TextView raceNameView;
    private TextView raceDateView;

    private ImageView achieveIcon1;
    private ImageView achieveIcon2;

    public BattleListItemView(Context context) {
        super(context);
        initView();
    }

    public BattleListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BattleListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.battle_info_list_item_speedm, this);
        stationImage = findViewById(AppResources.ViewIds.image_station);
        finishTimeView = findViewById(AppResources.ViewIds.tv_finish_time);
        carNameView = findViewById(AppResources.ViewIds.car_name);
        raceNameView = findViewById(AppResources.ViewIds.race_name);
        raceDateView = findViewById(AppResources.ViewIds.race_date);
        achieveIcon1 = findViewById(AppResources.ViewIds.race_achieve_icon1);
        achieveIcon2 = findViewById(AppResources.ViewIds.race_achieve_icon2);

        initImageConfig();
    }

    public void bind(BattleItemInfo info) {
        // A null info leaves whatever the row showed before.
        if (info == null) {
            return;
        }

        ImageRequests.loadImageWithOptions(info.stationImageUrl, stationImage, imageConfig);
        finishTimeView.setText(info.finishTime + "  ");
        carNameView.setText(info.carName);
        raceNameView.setText(info.raceName);
        raceDateView.setText(info.raceDate);

        setAchieveIcon(achieveIcon1, info.achieveIcon1, imageConfig);
        setAchieveIcon(achieveIcon2, info.achieveIcon2, imageConfig);

    }

    private static void setAchieveIcon(ImageView imageView, String url, ImageOptions imageConfig) {
        if (imageView == null) {
            return;
        }

        // INVISIBLE rather than GONE, so a missing icon keeps its space and the other icon does
        // not shift.
        if (TextUtils.isEmpty(url) || imageConfig == null) {
            imageView.setVisibility(INVISIBLE);
            return;
        }
        imageView.setVisibility(VISIBLE);
        ImageRequests.loadImageWithOptions(url, imageView, imageConfig);
    }

    /**
     * Default options; the same instance serves the station image and both achievement icons.
     */
    private void initImageConfig() {
        imageConfig = new ImageOptions();
    }
}
