package com.tencent.gamehelper.netscene.base;

import java.util.Map;

/**
 * A scene whose last reply is kept and replayed before the network answers.
 */
public interface CacheableSceneRequest {
    String getCacheKey();

    void saveDataToCache(byte[] datas, int zipBody);

    byte[] getDataFromCache();

    /** 1 when the cached bytes are gzipped. */
    int getZipBody();

    void onCacheLoaded(int code, Map<String, String> headers, byte[] oriDatas);

    ProtocolResponse onRequestSuccess(long contentLength, Map<String, String> headers, byte[] originalRspDatas);
}
