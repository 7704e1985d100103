package com.tencent.midas.api.request;

/**
 * Stand-in for the Tencent pay SDK Midas (com.tencent.midas): a request to buy game currency.
 */
public class APMidasGameRequest extends APMidasBaseRequest {
}
