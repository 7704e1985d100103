package com.tencent.lbssearch.httpresponse;

/**
 * Stand-in for the Tencent place search SDK (com.tencent.lbssearch): told of a search's answer.
 */
public interface HttpResponseListener {
    void onSuccess(int statusCode, BaseObject object);

    void onFailure(int statusCode, String responseString, Throwable throwable);
}
