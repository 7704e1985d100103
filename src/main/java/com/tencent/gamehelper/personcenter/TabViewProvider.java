/*
 * Declares the single method through which an implementer hands out the view for its tab.
 */
package com.tencent.gamehelper.personcenter;

import android.view.View;

public interface TabViewProvider
{
    View getTabView();
}
