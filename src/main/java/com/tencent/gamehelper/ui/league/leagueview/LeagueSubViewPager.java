package com.tencent.gamehelper.ui.league.leagueview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.view.ParentViewPager;

/** The pager of a league tab's sub tabs: a ParentViewPager, so that a horizontal list inside it can hold its touches. */
public class LeagueSubViewPager extends ParentViewPager {

    public LeagueSubViewPager(Context context) {
        super(context);
    }

    public LeagueSubViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
