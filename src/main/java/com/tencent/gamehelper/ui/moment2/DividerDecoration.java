/*
 * Draws thin separators above comment-style rows and a thicker separator above the navigation row
 * in a RecyclerView feed. getItemOffsets reserves an empty gap at the top of each such row, and
 * onDrawOver paints a coloured bar of the same height into that gap. Both methods choose the
 * height with the same two type checks, so the painted bar always matches the reserved gap. The
 * colours and pixel heights are read from resources once, in the constructor.
 */
package com.tencent.gamehelper.ui.moment2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.gamehelper.guide.ResourceIds.AppResources.ColorIds;
import com.tencent.gamehelper.guide.ResourceIds.AppResources.DimenRes;
import com.tencent.gamehelper.ui.moment.model.FeedItemTypes;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Height and paint of the thick bar drawn above navigation rows; the thin pair below is used
     * for comment-style rows.
     */
    private int boldDividerHeight;
    private Paint boldDividerPaint;
    private int dividerHeight;
    private Paint dividerPaint = new Paint();

    public DividerDecoration(Context context) {
        this.dividerPaint.setColor(ContextCompat.getColor(context, ColorIds.c0));
        this.boldDividerPaint = new Paint();
        this.boldDividerPaint.setColor(ContextCompat.getColor(context, ColorIds.C108));
        this.dividerHeight = context.getResources().getDimensionPixelSize(DimenRes.feed_divider);
        this.boldDividerHeight = context.getResources().getDimensionPixelSize(DimenRes.feed_bold_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The bar spans the list's content width, inside its horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        int firstPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int lastPosition = ((LinearLayoutManager) parent.getLayoutManager()).findLastVisibleItemPosition();
        // Child i is mapped to adapter position firstPosition + i. The loop stops at the smaller
        // of the child count and the number of visible positions.
        for (int i = 0; i < childCount && i < (lastPosition - firstPosition) + 1; i++) {
            View child = parent.getChildAt(i);
            int viewType = parent.getAdapter().getItemViewType(firstPosition + i);
            if (isCommentType(viewType)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The bar's bottom edge sits on the top of the child's margin box, and the child's
                // translation is added so the bar follows moving rows. Example: top 100, topMargin
                // 4, translationY 0 and height 2 give a rectangle from 94 to 96.
                int top = ((child.getTop()-params.topMargin) +Math.round(ViewCompat.getTranslationY(child)))-this.dividerHeight;
                c.drawRect((float) left, (float) top, (float) right, (float) (top + this.dividerHeight), this.dividerPaint);
            } else if (isBoldType(viewType)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = ((child.getTop()-params.topMargin) +Math.round(ViewCompat.getTranslationY(child)))-this.boldDividerHeight;
                c.drawRect((float) left, (float) top, (float) right, (float) (top + this.boldDividerHeight), this.boldDividerPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any type matched by neither check below leaves outRect as it was passed in.
        int position = parent.getChildAdapterPosition(view);
        int viewType = parent.getAdapter().getItemViewType(position);
        if (isCommentType(viewType)) {
            outRect.set(0, this.dividerHeight, 0, 0);
        } else if (isBoldType(viewType)) {
            outRect.set(0, this.boldDividerHeight, 0, 0);
        }
    }

    /**
     * Loading and empty rows are grouped with comments here, so they get the thin separator too.
     */
    private boolean isCommentType(int viewType) {
        return viewType == FeedItemTypes.COMMENT || viewType == FeedItemTypes.LIKE || viewType == FeedItemTypes.REPLY || viewType == FeedItemTypes.LOADING || viewType == FeedItemTypes.EMPTY;
    }

    private boolean isBoldType(int viewType) {
        return viewType == FeedItemTypes.NAVIGATION;
    }
}
