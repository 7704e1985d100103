/*
 * Shows pinned feeds as a vertical list of title rows that is rebuilt on each setData call. Each
 * row stores its FeedItem as a tag, and tapping the row opens that feed in SingleMomentActivity,
 * using the ContextWrapper from the last non-empty setData call.
 */
package com.tencent.gamehelper.ui.circle;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;

import java.util.List;

public class TopMomentList extends LinearLayout implements View.OnClickListener{
    private ContextWrapper contextWrapper;
    public TopMomentList(Context context){
        super(context);
        init(context);
    }
    public TopMomentList(Context context, @Nullable AttributeSet attrs){
        super(context, attrs);
        init(context);
    }
    public TopMomentList(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context){
        // The rows stack top to bottom.
        setOrientation(VERTICAL);
    }

    /**
     * 点击处理
     * @param v
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 设置数据
     * @param list
     * @param contextWrapper
     */
    public void setData(List<FeedItem> list, ContextWrapper contextWrapper){
        // Old rows are removed first, so a null or empty list leaves the view blank.
        removeAllViews();
        if (list == null || list.isEmpty()){
            return;
        }
        // The wrapper is kept only when rows are built; row clicks read this field later.
        this.contextWrapper = contextWrapper;
        int listSize = list.size();
        for (int i=0; i<listSize; i++){
            FeedItem feedItem = list.get(i);
            View childView = createItemView(i, listSize,feedItem);
            addView(childView);
        }
    }

    /**
     * 创建每项数据的View
     * @param itemPos
     * @param itemSize
     * @param feedItem
     * @return
     */
    private View createItemView(int itemPos, int itemSize, FeedItem feedItem){
        // attachToRoot is false because setData adds the row itself; passing this as the parent
        // still applies the layout params.
        View listItem = LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.layout_circle_top_moment_list_item, this ,false);
        TextView titleView = (TextView) listItem.findViewById(AppResources.ViewIds.top_moment_title);
        titleView.setText(feedItem.f_text);

        View divierView = listItem.findViewById(AppResources.ViewIds.top_moment_item_divier);
        /**
         * 最后一项不显示分割线
         */
        divierView.setVisibility( itemPos + 1 == itemSize ? View.GONE : View.VISIBLE);

        /**
         * 缓存数据 给点击监听器处理
         */
        listItem.setTag(feedItem);

        listItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedItem feed = (FeedItem) v.getTag();
                // The scene falls back to 0 when no wrapper was given; the game and feed ids come
                // from the tagged item.
                SingleMomentActivity.launch(getContext(),
                        contextWrapper != null ? contextWrapper.scene : 0,
                        feed.f_gameId,
                        feed.f_feedId, 0,contextWrapper);
            }
        });
        return listItem;
    }

}
