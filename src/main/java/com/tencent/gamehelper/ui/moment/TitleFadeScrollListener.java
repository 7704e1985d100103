/*
 * Fades the toolbar background, its split line and its title as a list scrolls: fully clear at the
 * top, fully solid once the first row is out of view.
 */
package com.tencent.gamehelper.ui.moment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tencent.bible.vangogh.scroll.ScrollPauseListener;
import com.tencent.gamehelper.guide.ResourceIds;

public class TitleFadeScrollListener extends ScrollPauseListener {

    private int alpha = 0;
    private Drawable toolbarBackground;
    private TextView titleView;
    private Drawable splitBackground;

    public TitleFadeScrollListener(boolean pauseOnScroll, boolean pauseOnFling, AbsListView.OnScrollListener customListener, View toolbar) {
        super(pauseOnScroll, pauseOnFling, customListener);
        // mutate() gives this toolbar its own drawable state, so changing the alpha does not
        // change other views that share the same background.
        toolbarBackground = toolbar.getBackground().mutate();
        View splitView = toolbar.findViewById(ResourceIds.AppResources.IdRes.nav_split);
        titleView = (TextView) toolbar.findViewById(ResourceIds.AppResources.IdRes.title);
        if (splitView != null) {
            splitBackground = splitView.getBackground().mutate();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // While the first row is visible, alpha grows with how far it has scrolled up. A row 400
        // px tall with its top at -100 px gives 100 / 400 * 255 = 63.
        if (firstVisibleItem == 0) {
            View firstChild  = view.getChildAt(firstVisibleItem);
            if (firstChild != null) {
                float y = firstChild.getTop();
                float height = firstChild.getHeight();
                alpha = (int) (-y / height * 255);
            }
        } else {
            alpha = 255;
        }
        if (toolbarBackground != null) {
            toolbarBackground.setAlpha(alpha);
        }
        if (splitBackground != null) {
            splitBackground.setAlpha(alpha);
        }
        if (titleView != null) {
            // The title stays hidden until alpha passes 90 and then takes the same opacity as the
            // background; at 128 it shows at about 0.5.
            if (alpha > 90) {
                titleView.setAlpha(alpha / 255f);
            } else {
                titleView.setAlpha(0);
            }
        }
    }

    /**
     * Returns the alpha computed by the latest onScroll call, or 0 before any scroll.
     */
    public int getAlpha() {
        return alpha;
    }
}
