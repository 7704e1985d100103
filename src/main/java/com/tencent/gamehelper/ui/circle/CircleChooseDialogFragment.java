/*
 * Builds a multiple-choice list from the arguments and keeps the choice only as the ListView's
 * checked positions, which match the items list one to one because both are filled in the same
 * loop. The row and "no sync" click handlers change those positions and refresh the counter
 * through updateCount, and confirm reads them back through getChosen. The four views are set by
 * ButterKnife.bind in onCreateView and nulled again in onDestroyView.
 */
package com.tencent.gamehelper.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CircleManager;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.model.MomentPersonalData;
import com.tencent.gamehelper.storage.MomentPersonalStorage;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Chooses the joined circles ("joined_circle") that a moment is synced to, those in
 * "choosed_circle_id" checked at the start, at most the user's cleSyncNum of them (1 when unknown).
 * "No sync" clears the choice. Confirming hands back "circles" (the chosen CircleItemData) with
 * RESULT_OK: to the target fragment when one is set, else as the hosting activity's result.
 */
public class CircleChooseDialogFragment extends DialogFragment {
    View vNoSyncLayout;
    ImageView vNoSync;
    TextView vChooseCount;
    ListView vCircleList;

    private final List<CircleItemData> items = new ArrayList<>();
    /**
     * Replaced in onCreateView by the stored cleSyncNum.
     */
    private int limit = 1;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_choose, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        MomentPersonalData data = MomentPersonalStorage.getInstance().getItemByUserId(AccountMgr.getInstance().getMyselfUserId());
        // A stored cleSyncNum of 0 lets no row stay checked: checking one gives count 1 > 0, so
        // the click handler unchecks it again.
        limit = data != null ? data.f_cleSyncNum : 1;

        List<String> titles = new ArrayList<>();
        long[] joined = args.getLongArray("joined_circle");
        // A missing "joined_circle" array leaves the list empty; a circle that CircleManager does
        // not find keeps a null title and subtitle.
        for (int i = 0; joined != null && i < joined.length; i++) {
            CircleItemData item = new CircleItemData();
            item.itemId = joined[i];
            Circle circle = CircleManager.getInstance().getCirclesByCircleId(joined[i]);
            if (circle != null) {
                item.title = circle.f_name;
                item.subtitle = circle.f_icon;
            }
            items.add(item);
            // titles index i is the row of items index i, which indexOf and getChosen rely on.
            titles.add(item.title);
        }
        vCircleList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        vCircleList.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_multiple_choice, titles));
        long[] chosen = args.getLongArray("choosed_circle_id");
        // Preselected ids that are not joined circles give -1 and are skipped; preselection does
        // not check the limit, so more than limit rows can start checked.
        for (int i = 0; chosen != null && i < chosen.length; i++) {
            int position = indexOf(chosen[i]);
            if (position >= 0) {
                vCircleList.setItemChecked(position, true);
            }
        }
        vCircleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The ListView has already toggled the row when this runs, so a check that pushes
                // the count past limit is undone: with limit 2 and two rows checked, a third check
                // makes 3 > 2 and is reverted. Unchecking is never blocked.
                if (vCircleList.isItemChecked(position) && vCircleList.getCheckedItemCount() > limit) {
                    vCircleList.setItemChecked(position, false);
                }
                updateCount();
            }
        });
        vNoSyncLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearChoices does not redraw visible rows, so the adapter is told to refresh
                // their check marks.
                vCircleList.clearChoices();
                ((ArrayAdapter) vCircleList.getAdapter()).notifyDataSetChanged();
                updateCount();
            }
        });
        view.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        updateCount();
        return view;
    }

    /**
     * Linear search for the first row whose itemId matches, or -1 when none does.
     */
    private int indexOf(long circleId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).itemId == circleId) {
                return i;
            }
        }
        return -1;
    }

    private void updateCount() {
        int count = vCircleList.getCheckedItemCount();
        // The "no sync" box shows as checked exactly when no circle is checked.
        vNoSync.setImageResource(count == 0 ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        // Shows chosen over allowed, e.g. "1/3".
        vChooseCount.setText(count + "/" + limit);
    }

    /**
     * Also marks each chosen item as checked; these are the same objects held in items, so the
     * flag stays on them afterwards.
     */
    ArrayList<CircleItemData> getChosen() {
        ArrayList<CircleItemData> chosen = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (vCircleList.isItemChecked(i)) {
                CircleItemData item = items.get(i);
                item.checked = true;
                chosen.add(item);
            }
        }
        return chosen;
    }

    private void confirm() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("circles", getChosen());
        // A target fragment wins over the activity: it gets the result directly and only the
        // dialog closes, not the hosting activity.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
            dismissAllowingStateLoss();
        } else if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded and nulled because the binding throws on a second unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
