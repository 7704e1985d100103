package com.tencent.gamehelper.ui.personhomepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.gamehelper.ui.personhomepage.entity.BattleListInfo;
import com.tencent.gamehelper.ui.personhomepage.view.BaseHomePageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a person page: its rows (a row's type is its BattleListInfo's), each built by the
 * game's BaseHomePageAdapter.
 */
public class HomePageAdapter extends BaseAdapter {

    /** Row types stay below this. */
    private static final int TYPE_COUNT = 64;

    private final Context context;
    private final List<Object> items = new ArrayList<>();
    private BaseHomePageAdapter delegate;

    public HomePageAdapter(Context context) {
        this.context = context;
    }

    public void setDelegate(BaseHomePageAdapter delegate) {
        this.delegate = delegate;
        notifyDataSetChanged();
    }

    public void setItems(List<Object> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /** Back on the page, the rows are bound again. */
    public void onResume() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return delegate == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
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
        Object item = items.get(position);
        return item instanceof BattleListInfo ? ((BattleListInfo) item).type : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return delegate.getView(position, convertView, parent);
    }
}
