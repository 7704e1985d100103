package com.tencent.gamehelper.ui.personhomepage;

import android.widget.BaseAdapter;

import com.tencent.gamehelper.ui.personhomepage.entity.BattleListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a role page's list: the rows of its HomePageManager (a row's type is its
 * BattleListInfo's); the page builds the views.
 */
public abstract class BaseHomePageAdapter extends BaseAdapter {
    /** Row types stay below this (HomePageManager's go up to 9). */
    private static final int TYPE_COUNT = 10;

    private List<Object> data = new ArrayList<>();

    public void setData(List<Object> data) {
        this.data = data != null ? data : new ArrayList<Object>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = data.get(position);
        return item instanceof BattleListInfo ? ((BattleListInfo) item).type : 0;
    }
}
