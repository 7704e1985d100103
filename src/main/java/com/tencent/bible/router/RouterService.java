/*
 * Bound Android service that announces its creation by broadcasting a fixed action string and
 * returns a new RouterServiceImpl binder from each onBind call.
 */
package com.tencent.bible.router;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.bible.utils.log.Logger;

/**
 * RouterService
 *
 */
public class RouterService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("RouterService", "RouterService created...");
        Intent intent = new Intent("__bible_router_service_created__");
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new RouterServiceImpl();
    }
}
