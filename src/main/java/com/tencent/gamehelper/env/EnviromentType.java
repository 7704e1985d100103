/*
 * Lists three runtime environments, each holding a Chinese label that getEnvName returns.
 */
package com.tencent.gamehelper.env;

public enum EnviromentType {
    EnvTypeRelease("正式环境"), EnvTypeDebug("测试环境"),
    EnvTypeBeta("预发布环境");

    private String label;

    EnviromentType(String label) {
        this.label = label;
    }

    public String getEnvName(){
        return label;
    }
}
