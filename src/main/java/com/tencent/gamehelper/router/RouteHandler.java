/*
 * Contract for code that acts on a routed JSON command.
 */
package com.tencent.gamehelper.router;

import android.content.Context;

import org.json.JSONObject;

public interface RouteHandler
{
    public void handle(Context context, JSONObject jsonObject, Object data);
}
