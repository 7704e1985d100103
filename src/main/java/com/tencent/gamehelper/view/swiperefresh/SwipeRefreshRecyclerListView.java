/*
 * Shows a list of ListItem rows in a RecyclerView inside the swipe-refresh base view, building
 * each row's holder by reflection from a class and layout registered per view type. Rows are
 * replaced through setItems, which appends a shared FooterItem whenever the refresh callback
 * reports more data, so the last row becomes a loading indicator. Scrolling within three rows of
 * the end asks the callback for the next page. The loading flag then blocks further requests until
 * setItems runs again.
 */
package com.tencent.gamehelper.view.swiperefresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.common.util.thread.MainHandler;
import com.tencent.gamehelper.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class SwipeRefreshRecyclerListView extends SwipeRefreshBaseView {

    private RecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<ListItem> items = new ArrayList<>();
    /**
     * Both maps are keyed by view type and kept in step by registerViewHolder, their only writer.
     */
    private SparseArray<Class<? extends BaseRecyclerViewHolder>> viewHolderClasses = new SparseArray<>();
    private SparseArray<Integer> viewHolderLayouts = new SparseArray<>();
    /**
     * Layout for the footer row, registered under loadingViewType in setupViews.
     */
    private int loadingLayoutRes = R.layout.loading_foot;

    @Override
    protected View createContentView() {
        return initView();
    }

    private class RecyclerAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((BaseRecyclerViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newViewHolder(parent, viewType);
        }

        /**
         * Inflates the layout registered for viewType without attaching it, then calls the
         * registered class's constructor that takes one View, so every registered holder class
         * needs such a constructor.
         */
        public BaseRecyclerViewHolder newViewHolder(ViewGroup parent, int viewType) {
            Class<? extends BaseRecyclerViewHolder> clazz = viewHolderClasses.get(viewType);
            Integer layout = viewHolderLayouts.get(viewType);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View itemView = inflater.inflate(layout, parent, false);
            BaseRecyclerViewHolder holder = null;
            try {
                Constructor<? extends BaseRecyclerViewHolder> constructor = clazz.getDeclaredConstructor(View.class);
                holder = constructor.newInstance(itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If reflection fails, an empty zero-height TextView stands in, so the row takes no
            // space instead of breaking the list.
            if (holder == null) {
                TextView invalidView = new TextView(getContext());
                invalidView.setText("");
                invalidView.setHeight(0);
                holder = new BaseRecyclerViewHolder.SimpleRecyclerViewHolder(invalidView);
            }
            // Fires once per created holder, including the zero-height fallback, not on each bind.
            if (viewHolderListener != null) {
                viewHolderListener.onViewHolderCreated(viewType, holder);
            }
            return holder;
        }

        public void bindViewHolder(BaseRecyclerViewHolder holder, int position) {
            ListItem item = getItem(position);
            holder.convertView(position, item);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions outside the list map to view type 0.
            ListItem item = getItem(position);
            if (item != null)
                return item.getViewType();

            return 0;
        }

        /**
         * Returns null rather than throwing for a negative or too large position.
         */
        private ListItem getItem(int position) {
            if (items == null || position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }
    }

    private OnViewHolderCreatedListener viewHolderListener;

    public void setViewHolderCreatedListener(OnViewHolderCreatedListener listener) {
        viewHolderListener = listener;
    }

    public SwipeRefreshRecyclerListView(@NonNull Context context) {
        super(context);
        setupViews();
    }

    public SwipeRefreshRecyclerListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public SwipeRefreshRecyclerListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    /**
     * Runs in every constructor after the field initializers, so loadingViewType and footerItem
     * are already set when the footer holder is registered. The cast requires the content view to
     * be a RecyclerView, as initView creates.
     */
    private void setupViews() {
        RecyclerView recyclerView = (RecyclerView) getContentView();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (refreshListener != null) {
                    // hasMore is asked on every scroll event. loading is set before onLoadMore, so
                    // scroll events during the request do not fire it again, and setItems clears
                    // it.
                    boolean hasMore = refreshListener.hasMore(SwipeRefreshRecyclerListView.this);

                    if (hasMore && !loading && isNearBottom()) {
                        loading = true;
                        refreshListener.onLoadMore(SwipeRefreshRecyclerListView.this);
                    }
                }
            }
        });
        registerViewHolder(loadingViewType, LoadingMoreViewHolder.class, loadingLayoutRes);
    }

    /**
     * True when the last visible position is within three rows of the end of items, footer
     * included: with 20 items and position 17 visible, 17 + 3 = 20 >= 20, so it is near.
     * findLastVisibleItemPosition returns -1 when nothing is visible, which counts as near only
     * for lists of at most two items.
     */
    private boolean isNearBottom() {
        int last = layoutManager.findLastVisibleItemPosition();
        boolean near = last + 3 >= items.size();
        System.out.println("lastVisibleItemPosition:" + last + " " + near);
        return near;
    }

    /**
     * Subclasses may return a RecyclerView subclass, but it must stay a RecyclerView for the cast
     * in setupViews.
     */
    protected RecyclerView initView() {
        return new RecyclerView(getContext());
    }

    /**
     * Registering an existing view type replaces its earlier class and layout, including the
     * footer's Integer.MAX_VALUE type. A type must be registered before the RecyclerView asks for
     * a holder of it.
     */
    public void registerViewHolder(int viewtype, Class<? extends BaseRecyclerViewHolder> viewHolderClass, int layoutRes) {
        viewHolderClasses.put(viewtype, viewHolderClass);
        viewHolderLayouts.put(viewtype, layoutRes);
    }

    @Override
    public void setRefreshListener(RefreshCallback listener) {
        refreshListener = listener;
    }

    /**
     * Replaces the whole list inside a posted Runnable, so items and the adapter change only after
     * this returns, and newItems is copied only when the Runnable runs. The footer is added when
     * the callback reports more data, which also keeps the list non-empty, so the page view rather
     * than the empty page is shown. Clearing loading here re-enables load-more on scroll.
     */
    public void setItems(final List newItems) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                items.clear();
                items.addAll(newItems);
                if (refreshListener != null && refreshListener.hasMore(SwipeRefreshRecyclerListView.this)) {
                    items.add(footerItem);
                }
                loading = false;
                adapter.notifyDataSetChanged();
                if (items != null && !items.isEmpty()) {
                    showPageView();
                } else {
                    showEmptyPage();
                }
            }
        });
    }

    /**
     * Redraws the current rows without changing items, for use after item objects were changed in
     * place.
     */
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds the footer row. The cast to FooterItem holds because only footerItem carries
     * loadingViewType, and the footer layout must contain footer_search_text.
     */
    private static class LoadingMoreViewHolder extends BaseRecyclerViewHolder {

        public LoadingMoreViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void convertView(int position, ListItem item) {
            super.convertView(position, item);
            TextView textView = (TextView) itemView.findViewById(R.id.footer_search_text);
            textView.setText(((FooterItem) item).loadingText);
        }
    }

    /**
     * One footer instance is reused by every setItems call.
     */
    private FooterItem footerItem = new FooterItem();
    /**
     * Integer.MAX_VALUE keeps the footer's view type apart from ordinary item types, which must
     * avoid this value.
     */
    private int loadingViewType = Integer.MAX_VALUE;

    /**
     * Non-static so it can read the outer view's context for its text and loadingViewType for its
     * type.
     */
    public class FooterItem extends ListItem {

        private String loadingText;

        public FooterItem() {
            loadingText = getContext().getString(R.string.loading);
        }

        @Override
        public int getViewType() {
            return loadingViewType;
        }
    }

    /**
     * Lets callers configure each holder as it is created, together with its view type.
     */
    public interface OnViewHolderCreatedListener {
        void onViewHolderCreated(int type, BaseRecyclerViewHolder holder);
    }
}
