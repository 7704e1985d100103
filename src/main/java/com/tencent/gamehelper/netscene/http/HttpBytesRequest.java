/*
 * Adapts a NetScene into a bible HttpBodyRequest. The constructor takes the body from doRequest as
 * bytes, the scene's timeout, and every post header whose key is non-empty.
 */
package com.tencent.gamehelper.netscene.http;

import android.text.TextUtils;

import com.tencent.bible.net.http.ByteArrayBody;
import com.tencent.bible.net.http.request.HttpBodyRequest;
import com.tencent.gamehelper.netscene.base.NetScene;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpBytesRequest extends HttpBodyRequest
{
    NetScene request;


    public HttpBytesRequest(NetScene netScene)
    {
        request = netScene;
        // doRequest runs once here, so the body is fixed when this object is built; a result that
        // is not byte[] would fail the cast.
        setBody(new ByteArrayBody((byte[])netScene.doRequest()));
        setTimeout(netScene.getTimeout());
        HashMap header = netScene.getPostHeader();
        if (header != null) {
            String key;
            for(Iterator iterator = header.entrySet().iterator(); iterator.hasNext();){
                Map.Entry entry = (Map.Entry)iterator.next();
                key = (String)entry.getKey();
                if (!TextUtils.isEmpty(key))
                    addHeader(key, (String)entry.getValue());
            }
        }
    }
}
