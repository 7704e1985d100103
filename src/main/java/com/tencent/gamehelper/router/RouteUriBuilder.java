/*
 * Route URI builder whose scheme comes from an app string resource, so routes built with it share
 * one scheme.
 */
package com.tencent.gamehelper.router;

import android.content.Context;

import com.tencent.bible.router.RouterUriBuilder;
import com.tencent.gamehelper.resources3.AppResources;

public class RouteUriBuilder extends RouterUriBuilder
{
    public RouteUriBuilder(Context context)
    {
        super(context.getResources().getString(AppResources.ResourceIds.scheme));
    }
}
