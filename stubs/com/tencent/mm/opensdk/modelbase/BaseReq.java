// Stand-in for the WeChat open SDK (sign-in and share service): a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
