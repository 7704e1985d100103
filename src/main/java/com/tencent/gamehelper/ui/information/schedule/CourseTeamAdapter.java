/*
 * Backs a RecyclerView list of teams where tapping a row toggles its check icon and records the
 * pick in a selection list kept apart from the displayed list. Each row's position is stored as
 * the icon's tag during binding, so the click handler made once per holder can find the team for
 * whatever row the holder now shows. Picks are matched both by object equality and by clubid, so a
 * preselected copy of a team still counts as chosen. Callers seed the selection through the
 * constructor or updateData and read it back through getSelectedTeams, which returns teams in
 * display order.
 */
package com.tencent.gamehelper.ui.information.schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.res.ResourceTable;
import com.tencent.gamehelper.ui.information.schedule.data.CourseTeaminfo;
import com.tencent.wegame.common.imageloader.ImageLoaderUtil;

import java.util.ArrayList;

public class CourseTeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private ArrayList<CourseTeaminfo> teams;
    /**
     * Chosen teams, which may be objects that are not in teams itself and are then matched by
     * clubid; the field is never reassigned, so it is never null.
     */
    private ArrayList<CourseTeaminfo> selectedTeams = new ArrayList<>(0);

    public CourseTeamAdapter(Context context, ArrayList<CourseTeaminfo> teams, ArrayList<CourseTeaminfo> defaultSelected) {
        this.context = context;
        this.teams = teams;

        // 设置默认选择的队伍
        selectedTeams.clear();
        // The entries are copied into selectedTeams rather than the list being kept, so later
        // changes to defaultSelected do not alter the selection.
        if (defaultSelected != null) {
            selectedTeams.addAll(defaultSelected);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(ResourceTable.AppResource.Layout2.course_team_select_item_layout, viewGroup,false);
        final CourseTeamHolder holder = new CourseTeamHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon state is flipped first and then read back below to decide between
                // adding and removing the team.
                holder.selectIcon.setSelected(!holder.selectIcon.isSelected());
                // The tag is the adapter position written in onBindViewHolder; before any bind it
                // is not an Integer, so the click only flips the icon.
                Object index = holder.selectIcon.getTag();
                if (teams != null && index instanceof Integer && (int) index >= 0) {
                    CourseTeaminfo selectedTeam = teams.get((int) index);
                    if (holder.selectIcon.isSelected()) {
                        // 增加队伍
                        if (selectedTeam != null && !selectedTeams.contains(selectedTeam)) {
                            // Guards against a second entry for the same club when the stored
                            // object is a different one with the same clubid, such as a
                            // preselected copy.
                            boolean alreadySelected = false;
                            for (CourseTeaminfo teamInfo : selectedTeams) {
                                if (teamInfo != null && teamInfo.clubid == selectedTeam.clubid) {
                                    alreadySelected = true;
                                    break;
                                }
                            }

                            if (!alreadySelected) {
                                selectedTeams.add(selectedTeam);
                            }
                        }
                    }
                    else if (selectedTeam != null) {
                        // 删除队伍
                        if (!selectedTeams.contains(selectedTeam)) {
                            // No equal object is stored, so the first entry with the same clubid
                            // is removed; the break right after removing keeps the for-each
                            // iterator from stepping over a changed list.
                            for (CourseTeaminfo teamInfo : selectedTeams) {
                                if (teamInfo != null && teamInfo.clubid == selectedTeam.clubid) {
                                    selectedTeams.remove(teamInfo);
                                    break;
                                }
                            }
                        }
                        else {
                            selectedTeams.remove(selectedTeam);
                        }
                    }
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The holder made in onCreateViewHolder is always a CourseTeamHolder, so the early return
        // below does not occur for holders from this adapter.
        CourseTeaminfo selectedTeam = teams.get(i);
        if (!(viewHolder instanceof CourseTeamHolder)) {
            return;
        }

        CourseTeamHolder holder = (CourseTeamHolder) viewHolder;
        holder.teamName.setText(selectedTeam.teamname);
        // Saves the position so the click handler can look up this row's team.
        holder.selectIcon.setTag(i);
        ImageLoaderUtil.displayImage(selectedTeam.teamavatar, holder.teamIcon);

        // Cleared first because holders are recycled; a row checked earlier would otherwise keep
        // its icon for a different team.
        holder.selectIcon.setSelected(false);
        if (selectedTeams != null && selectedTeams.size() > 0) {
            for (CourseTeaminfo teamInfo : selectedTeams) {
                if (teamInfo != null && teamInfo.clubid == selectedTeam.clubid) {
                    holder.selectIcon.setSelected(true);
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both show no rows.
        return teams == null ? 0 : teams.size();
    }

    /**
     * Replaces both the list and the selection and redraws every row; a null defaultSelected
     * leaves the selection empty.
     */
    public void updateData(ArrayList<CourseTeaminfo> teams, ArrayList<CourseTeaminfo> defaultSelected) {
        this.teams = teams;
        selectedTeams.clear();
        if (defaultSelected != null) {
            selectedTeams.addAll(defaultSelected);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedTeams.clear();
        // Only the rows redraw; each rebind clears its icon because the selection is now empty.
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Walks teams in display order, so the result follows the list and not the order of picking.
     * An item is added when it equals a selected entry, or else once per selected entry with the
     * same clubid; selected entries absent from teams are left out.
     */
    public ArrayList<CourseTeaminfo> getSelectedTeams() {
        ArrayList<CourseTeaminfo> resultTeams = new ArrayList<>(0);
        if (teams != null) {
            for (CourseTeaminfo teamInfo : teams) {
                if (teamInfo != null) {
                    if (selectedTeams.contains(teamInfo)) {
                        resultTeams.add(teamInfo);
                    }
                    else {
                        for (CourseTeaminfo selectedTeam : selectedTeams) {
                            if (selectedTeam != null && selectedTeam.clubid == teamInfo.clubid) {
                                resultTeams.add(teamInfo);
                            }
                        }
                    }
                }
            }
        }

        return resultTeams;
    }

    /**
     * Looks up the three row views once per inflated row so binding and clicks do not search the
     * view tree again.
     */
    class CourseTeamHolder extends RecyclerView.ViewHolder {
        public TextView teamName;
        public ImageView selectIcon;
        public ImageView teamIcon;

        public CourseTeamHolder(View itemView) {
            super(itemView);
            teamName = itemView.findViewById(ResourceTable.AppResource.ViewIds.course_team_name);
            selectIcon = itemView.findViewById(ResourceTable.AppResource.ViewIds.course_team_select);
            teamIcon = itemView.findViewById(ResourceTable.AppResource.ViewIds.course_team_icon);
        }
    }
}
