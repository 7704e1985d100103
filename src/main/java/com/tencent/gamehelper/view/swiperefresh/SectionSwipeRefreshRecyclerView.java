/*
 * Hosts a RecyclerView with a vertical linear layout inside the swipe-refresh frame, fed by a
 * merge adapter that joins sub-adapters into one list. Pull-to-refresh goes through the base view,
 * while a scroll listener requests the next page once the last visible row is near the end of the
 * merged list and paging is allowed. The shared loading flag stops repeated requests until the
 * base view's setRefreshing(false) clears it. A callback can observe each view holder the merge
 * adapter creates.
 */
package com.tencent.gamehelper.view.swiperefresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.ui.moment2.MomentFeedAdapter;

public class SectionSwipeRefreshRecyclerView extends SwipeRefreshBaseView {
    private MergeAdapter mergeAdapter;
    private LinearLayoutManager layoutManager;
    private ItemCallback itemCallback;
    /**
     * Field initializers run after the superclass constructor returns, so this text is ready
     * before init() and any footer holder, but not yet during createRecyclerView.
     */
    private String loadingText = getContext().getString(AppResources.StringIds.loading);
    private FooterAdapter footerAdapter;

    public SectionSwipeRefreshRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public SectionSwipeRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectionSwipeRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        RecyclerView recyclerView = (RecyclerView) getContentView();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        mergeAdapter = new MergeAdapter();
        footerAdapter = new FooterAdapter();
        recyclerView.setAdapter(mergeAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Returns early without a listener, when the listener reports no more pages, or
                // while a refresh or page load is still marked as pending.
                if(refreshListener == null || !refreshListener.hasMore(SectionSwipeRefreshRecyclerView.this) || loading){
                    return;
                }
                if(!isNearBottom()) {
                    return;
                }
                // Set before calling out so further scroll events during the request do not fire
                // onLoadMore again.
                loading = true;
                refreshListener.onLoadMore(SectionSwipeRefreshRecyclerView.this);
            }
        });
    }

    // true when the last visible item is within 3 positions of the end
    private boolean isNearBottom(){
        // Example: with 20 merged items, last visible 17 gives 20 >= 20, true; 16 gives 19, false.
        // With nothing laid out the position is -1, so lists of up to two items count as near the
        // bottom.
        int l = layoutManager.findLastVisibleItemPosition();
        boolean n = l + 3>= mergeAdapter.getItemCount();
        System.out.println("lastVisibleItemPosition:" + l + " " + n);
        return n;
    }


    @Override
    protected View createRefreshableView() {
        return createRecyclerView();
    }

    /**
     * Called from the superclass constructor, before this class's fields are assigned, so
     * overrides must not rely on them.
     */
    protected RecyclerView createRecyclerView() {
        return new RecyclerView(getContext());
    }

    @Override
    public void setRefreshListener(RefreshCallback listener) {
        this.refreshListener = listener;
    }

    public class MergeAdapter extends me.mvdw.recyclerviewmergeadapter.adapter.RecyclerViewMergeAdapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The callback sees the holder before the null fallback below, so it may receive null.
            RecyclerView.ViewHolder holder = super.onCreateViewHolder(viewGroup, viewType);
            if(itemCallback != null) {
                itemCallback.onViewHolderCreated(viewType, holder);
            }
            // A null holder is replaced by a GONE placeholder so RecyclerView always gets a holder
            // back.
            if(holder == null){
                View view = new View(viewGroup.getContext());
                view.setVisibility(View.GONE);
                holder = new MomentFeedAdapter.ItemViewHolder(view);
            }
            return holder;
        }
    }

    private class FooterAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FooterViewHolder(LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.loading_foot, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder{

        public FooterViewHolder(View itemView) {
            super(itemView);
            TextView textView = (TextView) itemView.findViewById(AppResources.ViewIds.footer_search_text);
            textView.setText(loadingText);
        }
    }

    public interface ItemCallback{
        void onViewHolderCreated(int viewType, RecyclerView.ViewHolder holder);
    }

}
