package com.tencent.bible.router.method;

import android.os.Bundle;

import java.util.Map;

/**
 * 路由方法的处理器，可以直接返回结果，也可以通过 {@link ResultCallback} 回调结果
 */
public interface MethodHandler {
    <T> T handle(Bundle params, Map extra, ResultCallback<T> callback);
}
