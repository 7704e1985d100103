/*
 * Contract for starting an activity class from a route request.
 */
package com.tencent.bible.router.ui;

import android.content.Context;

public interface ActivityLauncher {
    void launch(Context context, Class cls, RouteRequest routeRequest);
}
