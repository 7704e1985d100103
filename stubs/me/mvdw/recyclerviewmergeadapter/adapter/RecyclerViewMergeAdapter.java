package me.mvdw.recyclerviewmergeadapter.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the RecyclerView merge adapter (me.mvdw.recyclerviewmergeadapter), which no
 * registry serves: it shows the rows of several adapters one after another, each view type mapped
 * to the adapter that made it.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RecyclerViewMergeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<RecyclerView.Adapter> adapters = new ArrayList<>();
    private final SparseArray<RecyclerView.Adapter> typeOwners = new SparseArray<>();
    private final SparseArray<Integer> typeInner = new SparseArray<>();
    private final java.util.Map<String, Integer> mergedTypes = new java.util.HashMap<>();
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public void addAdapter(RecyclerView.Adapter adapter) {
        addAdapter(adapters.size(), adapter);
    }

    public void addAdapter(int index, RecyclerView.Adapter adapter) {
        adapters.add(index, adapter);
        adapter.registerAdapterDataObserver(observer);
        notifyDataSetChanged();
    }

    public void removeAdapter(RecyclerView.Adapter adapter) {
        if (adapters.remove(adapter)) {
            adapter.unregisterAdapterDataObserver(observer);
            notifyDataSetChanged();
        }
    }

    public void clearAdapters() {
        for (RecyclerView.Adapter a : adapters) {
            a.unregisterAdapterDataObserver(observer);
        }
        adapters.clear();
        notifyDataSetChanged();
    }

    public List<RecyclerView.Adapter> getAdapters() {
        return new ArrayList<>(adapters);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerView.Adapter a : adapters) {
            count += a.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < adapters.size(); i++) {
            RecyclerView.Adapter a = adapters.get(i);
            if (position < a.getItemCount()) {
                int inner = a.getItemViewType(position);
                String key = System.identityHashCode(a) + ":" + inner;
                Integer type = mergedTypes.get(key);
                if (type == null) {
                    type = mergedTypes.size();
                    mergedTypes.put(key, type);
                }
                typeOwners.put(type, a);
                typeInner.put(type, inner);
                return type;
            }
            position -= a.getItemCount();
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.Adapter owner = typeOwners.get(viewType);
        if (owner == null) {
            return null;
        }
        return owner.onCreateViewHolder(parent, typeInner.get(viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (RecyclerView.Adapter a : adapters) {
            if (position < a.getItemCount()) {
                a.onBindViewHolder(holder, position);
                return;
            }
            position -= a.getItemCount();
        }
    }
}
