/*
 * storages() lists the storage singletons whose tables live in this database. onCreate and onOpen
 * create a table for each one, while onUpgrade and onDowngrade go through updateTables.
 * updateTables first creates the tables, then tries to add every mapped non-key field of every
 * storage as a column. Column types come from columnType, so a field whose Java type it does not
 * map gets no column in the update pass. Adding a storage means adding it to storages(); both
 * passes then cover it.
 */
package com.tencent.gamehelper.init.storage;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.storage.Storage;
import com.tencent.gamehelper.storage.StorageDBHandler;
import com.tencent.gamehelper.storage.AlarmStorage;
import com.tencent.gamehelper.storage.AppContactStorage;
import com.tencent.gamehelper.storage.AppFriendShipStorage;
import com.tencent.gamehelper.storage.CircleHotFeedStorage;
import com.tencent.gamehelper.storage.CircleShipStorage;
import com.tencent.gamehelper.storage.CircleStorage;
import com.tencent.gamehelper.storage.ColumnInfoStorage;
import com.tencent.gamehelper.storage.ConfigVideoStorage;
import com.tencent.gamehelper.storage.ContactPropertiesStorage;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.FeedRightStorage;
import com.tencent.gamehelper.storage.FeedStorage;
import com.tencent.gamehelper.storage.GameRoleShipStorage;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.GroupMemberShipStorage;
import com.tencent.gamehelper.storage.HotFeedStorage;
import com.tencent.gamehelper.storage.InfoCacheStorage;
import com.tencent.gamehelper.storage.InfoChannelStorage;
import com.tencent.gamehelper.storage.InfoCommentStorage;
import com.tencent.gamehelper.storage.LeagueStorage;
import com.tencent.gamehelper.storage.MomentPersonalStorage;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.OfficialAccountsStorage;
import com.tencent.gamehelper.storage.RecommandFeedStorage;
import com.tencent.gamehelper.storage.RemindMsgStorage;
import com.tencent.gamehelper.storage.RoleCardStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.storage.RoleRemarkStorage;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.storage.SceneCacheStorage;
import com.tencent.gamehelper.storage.SearchKeyStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.storage.SlideMenuItemStorage;
import com.tencent.gamehelper.storage.SnsFriendShipStorage;
import com.tencent.gamehelper.storage.SuggestStorage;
import com.tencent.gamehelper.storage.UserRemarkStorage;

import java.lang.reflect.Field;

/**
 * Keeps the tables of the app's storages in the user's database: each storage's table is made
 * when the database is made or opened, and after a version change the columns that a table lacks
 * are added.
 */
public class StorageDbHandler extends StorageDBHandler {

    /**
     * A new array is built on each call, and each getInstance is called again; the array order is
     * the order tables are created and updated in.
     */
    private static Storage<?>[] storages() {
        return new Storage<?>[]{
                AlarmStorage.getInstance(),
                AppContactStorage.getInstance(),
                AppFriendShipStorage.getInstance(),
                CircleHotFeedStorage.getInstance(),
                CircleShipStorage.getInstance(),
                CircleStorage.getInstance(),
                ColumnInfoStorage.getInstance(),
                ConfigVideoStorage.getInstance(),
                ContactPropertiesStorage.getInstance(),
                ContactStorage.getInstance(),
                FeedRightStorage.getInstance(),
                FeedStorage.getInstance(),
                GameRoleShipStorage.getInstance(),
                GameStorage.getInstance(),
                GroupMemberShipStorage.getInstance(),
                HotFeedStorage.getInstance(),
                InfoCacheStorage.getInstance(),
                InfoChannelStorage.getInstance(),
                InfoCommentStorage.getInstance(),
                LeagueStorage.getInstance(),
                MomentPersonalStorage.getInstance(),
                MsgStorage.getInstance(),
                OfficialAccountsStorage.getInstance(),
                RecommandFeedStorage.getInstance(),
                RemindMsgStorage.getInstance(),
                RoleCardStorage.getInstance(),
                RoleFriendShipStorage.getInstance(),
                RoleRemarkStorage.getInstance(),
                RoleStorage.getInstance(),
                SceneCacheStorage.getInstance(),
                SearchKeyStorage.getInstance(),
                SessionStorage.getInstance(),
                SlideMenuItemStorage.getInstance(),
                SnsFriendShipStorage.getInstance(),
                SuggestStorage.getInstance(),
                UserRemarkStorage.getInstance()
        };
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Shares its path with onOpen, so a first open and a later open run the same create
        // statements.
        createTables(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Runs on every open, not only at creation, so a storage newly listed in storages() gets
        // its table on the next open without a version change.
        createTables(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrade takes the same path as upgrade: columns are only ever added here, never
        // dropped.
        updateTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version numbers are not consulted; every upgrade runs the full pass over all tables
        // and fields.
        updateTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        for (Storage<?> storage : storages()) {
            // The statement comes from each storage's DBInfo, which holds the table name, fields
            // and primary key.
            db.execSQL(DBItem.getCreateSql(storage.getDBInfo()));
        }
    }

    private void updateTables(SQLiteDatabase db) {
        // Tables first, so a storage that is new in this version has its table before columns are
        // added to it.
        createTables(db);
        for (Storage<?> storage : storages()) {
            DBItem.DBInfo info = storage.getDBInfo();
            // Every field is attempted whether or not its column already exists; addColumnSafe
            // receives each attempt.
            for (Field field : info.fields) {
                String type = columnType(field.getType());
                // The primary-key field is skipped, as is any field whose type columnType maps to
                // null.
                if (type != null && !field.getName().equals(info.primaryKey)) {
                    addColumnSafe(db, info.tableName, field.getName(), type);
                }
            }
        }
    }

    /** The SQLite type of a column of the field's type, as DBItem.getCreateSql writes it; null for none. */
    private static String columnType(Class<?> type) {
        // Only primitive classes match here: a field declared as Long or Integer falls through to
        // null, as does char. Booleans are stored as INTEGER.
        if (type == int.class || type == long.class || type == short.class || type == byte.class || type == boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class) {
            return "REAL";
        }
        if (type == String.class) {
            return "TEXT";
        }
        return null;
    }
}
