package com.tencent.wegame.common.servicecenter;

import android.content.Context;

/** Registers its services with the service center. */
public interface ServiceProvider {
    void registerServices(Context context, ServiceRegistry registry);
}
