/*
 * Sizes a ListView laid over a header so that at first only a collapsed block of rows shows, and
 * scrolling reveals rows up to an expanded height. applyFunction sets the row limits and marks the
 * layout stale. The next onLayout then runs recalculateLayout, which sums row heights from the
 * adapter's maps into collapsed and expanded offsets. updateLayout then passes the scroll distance
 * to the adapter, sets the list's own height, scrolls back to the top and updates the arrow. The
 * scroll listener moves the background for a parallax effect, and onTouchEvent leaves touches
 * above the first row's scroll offset unhandled. setHeaderView and setDiscoverAdapter must be
 * called before layout, since recalculateLayout reads both.
 */
package com.tencent.gamehelper.ui.discover;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.nineoldandroids.view.ViewHelper;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.HomePageFunction;

import java.util.List;
import java.util.Map;

public class DiscoverListView extends ListView {
    //游戏模块高度, 横向滚动TextView的高度
    private final float horizontalHeight = (int)getResources().getDimension(AppResources.DimenIds.dc_horizontal_height);
    /**
     * Dimensions are read in field initializers, which run after the ListView constructor, so
     * getResources is available; horizontalHeight, gridSpace and moduleNameHeight are truncated to
     * whole pixels before being stored as floats, while dividerHeight keeps its fraction.
     */
    private final float dividerHeight = getResources().getDimension(AppResources.DimenIds.dc_divider_height);
    private final float gridSpace = (int)getResources().getDimension(AppResources.DimenIds.dc_grid_space);
    private final float moduleNameHeight = (int)getResources().getDimension(AppResources.DimenIds.dc_module_name_height)
            + (int) getResources().getDimension(AppResources.DimenIds.dc_module_name_divider);
    /**
     * Adapter view type for grid rows; type 0 is the horizontal row and type 2 adds no height.
     */
    public static final Integer ITEM_TYPE_GRID = 1;
    /**
     * Extra pixels added to the visible height by getOffsetForType when the content fits within
     * the collapsed offset.
     */
    private final float scrollThreshold = 5f;
    private int contentHeight = 0; //listView 内容高度
    /**
     * Set by applyFunction and cleared by onLayout, which then runs recalculateLayout once.
     */
    private boolean layoutStale = true;
    private int collapsedOffset; //收起状态时ListView的高度
    private int expandedOffset; //所有模块展开时ListView的高度
    private DiscoverAdapter adapter;
    private View backgroundView; //headerView 中的背景图
    private View headerView;
    /**
     * Row limits for the collapsed and expanded states, counting horizontal and grid rows
     * together; applyFunction overrides them from downRow and upRow and keeps the previous values
     * when a key is absent.
     */
    private int downRowCount = 3;
    private int upRowCount = 6;
    private boolean arrowVisible;

    public DiscoverListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before layout: recalculateLayout, setArrowVisible and the scroll listener all
     * read views inside headerView.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        backgroundView = this.headerView.findViewById(AppResources.ViewIds.discover_background_image);
        setOnScrollListener(scrollListener);
    }

    public void setDiscoverAdapter(DiscoverAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    /**
     * Returning the list to WRAP_CONTENT lets the next layout place the rows naturally before
     * recalculateLayout fixes the height again.
     */
    public void applyFunction(HomePageFunction func) {
        contentHeight = 0;
        layoutStale = true;
        if (func != null) {
            downRowCount = func.param.optInt("downRow", downRowCount);
            upRowCount = func.param.optInt("upRow", upRowCount);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
        requestLayout();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // layoutStale marks the layout as stale. recalculateLayout ends in setLayoutParams
        // and requestLayout, so the flag is cleared first to recalculate only once per change.
        if (layoutStale) {
            layoutStale = false;
            recalculateLayout();
        }
    }

    private OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Parallax runs only while the first row is on screen: the background moves by 30% of
            // that row's top, e.g. top -100 moves it up 30 px, and the first upward scroll hides
            // the arrow.
            if (firstVisibleItem == 0) {
                View firstVisibleChildView = getChildAt(firstVisibleItem);
                if (firstVisibleChildView != null) {
                    int top = firstVisibleChildView.getTop();
                    float factor = 0.3f;
                    ViewHelper.setTranslationY(backgroundView, top * factor);
                    if (arrowVisible && top < 0) {
                        setArrowVisible(false);
                    }
                }
            }
        }
    };

    /**
     * Sums row heights over the adapter items into a collapsed height (rows up to downRowCount)
     * and an expanded height (rows up to upRowCount), then snaps both against the header and
     * content heights before updateLayout.
     */
    public void recalculateLayout() {
        //listView 内容高度
        contentHeight = computeContentHeight();

        collapsedOffset = 0;
        expandedOffset = 0;
        float collapsedHeight = 0; //listView 收起状态的高度
        float expandedHeight = 0; //listView 展开状态的高度
        int itemCount = 0;

        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) == 2) {
                collapsedHeight += 0;
                expandedHeight += 0;
            }
            else if (adapter.getItemViewType(i) == 0) {
                //横向滚动View
                List buttons = (List) ((Map)adapter.getItem(i)).get("content");
                int subCount = buttons.size();
                if (subCount == 0) continue;
                itemCount ++;
                // A horizontal row counts as one row plus its divider: the first downRowCount rows
                // add to both heights, later ones up to upRowCount add only to the expanded
                // height, and past that the loop stops.
                float subHeight = horizontalHeight + dividerHeight;
                if (itemCount<=downRowCount) {
                    collapsedHeight += subHeight;
                    expandedHeight += subHeight;
                }
                else if (itemCount>downRowCount && itemCount<=upRowCount) {
                    expandedHeight += subHeight;
                }
                else {
                    break;
                }
            }
            else if (adapter.getItemViewType(i) == ITEM_TYPE_GRID) {
                //网格状GridView
                Map map = (Map) adapter.getItem(i);
                int itemHeight = (int) map.get("height");
                List item = (List) map.get("content");
                int subCount = item.size();
                if (subCount == 0) continue;
                // Grids have two columns, so 5 cells take 3 rows. collapsedRows is how many of this grid's
                // rows fall inside the first downRowCount rows overall. With downRowCount 3, one
                // row before and a 3-row grid: itemCount=4, collapsedRows=min(4,3)-1=2.
                int row = (int) Math.ceil(subCount * 1.0f / 2);
                itemCount += row;
                int collapsedRows = Math.min(itemCount, downRowCount) - (itemCount - row);
                if (collapsedRows > 0) {
                    collapsedHeight += collapsedRows*(itemHeight + gridSpace) + gridSpace + moduleNameHeight
                            + dividerHeight;
                }

                // In the example above with upRowCount 6, min(4, 6) - 1 = 3, so all three rows
                // count; zero or fewer rows means the limit was already reached and the loop
                // stops.
                int expandedRows = Math.min(itemCount, upRowCount) - (itemCount - row);
                if (expandedRows > 0) {
                    expandedHeight += expandedRows*(itemHeight + gridSpace) + gridSpace + moduleNameHeight
                            + dividerHeight;
                }
                else {
                    break;
                }
            }
        }

        //理论上计算的listView 高度会多一个dividerHeight
        if (collapsedHeight > 0) {
            collapsedHeight -= dividerHeight;
        }
        if (expandedHeight > 0) {
            expandedHeight -= dividerHeight;
        }

        collapsedOffset = (int) collapsedHeight;
        // The expanded height is capped at the header height minus the avatar container's layout
        // height.
        expandedOffset = headerView.getHeight() - headerView.findViewById(AppResources.ViewIds.tgt_id_toolbox_avatar_container).getLayoutParams().height;
        expandedOffset = Math.min(expandedOffset, (int) expandedHeight);

        int backgroundHeight = headerView.getHeight() - headerView.findViewById(AppResources.ViewIds.discover_background_image).getMeasuredHeight();
        //矫正listView 展开后与内容高度一致
        if (Math.abs(expandedOffset - collapsedOffset) < 20) {
            collapsedOffset = expandedOffset;
        }
        // When the collapsed block would end more than 20 px short of backgroundHeight, it is
        // raised to backgroundHeight.
        if (collapsedOffset > 0 && (backgroundHeight - collapsedOffset) > 20) {
            collapsedOffset = backgroundHeight;
        }
        // An expanded offset within 20 px of the content height snaps to it exactly.
        if (Math.abs(expandedOffset - contentHeight) < 20) {
            expandedOffset = contentHeight;
        }
        updateLayout();
    }

    /**
     * The list's height becomes the scroll distance plus the visible part, e.g. scrollOffset 400
     * and a grid offset of 300 give 700, and the same scroll distance goes to the adapter as its
     * divider height.
     */
    public void updateLayout() {
        if (adapter!=null) {

            // The list itself carries the scrollView id, so this finds this view and undoes the
            // GONE set by the fragment's empty state.
            findViewById(AppResources.ViewIds.scrollView).setVisibility(View.VISIBLE);
            //listView 滚动距离
            int scrollOffset = getScrollOffset();
            adapter.setDividerHeight(scrollOffset);
            int offset = getOffsetForType(ITEM_TYPE_GRID);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            params.height = scrollOffset + offset;
            setLayoutParams(params);
            requestLayout();
            // Posted so the jump back to the top runs after the layout just requested.
            scheduleScrollToHeader();
            updateArrow();
        }
    }

    /**
     * Scrollable distance between the collapsed and expanded states, capped by the content beyond
     * the collapsed part: content 900, collapsed 300, expanded 700 give min(600, 400) = 400; it is
     * never negative.
     */
    public int getScrollOffset() {
        final int distance = collapsedOffset;
        //expandedOffset-collapsedOffset listview 可滚动的高度
        //内容高度-collapsedOffset listview 可滚动的高度的另一种情况
        return Math.max(0, Math.min(contentHeight-distance,
                expandedOffset-collapsedOffset));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean result = false;
        //限制只能headerView 响应点击事件
        if (getFirstVisiblePosition()==0) {
            View v = getChildAt(0);
            if (e.getY() >= v.getTop() + getScrollOffset()) {
                result = super.onTouchEvent(e);
            }
        }
        else {
            result = super.onTouchEvent(e);
        }
        return result;
    }

    private void updateArrow() {
        // The arrow shows only while there is content beyond the collapsed part.
        if (contentHeight > collapsedOffset) {
            setArrowVisible(true);
        }
        else {
            setArrowVisible(false);
        }
    }

    /**
     * The arrow_flush view's background must be an AnimationDrawable; its animation runs only
     * while the arrow is visible.
     */
    public void setArrowVisible(boolean visible) {
        View arrow = headerView.findViewById(AppResources.ViewIds.arrow_flush);
        if (arrow==null) return;
        AnimationDrawable arrowAnim = (AnimationDrawable)arrow.getBackground();
        if (visible) {
            arrowVisible = true;
            arrow.setVisibility(View.VISIBLE);
            if (!arrowAnim.isRunning()) {
                arrowAnim.start();
            }
        }
        else {
            arrowVisible = false;
            if (arrowAnim.isRunning()) {
                arrowAnim.stop();
            }
            arrow.setVisibility(View.GONE);
        }
    }
    /**
     * Schedule a command to scroll to the header
     */
    private void scheduleScrollToHeader() {
        // getHandler is null while detached, in which case no scroll is scheduled.
        Handler h = getHandler();
        if (h != null) {
            h.post(new Runnable() {
                @Override
                public void run() {
                    setSelectionAfterHeaderView();
                }
            });
        }
    }

    /**
     * For the grid type this gives the collapsed offset, or the content height plus
     * scrollThreshold when all content fits; for type 0 it gives the expanded offset capped by
     * content, and any other type gives 0.
     */
    public int getOffsetForType(int type) {
        int offset = 0;
        if (type == ITEM_TYPE_GRID) {
            offset = contentHeight > collapsedOffset ?
                    collapsedOffset : (int) (contentHeight+scrollThreshold);
        }
        else if (type == 0) {
            offset = contentHeight > expandedOffset ?
                    expandedOffset : contentHeight;
        }
        return offset;
    }

    /**
     * A horizontal row counts only when it has buttons, and a grid counts ceil(cells/2) rows plus
     * a gap and its module name; every such row except the last adapter item also adds a divider.
     * Five cells with itemHeight 250, gap 20 and name 60 give 3*270 + 20 + 60 = 890, and an empty
     * grid still counts two gaps and the name.
     */
    private int computeContentHeight() {
        float height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) == 0) {
                List buttons = (List) ((Map)adapter.getItem(i)).get("content");
                if (buttons.size() > 0) {
                    height += horizontalHeight;
                }
                if (i<adapter.getCount()-1) {
                    height += dividerHeight;
                }
            }
            else if (adapter.getItemViewType(i) == ITEM_TYPE_GRID) {
                Map map = (Map) adapter.getItem(i);
                int itemHeight = (int) map.get("height");
                List item = (List) map.get("content");
                int row = (int) Math.ceil(item.size() * 1.0f / 2);
                if (row > 0) {
                    height += row*(itemHeight + gridSpace) + gridSpace + moduleNameHeight;
                }
                else {
                    height += gridSpace + gridSpace + moduleNameHeight;
                }
                if (i<adapter.getCount()-1) {
                    height += dividerHeight;
                }
            }
            else if (adapter.getItemViewType(i) == 2) {
                height += 0;
            }
        }
        return (int) height;
    }

}
