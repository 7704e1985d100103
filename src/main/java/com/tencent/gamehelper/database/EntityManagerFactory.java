/*
 * Opens a database described by a DbConfig and hands out EntityManagers for its tables. The static
 * create methods build the config, naming it either after the UserIdProvider's id or with the
 * default name. Each call opens a new factory and DbHelper. Unless the config brings its own
 * listener, a change of database version calls DatabaseUtils.resetDatabase. A change of table
 * version either upgrades the table in place or drops it, depending on whether the entity class
 * supports upgrades.
 */
package com.tencent.gamehelper.database;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bible.db.Database;
import com.tencent.bible.db.DbHelper;
import com.tencent.bible.db.EntityManager;
import com.tencent.bible.db.SdcardDbPath;
import com.tencent.bible.db.util.DatabaseUtils;
import com.tencent.bible.db.util.EntityUtils;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.log.Logger;

public class EntityManagerFactory {
    private static UserIdProvider userIdProvider;
    private static VersionProvider versionProvider;
    private DbHelper dbHelper;
    /**
     * Default database listener: both upgrade and downgrade log the change and call
     * DatabaseUtils.resetDatabase. Nothing is migrated here.
     */
    private EntityManager.DatabaseUpgradeListener listener = new EntityManager.DatabaseUpgradeListener() {
        @Override
        public void onDatabaseUpgrade(Database database, int oldVersion, int newVersion) {
            Logger.info("BibleEntityManagerFactory", database.getName() + " onDatabaseUpgrade(" + oldVersion + " --> " + newVersion + ")");
            DatabaseUtils.resetDatabase(database);
        }

        @Override
        public void onDatabaseDowngrade(Database database, int oldVersion, int newVersion) {
            Logger.info("BibleEntityManagerFactory", database.getName() + " onDatabaseDowngrade(" + oldVersion + " --> " + newVersion + ")");
            DatabaseUtils.resetDatabase(database);
        }
    };
    private String tableName;
    /**
     * Default table listener: an upgrade migrates the table through DatabaseUtils.upgradeTable
     * only when EntityUtils.supportsUpgrade allows it, and drops the table otherwise. A downgrade
     * always drops it.
     */
    private EntityManager.TableUpgradeListener tableListener = new EntityManager.TableUpgradeListener() {
        @Override
        public void onTableUpgrade(Database database, Class<?> cls, String tableName, int oldVersion, int newVersion) {
            Logger.info("BibleEntityManagerFactory", "onTableUpgrade(" + oldVersion + " --> " + newVersion + ",tableName:" + tableName + ")");
            if (EntityUtils.supportsUpgrade(cls)) {
                DatabaseUtils.upgradeTable(tableName, cls, database);
            } else {
                EntityManagerFactory.dropTable(database, tableName);
            }
        }

        @Override
        public void onTableDowngrade(Database database, Class<?> cls, String tableName, int oldVersion, int newVersion) {
            Logger.info("BibleEntityManagerFactory", "onTableDowngrade(" + oldVersion + " --> " + newVersion + ",tableName:" + tableName + ")");
            EntityManagerFactory.dropTable(database, tableName);
        }
    };

    /**
     * The provider is read at each create call, so it must be set before user databases are
     * opened. Changing it later does not rename databases already opened.
     */
    public static void setUserIdProvider(UserIdProvider provider) {
        userIdProvider = provider;
    }

    private EntityManagerFactory(Context context, DbConfig dbConfig) {
        // The field keeps the config's name, without the debug version suffix that openDbHelper
        // may add.
        this.tableName = dbConfig.getName();
        openDbHelper(context, dbConfig);
    }

    public <T> EntityManager<T> createDao(Class<T> cls, String dbTableName) {
        return createDao(cls, dbTableName, this.tableListener);
    }

    public <T> EntityManager<T> createDao(Class<T> cls, String dbTableName, EntityManager.TableUpgradeListener listener) {
        // A null listener falls back to the default table listener.
        return this.dbHelper.getEntityManager(cls, dbTableName, null, listener == null ? this.tableListener : listener, false);
    }

    private static void dropTable(Database db, String tableName) {
        // A null database or an empty name makes this a no-op.
        if (db != null && !TextUtils.isEmpty(tableName)) {
            try {
                db.beginTransaction();
                db.execSQL(new StringBuilder("DROP TABLE IF EXISTS ").append(tableName).toString());
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // Failures are logged and swallowed. The finally block ends the transaction either
                // way.
                Logger.error("BibleEntityManagerFactory", "drop table failed..", e);
            } finally {
                db.endTransaction();
            }
        }
    }

    public static EntityManagerFactory create(Context context) {
        return create(context, false, null);
    }

    private static String getUserId() {
        // Without a provider, every caller gets the id "0".
        return userIdProvider != null ? userIdProvider.getUserId() : "0";
    }

    public static EntityManagerFactory create(Context context, boolean useSdcard, String userId) {
        String baseUserId = getUserId();
        DbConfig.Builder wrapper = new DbConfig.Builder();
        wrapper.useSdcard(useSdcard);
        wrapper.userId(userId);
        // The provider's id becomes the base name, so the default "gamehelper_db" is not used
        // here. The userId argument only adds a hashed suffix; for example, provider id "123" with
        // a null userId opens "123".
        wrapper.name(baseUserId);
        return create(context, wrapper.build());
    }

    public static EntityManagerFactory createWithoutUserId(Context context) {
        return createWithoutUserId(context, false, null);
    }

    public static EntityManagerFactory createWithoutUserId(Context context, boolean useSdcard, String userId) {
        DbConfig.Builder wrapper = new DbConfig.Builder();
        wrapper.useSdcard(useSdcard);
        wrapper.userId(userId);
        // No name is set, so the database is "gamehelper_db", plus the optional SD-card prefix and
        // user hash.
        return create(context, wrapper.build());
    }

    public static EntityManagerFactory create(Context context, DbConfig dbConfig) {
        return new EntityManagerFactory(context, dbConfig);
    }

    private void openDbHelper(Context context, DbConfig dbConfig) {
        String name = dbConfig.getName();
        // In debug builds the database name carries the provider's version as a suffix.
        if (DebugUtil.isDebug(context) && versionProvider != null) {
            // For example, name "123" with provider version 5 opens "123_5", so each version gets
            // its own database name in debug builds.
            name = String.format("%s_%d", name, versionProvider.getVersion());
        }
        if (dbConfig.getUpgradeListener() == null) {
            // The default is stored on the config itself, so the caller's DbConfig is changed by
            // this call.
            dbConfig.setUpgradeListener(this.listener);
        }
        if (dbConfig.isUseSdcard()) {
            // SD-card databases get a path from SdcardDbPath, built from the suffixed name and the
            // user id. Other databases pass a null path.
            this.dbHelper = DbHelper.open(context, dbConfig.getVersion(), name, SdcardDbPath.get(name, dbConfig.getUserId()), dbConfig.getUpgradeListener());
        } else {
            this.dbHelper = DbHelper.open(context, dbConfig.getVersion(), name, null, dbConfig.getUpgradeListener());
        }
    }
}
