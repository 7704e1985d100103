/*
 * Spaces and decorates a club RecyclerView list. Offsets reserve room below every row except rows
 * of view type 1, sized by the divider drawable's intrinsic height. onDraw then paints that
 * divider into the gap under each FeedItemView child, nothing under InfoItemView children, and the
 * club divider at the bottom edge of each ClubTopView child.
 */
package com.tencent.gamehelper.personcenter.club;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.gamehelper.ui.information.view.InfoItemView;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;

public class ClubItemDecoration extends RecyclerView.ItemDecoration {
    private int skipViewType = 1;
    private Drawable dividerDrawable;
    private Drawable clubDividerDrawable;

    public ClubItemDecoration(Context context, int dividerResId, int clubDividerResId) {
        dividerDrawable = context.getResources().getDrawable(dividerResId);
        clubDividerDrawable = context.getResources().getDrawable(clubDividerResId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawDividers(c, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved by adapter view type, while drawing is chosen by the child's view
        // class, so the two decisions are made independently.
        int currentPosition = parent.getChildAdapterPosition(view);
        int adapterViewType = parent.getAdapter().getItemViewType(currentPosition);

        if (adapterViewType == skipViewType) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, dividerDrawable.getIntrinsicHeight());
        }
    }

    private void drawDividers(Canvas canvas, RecyclerView parent) {
        // Dividers span the list's width inside its horizontal padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (child instanceof FeedItemView) {
                // Starting below the bottom margin places the divider inside the gap that
                // getItemOffsets reserved.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerDrawable.getIntrinsicHeight();

                dividerDrawable.setBounds(left, top, right, bottom);
                dividerDrawable.draw(canvas);
            } else if (child instanceof InfoItemView) {
                // 资讯条目不画分割线
            } else if (child instanceof ClubTopView) {
                final int top = child.getBottom();

                // Top and bottom are equal, so this drawable gets zero-height bounds at the row's
                // bottom edge.
                clubDividerDrawable.setBounds(left, top, right, top);
                clubDividerDrawable.draw(canvas);
            }
        }
    }
}
