/*
 * Shows the label groups of SetClassifyDialog in a list, one row per group: the group's name, then
 * a check box for each of its labels. Ticking a box writes straight into that LabelItem's selected
 * flag. Because those items live in the list the adapter was given, the caller reads the choices
 * back from the same objects through getGroups.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of SetClassifyDialog: a label group's name, then a check box for each of its labels;
 * a check sets the label's selected flag, which the dialog reads when it is confirmed.
 */
public class LabelGroupAdapter extends BaseAdapter {
    private final Context context;
    private final List<ClassifySetHelper.LabelGroup> groups;

    public LabelGroupAdapter(Context context, List<ClassifySetHelper.LabelGroup> groups) {
        this.context = context;
        // The list is kept as given, so selections made in the rows are visible to whoever holds
        // the list.
        this.groups = groups;
    }

    public List<ClassifySetHelper.LabelGroup> getGroups() {
        return groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassifySetHelper.LabelGroup group = groups.get(position);
        // A new row is built on every call and convertView is ignored, so each check box starts
        // again from item.selected rather than from a recycled view's state.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(group.name);
        row.addView(title);
        for (final ClassifySetHelper.LabelItem item : group.items) {
            CheckBox box = new CheckBox(context);
            box.setText(item.name);
            box.setChecked(item.selected);
            // The listener is attached after setChecked, so restoring the saved state never runs
            // it.
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.selected = isChecked;
                }
            });
            row.addView(box);
        }
        return row;
    }
}
