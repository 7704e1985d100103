package com.tencent.gamehelper;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;

/**
 * Told by MainActivity when the main screen has started the app (APP_START); logs how long the
 * start took since the application was created.
 */
public class AppStartListener implements EventListener2 {

    @Override
    public void eventProc(EventId eventId, Object object) {
        if (eventId == EventId.APP_START) {
            TLog.i("AppStartListener", "app started in " + (System.currentTimeMillis() - MainApplication.appStartTime) + " ms");
        }
    }
}
