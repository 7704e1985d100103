/*
 * Maps entities of one class to rows of one table, using the column layout in
 * EntityUtils.TableInfo; DbHelper.getEntityManager makes each manager after creating or upgrading
 * the table. Every operation fetches the writable database from the DbHelper. Saves go through
 * insert with replace-on-conflict, while deletes and queries build their WHERE clauses from
 * Condition or QueryBuilder so values are bound as parameters. Runtime failures are rethrown as
 * DBException, keeping one that already is a DBException.
 */
package com.tencent.bible.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.bible.db.exception.DBException;
import com.tencent.bible.db.query.Condition;
import com.tencent.bible.db.query.QueryBuilder;
import com.tencent.bible.db.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores and reads the entities of one table. A save replaces the row with the same primary
 * key; without a key it adds a row. Failures throw {@link DBException}.
 */
public class EntityManager<T> {
    /**
     * Called by DbHelper's SQLiteOpenHelper when the version passed to DbHelper.open differs from
     * the file's.
     */
    public interface DatabaseUpgradeListener {
        void onDatabaseUpgrade(Database database, int oldVersion, int newVersion);

        void onDatabaseDowngrade(Database database, int oldVersion, int newVersion);
    }

    /**
     * Called by DbHelper.getEntityManager when the table's stored version differs from its Table
     * annotation, before the table is created if missing.
     */
    public interface TableUpgradeListener {
        void onTableUpgrade(Database database, Class<?> cls, String tableName, int oldVersion, int newVersion);

        void onTableDowngrade(Database database, Class<?> cls, String tableName, int oldVersion, int newVersion);
    }

    private final DbHelper helper;
    private final Class<T> cls;
    private final String table;
    private final EntityUtils.TableInfo info;

    EntityManager(DbHelper helper, Class<T> cls, String table, EntityUtils.TableInfo info) {
        this.helper = helper;
        this.cls = cls;
        this.table = table;
        this.info = info;
    }

    public String getTableName() {
        return table;
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    private void insert(SQLiteDatabase db, T entity) {
        ContentValues cv = EntityUtils.toValues(info, entity);
        // The table name is quoted for SQL. CONFLICT_REPLACE deletes any row clashing on the key
        // or a unique index and writes this one, and a result of -1 means the insert failed.
        long rowId = db.insertWithOnConflict('"' + table + '"', null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId == -1) {
            throw new DBException("insert into " + table + " failed", null);
        }
        EntityUtils.ColumnInfo key = info.primaryKey;
        // For an auto-increment key the new row id is written back; for example, row id 42 goes in
        // as Integer 42 for an int or Integer field and as Long 42 otherwise.
        if (key != null && key.autoIncrement) {
            try {
                Class<?> t = key.field.getType();
                key.field.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
            } catch (IllegalAccessException e) {
                throw new DBException("can't set the key of " + cls.getName(), e);
            }
        }
    }

    public void save(T entity) {
        if (entity == null) {
            return;
        }
        try {
            insert(db(), entity);
        } catch (RuntimeException e) {
            // A failure that is already a DBException passes as it is, so it isn't wrapped twice.
            throw e instanceof DBException ? (DBException) e : new DBException("save failed", e);
        }
    }

    /** Saves all in one transaction: all or none. */
    public void saveAll(List<T> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (T e : entities) {
                // Null entries are skipped; the first failing insert throws, and endTransaction
                // without setTransactionSuccessful rolls back every insert of the batch.
                if (e != null) {
                    insert(db, e);
                }
            }
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw e instanceof DBException ? (DBException) e : new DBException("save failed", e);
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes the entity's row: by primary key, or by all its values when the table has none. */
    public void delete(T entity) {
        if (entity == null) {
            return;
        }
        Condition where = Condition.create();
        try {
            if (info.primaryKey != null) {
                where.and(info.primaryKey.name, "=", info.primaryKey.field.get(entity));
            } else {
                ContentValues cv = EntityUtils.toValues(info, entity);
                for (String k : cv.keySet()) {
                    // Blob values are left out of the match; a null value turns into IS NULL in
                    // Condition.
                    if (!(cv.get(k) instanceof byte[])) {
                        where.and(k, "=", cv.get(k));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new DBException("can't read " + cls.getName(), e);
        }
        delete(where);
    }

    public void delete(List<T> entities) {
        if (entities == null) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (T e : entities) {
                // Each delete takes the same database from the helper, so all of them fall inside
                // this transaction, and one failure rolls all of them back.
                delete(e);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteAll(List<T> entities) {
        delete(entities);
    }

    /** Deletes the rows that match; an empty condition deletes none. Returns how many went. */
    public int delete(Condition where) {
        // Refusing an empty condition keeps a missing WHERE from wiping the table; clear is the
        // way to delete every row.
        if (where == null || where.isEmpty()) {
            return 0;
        }
        try {
            return db().delete('"' + table + '"', where.getSql(), where.getArgs());
        } catch (RuntimeException e) {
            throw new DBException("delete failed", e);
        }
    }

    public int deleteWhere(Condition where) {
        return delete(where);
    }

    /** Deletes every row. */
    public void clear() {
        // Errors here are not wrapped in DBException.
        db().delete('"' + table + '"', null, null);
    }

    /** The entities that the query selects; all of them for null. */
    public List<T> query(QueryBuilder query) {
        // QueryBuilder's clauses follow the table name directly, and its condition's arguments
        // fill the placeholders in order.
        String sql = "SELECT * FROM \"" + table + '"' + (query == null ? "" : query.getClauses());
        String[] args = query == null ? null : query.getCondition().getArgs();
        List<T> out = new ArrayList<>();
        // The cursor closes even when mapping a row fails.
        try (Cursor c = db().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                out.add(EntityUtils.fromCursor(info, c, cls));
            }
        } catch (RuntimeException e) {
            throw e instanceof DBException ? (DBException) e : new DBException("query failed", e);
        }
        return out;
    }

    public List<T> queryAll() {
        return query(null);
    }

    /** The entity whose primary key is id, or null. */
    public T queryById(Object id) {
        if (info.primaryKey == null || id == null) {
            return null;
        }
        // Limit 1 stops at the first match; an unknown id gives an empty list and so null.
        List<T> list = query(QueryBuilder.create().where(info.primaryKey.name, "=", id).limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public T findById(Object id) {
        return queryById(id);
    }
}
