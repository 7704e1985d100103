/*
 * Adds a horizontal divider below each item of a RecyclerView. The first adapter item gets the
 * bold height and every other item gets the normal height. getItemOffsets reserves that height
 * under each item, and onDrawOver paints a bar of the same height into that gap. Both pick the
 * height through isFirstItem, so the reserved space and the painted bar stay equal.
 */
package com.tencent.gamehelper.ui.moment2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.gamehelper.guide.AppResources;

public class FeedDividerDecoration extends RecyclerView.ItemDecoration {

    private int dividerHeight;

    private int boldDividerHeight;

    private Paint dividerPaint;

    public FeedDividerDecoration(Context context) {
        dividerPaint = new Paint();
        dividerPaint.setColor(ContextCompat.getColor(context, AppResources.ColorIds.c0));

        dividerHeight = context.getResources().getDimensionPixelSize(AppResources.DimenRes.feed_divider);
        boldDividerHeight = context.getResources().getDimensionPixelSize(AppResources.DimenRes.feed_bold_divider);
    }


    @Override
    public void onDrawOver(Canvas canvas,
                           RecyclerView parent,
                           RecyclerView.State state) {
        // The bar spans the list's width inside its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int dh = isFirstItem(parent, child) ? boldDividerHeight : dividerHeight;
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // Starts below the child's bottom margin and follows its translationY, so the divider
            // moves with an animated child.
            final int top = child.getBottom() + params.bottomMargin +
                    Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + dh;
            canvas.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Space is reserved only below the item.
        outRect.set(0, 0, 0, isFirstItem(parent, view) ? boldDividerHeight : dividerHeight);
    }

    /**
     * The first adapter item gets the bold divider.
     */
    private boolean isFirstItem(RecyclerView parent, View child) {
        // getChildAdapterPosition returns NO_POSITION (-1) for a view without a position, such as
        // one being removed, so that view gets the normal divider.
        return parent.getChildAdapterPosition(child) == 0;
    }
}
