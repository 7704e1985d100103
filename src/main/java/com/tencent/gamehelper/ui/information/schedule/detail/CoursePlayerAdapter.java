/*
 * Shows a match's two team rosters in one RecyclerView list. setData flattens a team A header,
 * team A's players, a team B header and team B's players into one mixed list, and getItemViewType
 * gives view type 1 to player rows and 0 to headers. onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it from the item at that position. Tapping a player's avatar
 * or name reads the player object stored as the view's tag and opens that user's home page.
 * setHeaderMode must be called before header holders are created, because a header's top padding
 * is fixed when it is inflated.
 */
package com.tencent.gamehelper.ui.information.schedule.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.res.app.AppResource;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.ui.information.schedule.data.CoursePlayerInfo;
import com.tencent.gamehelper.ui.information.schedule.data.CoursePlayerTeamInfo;
import com.tencent.gamehelper.ui.league.leaguemodel.ChartItem;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;

public class CoursePlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Last player of team A, so the row just above the team B header draws no divider;
     * onBindViewHolder compares against it with equals.
     */
    private CoursePlayerInfo lastTeamAPlayer;
    /**
     * Mixed list of CoursePlayerTeamInfo headers and CoursePlayerInfo rows in display order;
     * getItemViewType and onBindViewHolder index it by the same position.
     */
    private ArrayList<Object> items = new ArrayList<>(0);
    /**
     * Shared by every player row; it relies on onBindViewHolder having stored the CoursePlayerInfo
     * as the tag of both the avatar and the name view.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object instanceof CoursePlayerInfo) {
                CoursePlayerInfo info = (CoursePlayerInfo) object;
                // A tap on a row whose userid is zero or below is ignored.
                if (info != null && info.userid > 0) {
                    RouterMethods.HomePageRouter.startHomePage(context, info.userid);
                }
            }
        }
    };

    /**
     * One layout holds both a team A block and a team B block; binding shows one and hides the
     * other.
     */
    class TeamHeaderViewHolder extends RecyclerView.ViewHolder {

        public View headLayout;
        public TextView teamName;
        public ImageView teamIcon;
        public View teamAView;
        public View teamBView;
        public TextView teamBName;
        public ImageView teamBIcon;

        public TeamHeaderViewHolder(View view) {
            super(view);
            headLayout = view.findViewById(AppResource.ViewIds.team_head_layout);
            teamName = (TextView) view.findViewById(AppResource.ViewIds.team_name);
            teamIcon = (ImageView) view.findViewById(AppResource.ViewIds.team_icon);
            teamAView = view.findViewById(AppResource.ViewIds.team_a_view);
            teamBView = view.findViewById(AppResource.ViewIds.team_b_view);
            teamBName = (TextView) view.findViewById(AppResource.ViewIds.team_b_name);
            teamBIcon = (ImageView) view.findViewById(AppResource.ViewIds.team_b_icon);
        }
    }

    /**
     * One player's row: avatar, name, an optional status badge, the stat columns and a bottom
     * divider.
     */
    class PlayerViewHolder extends RecyclerView.ViewHolder {

        public ImageView playerIcon;
        public TextView playerName;
        public TextView statusIcon;

        public TextView kdText;
        public TextView assistText;
        public TextView killText;
        public TextView deadText;
        public TextView mvpText;
        public View divider;


        public PlayerViewHolder(View view) {
            super(view);
            playerIcon = (ImageView) view.findViewById(AppResource.ViewIds.team_player_icon);
            playerName = (TextView) view.findViewById(AppResource.ViewIds.team_player_name);
            statusIcon = (TextView) view.findViewById(AppResource.ViewIds.team_player_status_icon);

            kdText = (TextView) view.findViewById(AppResource.ViewIds.team_player_kd);
            assistText = (TextView) view.findViewById(AppResource.ViewIds.team_player_assist);
            killText = (TextView) view.findViewById(AppResource.ViewIds.team_player_kill);
            deadText = (TextView) view.findViewById(AppResource.ViewIds.team_player_dead);

            mvpText = (TextView) view.findViewById(AppResource.ViewIds.team_player_mvp);
            divider = view.findViewById(AppResource.ViewIds.team_player_div);
        }
    }

    /**
     * 0 gives header layouts a 4dp top padding and 1 gives none; it is read only when a header
     * holder is created.
     */
    private int headerMode = 0;

    public CoursePlayerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 1 comes from getItemViewType for CoursePlayerInfo items; every other type gets a
        // team header.
        if (viewType == 1) {
            View view = LayoutInflater.from(this.context).inflate(AppResource.Layout.schedule_player_normal_item_layout, parent, false);
            holder = new PlayerViewHolder(view);
            ((PlayerViewHolder)holder).playerIcon.setOnClickListener(itemClickListener);
            ((PlayerViewHolder)holder).playerName.setOnClickListener(itemClickListener);
        } else {
            View view = LayoutInflater.from(this.context).inflate(AppResource.Layout.schedule_player_team_header_layout, parent, false);
            holder = new TeamHeaderViewHolder(view);
            // Padding is set only here, so changing headerMode later affects only headers inflated
            // after the change.
            if (headerMode == 1) {
                ((TeamHeaderViewHolder)holder).headLayout.setPadding(0, 0, 0, 0);
            } else {
                ((TeamHeaderViewHolder)holder).headLayout.setPadding(0, DisplayUtil.dp2px(this.context, 4.0F), 0, 0);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (holder instanceof PlayerViewHolder) {
            PlayerViewHolder ph = (PlayerViewHolder) holder;
            if (item instanceof CoursePlayerInfo) {
                CoursePlayerInfo playerInfo = (CoursePlayerInfo) item;
                ph.playerName.setText(playerInfo.playername);
                ph.playerName.setTag(playerInfo);
                ImageRequests.loadImage(playerInfo.playeravatar, ph.playerIcon);
                // An empty or null flag hides the badge; the GONE branch is needed because
                // recycled holders may still show a previous player's badge.
                if (!TextUtils.isEmpty(playerInfo.flag)) {
                    ph.statusIcon.setVisibility(View.VISIBLE);
                    ph.statusIcon.setText(playerInfo.flag);
                } else {
                    ph.statusIcon.setVisibility(View.GONE);
                }

                ph.playerIcon.setTag(playerInfo);
                ph.kdText.setText(playerInfo.playerkd);
                ph.assistText.setText(playerInfo.headshot);
                ph.deadText.setText(playerInfo.playerdeath);
                ph.killText.setText(playerInfo.playerkill);
                ph.mvpText.setText(playerInfo.playermvp);
                // Hides the divider under the last team A row. With three team A players, that row
                // sits at position 3, after the header at 0. Setting VISIBLE in every other case
                // undoes the hidden state on recycled holders.
                if (playerInfo.equals(lastTeamAPlayer)) {
                    ph.divider.setVisibility(View.GONE);
                } else {
                    ph.divider.setVisibility(View.VISIBLE);
                }
            }
        } else if (holder instanceof TeamHeaderViewHolder) {
            TeamHeaderViewHolder th = (TeamHeaderViewHolder) holder;
            if (item instanceof CoursePlayerTeamInfo) {
                CoursePlayerTeamInfo teamPlayerInfo = (CoursePlayerTeamInfo) item;
                // isfirst 1 marks the team A header; any other value is shown in the team B block.
                if (teamPlayerInfo.isfirst == 1) {
                    th.teamAView.setVisibility(View.VISIBLE);
                    th.teamBView.setVisibility(View.GONE);
                    th.teamName.setText(teamPlayerInfo.palyerteamname);
                    ImageRequests.loadImage(teamPlayerInfo.palyerteamicon, th.teamIcon);
                } else {
                    th.teamAView.setVisibility(View.GONE);
                    th.teamBView.setVisibility(View.VISIBLE);
                    th.teamBName.setText(teamPlayerInfo.palyerteamname);
                    ImageRequests.loadImage(teamPlayerInfo.palyerteamicon, th.teamBIcon);
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Defaults to 0, so any item that is neither a player nor a team header is treated as a
        // header.
        int viewType = 0;
        Object item = items.get(position);
        if (item instanceof CoursePlayerInfo) {
            viewType = 1;
        } else if (item instanceof CoursePlayerTeamInfo) {
            viewType = 0;
        }
        return viewType;
    }

    /**
     * Does nothing when chartItem is null. Header names and logos come from chartItem, and the
     * headers are built with 1 for team A and 0 for team B, which onBindViewHolder later tests as
     * isfirst. A null team list still gets its header: teamB null gives a team B header with no
     * rows under it.
     */
    public void setData(ChartItem chartItem, ArrayList<CoursePlayerInfo> teamA, ArrayList<CoursePlayerInfo> teamB) {
        if (chartItem != null) {
            if (items == null) {
                items = new ArrayList<>(0);
            }
            CoursePlayerTeamInfo teamAHeader = CoursePlayerTeamInfo.parseInfo(chartItem.teamaName, chartItem.teamaLogo, chartItem.mId, 1);
            items.add(teamAHeader);
            if (teamA != null) {
                items.addAll(teamA);
                // Only a non-empty team A sets lastTeamAPlayer; otherwise it keeps its earlier
                // value.
                if (teamA.size() > 0) {
                    lastTeamAPlayer = teamA.get(teamA.size() - 1);
                }
            }
            CoursePlayerTeamInfo teamBHeader = CoursePlayerTeamInfo.parseInfo(chartItem.teambName, chartItem.teambLogo, chartItem.mId, 0);
            items.add(teamBHeader);
            if (teamB != null) {
                items.addAll(teamB);
            }
            // A full refresh, since items were appended in bulk rather than changed at known
            // positions.
            notifyDataSetChanged();
        }
    }

    public void setHeaderMode(int mode) {
        headerMode = mode;
    }
}
