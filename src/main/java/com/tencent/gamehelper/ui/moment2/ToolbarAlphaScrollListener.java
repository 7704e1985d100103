/*
 * Fades in a toolbar background, and an optional divider view inside it, as a list scrolls. While
 * the first item is at the top of the list, alpha grows from 0 toward 255 in proportion to how
 * much of that item has scrolled away. Once any other item is first visible, alpha is 255. Both
 * drawables are mutated in the constructor, and onScrolled sets the same alpha on each one that
 * exists.
 */
package com.tencent.gamehelper.ui.moment2;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.gamehelper.guide.AppResources;

/**
 * toolbar渐隐滚动
 */
public class ToolbarAlphaScrollListener extends RecyclerView.OnScrollListener {

    private int alpha = 0;

    private Drawable toolbarBackground;

    private Drawable dividerBackground;

    public ToolbarAlphaScrollListener(View view) {
        // mutate() gives this view its own drawable state, so changing the alpha does not affect
        // other views that share the same resource.
        toolbarBackground = view.getBackground().mutate();
        View dividerView = view.findViewById(AppResources.IdRes.nav_split);
        if (dividerView != null) {
            dividerBackground = dividerView.getBackground().mutate();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int width;
        LinearLayoutManager layoutManager;
        // Requires a LinearLayoutManager; any other layout manager makes this cast throw.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int headModelIndex = layoutManager.findFirstVisibleItemPosition();
        if (headModelIndex == 0) {
            View view = recyclerView.getChildAt(0);
            if (view != null) {
                width = view.getHeight();
                // Example: a first child 400 px tall with its top at -100 gives 100 / 400 × 255 =
                // 63.75, which is cast to 63; a top at 0 gives 0.
                alpha = (int) ((float) -view.getTop() / width * 255);
            }
        } else {
            // Any other first position, including NO_POSITION for an empty list, shows the
            // backgrounds fully opaque.
            alpha = 255;
        }

        if (toolbarBackground != null) {
            toolbarBackground.setAlpha(alpha);
        }
        if (dividerBackground != null) {
            dividerBackground.setAlpha(alpha);
        }
    }
}
