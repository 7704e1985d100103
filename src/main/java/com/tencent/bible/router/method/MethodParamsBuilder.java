/*
 * Collects call arguments twice over: typed values go both into a Bundle that can cross processes
 * and into an in-process Map, while putObject values go into the Map only. build hands both to
 * MethodRouter.invokeWithParams, which passes them on as params and extra.
 */
package com.tencent.bible.router.method;

import android.os.Bundle;
import android.util.Pair;

import com.tencent.bible.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建方法对象需要传入的参数
 */
public class MethodParamsBuilder {
    /**
     * 数据
     */
    private Bundle bundle;
    /**
     * 闭包数据
     */
    private Map params;

    public MethodParamsBuilder(){
        this.bundle = new Bundle();
        this.params = new HashMap();
    }

    /**
     * 添加字符串参数
     */
    public MethodParamsBuilder putString(String key, String value) {
        this.bundle.putString(key, value);
        // A null string is still written to the Bundle but, through addParam, left out of the Map.
        return this.addParam(key, value);
    }

    /**
     * 附加参数，只能在进程内传递参数
     */
    public MethodParamsBuilder putObject(String key, Object value) {
        return this.addParam(key, value);
    }

    /**
     * Null values are logged and skipped, so the Map never holds a null; the primitive overloads
     * box their values and never reach this branch.
     */
    private MethodParamsBuilder addParam(String key, Object value){
        if(value == null){
            Logger.info("MethodParamsBuilder","parms:%s is empty ,just ignore.", key);
        }else {
            this.params.put(key, value);
        }
        return this;
    }

    /**
     * 添加boolean类型参数
     */
    public MethodParamsBuilder putBoolean(String key, boolean value) {
        this.bundle.putBoolean(key, value);
        return this.addParam(key, value);
    }

    /**
     * 添加int类型参数
     */
    public MethodParamsBuilder putInt(String key, int value) {
        this.bundle.putInt(key, value);
        return this.addParam(key, value);
    }

    /**
     * 添加long类型参数
     */
    public MethodParamsBuilder putLong(String key, long value) {
        this.bundle.putLong(key, value);
        return this.addParam(key, value);
    }


    /**
     * 构造参数
     * @return 第一个参数为可跨进程传递的参数，第二个参数是进程内传递的参数
     */
    public Pair<Bundle, Map> build(){
        // Returns the builder's own Bundle and Map, not copies, so later put calls, and the uri
        // values MethodRouter copies into extra, show up in a pair already built.
        return new Pair<>(this.bundle, this.params);
    }
}
