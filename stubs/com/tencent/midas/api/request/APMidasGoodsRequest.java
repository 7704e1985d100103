package com.tencent.midas.api.request;

/**
 * Stand-in for the Tencent pay SDK Midas (com.tencent.midas): a request to buy goods named by a token url.
 */
public class APMidasGoodsRequest extends APMidasBaseRequest {
    public int tokenType;
    public String goodsTokenUrl = "";
}
