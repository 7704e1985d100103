/*
 * Fills a Shanggu role card from one role's JSON: name, icon, server, level, career, guild, and
 * three counts read from gold, ticket and money. Missing keys fall back to empty text or 0. The
 * inherited position and count decide the main-role badge and background, plus the spacer gaps
 * above the first card and below the last.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.wuxia.R;

public class ShangguRoleCardView extends BaseRoleCardView {

    public ShangguRoleCardView(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_shanggu_role;
    }

    @Override
    protected void bindData() {
        // jsonData, position, count and imageOptions come from BaseRoleCardView.
        String roleName = jsonData.optString("roleName", "");
        String career = jsonData.optString("career", "");
        String level = jsonData.optString("level", "");
        int gameOnline = jsonData.optInt("gameOnline", 0);
        String iconUrl = jsonData.optString("roleIcon", "");
        String serverName = jsonData.optString("serverName", "");
        String areaName = jsonData.optString("areaName", "");
        int jinbi = jsonData.optInt("gold", 0);
        int toupiao = jsonData.optInt("ticket", 0);
        int Jifen = jsonData.optInt("money", 0);
        String bangpai = jsonData.optString("forceName", "");
        View zhuang = findViewById(R.id.tgt_myrole_tv_main_role);
        TextView jifenTv = (TextView) findViewById(R.id.tgt_myrole_total_money);
        TextView jinbiTv = (TextView) findViewById(R.id.tgt_myrole_total_jinbi);
        TextView toupiaoTv = (TextView) findViewById(R.id.tgt_myrole_total_ticket);
        TextView bangpaiTv = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
        CircleImageView roleIcon = (CircleImageView) findViewById(R.id.tgt_myrole_iv_role_icon);
        TextView roleNameTv = (TextView) findViewById(R.id.tgt_myrole_tv_role_name);
        ImageView serverIconTv = (ImageView) findViewById(R.id.tgt_myrole_iv_server);
        TextView serverNameTv = (TextView) findViewById(R.id.tgt_myrole_tv_server);
        TextView careerTv = (TextView) findViewById(R.id.tgt_myrole_tv_level);
        TextView levelTv = (TextView) findViewById(R.id.tgt_myrole_tv_career);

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
        // Only gameOnline 1 shows state_1; 0, a missing key or any other value shows state_2.
        if (gameOnline == 1) {
            serverIconTv.setImageResource(R.drawable.zone_server_state_1);
        } else {
            serverIconTv.setImageResource(R.drawable.zone_server_state_2);
        }
        // An empty area shows the server alone; otherwise area East and server S1, for example,
        // become "East S1".
        if ("".equals(areaName)) {
            serverNameTv.setText(serverName);
        } else {
            serverNameTv.setText(areaName + " " + serverName);
        }

        // Counts are shown as plain decimals, so gold 1200 becomes "1200" and a missing count "0".
        // Level 35 becomes "Lv35", and a missing level becomes just "Lv".
        jifenTv.setText(Jifen + "");
        careerTv.setText(career);
        levelTv.setText("Lv" + level);
        jinbiTv.setText(jinbi + "");
        toupiaoTv.setText(toupiao + "");
        bangpaiTv.setText(bangpai);

        if (gameOnline == 1) {
            serverIconTv.setImageResource(R.drawable.zone_server_state_1);
        } else {
            serverIconTv.setImageResource(R.drawable.zone_server_state_2);
        }
        if (position == 0) {
            // Spacer above the first card only.
            gaptop.setVisibility(View.VISIBLE);
        }
        // Spacer below the last card only.
        if (position == count - 1) {
            gapbottom.setVisibility(View.VISIBLE);
        }
    }

}
