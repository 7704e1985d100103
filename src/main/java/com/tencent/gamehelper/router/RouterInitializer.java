/*
 * Sets up the router when the application is created: the router is started only in the main
 * process, while method routes are set up in each process that runs this onCreate.
 */
package com.tencent.gamehelper.router;

import android.app.Application;

import com.tencent.bible.init.AppModule2;
import com.tencent.bible.router.RouterManager2;
import com.tencent.bible.utils.PackageUtils;

public class RouterInitializer extends AppModule2
{

    @Override
    public void onCreate(Application context)
    {
        super.onCreate(context);
        RouterManager2.getInstance(context);
        if (PackageUtils.isMainProcess(context))
        {
            RouterManager2.getInstance(context).start();
        }

        RouterManager2.getInstance(context).initMethods();
    }
}
