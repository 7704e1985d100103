/*
 * Defines the callbacks that each registered database handler supplies for creating, opening,
 * upgrading and downgrading the shared database, plus a helper for adding columns.
 */
package com.tencent.gamehelper.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class StorageDBHandler {
	public abstract void onCreate(SQLiteDatabase db);
	
	public abstract void onOpen(SQLiteDatabase db);

	public abstract void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	
	/**
	 * Probes for the column by selecting it. If that query throws, the column is taken to be
	 * missing, so it is added and true is returned. Returns false when the query succeeds or
	 * yields null.
	 */
	protected boolean addColumnSafe(SQLiteDatabase db, String tableName, String columnName, String columnType) {
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, new String[]{columnName}, null, null, null, null, null, null);
			if (null == cursor) {
				return false;
			}
		} catch (Exception e) {
			db.execSQL("alter table " + tableName + " add " + columnName + " " + columnType);
			return true;
		} finally {
			if (null != cursor) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
}
