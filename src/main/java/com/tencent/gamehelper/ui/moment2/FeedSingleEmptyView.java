/*
 * An empty-state block inside a feed list. It is sized to the list height minus 50dp and shows a
 * tip chosen by tag type, unless the adapter already contains an empty placeholder item.
 */
package com.tencent.gamehelper.ui.moment2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.guide.ResourceIds.AppResources;
import com.tencent.gamehelper.ui.moment.model.FeedItemTypes;

/**
 * 空态视图封装
 */
public class FeedSingleEmptyView extends LinearLayout {
    private Context context;

    public FeedSingleEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void adjustHeight(RecyclerView recyclerView) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Needs layout params, so it must run after the view has a parent. For example, an 1000 px
        // list at density 2 loses 100 px, leaving 900 px.
        lp.height = recyclerView.getHeight() - DisplayUtil.dpToPx(context, 50.0F);
        setLayoutParams(lp);
    }

    public void updateEmptyView(RecyclerView hostView, int curPos, int type) {
        updateEmptyTips(hostView, type);
    }

    /**
     * 是否存在空态视图以及对应提示
     *
     * @param type 标签类型
     */
    private void updateEmptyTips(RecyclerView hostView, int type) {
        int count = hostView.getAdapter().getItemCount();
        boolean hasEmpty = false;
        // Scans the whole adapter and stops at the first empty-placeholder view type.
        for (int i = 0; i < count; i++) {
            int itemType = hostView.getAdapter().getItemViewType(i);
            if (FeedItemTypes.isEmptyPlaceholder(itemType)) {
                hasEmpty = true;
                break;
            }
        }
        TextView empty_tips = (TextView) findViewById(AppResources.IdRes.empty_tips);
        if (!hasEmpty) {
            String emptyTips = "";
            // Types 10, 12 and 11 each add their own suffix string. Any other type leaves the
            // suffix empty, so the tip is just the moment_no_person text.
            if (type == 10) {
                emptyTips = context.getString(AppResources.StringIds.moment_comment);
            } else if (type == 12) {
                emptyTips = context.getString(AppResources.StringIds.moment_forward);
            } else if (type == 11) {
                emptyTips = context.getString(AppResources.StringIds.moment_like);
            }
            emptyTips =context.getString(AppResources.StringIds.moment_no_person)
                    + emptyTips;
            empty_tips.setVisibility(View.VISIBLE);
            empty_tips.setText(emptyTips);
        } else {
            // The tip is hidden when the adapter already has a placeholder item.
            empty_tips.setVisibility(View.GONE);
        }
    }
}
