package com.tencent.gamehelper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that the IM core's foreground notification belongs to
 * (see PluginServiceHelper.attachService). It does no work of its own and offers no binding.
 */
public class IMCoreAssistantService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
