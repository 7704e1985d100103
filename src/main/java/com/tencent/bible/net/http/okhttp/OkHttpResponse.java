package com.tencent.bible.net.http.okhttp;

import com.tencent.bible.net.http.HttpResponse;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An OkHttp reply read whole: status, headers (the last value of each name) and bytes.
 */
public class OkHttpResponse extends HttpResponse {
    public OkHttpResponse(Response response) throws IOException {
        Body body = getBody();
        body.code = response.code();
        for (String name : response.headers().names()) {
            body.headers.put(name, response.header(name));
        }
        ResponseBody responseBody = response.body();
        try {
            body.data = responseBody != null ? responseBody.bytes() : new byte[0];
        } finally {
            response.close();
        }
    }
}
