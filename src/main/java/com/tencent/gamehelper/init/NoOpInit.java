/*
 * Empty init hook; calling it has no effect.
 */
package com.tencent.gamehelper.init;

/**
 * 占位初始化器
 */
public class NoOpInit {

    public static void init() {
    }
}
