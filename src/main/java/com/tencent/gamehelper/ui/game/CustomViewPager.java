package com.tencent.gamehelper.ui.game;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The role pager of a game card row (item_game_card_manage_layout): a ViewPager that can be
 * inflated from XML or created in code.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
