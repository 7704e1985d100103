/*
 * Lets the user pick teams from a three-column grid and hands the picks to a listener. setData
 * stores the full team list and a preselected subset and, once onCreateView has built the
 * CourseTeamAdapter, forwards them to it through updateData. The cancel button clears the
 * adapter's selection, confirm reports the adapter's selected teams, and the header row toggles
 * between all teams and none, with selectAllView's selected flag mirroring that choice.
 */
package com.tencent.gamehelper.ui.information.schedule;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.base.res.AppResource;
import com.tencent.gamehelper.ui.information.schedule.data.CourseTeaminfo;
import com.tencent.gamehelper.ui.main.BaseContentFragment;

import java.util.ArrayList;

public class CourseTeamSelectFragment extends BaseContentFragment implements View.OnClickListener
{

    View rootView;
    RecyclerView courseRecyclerView;
    CourseTeamAdapter adapter;
    View cancelButton;
    View confirmButton;
    View selectAllView;
    ArrayList<CourseTeaminfo> allTeams;
    ArrayList<CourseTeaminfo> selectedTeams;

    public interface OnTeamConfirmListener {
        void onConfirm(ArrayList<CourseTeaminfo> teams);
    }
    private OnTeamConfirmListener confirmListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(AppResource.Layout2.fragment_course_schedule_select_list, null);
        courseRecyclerView = (RecyclerView) rootView.findViewById(AppResource.ViewIds.course_refreshListView);
        cancelButton = rootView.findViewById(AppResource.ViewIds.schedule_select_btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = rootView.findViewById(AppResource.ViewIds.schedule_select_btn_confim);
        confirmButton.setOnClickListener(this);
        selectAllView = rootView.findViewById(AppResource.ViewIds.course_schedule_select);
        rootView.findViewById(AppResource.ViewIds.course_select_item_header).setOnClickListener(this);
        // Built from whatever setData stored before the view was created; both lists may still be
        // null here.
        adapter = new CourseTeamAdapter(getContext(), allTeams, selectedTeams);

        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        courseRecyclerView.setLayoutManager(layoutManager);
        courseRecyclerView.setAdapter(adapter);

        // The select-all flag starts set only for a non-empty team list whose size equals the
        // selected list's size; e.g. 6 teams with 6 selected sets it, 6 with 5 does not.
        if (selectAllView != null && allTeams != null && allTeams.size() > 0) {
            if (selectedTeams != null) {
                if (allTeams.size() == selectedTeams.size()) {
                    selectAllView.setSelected(true);
                }
            }
        }
        return rootView;
    }

    @Override
    public void refreshData() {

    }

    /**
     * Before onCreateView the adapter is null, so only the fields are set and the adapter
     * constructor consumes them later.
     */
    public void setData(ArrayList<CourseTeaminfo> allTeams, ArrayList<CourseTeaminfo> selectedTeams) {
        this.allTeams = allTeams;
        this.selectedTeams = selectedTeams;
        if (adapter != null) {
            adapter.updateData(this.allTeams, this.selectedTeams);
        }
    }

    @Override
    public void onClick(View v) {
        int itemId = v.getId();
        if (itemId == AppResource.ViewIds.schedule_select_btn_cancel) {
            // Cancel only clears the adapter's selection and the select-all flag; the listener is
            // not notified.
            adapter.clearSelection();
            if (selectAllView != null) {
                selectAllView.setSelected(false);
            }
        } else if (itemId == AppResource.ViewIds.schedule_select_btn_confim) {
            if (confirmListener != null) {
                // Reports the adapter's selection rather than the selectedTeams field, so header
                // and cancel clicks are reflected.
                confirmListener.onConfirm(adapter.getSelectedTeams());
            }
        } else if (itemId == AppResource.ViewIds.course_select_item_header) {
            // Reads the flag before flipping it: set means clear every team with a null selection,
            // unset means select every team by passing allTeams as the selection.
            if (selectAllView.isSelected()) {
                adapter.updateData(allTeams, null);
            } else {
                adapter.updateData(allTeams, allTeams);
            }
            selectAllView.setSelected(!selectAllView.isSelected());
        }
    }

    public void setConfirmListener(OnTeamConfirmListener listener) {
        this.confirmListener = listener;
    }
}
