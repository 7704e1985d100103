/*
 * Lays out exactly two children, a TextView and then an icon view, putting the icon just after the
 * end of the text's last line when it fits and below the text when it does not. onMeasure measures
 * both children and calls measureLastLine, which rebuilds the text with a StaticLayout to find
 * where the last line starts and ends. It then picks one of three modes and stores it in
 * layoutMode. onLayout reads layoutMode, lastLineTop and lastLineRight, so it depends on onMeasure
 * having run first.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ImgDrawRightGroup extends ViewGroup {

    /**
     * Right edge and top of the text's last line in StaticLayout coordinates; set by
     * measureLastLine and read when measuring and placing the icon.
     */
    private float lastLineRight;
    private int lastLineTop;

    /**
     * 1:该显示在同一行了
     * 2:该显示在最后一行
     * 3:该显示在下一行
     */
    private int layoutMode;
    public ImgDrawRightGroup(Context context) {
        super(context);
    }

    public ImgDrawRightGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImgDrawRightGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Any count other than two children, or a first child that is not a TextView, fails
        // measurement at once.
        if(count != 2){
           throw new RuntimeException("CustomLayout child count must is 2");
        }
        
        if(!(getChildAt(0) instanceof TextView)){
            throw new RuntimeException("CustomLayout first child view not a TextView");
        }

        final TextView textView = (TextView)getChildAt(0);
        final View iconView = getChildAt(1);

        measureChildren(widthMeasureSpec, heightMeasureSpec);
        measureLastLine(textView.getText(), textView.getMeasuredWidth(), textView.getPaint());
        // Mode 1 when text and icon fit side by side, e.g. width 300, text 200, icon 40 gives 240
        // <= 300, so the group measures 240 wide and as tall as the taller child.
        if(textView.getMeasuredWidth() + iconView.getMeasuredWidth() <= width){
            setMeasuredDimension(textView.getMeasuredWidth() + iconView.getMeasuredWidth(), Math.max(textView.getMeasuredHeight(), iconView.getMeasuredHeight()));
            layoutMode = 1;
        }else{
            if(getChildAt(0) instanceof TextView){
                // Mode 3 when the icon cannot follow the last line, e.g. width 300, last line
                // ending at 280, icon 40 gives 320 > 300, so the icon is stacked below and the
                // heights add up.
                if(lastLineRight + iconView.getMeasuredWidth() > width){
                    setMeasuredDimension(textView.getMeasuredWidth(), textView.getMeasuredHeight() + iconView.getMeasuredHeight());
                    layoutMode = 3;
                }else{
                    // Mode 2: the icon sits on the last line, and if it is taller than that line
                    // it can reach below the text, so the height is whichever bottom is lower.
                    int realHeight = Math.max(textView.getMeasuredHeight(), lastLineTop + iconView.getMeasuredHeight());
                    setMeasuredDimension(textView.getMeasuredWidth(), realHeight);
                    layoutMode = 2;
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(layoutMode == 1 || layoutMode == 2){
            TextView textView = (TextView)getChildAt(0);
            View iconView = getChildAt(1);
            textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
            int iconLeft = (int)lastLineRight;
            int iconTop = lastLineTop;
            // Space between the last line's top and the text's content bottom; e.g. lastLineTop
            // 40, bottom 70 and padding 0 give 30, so a 20px icon is centred at top 45.
            int lastLineHeight = textView.getBottom()- textView.getPaddingBottom() - lastLineTop;
            if(iconView.getMeasuredHeight() < lastLineHeight){
                iconTop = lastLineTop + (lastLineHeight - iconView.getMeasuredHeight())/ 2;
            }
            iconView.layout(iconLeft, iconTop, iconLeft + iconView.getMeasuredWidth(), iconTop + iconView.getMeasuredHeight());
        }else if(layoutMode == 3){
            View textView = getChildAt(0);
            View iconView = getChildAt(1);
            textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
            // Mode 3 puts the icon at the left edge directly under the text.
            iconView.layout(0, textView.getMeasuredHeight(), iconView.getMeasuredWidth(), textView.getMeasuredHeight() + iconView.getMeasuredHeight());
        }
    }

    private void measureLastLine(CharSequence text, int width, TextPaint paint){
        // Uses the TextView's measured width and paint with spacing multiplier 1, extra spacing 0
        // and no font padding, then reads the geometry of the final line.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        int linesCount = layout.getLineCount();
        lastLineTop = layout.getLineTop(linesCount - 1);
        lastLineRight = layout.getLineRight(linesCount - 1);
    }
}
