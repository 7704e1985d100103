/*
 * Keeps a static list of registered route methods and dispatches invocations to them:
 * invokeWithParams and invokeWithLoader feed invokeInternal, which first asks globalListener
 * whether to intercept, then walks the sorted list and runs the first method whose route matches
 * the uri. When no local method matches, a non-dirty call is forwarded through RouterManager2 and
 * a dirty call reports onNotFound to its listener. Results that arrive as ParcelableResult,
 * whether returned or passed to the callback, are rebuilt with the caller's ClassLoader.
 * registerMethod marks the list unsorted, and ensureSorted re-sorts it lazily on the next
 * invocation.
 */
package com.tencent.bible.router.method;

import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Pair;

import com.tencent.bible.router.FallbackCallback;
import com.tencent.bible.router.RouteMatcher;
import com.tencent.bible.router.RouteNode;
import com.tencent.bible.router.RouterContext;
import com.tencent.bible.router.RouterManager2;
import com.tencent.bible.utils.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 方法路由管理器
 */
public class MethodRouter {
    //注册的方法
    private static List<RegisteredMethod> registeredMethods = new ArrayList<>();
    //注册的方法是否已排序
    private static volatile boolean methodsSorted = false;
    //监听器列表
    private static List<FallbackCallback> listeners = Collections.synchronizedList(new ArrayList<FallbackCallback>());

    /**
     * 全局监听器，把回调依次分发给监听器列表中的各个监听器
     */
    public static volatile FallbackCallback globalListener = new FallbackCallback.Stub() {
        @Override
        public void onNotFound(Uri uri, Bundle params) throws RemoteException {
            // Iterating a snapshot lets listeners be added or removed during dispatch without
            // holding the synchronized list's lock; null entries are skipped.
            final List<FallbackCallback> list = new ArrayList<>(listeners);
            for(FallbackCallback listener : list){
                if(listener != null){
                    listener.onNotFound(uri, params);
                }
            }
        }

        @Override
        public boolean onIntercept(Uri uri, Bundle params) throws RemoteException {
            final List<FallbackCallback> list = new ArrayList<>(listeners);
            for(FallbackCallback listener : list){
                // The first listener returning true stops the loop, so later listeners are not
                // asked and the call is dropped.
                if(listener != null && listener.onIntercept(uri, params)){
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onInvoked(Uri uri, Bundle params) throws RemoteException {
            final List<FallbackCallback> list = new ArrayList<>(listeners);
            for(FallbackCallback listener : list){
                if(listener != null){
                    listener.onInvoked(uri, params);
                }
            }
        }
    };

    /**
     * 方法列表变化后进行排序
     */
    private static void ensureSorted() {
        // Sorting runs once after each registration. Matching therefore walks methods in
        // name order, and the first match wins.
        if (!methodsSorted) {
            sortMethods();
            methodsSorted = true;
        }
    }

    /**
     * 注册方法
     */
    static void registerMethod(String format, MethodHandler configurator, RouteMatcher extra) {
        // Duplicate names are appended, not replaced; because Collections.sort is stable, the
        // earlier registration stays ahead after sorting and is the one that matches.
        registeredMethods.add(new RegisteredMethod(format, configurator, extra));
        methodsSorted = false;
        RouterManager2.registerHelper(format);
    }

    /**
     * 对注册的方法进行排序
     */
    private static void sortMethods() {
        //按名称倒序排序
        Collections.sort(registeredMethods, new Comparator<RegisteredMethod>() {
            @Override
            public int compare(RegisteredMethod o1, RegisteredMethod o2) {
                return compareMethods(o1, o2);
            }

            public int compareMethods(RegisteredMethod o1, RegisteredMethod o2) {
                // Negating compareTo gives descending order: for example "infoReport" sorts before
                // "getInfoTitle" because 'i' is greater than 'g'.
                return o1.getName().compareTo(o2.getName()) * -1;
            }
        });
    }

    /**
     * 调用方法，并且带有参数
     * @param uri 调用的路由地址
     * @param builder 参数配置器，包括进程内和跨进程传递的参数
     * @param callback 当方法尚不能立刻返回结果时，回调这个类
     * @param <T> 需要返回类型
     * @return 立刻返回的结果，可能为空
     */
    public static <T> T invokeWithParams(final Uri uri, final MethodParamsBuilder builder, final ResultCallback<T> callback){
        Bundle bundle = null;
        Map params = null;
        // With a null builder both params and extra are null, so handlers that read extra receive
        // null.
        if(builder != null){
            Pair<Bundle, Map> pair = builder.build();
            bundle = pair.first;
            params = pair.second;
        }
        // No ClassLoader is passed, so a ParcelableResult, whether returned or delivered to the
        // callback, raises IllegalArgumentException on this path.
        return MethodRouter.invokeWithLoader(uri, bundle, params, null, callback);
    }

    /**
     * 包装回调，结果为 ParcelableResult 时用指定的类加载器还原，
     * 未指定类加载器时抛出 IllegalArgumentException
     *
     * @param callback 原回调，为空时返回空
     */
    private static ResultCallback wrapCallback(final ResultCallback callback, final ClassLoader classLoader){
        return callback != null ? new ResultCallback() {
                @Override
                public void onResult(Object o) {
                    // The check runs inside onResult, so a missing ClassLoader throws on whichever
                    // thread delivers the asynchronous result rather than at invocation time.
                    if(o != null && (o instanceof ParcelableResult)){
                        ParcelableResult res = ((ParcelableResult) o);
                        if(classLoader == null){
                            throw new IllegalArgumentException("You must specified the " +
                                    "resultClassLoader as the result is Parcelable/List/Map.");
                        }
                        callback.onResult(res.get(classLoader));
                    }else{
                        callback.onResult(o);
                    }
                }
            } : null;
    }

    /**
     * 调用方法，并且带有参数
     *
     * @param uri 调用的路由地址
     * @param params 参数，可以为空
     * @param extra 额外的进程内参数，可以为空
     * @param resultClassLoader 如果传入了且结果是 ParcelableResult 类型，那么会自动尝试还原为正确类型
     * @param callback 当方法尚不能立刻返回结果时，回调这个类
     * @param <T> 需要返回类型
     * @return 立刻返回的结果，可能为空
     */
    public static <T> T invokeWithLoader(Uri uri, Bundle params, Map extra, ClassLoader resultClassLoader, ResultCallback<T> callback) {
        // dirty is false, so this call may be intercepted and, if no local method matches, is
        // forwarded to RouterManager2.
        T t = (T) invokeInternal(uri, params, extra, wrapCallback(callback, resultClassLoader), null, false);
        if(t != null){
            if(t instanceof ParcelableResult){
                if(resultClassLoader == null){
                    throw new IllegalArgumentException("You must specified the resultClassLoader as the result is Parcelable/List/Map.");
                }
                // Example: a handler returning new ParcelableResult(list) yields type 2, which is
                // rebuilt here through ParcelUtils.unmarshalList with resultClassLoader.
                t = ((ParcelableResult) t).get(resultClassLoader);
            }
        }else {
            t = null;
        }
        return t;
    }

    /**
     *
     * @param uri 方法
     * @param params 参数
     * @param extra 进程内传递的额外信息
     * @param callback 回调
     * @param listener dirty 为 true 时通知调用结果的监听器
     * @param dirty 为 true 时不再拦截，也不再转发到远程，避免循环调用
     * @param <T> 返回结果类型
     * @return 本地方法的执行结果，或远程调用的结果
     */
    public static <T> T invokeInternal(Uri uri, Bundle params, Map extra, ResultCallback<T> callback,
                                FallbackCallback listener, boolean dirty) {
        ensureSorted();
        if (!dirty && globalListener != null) {
            try {
                // An interception returns null without running any method or calling the callback;
                // a listener exception is only logged and matching continues.
                if(globalListener.onIntercept(uri, params)) {
                    return null;
                }
            } catch (Exception e) {
                Logger.error("MethodRouters", e.getMessage(), e);
            }
        }
        //每个节点进行匹配
        T ret = null;
        //1.将uri转换为节点
        RouteNode node = RouteNode.fromUri(uri);
        Iterator<RegisteredMethod> iterator = registeredMethods.iterator();
        boolean isStop = false;
        while (!isStop && iterator.hasNext()) {
            RegisteredMethod method = iterator.next();
            if (!method.matches(node)) {
                continue;
            }
            //提取uri里面的数据
            Bundle uriParams = method.extractParams(uri);
            if (params != null && uriParams != null) {
                // putAll runs after uri extraction, so a caller-supplied value overrides a path or
                // query value under the same key.
                uriParams.putAll(params);
            }

            if (uriParams != null && extra != null) {
                for (String key : uriParams.keySet()) {
                    // Copies every merged value into the caller's extra map, changing that map, so
                    // handlers reading extra see both uri and Bundle values; with a null extra
                    // this step is skipped.
                    extra.put(key, uriParams.get(key));
                }
            }

            ret = method.getHandler().handle(uriParams, extra, callback);

            if (dirty) {
                //如果是远程调用，那么调用远程的监听器
                if (listener != null) {
                    try {
                        // Listeners get the caller's original params, not the merged Bundle.
                        listener.onInvoked(uri, params);
                    } catch (Exception e) {
                        Logger.error("MethodRouters", e.getMessage(), e);
                    }
                }
            } else if (globalListener != null) {
                //如果是本地调用，那么使用全局的监听器
                try {
                    globalListener.onInvoked(uri, params);
                } catch (Exception e) {
                    Logger.error("MethodRouters", e.getMessage(), e);
                }
            }
            // Only the first matching method runs; the loop ends here.
            isStop = true;
        }
        //未匹配到本地方法
        if (!isStop) {
            if (!dirty) {
                Logger.info("MethodRouters","try to invoke remote method :" + uri);
                // The global listener travels with the forwarded call, and the result returned is
                // whatever RouterManager2 produces.
                ret = RouterManager2.getInstance(RouterContext.context).invoke(uri, params, callback, globalListener);
            } else if (listener != null) {
                try {
                    // An unmatched dirty call ends here with onNotFound and a null result.
                    listener.onNotFound(uri, params);
                } catch (Exception e) {
                    Logger.error("MethodRouters", e.getMessage(), e);
                }
            }
        }
        return ret;
    }
}
