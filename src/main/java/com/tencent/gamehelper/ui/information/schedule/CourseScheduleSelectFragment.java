/*
 * Shows schedule entries in a vertical list for multi-selection and reports the chosen ones to a
 * listener. setData supplies the full list and a preselected subset: if it runs before
 * onCreateView they feed the CourseSelectAdapter constructor, and afterwards they are pushed to
 * the existing adapter. Cancel, confirm and a header row act on the adapter's selection, and
 * selectAllView's selected state records whether the header last selected everything.
 */
package com.tencent.gamehelper.ui.information.schedule;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.base.res.AppResource;
import com.tencent.gamehelper.ui.information.schedule.data.CourseScheduleinfo;
import com.tencent.gamehelper.ui.main.BaseContentFragment;

import java.util.ArrayList;

public class CourseScheduleSelectFragment extends BaseContentFragment implements View.OnClickListener
{

    View rootView;
    RecyclerView courseRecyclerView;
    CourseSelectAdapter adapter;
    View cancelButton;
    View confirmButton;
    View selectAllView;
    /**
     * Held as the references passed to setData; the header's select-all passes allSchedules itself
     * as the selection.
     */
    ArrayList<CourseScheduleinfo> allSchedules;
    ArrayList<CourseScheduleinfo> selectedSchedules;

    public interface OnScheduleConfirmListener {
        void onConfirm2(ArrayList<CourseScheduleinfo> schedules);
    }
    private OnScheduleConfirmListener confirmListener;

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
        adapter = new CourseSelectAdapter(getContext(), allSchedules, selectedSchedules);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,false);
        courseRecyclerView.setLayoutManager(layoutManager);
        courseRecyclerView.setAdapter(adapter);

        // Select-all starts checked only when both lists are non-null, the full list is non-empty
        // and their sizes match; contents are not compared, so 3 entries with any 3 selected check
        // it.
        if (selectAllView != null && allSchedules != null && allSchedules.size() > 0) {
            if (selectedSchedules != null) {
                if (selectedSchedules.size() == allSchedules.size()) {
                    selectAllView.setSelected(true);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void refreshData() {

    }

    /**
     * May be called before the view exists; the adapter is then null and the lists wait for
     * onCreateView.
     */
    public void setData(ArrayList<CourseScheduleinfo> allSchedules, final ArrayList<CourseScheduleinfo> selectedSchedules) {
        this.allSchedules = allSchedules;
        this.selectedSchedules = selectedSchedules;
        if (adapter != null) {
            adapter.updateItems(allSchedules, selectedSchedules);
        }
    }

    @Override
    public void onClick(View v) {
        int itemId = v.getId();
        if (itemId == AppResource.ViewIds.schedule_select_btn_cancel) {
            // Cancel clears the adapter's selection and the select-all flag; the confirm listener
            // is not called.
            adapter.clearSelection();
            if (selectAllView != null) {
                selectAllView.setSelected(false);
            }
        } else if (itemId == AppResource.ViewIds.schedule_select_btn_confim) {
            if (confirmListener != null) {
                // Sends the adapter's current selection, which can differ from selectedSchedules
                // after cancel or header clicks.
                confirmListener.onConfirm2(adapter.getSelectedItems());
            }
        } else if (itemId == AppResource.ViewIds.course_select_item_header) {
            // The header toggles from the current state: checked passes null to clear every
            // selection, unchecked passes allSchedules as the selection, and the flag is then
            // flipped to match, e.g. unchecked leads to everything selected and the flag set.
            if (selectAllView.isSelected()) {
                adapter.updateItems(allSchedules, null);
            } else {
                adapter.updateItems(allSchedules, allSchedules);
            }
            selectAllView.setSelected(!selectAllView.isSelected());
        }
    }

    public void setConfirmListener(OnScheduleConfirmListener listener) {
        this.confirmListener = listener;
    }
}
