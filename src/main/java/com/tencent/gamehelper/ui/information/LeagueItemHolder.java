/*
 * Caches the child views of one league match card by looking each up once by id in the
 * constructor, so the header view can fill them without searching again. The full-width and the
 * small card layouts both go through this holder; an id missing from the inflated layout leaves
 * its field null.
 */
package com.tencent.gamehelper.ui.information;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.core.res.AppResource;

import pl.droidsonroids.gif.GifImageView;

class LeagueItemHolder {
    View itemView;

    TextView leagueName;

    TextView timeText;

    TextView timeDesc;

    /**
     * Typed as the gif library's GifImageView, so the status icon set into it can be animated.
     */
    GifImageView todayIcon;

    TextView playTime;

    TextView leftScore;

    TextView rightScore;

    ImageView vsIcon;

    TextView leftTeamName;

    ImageView leftTeamLogo;

    ImageView rightTeamLogo;

    TextView rightTeamName;

    View shadowView;

    View scoreLayout;

    ImageView colonIcon;

    LeagueItemHolder(View itemView) {
        // Each lookup takes its type from the field it is assigned to, so a view of the wrong
        // class at one of these ids throws when the holder is built.
        this.leagueName = itemView.findViewById(AppResource.ViewIds.league_name);
        this.timeText = itemView.findViewById(AppResource.ViewIds.league_time);
        this.timeDesc = itemView.findViewById(AppResource.ViewIds.league_time_desc);
        this.todayIcon = itemView.findViewById(AppResource.ViewIds.league_time_today);
        this.playTime = itemView.findViewById(AppResource.ViewIds.league_time_play);
        this.leftScore = itemView.findViewById(AppResource.ViewIds.left_team_score);
        this.rightScore = itemView.findViewById(AppResource.ViewIds.right_team_score);
        this.vsIcon = itemView.findViewById(AppResource.ViewIds.league_vs);
        this.leftTeamName = itemView.findViewById(AppResource.ViewIds.left_team_name);
        this.leftTeamLogo = itemView.findViewById(AppResource.ViewIds.left_team_logo_view);
        this.rightTeamLogo = itemView.findViewById(AppResource.ViewIds.right_team_logo_view);
        this.rightTeamName = itemView.findViewById(AppResource.ViewIds.right_team_name);
        this.shadowView = itemView.findViewById(AppResource.ViewIds.shadow_view);
        this.scoreLayout = itemView.findViewById(AppResource.ViewIds.league_score_layout);
        this.colonIcon = itemView.findViewById(AppResource.ViewIds.league_colon);

        // The root card view is kept together with its children.
        this.itemView = itemView;
    }

}
