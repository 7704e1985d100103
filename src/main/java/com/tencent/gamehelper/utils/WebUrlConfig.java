/*
 * Exposes two AppConfig values as strings: the first converted with String.valueOf, the second
 * returned unchanged.
 */
package com.tencent.gamehelper.utils;

import com.tencent.gamehelper.c.AppConfig;

/**
 * 配置项访问类
 * 提供对应用配置值的便捷访问接口
 */
public class WebUrlConfig {

    /**
     * 获取主要配置值
     */
    public static String getPrimaryUrl() {
        return String.valueOf(AppConfig.qqAppId);
    }

    /**
     * 获取备用配置值
     */
    public static String getSecondaryUrl() {
        return AppConfig.wechatAppId;
    }
}
