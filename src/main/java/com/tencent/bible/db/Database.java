/*
 * Wraps an SQLiteDatabase with its name for the upgrade listeners DbHelper calls; each method
 * passes straight through.
 */
package com.tencent.bible.db;

import android.database.sqlite.SQLiteDatabase;

/** An open database: its name and the calls that upgrade listeners make on it. */
public class Database {
    private final String name;
    private final SQLiteDatabase db;

    public Database(String name, SQLiteDatabase db) {
        this.name = name;
        this.db = db;
    }

    public String getName() {
        return name;
    }

    public SQLiteDatabase getSQLiteDatabase() {
        return db;
    }

    /**
     * Pair with endTransaction in a finally; changes commit only if setTransactionSuccessful ran
     * in between.
     */
    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }
}
