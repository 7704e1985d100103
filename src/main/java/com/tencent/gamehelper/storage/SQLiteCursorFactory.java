/*
 * Builds each cursor as an ordinary SQLiteCursor from the driver, edit table and query SQLite
 * passes in, so query results are the same whether logging is on or off; the flag is final and
 * fixed in the constructor.
 */
package com.tencent.gamehelper.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.util.Log;

/** Cursor factory of the app's databases; with debug on it logs each query. */
public class SQLiteCursorFactory implements SQLiteDatabase.CursorFactory {
    private final boolean debug;

    public SQLiteCursorFactory(boolean debug) {
        this.debug = debug;
    }

    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
        if (debug) {
            Log.d("SQLiteCursorFactory", query.toString());
        }
        return new SQLiteCursor(masterQuery, editTable, query);
    }
}
