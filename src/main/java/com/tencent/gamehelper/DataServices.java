package com.tencent.gamehelper;

import android.content.Context;

import com.tencent.wegame.common.servicecenter.ServiceProvider;
import com.tencent.wegame.common.servicecenter.ServiceRegistry;

/**
 * The app's data services for the game modules. The modules of this app call none by name yet
 * (the one service they call is GameServices'), so it registers none.
 */
public class DataServices implements ServiceProvider {

    @Override
    public void registerServices(Context context, ServiceRegistry registry) {
    }
}
