package com.tencent.gamehelper.personcenter.battle.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * List adapter of battle record rows (BaseAdapterItemData): each row's view type picks the holder
 * class registered for it, and a recycled row view reuses its holder.
 */
public class BaseItemAdapter extends ArrayAdapter<BaseAdapterItemData> {

    private final SparseArray<Class<? extends BattleViewHolders.BaseItemViewHolder>> holders = new SparseArray<>();

    public BaseItemAdapter(Context context) {
        super(context, 0, new ArrayList<BaseAdapterItemData>());
    }

    public BaseItemAdapter register(BaseAdapterItemData.ItemViewType type, Class<? extends BattleViewHolders.BaseItemViewHolder> holderClass) {
        return register(type.value, holderClass);
    }

    /** Registers the holder of the rows whose view type value is viewType. */
    public BaseItemAdapter register(int viewType, Class<? extends BattleViewHolders.BaseItemViewHolder> holderClass) {
        holders.put(viewType, holderClass);
        return this;
    }

    /** Runs for each row just before its holder binds it. */
    protected void onBindHolder(BattleViewHolders.BaseItemViewHolder holder) {
    }

    @Override
    public int getViewTypeCount() {
        return BaseAdapterItemData.ItemViewType.values().length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        BaseAdapterItemData item = getItem(position);
        return item == null ? 0 : item.itemViewType.ordinal() + 1;
    }

    /** A row whose type has no holder gets an empty view. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterItemData item = getItem(position);
        Class<? extends BattleViewHolders.BaseItemViewHolder> holderClass = item == null ? null : holders.get(item.getViewType());
        if (holderClass == null) {
            return new View(getContext());
        }
        BattleViewHolders.BaseItemViewHolder holder = null;
        if (convertView != null && holderClass.isInstance(convertView.getTag())) {
            holder = (BattleViewHolders.BaseItemViewHolder) convertView.getTag();
        } else {
            try {
                holder = holderClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot make " + holderClass.getName(), e);
            }
            convertView = holder.create(getContext(), parent);
        }
        onBindHolder(holder);
        holder.bindItem(position, item);
        return convertView;
    }

    /** The same holder as BattleViewHolders.BaseItemViewHolder, under the names the pg rows use. */
    public abstract static class BaseItemViewHolder<T> extends BattleViewHolders.BaseItemViewHolder<T> {

        @Override
        protected void initView() {
            initViews();
        }

        protected void initViews() {
        }

        protected void setLayout(int layoutId) {
            inflateLayout(layoutId);
        }

        @Override
        protected void bind(int position, T data) {
            bindData(position, data);
        }

        protected abstract void bindData(int adapterPosition, T data);
    }
}
