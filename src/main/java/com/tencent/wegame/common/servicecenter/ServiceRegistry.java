package com.tencent.wegame.common.servicecenter;

/** Where providers register which handler serves which service. */
public interface ServiceRegistry {
    void registerService(String name, ServiceHandler handler);
}
