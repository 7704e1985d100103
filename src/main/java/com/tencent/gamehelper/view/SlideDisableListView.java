/*
 * A ListView that measures itself to show a fixed number of rows and never reacts to touch. The
 * row count comes from the display_item_num attribute, defaulting to 3. The height is either that
 * many times the child_height attribute, or the sum of the first rows' measured heights, plus one
 * divider per row.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.gamehelper.base.ui.BaseUiResources;

public class SlideDisableListView extends ListView {

    private boolean cacheHeight=true;
    private int measuredHeight=-1;
    private int displayItemNum=3;
    private float childHeight;

    public SlideDisableListView(Context context) {
        this(context,null);
    }

    public SlideDisableListView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SlideDisableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray=context.getTheme().obtainStyledAttributes(attrs, BaseUiResources.Styleable.SlideDisableListView,defStyleAttr,0);
        int count=typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index=typedArray.getIndex(i);
            if (index==BaseUiResources.Styleable.SlideDisableListView_display_item_num){
                // The row count falls back to 3 when the attribute is absent, since the field
                // keeps its initial value.
                displayItemNum=typedArray.getInteger(index,3);
            }else if (index==BaseUiResources.Styleable.SlideDisableListView_child_height){
                childHeight=typedArray.getDimension(index,90);
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter listAdapter=getAdapter();
        if (listAdapter!=null){
            // With cacheHeight always true, the height is computed once, on the first measure that
            // has an adapter, and reused afterwards.
            if (!cacheHeight || measuredHeight<=0){
                int totalHeight=0;
                int itemCount=listAdapter.getCount();
                // This permanently lowers displayItemNum when fewer items exist. An empty adapter
                // keeps the configured count.
                if (itemCount<displayItemNum && itemCount>0){
                    displayItemNum=itemCount;
                }
                if (childHeight>0){
                    // For example, 3 rows at a 90px child height with a 2px divider give 3*90 +
                    // 2*3 = 276px.
                    totalHeight= (int) (displayItemNum*childHeight);
                }
                else{
                    for (int i = 0; i < displayItemNum && i < itemCount; i++) {
                        // Without a fixed child height, each of the first rows is inflated and
                        // measured with this list's own specs.
                        View listView=listAdapter.getView(i,null,this);
                        if (listView!=null){
                            listView.measure(widthMeasureSpec,heightMeasureSpec);
                            totalHeight+=listView.getMeasuredHeight();
                        }
                    }

                }
                totalHeight +=getDividerHeight() * displayItemNum;
                measuredHeight=totalHeight;
            }
            setMeasuredDimension(getMeasuredWidth(), measuredHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event while returning false from onTouchEvent means neither the
        // children nor the list handle touches, so the list cannot be scrolled or clicked.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

}
