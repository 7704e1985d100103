/*
 * Opens a per-user SQLite database and forwards each lifecycle callback to the handlers registered
 * with the StorageManager singleton. The handler list is fetched fresh, as a copy, on every
 * callback, so handlers added later still take part in later callbacks. Handlers run in
 * registration order on the same database object, and null entries are skipped.
 */
package com.tencent.gamehelper.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class StorageDbHelper extends SQLiteOpenHelper {
	
	private static boolean sIsFromeOldCommonToNewCommon = false;

	/**
	 * Only builds the helper with a cursor factory created with false. SQLiteOpenHelper opens the
	 * file later, when initDb or a database getter runs.
	 */
	public StorageDbHelper(Context context, String name, int version) {
		super(context, name, new SQLiteCursorFactory(false), version);
	}
	
	/**
	 * Forces the database open, which runs onCreate, onUpgrade or onDowngrade as needed before
	 * onOpen. A failure is only printed, so callers get no sign that opening failed.
	 */
	public void initDb() {
		try {
    		this.getWritableDatabase();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		List<StorageDBHandler> handlers = StorageManager.getInstance().getStorageDBHandlers();
		if (null != handlers) {
			for (StorageDBHandler handler : handlers) {
				if (null != handler) {
					handler.onCreate(db);
				}
			}
		}
	}
	
	@Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        List<StorageDBHandler> handlers = StorageManager.getInstance().getStorageDBHandlers();
		if (null != handlers) {
			for (StorageDBHandler handler : handlers) {
				if (null != handler) {
					handler.onOpen(db);
				}
			}
		}
    }

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		List<StorageDBHandler> handlers = StorageManager.getInstance().getStorageDBHandlers();
		if (null != handlers) {
			for (StorageDBHandler handler : handlers) {
				if (null != handler) {
					handler.onDowngrade(db, oldVersion, newVersion);
				}
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		List<StorageDBHandler> handlers = StorageManager.getInstance().getStorageDBHandlers();
		if (null != handlers) {
			for (StorageDBHandler handler : handlers) {
				if (null != handler) {
					handler.onUpgrade(db, oldVersion, newVersion);
				}
			}
		}
	}
	
	public static boolean isUpgradeFromOldCommon()
	{
		return sIsFromeOldCommonToNewCommon;
	}
}
