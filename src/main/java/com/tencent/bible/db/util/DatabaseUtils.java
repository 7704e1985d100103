/*
 * Schema helpers that work on a Database's SQLiteDatabase. One drops the user tables. The other
 * creates a table for an entity class, or adds the columns the class has and the table lacks,
 * using the column list from EntityUtils.
 */
package com.tencent.bible.db.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.bible.db.Database;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class DatabaseUtils {
    private DatabaseUtils() {
    }

    /** Drops every table of the database (but SQLite's and Android's own). */
    public static void resetDatabase(Database database) {
        SQLiteDatabase db = database.getSQLiteDatabase();
        List<String> tables = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) {
                String name = c.getString(0);
                if (!name.startsWith("sqlite_") && !name.equals("android_metadata")) {
                    tables.add(name);
                }
            }
        }
        // The names are gathered and the cursor closed first, so no table is dropped while
        // sqlite_master is still being read.
        for (String t : tables) {
            db.execSQL("DROP TABLE IF EXISTS \"" + t + "\"");
        }
    }

    /** Brings a table to the class's columns: adds each column that it lacks, keeping the rows. */
    public static void upgradeTable(String table, Class<?> cls, Database database) {
        SQLiteDatabase db = database.getSQLiteDatabase();
        Set<String> have = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (c.moveToNext()) {
                have.add(c.getString(c.getColumnIndex("name")));
            }
        }
        EntityUtils.TableInfo info = EntityUtils.getTableInfo(cls);
        if (have.isEmpty()) {
            for (String sql : EntityUtils.createTableSql(info, table)) {
                db.execSQL(sql);
            }
            return;
        }
        for (EntityUtils.ColumnInfo col : info.columns) {
            // Existing rows get NULL in an added column; columns the class no longer has stay, and
            // no index is made for an added column.
            if (!have.contains(col.name)) {
                db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + col.name + "\" " + col.sqlType);
            }
        }
    }
}
