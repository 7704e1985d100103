package com.tencent.gamehelper.video.uicontroller;

import android.content.Context;
import android.widget.RelativeLayout;

/** A panel that the full-screen layout opens over the video (routes, qualities, share, speak). */
public class BasicView extends RelativeLayout {

    public BasicView(Context context) {
        super(context);
    }

    /** The source's URLs have changed: the panel shows them anew. */
    public void refresh() {
        refreshRoutes();
    }

    /** Rebuilds the panel's items from the config's URLs; a panel without such items keeps this. */
    public void refreshRoutes() {
    }
}
