/*
 * Inflates a three-tab layout into itself and binds each tab button and its label by slot, so
 * buttons() and titles() always pair slot i with slot i. A tap first moves the attached pager,
 * when one is set, and then marks the tab through selectTab. resetTabs and setTabTitle decide
 * which slots are visible. selectTab only marks tabs and never moves the pager, so calling it from
 * a page-change listener does not set the page again.
 */
package com.tencent.gamehelper.ui.personhomepage.view.dnfview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;

import butterknife.ButterKnife;

/**
 * The three tabs over the DNF home page's pager: a tab shows once it has a title, a tap turns the
 * pager to it, and the selected tab is marked.
 */
public class DNFCommonTabView extends FrameLayout {

    /**
     * Filled by ButterKnife.bind in the constructor and null before that. buttons() and titles()
     * build fresh arrays from these fields on each call.
     */
    View tab_button_0;
    TextView tag_select_text_0;
    View tab_button_1;
    TextView tag_select_text_1;
    View tab_button_2;
    TextView tag_select_text_2;

    private ViewPager viewPager;
    private int selectedIndex;

    public DNFCommonTabView(Context context) {
        this(context, null);
    }

    public DNFCommonTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_common_tab, this, true);
        ButterKnife.bind(this, this);
        View[] buttons = buttons();
        // Each listener captures its own final index. A tap when no pager is set still marks the
        // tab.
        for (int i = 0; i < buttons.length; i++) {
            final int index = i;
            buttons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                    selectTab(index);
                }
            });
        }
    }

    private View[] buttons() {
        return new View[]{tab_button_0, tab_button_1, tab_button_2};
    }

    private TextView[] titles() {
        return new TextView[]{tag_select_text_0, tag_select_text_1, tag_select_text_2};
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /** Hides every tab until it gets a title again. */
    public void resetTabs() {
        for (View button : buttons()) {
            button.setVisibility(GONE);
        }
    }

    public void setTabTitle(int index, String title) {
        // Indexes outside 0..2 are ignored, e.g. setTabTitle(3, "x") changes nothing, which
        // matches the three slots of buttons() and titles().
        if (index >= 0 && index < 3) {
            titles()[index].setText(title);
            buttons()[index].setVisibility(VISIBLE);
        }
    }

    /**
     * selectedIndex is stored as given, even when out of range. In that case no tab matches, so
     * e.g. -1 clears every mark.
     */
    public void selectTab(int index) {
        selectedIndex = index;
        View[] buttons = buttons();
        TextView[] titles = titles();
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setSelected(i == index);
            titles[i].setSelected(i == index);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
