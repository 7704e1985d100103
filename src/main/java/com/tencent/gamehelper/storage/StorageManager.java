/*
 * Keeps one database helper for the current account and swaps it as login and logout events arrive
 * through EventCenter. Login reads the database name and version from StorageDependencies, reuses
 * the helper if the name is unchanged, opens the database and then announces readiness. Logout
 * drops the helper and its name. getCurDb opens a database named after the user id when no helper
 * exists yet. setStorageDependencies must be called before any login event or getCurDb call,
 * because both read it directly.
 */
package com.tencent.gamehelper.storage;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.storage.dependence.StorageDependencies;
import com.tencent.gamehelper.storage.event.StorageInitEvent;

import java.util.ArrayList;
import java.util.List;

public class StorageManager implements EventListener2 {
    private static final String TAG = "StorageManager";

    /**
     * The volatile field lets the double-checked locking in getInstance publish a fully built
     * instance.
     */
    private static volatile StorageManager sInstance = null;

    private StorageDbHelper mDBHelper;

    private String mDBName;

    /**
     * Handlers are kept in registration order. Duplicates are allowed, so a handler added twice
     * runs twice per callback, and remove drops only one copy.
     */
    private List<StorageDBHandler> storageDBHandlers = new ArrayList<>();

    private StorageDependencies storageDependencies;


    /**
     * Login and logout events reach the manager only after getInstance has been called at least
     * once.
     */
    private StorageManager() {
        EventCenter.getInstance().register(EventId.ON_PLATFORM_ACCOUNT_LOGIN, this);
        EventCenter.getInstance().register(EventId.ON_PLATFORM_ACCOUNT_LOGOUT, this);
    }

    public static StorageManager getInstance() {
        if (null == sInstance) {
            synchronized (StorageManager.class) {
                if (null == sInstance) {
                    sInstance = new StorageManager();
                }
            }
        }
        return sInstance;
    }

    public StorageDependencies getStorageDependencies() {
        return storageDependencies;
    }

    public void setStorageDependencies(StorageDependencies storageDependencies) {
        this.storageDependencies = storageDependencies;
    }

    public void addStorageDBHandler(StorageDBHandler storageDBHandler) {
        if (null != storageDBHandler) {
            storageDBHandlers.add(storageDBHandler);
        }
    }

    public void removeStorageDBHandler(StorageDBHandler storageDBHandler) {
        if (null != storageDBHandler) {
            storageDBHandlers.remove(storageDBHandler);
        }
    }

    /**
     * Returns a copy, so iterating during a database callback is unaffected if handlers are added
     * or removed at the same time.
     */
    public List<StorageDBHandler> getStorageDBHandlers() {
        return new ArrayList<>(storageDBHandlers);
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_PLATFORM_ACCOUNT_LOGIN:
                init();
                break;

            case ON_PLATFORM_ACCOUNT_LOGOUT:
                uninit();
                break;

            default:
                break;
        }
    }

    /**
     * With the helper cleared, the next getCurDb falls back to initManual with the user id.
     */
    private synchronized void uninit() {
        mDBHelper = null;
        mDBName = null;

        EventCenter.getInstance().post(EventId.ON_PLATFORM_ACCOUNT_LOGOUT_DB_READY, null);
    }

    /**
     * Builds a new helper only when there is none or the name has changed. For example, switching
     * from a.db to b.db creates a new helper, while logging in again as a.db reuses the existing
     * one.
     */
    private synchronized void init() {
        String dbName = storageDependencies.getDBName();
        TLog.d(TAG, "dbName:" + dbName);
        if (mDBHelper == null || !dbName.equals(mDBName))
        {
            mDBHelper = new StorageDbHelper(GameEnv.getInstance().getContext(),
                    dbName, storageDependencies.getDBVersion());
            mDBName = dbName;
        }
        mDBHelper.initDb();

        postInitEvent(false, dbName);
        EventCenter.getInstance().post(EventId.ON_PLATFORM_ACCOUNT_LOGIN_DB_READY, null);
    }

    /**
     * A null or empty name becomes crash, giving crash.db. Otherwise a user id of 12345 gives
     * 12345.db. Unlike init, this posts no login-ready event.
     */
    public synchronized void initManual(String qqOrUsername) {
        if (TextUtils.isEmpty(qqOrUsername)) {
            qqOrUsername = "crash";
        }

        String dbName = qqOrUsername + ".db";
        if (mDBHelper == null || !dbName.equals(mDBName))
        {
            mDBHelper = new StorageDbHelper(GameEnv.getInstance().getContext(),
                    dbName, storageDependencies.getDBVersion());
            mDBName = dbName;
        }
        mDBHelper.initDb();
        postInitEvent(true, dbName);
    }

    /**
     * Records which database was opened and whether initManual opened it.
     */
    private void postInitEvent(boolean manual, String dbName) {
        StorageInitEvent event = new StorageInitEvent();
        event.dbName = dbName;
        event.manual = manual;
        EventCenter.getInstance().register(event);
    }

    /**
     * Returns null if initialising or opening throws. The lock covers only reading or creating the
     * helper, and the local copy keeps a concurrent logout from clearing it mid-call. Write-ahead
     * logging is enabled from API 11 upward on every call.
     */
    @SuppressLint("NewApi")
    public SQLiteDatabase getCurDb() {

        SQLiteDatabase db = null;

        try {
            StorageDbHelper helper;
            synchronized (this) {
                if (mDBHelper == null) {
                    initManual(storageDependencies.getUserId());
                }
                helper = mDBHelper;
            }
            db = helper.getWritableDatabase();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                db.enableWriteAheadLogging();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }

}
