package com.tencent.gamehelper.netscene.base;

/**
 * Result of a ProtocolRequest built with its Builder.
 */
public interface ProtocolListener {
    void onRequestSucessed(String msg, NetScene scene, ProtocolResponse data);

    void onRequestFailed(String msg, NetScene scene, ProtocolResponse data);
}
