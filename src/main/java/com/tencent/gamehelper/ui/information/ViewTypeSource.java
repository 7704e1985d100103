/*
 * Reports how many row view types exist and each position's type.
 */
package com.tencent.gamehelper.ui.information;

public interface ViewTypeSource {

    int getViewTypeCount();

    int getViewType(int position);
}
