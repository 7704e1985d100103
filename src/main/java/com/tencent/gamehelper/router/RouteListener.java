/*
 * Callback told of each routed command's type, uri and JSON.
 */
package com.tencent.gamehelper.router;

import org.json.JSONObject;

public interface RouteListener
{
    void onRoute(int type, String uri, JSONObject jsonObject);
}
