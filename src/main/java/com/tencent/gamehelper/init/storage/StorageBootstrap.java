/*
 * Sets up storage at startup. initStorage registers a DB handler and the dependencies that name
 * and version the database. It also subscribes to StorageInitEvent, so user configuration is
 * initialized only when storage reports that it is ready. The listener is one static instance, so
 * every call to initStorage registers that same object.
 */
package com.tencent.gamehelper.init.storage;

import android.content.Context;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper.storage.dependence.StorageDependencies;
import com.tencent.gamehelper.storage.event.StorageInitEvent;
import com.tencent.gamehelper.utils.AppUtils;

public class StorageBootstrap {

    // 存储初始化完成后初始化用户配置
    private static EventListener<StorageInitEvent> storageInitListener = new EventListener<StorageInitEvent>() {
        @Override
        public void onEvent(StorageInitEvent event) {
            UserConfigManager.getInstance().init();
        }
    };

    public static void initStorage(Context context) {
        StorageManager.getInstance().addStorageDBHandler(new StorageDbHandler());

        StorageManager.getInstance().setStorageDependencies(new StorageDependencies() {

            @Override
            public String getUserId() {
                LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
                // The storage user id is the login's access token when login info exists, and
                // AppUtils.getDefaultUserId() otherwise. The database name below therefore follows
                // the login state.
                return loginInfo != null ? loginInfo.accessToken : AppUtils.getDefaultUserId();
            }

            @Override
            public String getDBName() {
                // Recomputed on every call; a user id "u1" gives the database name "u1.db".
                return getUserId() + ".db";
            }

            @Override
            public int getDBVersion() {
                // The database version equals the app version code, so a build with a different
                // version code reports a different DB version.
                return DeviceInfo.getInstance().getAppVersionCode();
            }
        });

        EventCenter.getInstance().register(StorageInitEvent.class, storageInitListener);
    }

}
