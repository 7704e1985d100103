package com.tencent.bible.net.http.strategy;

/**
 * Proxy use of an attempt.
 */
public enum ProxyStrategy {
    DEFAULT
}
