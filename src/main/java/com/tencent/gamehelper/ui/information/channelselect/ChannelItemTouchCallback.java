/*
 * Drag-to-reorder callback: ItemTouchHelper asks getMovementFlags for the allowed directions when
 * a drag starts. It then calls onMove each time the row passes over another, and onMove hands both
 * adapter positions to the adapter's onItemMove. onSelectedChanged and clearView tell a row that
 * implements ItemSelectionCallback when it is picked up and when it is let go, so it can change
 * its look.
 */
package com.tencent.gamehelper.ui.information.channelselect;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag to reorder for a list whose adapter is an ItemMoveCallback: a long press picks a row up,
 * each move over another row hands the two positions to the adapter. No swiping.
 */
public class ChannelItemTouchCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Rows of a plain list can only be dragged up and down.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // In a grid, neighbours also sit left and right, so sideways drags are allowed too.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        // The swipe flags are 0, so no row can be swiped.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Returning false tells ItemTouchHelper that no move took place.
        if (!(adapter instanceof ItemMoveCallback)) {
            return false;
        }
        ((ItemMoveCallback) adapter).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a drag start is passed on; the idle state arrives with a null holder, which the
        // instanceof test also rules out.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof ItemSelectionCallback) {
            ((ItemSelectionCallback) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemSelectionCallback) {
            ((ItemSelectionCallback) viewHolder).onItemClear();
        }
    }
}
