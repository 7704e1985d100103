/*
 * Holds the fields a request builder collects and offers fluent setters that return this cast to
 * BuilderType. Chained calls on a subclass builder therefore keep the subclass type and can end in
 * its build().
 */
package com.tencent.gamehelper.netscene.base;

import java.util.HashMap;
import java.util.Map;

public abstract class SceneBuilder<Scene, BuilderType extends SceneBuilder> {

    protected String url;

    protected int timeout;

    protected String cmd;

    protected Map<String, Object> params;

    protected Map<String, String> headers;

    protected Map<Object,Object> extras;

    protected ProtocolListener listener;


    public BuilderType setUrl(String url) {
        this.url = url;
        return (BuilderType) this;
    }

    public BuilderType setCmd(String cmd) {
        this.cmd = cmd;
        return (BuilderType) this;
    }

    public BuilderType putParam(String key, Object value) {
        // Null keys are ignored, and the map is created on first use. Null values are kept here
        // but dropped later by GameNetScene's form encoding.
        if (key != null) {
            if (this.params == null) {
                this.params = new HashMap<>();
            }
            this.params.put(key, value);
        }

        return (BuilderType) this;
    }

    public BuilderType setListener(ProtocolListener listener) {
        this.listener = listener;
        return (BuilderType) this;
    }
}
