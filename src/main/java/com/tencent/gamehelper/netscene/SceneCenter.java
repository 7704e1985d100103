/*
 * Runs scenes on the thread pool and hands them to one shared SceneTransport. The full path in
 * dispatch adds Gh-Header and provider headers, serves any cached body, stops with a failure
 * callback when offline, rewrites the host, adds cookie and content headers, notifies the
 * SceneListener, and then sends. The lighter sendAsync path only checks the network and rewrites
 * the host. The Gh-Header strings live in statics shared by every caller and are rebuilt only
 * while the cached user id is 0.
 */
package com.tencent.gamehelper.netscene;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bible.utils.AppUtils;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.gamehelper.netscene.base.CacheableSceneRequest;
import com.tencent.gamehelper.netscene.base.GameNetScene;
import com.tencent.gamehelper.netscene.base.NetScene;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * http请求统一处理器 <br>
 *
 */
public class SceneCenter {
    /**
     * Declared volatile so the double-checked lock in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SceneCenter instance = null;
    private Context context;
    private SceneTransport transport;
    private static long userId = 0;
    private static String header;
    private static String jsHeader;

    private SceneCenter() {
        // Context and transport are read from NetSceneManager once, at the first getInstance, so
        // it needs to be configured before that point. A null transport falls back to
        // OkHttpSceneSender.
        this.context = NetSceneManager.getContext();
        this.transport = NetSceneManager.getTransport();
        if (this.transport == null) {
            this.transport = new OkHttpSceneSender();
        }
    }

    public static SceneCenter getInstance() {
        if (instance == null) {
            synchronized (SceneCenter.class) {
                if (instance == null) {
                    instance = new SceneCenter();
                }
            }
        }
        return instance;
    }

    /**
     * With userId back at 0, the next buildHeader call rebuilds both header strings from the
     * account provider.
     */
    public static void resetUserId() {
        SceneCenter.userId = 0;
    }

    /**
     * @param type 1 表示非加密请求，2表示加密请求
     */
    private static String buildHeader(Context context, int type) {
        TLog.i("SceneCenter", "userId::" + userId + " header:" + header + ", jsheader:" + jsHeader);
        // While userId is 0, both headers are rebuilt on every call; once the provider yields a
        // non-zero id they stay fixed until resetUserId. A missing provider leaves userId and
        // clientType at 0.
        if (SceneCenter.userId == 0) {
            AccountProvider2 accountProvider2 = NetSceneManager.getAccountProvider2();
            if (accountProvider2 != null) {
                SceneCenter.userId = JsonUtil.toLong(accountProvider2.getUserId());
            }

            int clientType = 0;
            ClientInfoProvider clientProvider = NetSceneManager.getClientInfoProvider();
            if (clientProvider != null) {
                clientType = clientProvider.getClientType();
            }
            header = "1-1-" + clientType + "-" + AppUtils.getAppVersion(context) + "-" + SceneCenter.userId;
            jsHeader = "1-3-" + clientType + "-" + AppUtils.getAppVersion(context) + "-" + SceneCenter.userId;
        }
        if (type == 1) {
            return header;
        } else if (type == 2) {
            return jsHeader;
        }
        // Only 1 and 2 are valid; addCommonHeaders never passes any other value.
        throw new RuntimeException("unknown type");
    }


    private void addCommonHeaders(NetScene scene) {
        // EncryptPostScene instances get the type 2 header, and every other scene gets type 1.
        int flag = scene instanceof EncryptPostScene ? 2 : 1;
        scene.addHeader("Gh-Header", buildHeader(context, flag));

        HeaderProvider headerProvider = NetSceneManager.getHeaderProvider();
        if (headerProvider != null) {
            Map<String, String> headerMap = headerProvider.getHeaders();
            if (headerMap != null) {
                Set<Map.Entry<String, String>> entries = headerMap.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Entries with an empty key or a null value are dropped rather than sent.
                    if (!TextUtils.isEmpty(key) && value != null) {
                        scene.addHeader(key, value);
                    }
                }
            }
        }
    }

    /**
     * Returns at once; the whole dispatch, including cache delivery, runs on a pool thread.
     */
    public void send(final NetScene scene) {
        ThreadPool.getInstance().submit(new ThreadPool.PoolTask<Object>(){
            @Override
            public Object run(ThreadPool.PoolTaskContext ctx) {
                sendWithCookieCheck(scene);
                return null;
            }
        });
    }

    private void sendWithCookieCheck(NetScene scene) {
        // A scene with custom cookies gets addCookie false. dispatch then copies the scene's own
        // cookies into the Cookie header, and the transport is told not to add any of its own.
        dispatch(scene, !scene.useCustomCookie());
    }

    private void dispatch(NetScene scene, boolean addCookie) {
        addCommonHeaders(scene);
        // The cache is served before the network check, so an offline device still gets cached
        // data. When online, the request is sent as well, so the scene can receive both a cached
        // result and a fresh one.
        if (scene instanceof CacheableSceneRequest) {
            CacheableSceneRequest cacheableScene = (CacheableSceneRequest) scene;
            if (!TextUtils.isEmpty(cacheableScene.getCacheKey())) {
                byte[] cacheData = cacheableScene.getDataFromCache();
                int cacheMode = cacheableScene.getZipBody();
                if (cacheData != null) {
                    HashMap<String, String> headers = null;
                    // Zip mode 1 tags the cached body with the zip header so it is handled like a
                    // zipped network reply; any other mode passes null headers.
                    if (cacheMode == 1) {
                        headers = new HashMap<String, String>();
                        headers.put(GameNetScene.GH_ZIP_HEADER, "true");
                    }
                    cacheableScene.onCacheLoaded(200, headers, cacheData);
                }
            }
        }
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            // The failure is reported with code 1, and the request is not sent.
            reportNoNetwork(scene);
            return;
        }

        String url = rewriteHost(scene.getUrl(), scene);
        if (!addCookie) {
            scene.addHeader("Cookie", scene.getCookies());
        }
        scene.addHeader("Content-Type", "application/x-www-form-urlencoded");

        scene.addHeader("Content-Encrypt", "");
        scene.addHeader("Accept-Encrypt", "");

        TLog.d("SceneCenter", "*** send url = " + url);
        SceneListener sceneListener = NetSceneManager.getSceneListener();
        if (sceneListener != null) {
            sceneListener.onRequestStart(scene.getCmd(), scene);
        }
        // The transport receives the same addCookie flag that decided the Cookie header above.
        transport.sendRequest(url, scene, addCookie);
    }

    /**
     * Both send paths use this to report the offline case, with error code 1 and a user-facing
     * message.
     */
    private void reportNoNetwork(final NetScene scene) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                scene.onRequestFailed(1, "无网络，请打开网络设置");
            }
        });
    }

    /**
     * With no provider or rewriting off, the url is returned unchanged. Otherwise the original
     * host goes into the Host, X-Online-Host and x-tx-host headers, and a non-empty rewritten host
     * replaces it: online host h1 rewritten to h2 turns a url on h1 into the same url on h2, sent
     * with Host h1. String.replace swaps every occurrence of the host in the url.
     */
    private String rewriteHost(String url, NetScene scene) {
        AccountProvider accountProvider = NetSceneManager.getAccountProvider();
        if (accountProvider == null || !accountProvider.isHostRewriteEnabled()) {
            return url;
        }
        String online = accountProvider.getHost(url);
        String rewrite = accountProvider.getRewrittenHost(online);
        scene.addHeader("Host", online);
        if (!TextUtils.isEmpty(rewrite)) {
            url = url.replace(online, rewrite);
        }
        scene.addHeader("X-Online-Host" , online);
        scene.addHeader("x-tx-host" , online);
        return url;
    }

    /**
     * Unlike send, this skips common headers, the cache lookup, cookie handling and the listener,
     * and sends the scene without a body.
     */
    public void sendAsync(final NetScene scene) {
        ThreadPool.getInstance().submit(new ThreadPool.PoolTask<Object>(){
            @Override
            public Object run(ThreadPool.PoolTaskContext ctx) {
                if (!NetworkUtil2.isNetworkAvailable(context)) {
                    reportNoNetwork(scene);
                    return null;
                }
                String url = rewriteHost(scene.getUrl(), scene);
                transport.sendRequest(url, scene);
                return null;
            }
        });
    }

    /**
     * doScene and doCommentPostScene both go through send, so both get the full dispatch.
     */
    public void doScene(NetScene scene) {
        send(scene);
    }

    /** Posts a scene to the comment service. */
    public void doCommentPostScene(NetScene scene) {
        send(scene);
    }

    /** Asks the comment service with the query in the url, without a body. */
    public void doCommentScene(NetScene scene) {
        sendAsync(scene);
    }

    /**
     * Identical to doCommentScene; both use the lighter sendAsync path.
     */
    public void sendCommentRequest(NetScene scene) {
        sendAsync(scene);
    }

    /**
     * Runs dispatch on the caller's own thread rather than the pool, with addCookie false. The
     * scene's getCookies value therefore goes into the Cookie header, and the transport adds no
     * cookies.
     */
    public void sendWithoutCookie(NetScene scene) {
    	dispatch(scene, false);
    }

}
