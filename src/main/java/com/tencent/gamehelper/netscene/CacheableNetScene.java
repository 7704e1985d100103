/*
 * Adds a persistent response cache to the legacy JSON scene. Raw response bytes are stored in
 * SceneCacheStorage under the key each subclass returns from getCacheKey, along with a flag saying
 * whether the body was zipped. A stored body is replayed through onCacheLoaded, which raises the
 * cache tag so that code checking getCacheTag does not write it back. A live response goes through
 * handleResponse, which returns null when the bytes match the stored copy and otherwise stores the
 * new bytes. Every cache read runs a fresh storage query, and no row is held in memory.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.model.SceneCache;
import com.tencent.gamehelper.netscene.base.CacheableSceneRequest;
import com.tencent.gamehelper.netscene.base.ProtocolResponse;
import com.tencent.gamehelper.storage.SceneCacheStorage;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@Deprecated
public abstract class CacheableNetScene extends DeprecatedNetScene implements CacheableSceneRequest {
    /**
     * When true, handleResponse skips the unchanged-response check for live replies.
     */
    private boolean noCache;

    @Override
    public abstract String getCacheKey();

    @Override
    public void saveDataToCache(byte[] datas, int zipBody) {
        // With an empty or null key nothing is written, so such scenes never reach storage.
        String cacheKey = getCacheKey();
        if (!TextUtils.isEmpty(cacheKey)) {
            saveCache(cacheKey, datas, zipBody);
        }
    }

    @Override
    public byte[] getDataFromCache() {
        SceneCache cache = getCache();
        if (cache != null) {
            return cache.f_sceneCache;
        }
        return null;
    }

    @Override
    public int getZipBody() {
        SceneCache cache = getCache();
        if (cache != null) {
            return cache.f_zipBody;
        }
        return 0;
    }

    /**
     * Queries rows whose f_key equals the current cache key and returns the first, or null when
     * the query gives null or no rows. getDataFromCache and getZipBody each call this, so reading
     * both values costs two queries.
     */
    private SceneCache getCache() {
        List<SceneCache> sceneCaches = SceneCacheStorage.getInstance().getSelectItemList("f_key = ?", new String[]{getCacheKey()});
        if (sceneCaches == null || sceneCaches.size() == 0) {
            return null;
        }
        return sceneCaches.get(0);
    }

    /**
     * Builds a fresh row holding the key, the raw bytes and the zip flag (1 zipped, 0 not), and
     * hands it to addOrUpdate.
     */
    private void saveCache(String key, byte[] data, int zipBody) {
        SceneCache cache = new SceneCache();
        cache.f_key = key;
        cache.f_sceneCache = data;
        cache.f_zipBody = zipBody;
        SceneCacheStorage.getInstance().addOrUpdate(cache);
    }

    @Override
    public void onCacheLoaded(int code, Map<String, String> headers, byte[] oriDatas) {
        // The tag is true only for this replay and is reset afterwards, so handleResponse and the
        // base class treat these bytes as cached and do not save them again. oriDatas must be
        // non-null, because its length is used as the content length.
        setCacheTag(true);
        handleResponse(oriDatas.length, headers, oriDatas, true);
        setCacheTag(false);
    }

    @Override
    public ProtocolResponse onRequestSuccess(long contentLength, Map<String, String> headers, byte[] originalRspDatas) {
        return handleResponse(contentLength, headers, originalRspDatas, false);
    }

    public ProtocolResponse handleResponse(long contentLength, Map<String, String> headers, byte[] originalRspDatas, boolean isFromCache) {
        ProtocolResponse response = super.onRequestSuccess(contentLength, headers, originalRspDatas);

        // For a live reply with a cache key, an unchanged body ends processing here: null is
        // returned and nothing is stored. For example, cached {7,8} and new {7,8} give null, while
        // new {7,9} falls through.
        if (!isFromCache && !noCache && (this instanceof CacheableSceneRequest)
                && !TextUtils.isEmpty(getCacheKey())) {
            byte[] cachedData = getDataFromCache();
            if (cachedData != null && isSameData(cachedData, originalRspDatas)) {
                return null;
            }
        }

        // Reached for live replies that differ from the cache, and also when the key is empty, in
        // which case saveDataToCache writes nothing. The zip flag is 1 only when a header named
        // GH_ZIP_HEADER, compared ignoring case, has exactly the value "true". afterRequestFinish
        // in the base class instead treats any value of an exactly matching header as zipped.
        if (!getCacheTag() && (getDataFromCache() == null || !Arrays.equals(getDataFromCache(), originalRspDatas))) {
            boolean isGzip = false;
            if (headers != null) {
                for (Map.Entry<String, String> pairs : headers.entrySet()) {
                    if (GH_ZIP_HEADER.equalsIgnoreCase(pairs.getKey()) && "true".equals(pairs.getValue())) {
                        isGzip = true;
                        break;
                    }
                }
            }

            saveDataToCache(originalRspDatas, isGzip ? 1 : 0);
        }
        return response;
    }

    /**
     * Compares byte by byte. It returns false if either array is null or the lengths differ, and
     * true when every position matches, so two empty arrays count as equal.
     */
    private boolean isSameData(byte[] cachedData, byte[] originalRspDatas) {
        if (!(cachedData == null || originalRspDatas == null)) {
            if (cachedData.length == originalRspDatas.length) {
                int len = cachedData.length;
                for (int i = 0; i < len; i++) {
                    if (cachedData[i] != originalRspDatas[i]) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }
}
