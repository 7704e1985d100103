package com.tencent.common.util;

import java.io.Serializable;

/**
 * A callback that carries any values. Callers implement either form: a result handed to
 * {@link #onResult} reaches {@link #callback} unless onResult is overridden. It travels in Bundles.
 */
public interface Callback extends UriCallback, Serializable {
    default void callback(Object... args) {
    }

    @Override
    default void onResult(Object result) {
        callback(result);
    }
}
