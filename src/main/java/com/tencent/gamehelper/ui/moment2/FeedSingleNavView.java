/*
 * Shows three equal-width tabs, one per entry of TYPES, with the matching title from TITLES, and
 * records the selected type in selectedType. Each tab stores its type as its tag, and
 * setSelectedAction and onClick read that tag back to match a tab to a type. setSelectedAction
 * only changes the look, through the selected state and a bold typeface. onClick also tells the
 * listener, but only when the tapped type differs from the current one.
 */
package com.tencent.gamehelper.ui.moment2;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.model.FeedItem;

/**
 * The tab row of a moment's detail: comments (type 10), likes (11) and forwards (12), each with
 * the moment's count. A tap selects the tab and tells the listener its type.
 */
public class FeedSingleNavView extends LinearLayout implements View.OnClickListener {
    /**
     * TYPES and TITLES are parallel by index, and setFeedItem's counts use the same order.
     */
    private static final int[] TYPES = {10, 11, 12};
    private static final String[] TITLES = {"评论", "赞", "转发"};

    private final TextView[] tabs = new TextView[TYPES.length];
    private OnPositionChangedListener listener;
    private int selectedType = TYPES[0];

    public FeedSingleNavView(Context context) {
        this(context, null);
    }

    public FeedSingleNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TYPES.length; i++) {
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setText(TITLES[i]);
            tab.setTag(TYPES[i]);
            tab.setOnClickListener(this);
            tabs[i] = tab;
            // Width 0 with weight 1 splits the row into equal thirds.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setSelectedAction(selectedType);
    }

    /**
     * Sets the starting tab without calling the listener.
     */
    public void bindListener(OnPositionChangedListener listener, int selectedType) {
        this.listener = listener;
        setSelectedAction(selectedType);
    }

    /** Shows the moment's comment, like and forward counts on the tabs. */
    public void setFeedItem(FeedItem feedItem) {
        if (feedItem == null) {
            return;
        }
        String[] counts = {feedItem.f_commentTotal, feedItem.f_likeTotal, feedItem.f_forwardTotal};
        for (int i = 0; i < tabs.length; i++) {
            // A null or "0" count leaves the bare title; a like count of "5" shows the like title,
            // a space, then 5.
            tabs[i].setText(counts[i] == null || "0".equals(counts[i]) ? TITLES[i] : TITLES[i] + " " + counts[i]);
        }
    }

    public void setSelectedAction(int type) {
        selectedType = type;
        for (TextView tab : tabs) {
            // A type that is not in TYPES leaves every tab unselected.
            boolean selected = ((Integer) tab.getTag()) == type;
            tab.setSelected(selected);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    @Override
    public void onClick(View v) {
        int type = (Integer) v.getTag();
        // Tapping the tab that is already selected does nothing, so the listener only hears real
        // changes.
        if (type == selectedType) {
            return;
        }
        setSelectedAction(type);
        if (listener != null) {
            listener.onPositionChanged(type);
        }
    }
}
