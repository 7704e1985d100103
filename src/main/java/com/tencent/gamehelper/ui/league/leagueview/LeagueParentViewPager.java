package com.tencent.gamehelper.ui.league.leagueview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.view.ParentViewPager;

/** The pager of a league's tabs: a ParentViewPager, so that a horizontal list inside it can hold its touches. */
public class LeagueParentViewPager extends ParentViewPager {

    public LeagueParentViewPager(Context context) {
        super(context);
    }

    public LeagueParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
