/*
 * RecyclerView holder that keeps its row view in a public itemView field.
 */
package com.tencent.gamehelper.ui.moment2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public View itemView;

    public ItemViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }
}
