/*
 * Shows the title row above the CFM battle list, with a badge for the role's current win or loss
 * streak. initView finds the streak TextView and asks the home page fragment whether its data is
 * ready. Only when the data is ready and a RoleModel exists does it pass the role's extraData JSON
 * to showStreak, which picks the badge text and background.
 */
package com.tencent.gamehelper.ui.personhomepage.view.cfmview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.ui.personhomepage.view.BaseBattleTitleView;
import com.tencent.gamehelper.utils.ViewUtils;

import org.json.JSONObject;

public class CFMBattleTitleView extends BaseBattleTitleView {
    private TextView streakView;

    public CFMBattleTitleView(Context context, int tabIndex, ViewGroup parent) {
        super(context, tabIndex, parent);
    }

    @Override
    public int getLayoutResId() {
        return AppResources.LayoutIds.cfm_recent_game_title_layout;
    }

    @Override
    public void initView(View convertView) {
        // The badge is hidden while data is not ready; if data is ready but the role model is
        // null, it keeps whatever visibility the layout gave it.
        streakView = (TextView) ViewUtils.findViewCached(convertView, AppResources.ViewIds.cfm_win_fail_streak);
        boolean isDataReady = homePageFragment.isDataReady();
        if (!isDataReady) {
            streakView.setVisibility(View.GONE);
        }

        RoleModel roleModel = homePageFragment.getRoleModel();
        if (roleModel != null && isDataReady) {
            showStreak(roleModel.extraData);
        }
    }

    /**
     * Expects extraData shaped like {"data":{"straightWin":n,"straightLose":m}}; a missing or
     * non-object "data" throws, is caught and logged, and leaves the badge unchanged.
     */
    private void showStreak(String extraData) {
        if (streakView == null) return;
        try {
            JSONObject extJo = new JSONObject(extraData);
            JSONObject dataObj = extJo.getJSONObject("data");
            // optInt yields 0 for an absent key, so a missing count counts as no streak.
            int st = dataObj.optInt("straightWin");
            int nd = dataObj.optInt("straightLose");
            // A win streak takes precedence: with straightWin 3 and straightLose 2 the badge reads
            // "3连胜" on the win background.
            if (st > 0) {
                streakView.setText(st + "连胜");
                streakView.setVisibility(View.VISIBLE);
                streakView.setBackgroundResource(AppResources.Drawable2.cfm_battle_straight_win_bg);
                return;
            }
            if (nd > 0) {
                streakView.setText(nd + "连败");
                streakView.setVisibility(View.VISIBLE);
                streakView.setBackgroundResource(AppResources.Drawable2.cfm_battle_straight_lose_bg);
                return;
            }
            // Reached only when both counts are 0 or negative, so no badge is shown.
            streakView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
