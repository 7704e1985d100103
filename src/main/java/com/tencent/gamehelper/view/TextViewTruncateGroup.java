/*
 * Lays out children in one left-to-right row and, during measure, picks one of three modes. In
 * default mode, children keep their natural widths. In truncate mode, fixed children keep their
 * widths and truncatable TextViews share what is left and are ellipsized in dispatchDraw. In
 * horizontal mode, only fixed children are placed, each capped at an even share. onMeasure stores
 * the mode and the per-child index lists in fields that onLayout and dispatchDraw read later, so
 * they rely on the measure-layout-draw order; dispatchDraw resets the mode after drawing.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.base.ui.BaseUiResources.StyleableRes;

import java.util.ArrayList;
import java.util.List;

public class TextViewTruncateGroup extends ViewGroup {
    /**
     * Holds one of LAYOUT_DEFAULT, LAYOUT_HORIZONTAL or LAYOUT_TRUNCATE, chosen in onMeasure and
     * read by onLayout and dispatchDraw.
     */
    public int layoutMode;
    /**
     * Upper bound in pixels for the measured width, read from the maxLength attribute; when no
     * styled attributes are set, it is the screen width.
     */
    private int maxWidth;
    /**
     * Sum of measured widths plus horizontal margins during onMeasure, then overwritten with the
     * final measured width that onLayout divides up.
     */
    private int contentWidth;
    private int contentHeight;
    private int fixedChildWidth = 0; //非截断子view总宽
    /**
     * Child indexes kept in child order and rebuilt on each measure; truncate entries have
     * LayoutParams.truncate set, fixed entries do not.
     */
    private List<Integer> truncateChildIndexes;
    private List<Integer> fixedChildIndexes;
    /**
     * Extends LinearLayout margins with the truncate flag from the layout's truncate attribute,
     * false by default. Every child must carry this type, because onMeasure, onLayout and
     * dispatchDraw cast to it.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams{
        public boolean truncate;
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.TextViewTruncateGroup_Layout);
            truncate = a.getBoolean(StyleableRes.TextViewTruncateGroup_Layout_truncate, false);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            truncate = false;
        }

        /**
         * The copy constructors take size and margins from the source where it has them; truncate
         * keeps its Java default of false.
         */
        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public TextViewTruncateGroup(Context context) {
        this(context, null);
    }

    public TextViewTruncateGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewTruncateGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutMode = 2;
        truncateChildIndexes = new ArrayList<>();
        fixedChildIndexes = new ArrayList<>();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int maxWidth = 0;
        // Only maxLength is read; getDimensionPixelSize converts it to pixels, falling back to the
        // screen width.
        TypedArray a =context.obtainStyledAttributes(attrs, StyleableRes.TextViewTruncateGroup, defStyleAttr, 0);
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            if (attr == StyleableRes.TextViewTruncateGroup_maxLength) {
                maxWidth = a.getDimensionPixelSize(attr, dm.widthPixels);
            }
        }
        // When no attributes are set at all, the screen width becomes the cap.
        if(N == 0){
            maxWidth = dm.widthPixels;
        }
        this.maxWidth = maxWidth;
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every field computed here is reset first, because measure can run several times and the
        // index lists would otherwise keep growing.
        contentWidth = 0;
        contentHeight = 0;
        fixedChildWidth = 0;
        layoutMode = 2;
        truncateChildIndexes.clear();
        fixedChildIndexes.clear();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Children are measured with the parent's specs unchanged, so each reports its natural
        // width before any truncation.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int count = this.getChildCount();
        for(int i = 0; i < count; i++){
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            contentWidth += (child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            if(lp.truncate){
                truncateChildIndexes.add(i);
            } else {
                fixedChildIndexes.add(i);
                fixedChildWidth += (child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }

            int yPadding = lp.topMargin + lp.bottomMargin;
            int childContentHeight = child.getMeasuredHeight() + yPadding;
            // The height is that of the tallest child including vertical margins, since every
            // child is placed at its own top margin in a single row.
            contentHeight = Math.max(contentHeight, childContentHeight);
        }
        // The order of these checks matters. Under AT_MOST, a total below maxWidth that also fits
        // widthSize gives default mode. Fixed children that alone overflow give
        // horizontal mode.
        if (widthMode == MeasureSpec.AT_MOST && contentWidth < maxWidth && contentWidth <= widthSize) {
            layoutMode = LAYOUT_DEFAULT;
        } else if(fixedChildWidth > widthSize){
            layoutMode = LAYOUT_HORIZONTAL;
        } else if(contentWidth > widthSize) {
            layoutMode = LAYOUT_TRUNCATE;
        } else if(contentWidth > maxWidth) {
            layoutMode = LAYOUT_TRUNCATE;
        } else {
            layoutMode = LAYOUT_DEFAULT;
        }
        // EXACTLY always takes widthSize. AT_MOST takes widthSize only when the content overflows
        // it. UNSPECIFIED keeps the content total. In the example above the width becomes 300.
        contentWidth = widthMode == MeasureSpec.EXACTLY || (widthMode == MeasureSpec.AT_MOST && contentWidth > widthSize) ? widthSize : contentWidth;
        contentHeight = heightMode == MeasureSpec.EXACTLY ? heightSize : contentHeight;
        // maxWidth caps the width in every mode, so the width onLayout divides can be smaller than
        // the children's total.
        if(contentWidth > maxWidth) {
            contentWidth = maxWidth;
        }

        setMeasuredDimension(contentWidth, contentHeight);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(layoutMode == LAYOUT_HORIZONTAL) {
            try {
                // The list is non-empty here, because fixedChildWidth > widthSize >= 0 needs at
                // least one fixed child. Only fixed children are positioned in this mode;
                // truncatable children get empty bounds.
                int averageWidth = contentWidth / fixedChildIndexes.size();
                int xPos = 0;
                for(int i : fixedChildIndexes) {
                    View child = getChildAt(i);
                    int childHeight = child.getMeasuredHeight();

                    // Each fixed child gets the smaller of its measured width and the even share.
                    // With width 300 and two fixed children of 200, each is laid out 150 wide.
                    int childWidth = averageWidth > child.getMeasuredWidth() ? child.getMeasuredWidth() : averageWidth;
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    int childLeft = xPos + lp.leftMargin;
                    int childTop = lp.topMargin;

                    child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                    xPos = childLeft + childWidth + lp.rightMargin;
                }
                for(int i : truncateChildIndexes) {
                    getChildAt(i).layout(0, 0, 0, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(layoutMode == LAYOUT_DEFAULT) {
            // Children keep their measured sizes and are placed left to right with their margins,
            // top-aligned at their top margin.
            int xPos = 0;
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childLeft = xPos + lp.leftMargin;
                int childTop = lp.topMargin;
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                xPos = childLeft + childWidth;
                xPos = xPos + lp.rightMargin;
            }
        } else if(layoutMode == LAYOUT_TRUNCATE) {
            try {
                // If no child is truncatable, the share is 0 and only fixed children are
                // placed. The share never goes below 0.
                int averageWidth = truncateChildIndexes.isEmpty() ? 0 : Math.max(0, contentWidth  - fixedChildWidth) / truncateChildIndexes.size();
                int xPos = 0;
                int count = this.getChildCount();
                for(int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    int childHeight = child.getMeasuredHeight();

                    int childWidth;
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    if(lp.truncate) {
                        // A truncatable child that fits its share together with its margins keeps
                        // its measured width; otherwise it gets the share minus its margins. In
                        // the example, the share is (300 - 100) / 1 = 200, so the child measured
                        // at 250 is laid out 200 wide.
                        childWidth = averageWidth > child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin ? child.getMeasuredWidth() : Math.max(0, averageWidth - (lp.leftMargin + lp.rightMargin));
                    } else {
                        childWidth = child.getMeasuredWidth();
                    }
                    int childLeft = xPos + lp.leftMargin;
                    int childTop = lp.topMargin;

                    child.layout(childLeft, childTop, childLeft + childWidth, childTop  + childHeight);
                    xPos = childLeft + childWidth + lp.rightMargin;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn before the text is shortened below.
        super.dispatchDraw(canvas);
        if(layoutMode == LAYOUT_TRUNCATE) {
            // ellipsize the truncatable TextViews to the width they were laid out with
            int count = getChildCount();
            for(int i = 0; i < count; i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (lp.truncate) {
                    if (child instanceof TextView) {
                        TextView textView = (TextView) getChildAt(i);
                        int textViewWidth = child.getWidth();
                        TextPaint textPaint = textView.getPaint();
                        // Ellipsizes to the laid-out width minus horizontal padding and writes the
                        // result back with setText, which replaces the TextView's full text.
                        String tempText = TextUtils.ellipsize(textView.getText(), textPaint, textViewWidth - (textView.getPaddingLeft() + textView.getPaddingRight()), TextUtils.TruncateAt.END).toString();
                        textView.setText(tempText);
                    } else {
                        // Drawing throws when a truncatable child is not a TextView.
                        throw new ClassCastException("TruncateView must be TextView");
                    }
                }
            }
        }
        // The mode is reset after each draw, so the truncate pass above runs only on a draw that
        // follows a measure choosing truncate.
        layoutMode = LAYOUT_DEFAULT;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get this group's params, with truncate resolved from their
        // attributes.
        return createLayoutParams(attrs);
    }

    public LayoutParams createLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * The constructor and the start of each measure also use 2 as the initial mode value.
     */
    private static final int LAYOUT_DEFAULT = 2;
    private static final int LAYOUT_HORIZONTAL  = 1; //空间紧张缩小显示
    private static final int LAYOUT_TRUNCATE  =  3; //缩略显示


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes every touch event that reaches this view, so none is passed back up to the
        // parent's onTouchEvent.
        return true;
    }
}
