/*
 * Shows a list of schedules as toggleable rows and tracks which ones the user has picked. The
 * picked schedules are kept in a private copy of the caller's list and matched either by equality
 * or by equal eid, so an equal-eid object from another list also counts as selected. Each row
 * keeps its position as a tag on its select icon, and the click listener uses that tag to look up
 * the schedule it adds or removes. getSelectedItems reports the picks in the order of the shown
 * list.
 */
package com.tencent.gamehelper.ui.information.schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.base.res.AppResource;
import com.tencent.gamehelper.ui.information.schedule.data.CourseScheduleinfo;

import java.util.ArrayList;

public class CourseSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context context;
    /**
     * Holds the current picks; the constructor and updateItems copy into it, so the caller's list
     * is never changed.
     */
    private ArrayList<CourseScheduleinfo> selectedItems = new ArrayList<>(0);
    private ArrayList<CourseScheduleinfo> items;

    /**
     * The items list is kept by reference, while the selected list is copied.
     */
    public CourseSelectAdapter(Context context, ArrayList<CourseScheduleinfo> items, ArrayList<CourseScheduleinfo> selectedItems)
    {
        this.context = context;
        this.items = items;
        this.selectedItems.clear();
        if (selectedItems != null)
        {
            this.selectedItems.addAll(selectedItems);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(context).inflate(AppResource.Layout2.course_schedele_select_item_layout, parent, false);
        final SelectViewHolder holder = new SelectViewHolder(itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                    // The icon's state flips before any check, so its new value decides whether
                    // the tapped schedule is added or removed. An early return below leaves the
                    // icon flipped.
                    holder.selectView.setSelected(!holder.selectView.isSelected());

                    Object object = holder.selectView.getTag();
                    // The tag is the adapter position set in onBindViewHolder.
                    if (items != null && object instanceof Integer && (Integer)object >= 0)
                    {
                        CourseScheduleinfo tmp = items.get((Integer)object);
                        if(holder.selectView.isSelected())
                        {
                            if (tmp == null || selectedItems.contains(tmp))
                            {
                                return;
                            }

                            // add only once per eid
                            boolean isExist = false;
                            // An equal eid already present counts as selected, so a second object
                            // for the same eid is not added.
                            for (CourseScheduleinfo item : selectedItems)
                            {
                                if (item != null && item.eid == tmp.eid)
                                {
                                    isExist = true;
                                    break;
                                }
                            }

                            if (!isExist)
                            {
                                selectedItems.add(tmp);
                            }
                        }
                        else
                        {
                            if (tmp == null)
                            {
                                return;
                            }

                            // Removes the equal object if present; otherwise only the first entry
                            // with the same eid is removed.
                            if (selectedItems.contains(tmp))
                            {
                                selectedItems.remove(tmp);
                            }
                            else
                            {
                                for (CourseScheduleinfo item : selectedItems)
                                {
                                    if (item != null && item.eid == tmp.eid)
                                    {
                                        selectedItems.remove(item);
                                        break;
                                    }
                                }
                            }
                        }
                    }

            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The icon is reset to unselected first, because recycled holders keep the previous row's
        // state. It is then set from an eid match against the picks.
        CourseScheduleinfo info = items.get(position);
        if (holder instanceof SelectViewHolder)
        {
            ((SelectViewHolder)holder).titleView.setText(info.scheduletitle);
            ((SelectViewHolder)holder).selectView.setTag(position);
            ((SelectViewHolder)holder).selectView.setSelected(false);

            if (selectedItems != null && selectedItems.size() > 0)
            {
                for (CourseScheduleinfo item : selectedItems)
                {
                    if (item != null && item.eid == info.eid)
                    {
                        ((SelectViewHolder) holder).selectView.setSelected(true);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return (items == null) ? 0 : items.size();
    }

    /**
     * Replaces the shown list by reference and the picks by copy, then redraws every row.
     */
    public void updateItems(ArrayList<CourseScheduleinfo> list, ArrayList<CourseScheduleinfo> selectedItems)
    {
        this.items = list;
        this.selectedItems.clear();
        if (selectedItems != null)
        {
            this.selectedItems.addAll(selectedItems);
        }
        notifyDataSetChanged();
    }

    class SelectViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleView;
        public ImageView selectView;
        public SelectViewHolder(View itemView)
        {
            super(itemView);
            titleView = (TextView)itemView.findViewById(AppResource.ViewIds.course_schedule_name);
            selectView = (ImageView)itemView.findViewById(AppResource.ViewIds.course_schedule_select);
        }
    }

    /**
     * Empties the picks and redraws, so every icon binds as unselected.
     */
    public void clearSelection()
    {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Builds a new list in the shown list's order, skipping null entries. A schedule not equal to
     * any pick is added once for every pick that shares its eid.
     */
    public ArrayList<CourseScheduleinfo> getSelectedItems()
    {
        ArrayList<CourseScheduleinfo> list = new ArrayList<>(0);

        if (items != null)
        {
            for (CourseScheduleinfo info : items)
            {
                if (info == null)
                {
                    continue;
                }

                if (selectedItems.contains(info))
                {
                    list.add(info);
                }
                else
                {
                    for(CourseScheduleinfo item : selectedItems)
                    {
                        if (item != null && item.eid == info.eid)
                        {
                            list.add(info);
                        }
                    }
                }
            }
        }

        return list;
    }
}
