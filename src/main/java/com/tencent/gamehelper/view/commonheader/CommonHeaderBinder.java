package com.tencent.gamehelper.view.commonheader;

import android.content.Context;

import com.tencent.gamehelper.entity.CommonHeaderItem;

/**
 * A part of a common header (avatar, nickname, role line, extra line) that shows its share of a
 * CommonHeaderItem.
 */
public interface CommonHeaderBinder {
    void bindItem(Context context, CommonHeaderItem item);
}
