package com.tencent.wegame.common.protocol;

import org.json.JSONObject;

/** Settings of the protocol requests: the debug flag and the common fields every request carries. */
public final class ProtocolManager {
    /** Adds the app's common fields (device, version, network) to a request's JSON. */
    public interface ParamsListener {
        void fillParams(JSONObject json);
    }

    private static volatile boolean debugMode;
    private static volatile ParamsListener paramsListener;

    private ProtocolManager() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setParamsListener(ParamsListener listener) {
        paramsListener = listener;
    }

    public static ParamsListener getParamsListener() {
        return paramsListener;
    }
}
