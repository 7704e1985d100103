package com.tencent.bible.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.bible.db.util.EntityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One database file, opened once per name or path, and its entity managers. The database's
 * version changes reach the DatabaseUpgradeListener; a table's version (its entity's Table
 * annotation), kept in a table of its own, reaches the TableUpgradeListener.
 */
public class DbHelper {
    private static final String VERSIONS = "__table_versions__";
    private static final Map<String, DbHelper> opened = new HashMap<>();

    private final String name;
    private final SQLiteOpenHelper helper;

    private DbHelper(Context context, int version, final String name, String path,
                     final EntityManager.DatabaseUpgradeListener listener) {
        this.name = name;
        this.helper = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                path != null ? path : name, null, Math.max(1, version)) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (listener != null) {
                    listener.onDatabaseUpgrade(new Database(name, db), oldVersion, newVersion);
                }
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (listener != null) {
                    listener.onDatabaseDowngrade(new Database(name, db), oldVersion, newVersion);
                }
            }
        };
    }

    /** The helper of the database at path (or named name in the app's database folder when path is null). */
    public static synchronized DbHelper open(Context context, int version, String name, String path,
                                             EntityManager.DatabaseUpgradeListener listener) {
        String key = path != null ? path : name;
        DbHelper helper = opened.get(key);
        if (helper == null) {
            helper = new DbHelper(context, version, name, path, listener);
            opened.put(key, helper);
        }
        return helper;
    }

    public String getName() {
        return name;
    }

    SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    /**
     * The manager of the entity's table (tableName, else the Table annotation's name, else the
     * class's simple name), made or upgraded to the entity's version first. loader restores
     * serialized values (the entity's own loader when null).
     */
    public synchronized <T> EntityManager<T> getEntityManager(Class<T> cls, String tableName, ClassLoader loader,
                                                              EntityManager.TableUpgradeListener listener, boolean readOnly) {
        EntityUtils.TableInfo info = EntityUtils.getTableInfo(cls);
        String table = tableName != null && tableName.length() > 0 ? tableName : info.defaultName;
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + VERSIONS + " (name TEXT PRIMARY KEY, version INTEGER)");
        int stored = -1;
        try (Cursor c = db.rawQuery("SELECT version FROM " + VERSIONS + " WHERE name = ?", new String[]{table})) {
            if (c.moveToFirst()) {
                stored = c.getInt(0);
            }
        }
        if (stored != -1 && stored != info.version && listener != null) {
            Database database = new Database(name, db);
            if (info.version > stored) {
                listener.onTableUpgrade(database, cls, table, stored, info.version);
            } else {
                listener.onTableDowngrade(database, cls, table, stored, info.version);
            }
        }
        for (String sql : EntityUtils.createTableSql(info, table)) {
            db.execSQL(sql);
        }
        if (stored != info.version) {
            ContentValues cv = new ContentValues();
            cv.put("name", table);
            cv.put("version", info.version);
            db.insertWithOnConflict(VERSIONS, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
        return new EntityManager<>(this, cls, table, info);
    }
}
