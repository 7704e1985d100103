package com.tencent.midas.api;

/**
 * Stand-in for the Tencent pay SDK Midas (com.tencent.midas): the app's answer to a payment.
 */
public interface IAPMidasPayCallBack {
    void MidasPayCallBack(APMidasResponse response);

    void MidasPayNeedLogin();
}
