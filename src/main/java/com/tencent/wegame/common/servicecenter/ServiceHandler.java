package com.tencent.wegame.common.servicecenter;

/** Serves services through its {@link ServiceMethod} methods. */
public interface ServiceHandler {
}
