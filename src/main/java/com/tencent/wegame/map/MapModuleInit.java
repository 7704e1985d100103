/*
 * Runs the offline-map database migration at module start, on a ThreadPool worker so application
 * onCreate does not wait for disk work.
 */
package com.tencent.wegame.map;

import android.app.Application;

import com.tencent.bible.init.AppModule2;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.config.AppConfig;

public class MapModuleInit extends AppModule2 {

    @Override
    public void onCreate(Application application) {

        migrateDbInBackground(application);
    }

    public static void migrateDbInBackground(final Application application) {

        // Only the two listed app ids migrate; any other build does nothing here.
        if (AppConfig.appId == 20004 || AppConfig.appId == 10034) {

            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {

                    // Any Throwable from the migration is logged and dropped so it never escapes
                    // the worker.
                    try {
                        new MapDbMigrate(application).migrate();

                    } catch (Throwable e) {
                        TLog.e("MapInitor", e.getMessage(), e);
                    }
                }
            });
        }
    }
}
