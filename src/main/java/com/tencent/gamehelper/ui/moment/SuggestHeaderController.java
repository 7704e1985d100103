/*
 * Builds one vertical header for a moment list. The suggestion view comes first, and an empty tip
 * below it starts hidden; the list shows or hides the tip through setEmptyVisible.
 */
package com.tencent.gamehelper.ui.moment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment.header.SuggestHeaderFactory;

/**
 * The header of a moment list that opens on a suggestion (recommended users, circles or
 * people, from the suggest JSON), with the list's empty tip below it.
 */
public class SuggestHeaderController {
    private final LinearLayout headerView;
    private final TextView emptyView;

    public SuggestHeaderController(MomentBaseFragment fragment, ContextWrapper params, String suggest) {
        headerView = new LinearLayout(fragment.getActivity());
        headerView.setOrientation(LinearLayout.VERTICAL);
        View suggestView = new SuggestHeaderFactory(fragment.getActivity()).createHeaderView(suggest, params);
        // The factory may return no view for a suggestion, in which case the header holds only the
        // empty tip.
        if (suggestView != null) {
            headerView.addView(suggestView);
        }
        emptyView = new TextView(fragment.getActivity());
        emptyView.setText(R.string.moment_header_empty);
        emptyView.setVisibility(View.GONE);
        // Converts 24 dp to pixels; on a screen with density 2.0 that gives 48 px on every side.
        int padding = (int) (24 * fragment.getResources().getDisplayMetrics().density);
        emptyView.setPadding(padding, padding, padding, padding);
        headerView.addView(emptyView);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
