/*
 * Copies offline-map rows from an older SQLite file, gamehelper.db, into the storage behind
 * MapOffLineInfoCache, guarded by a preference flag. The constructor builds a helper only when
 * that file already exists. migrate() then checks that both source tables are present, reads every
 * row of each into model objects, and hands them to the cache's DAOs. Finally it sets
 * has_migrate_map_db_data so later runs skip the work. The helper is closed after every attempt,
 * whether the attempt finished or threw.
 */
package com.tencent.wegame.map;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tencent.bible.utils.StreamUtils;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.wegame.map.model.MapOffLineInfo;
import com.tencent.wegame.map.model.MapOffLineInfoRelation;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图离线数据迁移
 */
public class MapDbMigrate {

    /**
     * Null when the old database file is absent; migrate() treats null as nothing to migrate.
     */
    private SQLiteOpenHelper dbHelper;
    private Context appContext;


    /**
     * Checks the file first because opening a helper on a missing name would create an empty
     * database; version 4 with empty callbacks means the helper itself creates or alters no
     * tables.
     */
    public MapDbMigrate(Context ctx) {
        this.appContext = ctx.getApplicationContext();
        boolean dbExists = ctx.getDatabasePath("gamehelper.db").exists();
        if (dbExists) {
            this.dbHelper = new SQLiteOpenHelper(
                    ctx, "gamehelper.db", null, 4) {
                @Override
                public void onCreate(SQLiteDatabase db) { }
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
            };
        } else {
            TLog.i("MapDBMigrate", "Not exist db %s", "gamehelper.db");
        }
    }

    /**
     * Synchronized so two calls on the same instance cannot both pass the flag check and copy the
     * rows twice.
     */
    public synchronized void migrate() {

        if (this.dbHelper != null && !PrefsHelper.getInstance(this.appContext)
                                        .getBoolean("has_migrate_map_db_data", false)) {

            // An exception from opening or saving skips the flag write, so a later run tries
            // again; the finally block still closes the helper.
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                if (hasExpectedTables(db)) {

                    ArrayList<MapOffLineInfo> infos = queryMapInfos(db);
                    ArrayList<MapOffLineInfoRelation> relations = queryRelations(db);

                    TLog.i("MapDBMigrate", "Read %d MapOffLineInfo and %d MapOffLineInfoRelation.",
                            infos.size(), relations.size());

                    // Infos are saved before relations; saveInfos returns at once on an empty
                    // list.
                    MapOffLineInfoCache.getInstance().saveInfos(infos);
                    MapOffLineInfoCache.getInstance().getRelationDao().saveAll(relations);

                } else {
                    TLog.i("MapDBMigrate", "Not exist expect tables.");
                }

                // Set also when the tables are missing, so such a database is never inspected
                // again.
                PrefsHelper.getInstance(this.appContext)
                        .putBoolean("has_migrate_map_db_data", true);
            } finally {
                this.dbHelper.close();
            }

        } else {
            Log.i("MapDBMigrate", "Ignore migrate (dbHelper" + this.dbHelper + ")");
        }
    }


    /**
     * Maps each row of the relation table by column name (_id, MAP_ID, ROLE_ID); if reading throws
     * partway, the error is logged and the rows read so far are returned and still saved.
     */
    private ArrayList<MapOffLineInfoRelation> queryRelations(SQLiteDatabase db) {

        ArrayList<MapOffLineInfoRelation> list = new ArrayList<>();
        Cursor c = db.rawQuery("select * from MAP_OFF_LINE_INFO_RELATION", null);
        try {
            while (c.moveToNext()) {
                MapOffLineInfoRelation item = new MapOffLineInfoRelation();
                item.setId(c.getLong(c.getColumnIndex("_id")));
                item.setMapId(c.getString(c.getColumnIndex("MAP_ID")));
                item.setRoleId(c.getString(c.getColumnIndex("ROLE_ID")));
                list.add(item);
            }

        } catch (Exception e) {
            TLog.e("MapDBMigrate", e.getMessage(), e);

        } finally {
            StreamUtils.close(c);
        }
        return list;
    }

    /**
     * Same pattern as queryRelations: each column is read by name into the matching setter, and a
     * read error returns the rows collected before it.
     */
    private ArrayList<MapOffLineInfo> queryMapInfos(SQLiteDatabase db) {

        ArrayList<MapOffLineInfo> list = new ArrayList<>();
        Cursor c = db.rawQuery("select * from MAP_OFF_LINE_INFO", null);
        try {
            while (c.moveToNext()) {
                MapOffLineInfo item = new MapOffLineInfo();
                item.setMapId(c.getString(c.getColumnIndex("MAP_ID")));
                item.setMapKey(c.getString(c.getColumnIndex("MAP_KEY")));
                item.setMapName(c.getString(c.getColumnIndex("MAP_NAME")));
                item.setMapJsonUrl(c.getString(c.getColumnIndex("MAP_JSON_URL")));
                item.setMapSize(c.getDouble(c.getColumnIndex("MAP_SIZE")));
                item.setMapLatestVersion(c.getInt(c.getColumnIndex("MAP_LATEST_VERSION")));
                item.setMapPercent(c.getInt(c.getColumnIndex("MAP_PERCENT")));
                item.setMapOffLineVersion(c.getInt(c.getColumnIndex("MAP_OFF_LINE_VERSION")));
                item.setMapUrl(c.getString(c.getColumnIndex("MAP_URL")));
                item.setMapJason(c.getString(c.getColumnIndex("MAP_JASON")));
                item.setGameId(c.getInt(c.getColumnIndex("GAME_ID")));
                list.add(item);
            }

        } catch (Exception e) {
            TLog.e("MapDBMigrate", e.getMessage(), e);

        } finally {
            StreamUtils.close(c);
        }
        return list;
    }

    /**
     * Reads every table name from sqlite_master and strikes each expected name it meets; true only
     * when both were found, e.g. a database holding only MAP_OFF_LINE_INFO leaves one name and
     * returns false, and so does a read error before both are seen.
     */
    private boolean hasExpectedTables(SQLiteDatabase db) {

        List<String> expectTables = new ArrayList<>();
        expectTables.add("MAP_OFF_LINE_INFO");
        expectTables.add("MAP_OFF_LINE_INFO_RELATION");

        Cursor c = db.rawQuery("select name from sqlite_master where type='table'", null);
        try {
            while (c.moveToNext()) {
                String table = c.getString(0);
                if (expectTables.contains(table)) {
                    expectTables.remove(table);
                }
            }

        } catch (Exception e) {
            TLog.e("MapDBMigrate", e.getMessage(), e);

        } finally {
            StreamUtils.close(c);
        }

        return expectTables.size() == 0;
    }

}
