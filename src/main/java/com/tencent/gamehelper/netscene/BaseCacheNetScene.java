/*
 * Base for requests that first replay the last stored successful reply and then go to the network.
 * doScene looks up a protocal_cache row by a key built from the command and request parameters,
 * hands a parsed copy to the scene callback with zero codes, then starts the real request.
 * onNetEnd stores the fresh reply under the same key when both codes are zero. Subclasses deliver
 * typed results through callback(Result), which posts them to the main thread.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.bible.db.EntityManager;
import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;
import com.tencent.common.util.ThreadUtils;
import com.tencent.gamehelper.database.EntityManagerFactory;
import com.tencent.gamehelper.global.GameEnv;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带更新的Netscene
 * 处理  先展示缓存，然后再更新的业务
 * @param <Result> 返回数据，Scene，需标准化返回　参考 BizNetScene
 */
public abstract class BaseCacheNetScene<Result> extends DeprecatedNetScene
{
    public static interface NetCallback<T>
    {
        public void onResult(T r);
    }

    protected NetCallback<Result> callback;

    public void setCallback(NetCallback callback)
    {
        this.callback = callback;
    }

    @Table(name = "protocal_cache", version = 1)
    public static class CacheDB
    {
        @Id(strategy = 1)
        public String key;

        @Column
        public long cacheTime;

        @Column
        public String value;
    }

    @Override
    protected int onNetEnd(int code, int errCode, String msg, JSONObject data)
    {
        String key = getCacheKey();
        // Only a successful reply is cached, so an error reply never replaces a stored value; a
        // null data object is stored as an empty string.
        if (key != null && code == 0 && errCode == 0)
        {
            EntityManager<CacheDB> dao = EntityManagerFactory.create(GameEnv.getInstance().getContext()).createDao(CacheDB.class, null);
            CacheDB cacheDB = new CacheDB();
            cacheDB.key = key;
            cacheDB.value = data != null ? data.toString() : "";
            cacheDB.cacheTime = System.currentTimeMillis();
            dao.save(cacheDB);
        }
        return 0;
    }

    @Override
    public void doScene()
    {
        String key = getCacheKey();
        if (key != null)
        {
            CacheDB cacheDB = EntityManagerFactory.create(GameEnv.getInstance().getContext()).createDao(CacheDB.class, null)
                    .findById(key);
            // Text that fails to parse leaves jsonObject null, so the replay is skipped and only
            // the network request runs.
            if (cacheDB != null && cacheDB.value != null)
            {
                JSONObject jsonObject = null;
                try{
                    jsonObject = new JSONObject(cacheDB.value);
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }
                NetSceneCallback c = getCallback();
                if (c != null && jsonObject != null)
                {
                    c.onNetEnd(0, 0, cacheDB.value, jsonObject, getObject());
                }
            }
        }
        // Runs after the replay, so the stored result reaches the callback before the network
        // request starts.
        super.doScene();
    }

    /**
     * 获取当前请求的唯一key
     */
    protected String getCacheKey()
    {
        // With params {gameId=1} the key is "cmd_" plus getCmd() plus "#gameId_1"; entries follow
        // the map's iteration order and null values become empty text. This version never returns
        // null, so the null checks above matter only for overrides.
        StringBuffer result = new StringBuffer();
        result.append("cmd_").append(getCmd());
        Map<String,Object> params = getRequestParams();
        if (params != null)
        {
            for (String k : params.keySet())
            {
                Object v = params.get(k);
                String vstr = v != null ? v.toString() : "";
                result.append("#").append(k).append("_").append(vstr);
            }
        }
        return result.toString();
    }

    protected void callback(final Result result)
    {
        // Posted to the main handler so onResult runs on the main thread; the callback field is
        // read when the Runnable runs, not when it is posted.
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                {
                    callback.onResult(result);
                }
            }
        });

    }
}
