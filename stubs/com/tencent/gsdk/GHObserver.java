package com.tencent.gsdk;

/**
 * Stand-in for the Tencent game network SDK (com.tencent.gsdk): told of each network quality result.
 */
public interface GHObserver {
    void OnQueryKartinNotify(KartinRet ret);
}
