/*
 * A RecyclerView locked to HorzionAniLayoutManger that draws the nearest item on top. Each
 * constructor installs a manager built from default Builder settings. getChildDrawingOrder uses
 * the manager's nearest and first attached positions to draw that child last.
 */
package com.tencent.gamehelper.personcenter.battle.pg.seasonoverview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class HorzionAniRecyclerView extends RecyclerView {

    private HorzionAniLayoutManger.Builder layoutBuilder;

    public HorzionAniRecyclerView(Context context) {
        super(context);
        initLayout();
    }

    public HorzionAniRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public HorzionAniRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        ensureLayoutBuilder();
        setLayoutManager(layoutBuilder.build());
        // Without this, getChildDrawingOrder below is not consulted.
        setChildrenDrawingOrderEnabled(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void ensureLayoutBuilder() {
        if (layoutBuilder == null) {
            layoutBuilder = new HorzionAniLayoutManger.Builder();
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Any other manager, or null, is refused, so the cast in getAniLayoutManager always holds.
        if (!(layout instanceof HorzionAniLayoutManger)) {
            throw new IllegalArgumentException("The layout manager must be HorzionAniLayoutManger");
        }
        super.setLayoutManager(layout);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The center view is drawn last; views after it are drawn in reverse order.
        int activePosition = getAniLayoutManager().getNearestPosition() - getAniLayoutManager().getFirstVisibleIndex();
        // Five children with the active one at index 2 are drawn in the order 0, 1, 4, 3, 2.
        // Clamping to childCount keeps the natural order when the index runs past the last child.
        if (activePosition < 0) {
            activePosition = 0;
        } else if (activePosition > childCount) {
            activePosition = childCount;
        }
        int position;
        if (i == activePosition) {
            position = childCount - 1;
        } else if (i > activePosition) {
            position = childCount + activePosition - 1 - i;
        } else {
            position = i;
        }
        return position;
    }

    public HorzionAniLayoutManger getAniLayoutManager() {
        return (HorzionAniLayoutManger) getLayoutManager();
    }

}
