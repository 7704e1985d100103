/*
 * Sets GameEnv up with the test application, gives StorageManager dependencies naming the database
 * "<name>-test.db" at version 1 for the given user, and adds a handler whose onCreate runs the
 * given CREATE statements. It then calls initManual with a new argument on each call.
 */
package com.tencent.gamehelper.storage;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.storage.dependence.StorageDependencies;

import org.robolectric.RuntimeEnvironment;

/** Opens the app's StorageManager on a new database for a test, holding just the tables the test names. */
public final class FreshDatabase {
    /**
     * Counts calls across the whole test run, so each initManual argument differs, e.g. "storage1"
     * then "storage2".
     */
    private static int count;

    private FreshDatabase() {
    }

    public static void open(String name, String userId, String... createTables) {
        GameEnv.getInstance().init(RuntimeEnvironment.getApplication());
        StorageManager manager = StorageManager.getInstance();
        manager.setStorageDependencies(new StorageDependencies() {
            @Override
            public String getDBName() {
                return name + "-test.db";
            }

            @Override
            public int getDBVersion() {
                // Version 1 with empty upgrade and downgrade handlers, so the tables only come
                // from onCreate.
                return 1;
            }

            @Override
            public String getUserId() {
                return userId;
            }
        });
        manager.addStorageDBHandler(new StorageDBHandler() {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Statements run in the order given; a table the test does not name is not
                // created.
                for (String table : createTables) {
                    db.execSQL(table);
                }
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        });
        // The counter is raised before it is appended, so the first call passes name + "1".
        manager.initManual(name + (++count));
    }
}
