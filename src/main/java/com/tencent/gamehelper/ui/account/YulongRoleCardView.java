/*
 * Fills a Yulong role card from one role's JSON: name, icon, server, level, achievement, country
 * name, and official, family and country position names. Every value is read as text, and missing
 * keys show empty; there are no currency counts or career icon. The inherited position and count
 * decide the main-role badge and background, plus the spacer gaps above the first card and below
 * the last.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.wuxia.R;

public class YulongRoleCardView extends BaseRoleCardView {

    public YulongRoleCardView(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_yulong_role;
    }

    @Override
    protected void bindData() {
        String roleName = jsonData.optString("roleName", "");
        String level = jsonData.optString("level", "");
        int gameOnline = jsonData.optInt("gameOnline", 0);
        String iconUrl = jsonData.optString("roleIcon", "");
        String areaName = jsonData.optString("areaName", "");
        String officialPosName = jsonData.optString("officialPosName", "");
        String familyPosName = jsonData.optString("familyPosName", "");
        String achievement = jsonData.optString("achievement", "");
        String countryName = jsonData.optString("countryName", "");
        String countryPosName = jsonData.optString("countryPosName", "");

        View zhuang = findViewById(R.id.tgt_myrole_tv_main_role);
        TextView achievementTv = (TextView) findViewById(R.id.tgt_myrole_total_achievement);
        TextView countryPosNameTv = (TextView) findViewById(R.id.tgt_myrole_total_countryPosName);
        TextView familyPosNameTv = (TextView) findViewById(R.id.tgt_myrole_total_familyPosName);
        // The country name is shown in the view with the bangpai id.
        TextView countryNameTv = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
        CircleImageView roleIcon = (CircleImageView) findViewById(R.id.tgt_myrole_iv_role_icon);
        TextView roleNameTv = (TextView) findViewById(R.id.tgt_myrole_tv_role_name);
        ImageView serverIconTv = (ImageView) findViewById(R.id.tgt_myrole_iv_server);
        TextView serverNameTv = (TextView) findViewById(R.id.tgt_myrole_tv_server);
        TextView levelTv = (TextView) findViewById(R.id.tgt_myrole_tv_career);
        TextView officialPosNameTv = (TextView) findViewById(R.id.tgt_myrole_tv_officialPosName);

        View gaptop = findViewById(R.id.gaptop);
        View gapbottom = findViewById(R.id.gapbottom);
        View cardView = findViewById(R.id.tgt_myrole_card_view);

        // Both gaps are reset first, so only the position checks at the end turn them on; a lone
        // card (count 1) gets both.
        gaptop.setVisibility(View.GONE);
        gapbottom.setVisibility(View.GONE);// 初始时隐藏
        // The first card gets the main-role badge and the main background; every other card gets
        // the common background.
        if (position == 0) {
            zhuang.setVisibility(View.VISIBLE);
            cardView.setBackgroundResource(R.drawable.nba_role_main_item_bg);
        } else {
            zhuang.setVisibility(View.GONE);
            cardView.setBackgroundResource(R.drawable.nba_role_common_item_bg);
        }

        ImageLoader.getInstance().displayImage(iconUrl, roleIcon, imageOptions);

        roleNameTv.setText(roleName);
        String serverName = jsonData.optString("serverName", "");
        // An empty area shows the server alone; otherwise area East and server S1, for example,
        // become "East S1".
        if ("".equals(areaName)) {
            serverNameTv.setText(serverName);
        } else {
            serverNameTv.setText(areaName + " " + serverName);
        }

        // These values are already strings, so appending "" leaves them unchanged. Level 35
        // becomes "Lv35", and a missing level becomes just "Lv".
        achievementTv.setText(achievement + "");
        levelTv.setText("Lv" + level);
        countryPosNameTv.setText(countryPosName + "");
        familyPosNameTv.setText(familyPosName + "");
        countryNameTv.setText(countryName);
        officialPosNameTv.setText(officialPosName);
        // Only gameOnline 1 shows state_1; 0, a missing key or any other value shows state_2.
        if (gameOnline == 1) {
            serverIconTv.setImageResource(R.drawable.zone_server_state_1);
        } else {
            serverIconTv.setImageResource(R.drawable.zone_server_state_2);
        }
        // Spacer above the first card only.
        if (position == 0) {
            gaptop.setVisibility(View.VISIBLE);
        }
        // Spacer below the last card only.
        if (position == count - 1) {
            gapbottom.setVisibility(View.VISIBLE);
        }
    }

}
