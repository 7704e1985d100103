/*
 * Binds one row of the CFM battle list from a HomePagePlayGameInfo fetched by position from the
 * home page fragment. The row shows the avatar, a colored result tag, the title, game mode, battle
 * detail and a formatted game time, plus a marker icon when the entry has a select tag. Views are
 * found through ViewUtils.findViewCached, so repeated binds of a recycled row reuse the lookups.
 */
package com.tencent.gamehelper.ui.personhomepage.view.cfmview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.HomePagePlayGameInfo;
import com.tencent.gamehelper.ui.personhomepage.view.BaseBattleView;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.TimeUtils;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.text.SimpleDateFormat;

/**
 * CFM对战列表的列表项视图
 */
public class CFMBattleView extends BaseBattleView {

    public CFMBattleView(Activity activity, Context context, int tabIndex, ViewGroup viewGroup) {
        super(activity, context, tabIndex, viewGroup);
    }

    @Override
    public int getLayoutResId() {
        return AppResources.LayoutIds.cfm_recent_play_game_item;
    }

    /**
     * The adapter passes the row's own root as view, so every child lookup starts from it; the
     * fragment must already be set, because the item is read from it.
     */
    @Override
    public void bindView(int position, View view) {
        ImageView avatar = (ImageView) ViewUtils.findViewCached(view, AppResources.ViewIds.battle_avatar);
        TextView battleTitle = (TextView) ViewUtils.findViewCached(view, AppResources.ViewIds.battle_title);
        TextView streak = (TextView) ViewUtils.findViewCached(view, AppResources.ViewIds.status_tag);
        TextView gameMode = (TextView)ViewUtils.findViewCached(view, AppResources.ViewIds.game_name);
        TextView battleResult = (TextView)ViewUtils.findViewCached(view, AppResources.ViewIds.battle_detail);
        ImageView videoTag = (ImageView) ViewUtils.findViewCached(view, AppResources.ViewIds.select_tag);
        TextView battleTime = (TextView) ViewUtils.findViewCached(view, AppResources.ViewIds.game_time);

        // The cast assumes the fragment holds a HomePagePlayGameInfo at this position, which the
        // adapter ensures by calling this only for battle-item rows.
        HomePagePlayGameInfo playGameInfo = (HomePagePlayGameInfo) homePageFragment.getItemAt(position);
        ImageRequests.loadImageWithOptions(playGameInfo.avatarUrl, avatar, DefaultImageOptions.emptyImageOptions);
        // Result codes map 1 to win, 0 to loss and 2 to tie, each with its own tag background; any
        // other code hides the tag so a recycled row cannot show a stale result.
        if (playGameInfo.result == 1) {
            streak.setVisibility(View.VISIBLE);
            streak.setText("胜利");
            streak.setBackgroundResource(AppResources.Drawable2.cfm_game_win_tag_selector);
        } else if (playGameInfo.result == 0) {
            streak.setVisibility(View.VISIBLE);
            streak.setText("失败");
            streak.setBackgroundResource(AppResources.Drawable2.cfm_game_fail_tag_selector);
        } else if (playGameInfo.result == 2) {
            streak.setVisibility(View.VISIBLE);
            streak.setText("平局");
            streak.setBackgroundResource(AppResources.Drawable2.cfm_game_tie_tag_selector);
        } else {
            streak.setVisibility(View.GONE);
        }
        battleTitle.setText(playGameInfo.title);
        // Visibility is set on every bind, so a recycled row never stays hidden.
        battleTitle.setVisibility(View.VISIBLE);
        gameMode.setText(playGameInfo.gameName);
        battleResult.setText(playGameInfo.battleDetail);

        // gameTime holds seconds as a string and is scaled to milliseconds before formatting, e.g.
        // "1600000000" becomes 1600000000000 ms and then a month-day hour:minute label.
        battleTime.setText(TimeUtils.formatTime(JsonUtil.parseLong(playGameInfo.gameTime) * 1000L, new SimpleDateFormat("MM-dd HH:mm")));
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the same
        // whether or not a select tag is present.
        if (TextUtils.isEmpty(playGameInfo.selectTag)) {
            videoTag.setVisibility(View.INVISIBLE);
        } else {
            videoTag.setVisibility(View.VISIBLE);
        }
    }
}
