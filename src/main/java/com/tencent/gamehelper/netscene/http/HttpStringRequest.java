/*
 * Adapts a NetScene into a bible HttpRequest that carries no body, copying only the scene's
 * timeout and its post headers.
 */
package com.tencent.gamehelper.netscene.http;

import android.text.TextUtils;

import com.tencent.bible.net.http.request.HttpRequest;
import com.tencent.gamehelper.netscene.base.NetScene;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpStringRequest extends HttpRequest
{
    NetScene request;


    public HttpStringRequest(NetScene netScene)
    {
        this.request = netScene;
        setTimeout(netScene.getTimeout());
        HashMap header = netScene.getPostHeader();
        if (header != null) {
            String key;
            for(Iterator iterator = header.entrySet().iterator(); iterator.hasNext();){
                Map.Entry entry = (Map.Entry)iterator.next();
                key = (String)entry.getKey();
                // Headers with a null or empty key are skipped; values are passed as they are, so
                // a null value still reaches addHeader.
                if (!TextUtils.isEmpty(key))
                    addHeader(key, (String)entry.getValue());
            }
        }
    }
}
