package com.tencent.gamehelper.ui.personhomepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.ui.personhomepage.view.BaseHomePageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a person page: its rows (a row's type is its BattleListInfo's), each built by the
 * game's BaseHomePageAdapter.
 */
public class HomePageAdapter extends com.tencent.gamehelper.ui.personhomepage.BaseHomePageAdapter {

    /** Row types stay below this. */
    private static final int TYPE_COUNT = 64;

    private final Context context;
    private BaseHomePageAdapter delegate;

    public HomePageAdapter(Context context) {
        this.context = context;
    }

    public void setDelegate(BaseHomePageAdapter delegate) {
        this.delegate = delegate;
        notifyDataSetChanged();
    }

    public void setItems(List<Object> items) {
        setData(new ArrayList<>(items));
        notifyDataSetChanged();
    }

    /** Back on the page, the rows are bound again. */
    public void onResume() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return delegate == null ? 0 : super.getCount();
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return delegate.getView(position, convertView, parent);
    }
}
