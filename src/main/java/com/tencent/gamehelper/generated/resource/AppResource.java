/*
 * Holds int resource ids for league list items and their views, each copying the R field of the
 * same name. Callers inflate the layout ids and find views with the view ids. The values are ids,
 * with no state or logic.
 */
package com.tencent.gamehelper.generated.resource;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class AppResource {
    /**
     * Layout resource ids for LayoutInflater.inflate, used as the row layouts whose views the ids
     * below name.
     */
    public static final class Layout2 {
        public static final int league_chart_item = com.tencent.gamehelper.R.layout.league_chart_item;
        public static final int league_info_item = com.tencent.gamehelper.R.layout.league_info_item;
        public static final int loading_foot = com.tencent.gamehelper.R.layout.loading_foot;
    }
    /**
     * View ids for findViewById, valid only inside a tree that declares them.
     */
    public static final class ViewIds {
        public static final int bottom_tab = com.tencent.gamehelper.R.id.bottom_tab;
        public static final int league_chart_main_content = com.tencent.gamehelper.R.id.league_chart_main_content;
        public static final int league_date = com.tencent.gamehelper.R.id.league_date;
        public static final int league_duration = com.tencent.gamehelper.R.id.league_duration;
        public static final int league_logo_view = com.tencent.gamehelper.R.id.league_logo_view;
        /**
         * league_name, league_time and the team name, logo and score ids copy the same R fields as
         * the core holder's ViewIds, so both hold equal values.
         */
        public static final int league_name = com.tencent.gamehelper.R.id.league_name;
        public static final int league_tag = com.tencent.gamehelper.R.id.league_tag;
        public static final int league_time = com.tencent.gamehelper.R.id.league_time;
        public static final int league_top_layout = com.tencent.gamehelper.R.id.league_top_layout;
        public static final int league_video_text = com.tencent.gamehelper.R.id.league_video_text;
        public static final int left_team_logo_view = com.tencent.gamehelper.R.id.left_team_logo_view;
        public static final int left_team_name = com.tencent.gamehelper.R.id.left_team_name;
        public static final int left_team_score = com.tencent.gamehelper.R.id.left_team_score;
        public static final int right_team_logo_view = com.tencent.gamehelper.R.id.right_team_logo_view;
        public static final int right_team_name = com.tencent.gamehelper.R.id.right_team_name;
        public static final int right_team_score = com.tencent.gamehelper.R.id.right_team_score;
        public static final int top_gap = com.tencent.gamehelper.R.id.top_gap;
    }
}
