/*
 * An HTTP client for protocol requests. Each execute overload attaches the caller's callback, plus
 * one DefaultHttpConnector and one RetryStrategy shared by every request of this client, then
 * submits the request. createConfig sets 30-second connect, read and write timeouts and takes the
 * base url from AppInfoProvider. createThreadPool supplies the named pool the requests run on.
 */
package com.tencent.gamehelper.netscene.http;

import android.content.Context;

import com.tencent.bible.net.http.BaseHttpClient;
import com.tencent.bible.net.http.DefaultHttpConnector;
import com.tencent.bible.net.http.HttpCallback;
import com.tencent.bible.net.http.HttpConnector;
import com.tencent.bible.net.http.HttpExecutor;
import com.tencent.bible.net.http.RequestConfig;
import com.tencent.bible.net.http.RequestHandle;
import com.tencent.bible.net.http.request.HttpBodyRequest;
import com.tencent.bible.net.http.request.HttpRequest;
import com.tencent.bible.net.http.strategy.NetworkStrategy;
import com.tencent.bible.net.http.strategy.ProxyStrategy;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.log.Logger;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.netscene.AppInfoProvider;
import com.tencent.gamehelper.netscene.NetSceneManager;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;

import javax.net.ssl.SSLException;

public class HttpTemplateClient extends BaseHttpClient
{
    private static class RetryStrategy implements NetworkStrategy
    {

        // 出现这些异常时允许重试
        private static HashSet<Class<?>> retryExceptions = new HashSet();
        // 出现这些异常时不重试
        private static HashSet<Class<?>> nonRetryExceptions = new HashSet();
        private Context context;

        public RetryStrategy(Context context)
        {
            // Only the application context is stored, not the one passed in.
            this.context = context.getApplicationContext();
        }

        @Override
        public ProxyStrategy getProxyStrategy(Context context, int i)
        {
            // Both arguments are ignored; every request gets the default proxy strategy.
            return ProxyStrategy.DEFAULT;
        }

        private boolean isInstanceOfAny(HashSet<Class<?>> set, Throwable throwable)
        {
            // Subclasses match too, since Class.isInstance is used; a null throwable or set never
            // matches.
            if(throwable == null || set == null)
                return false;
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                if (((Class) iterator.next()).isInstance(throwable))
                    return true;
            }
            return false;
        }

        @Override
        public boolean isRetryEnabled()
        {
            // Retry is reported as disabled, regardless of what shouldRetry would answer.
            return false;
        }

        @Override
        public boolean shouldRetry(HttpExecutor.Execution execution, int executionCount)
        {
            boolean retry = false;
            // Retry only when at most two executions have run and the exception matches the retry
            // set but not the non-retry set. For example a SocketException on count 2 retries, but
            // on count 3 it does not. A SocketTimeoutException is an InterruptedIOException, not a
            // SocketException, so it never retries; nor does a null exception.
            if (executionCount <= 2 && !isInstanceOfAny(nonRetryExceptions, execution.getException()) && isInstanceOfAny(retryExceptions, execution.getException()))
                retry = true;
            if (DebugUtil.isDebugMode(context))
                Logger.debug("HttpTemplate", "isNeedRetry[retry:" + retry + ",executionCount:" + executionCount + "]");
            return retry;
        }


        static 
        {
            // The sets are static and filled once when the class loads, so all RetryStrategy
            // instances share them.
            retryExceptions.add(UnknownHostException.class);
            retryExceptions.add(SocketException.class);
            nonRetryExceptions.add(InterruptedIOException.class);
            nonRetryExceptions.add(SSLException.class);
        }
    }


    private HttpConnector connector;
    private NetworkStrategy retryStrategy;

    public HttpTemplateClient(Context context)
    {
        super(context);
        connector = new DefaultHttpConnector();
        retryStrategy = new RetryStrategy(context);
    }

    public RequestHandle execute(HttpRequest request, HttpCallback callback)
    {
        request.setCallback(callback);
        request.setConnector(connector);
        request.setStrategy(retryStrategy);
        return submit(request);
    }

    public RequestHandle execute(HttpBodyRequest request, HttpCallback callback)
    {
        request.setCallback(callback);
        request.setConnector(connector);
        request.setStrategy(retryStrategy);
        return submit(request);
    }

    @Override
    protected RequestConfig createConfig()
    {
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.connectTimeout = 30000L;
        requestConfig.readTimeout = 30000L;
        requestConfig.writeTimeout = 30000L;
        // A request whose url is a path (a ProtocolRequest built with a path) goes to the api host.
        AppInfoProvider appInfoProvider = NetSceneManager.getAppInfoProvider();
        // With no AppInfoProvider the base url is null.
        requestConfig.baseUrl = appInfoProvider != null ? appInfoProvider.getBaseUrl() : null;
        return requestConfig;
    }

    @Override
    protected ThreadPool createThreadPool()
    {
        return new ThreadPool("http-protocol", 2, 3);
    }
}
