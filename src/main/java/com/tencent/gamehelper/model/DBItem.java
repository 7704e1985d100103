/*
 * Maps a class's public f_* fields to a SQLite table by reflection. initAutoDBInfo scans the
 * fields once and its DBInfo is kept in a static field of each subclass; getCreateSql builds the
 * table statement from it. getContentValues and convertFrom then copy values between the fields
 * and a ContentValues or Cursor. getWhereSql and getWhereArgsValue build a selection that matches
 * this row by the getWhereArgs columns.
 */
package com.tencent.gamehelper.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a table. The columns are the public instance fields named f_*; the table is named
 * after the class. Subclasses name the row id and the columns that identify a row (getWhereArgs).
 */
public abstract class DBItem {

    /**
     * primaryKey stays null when no field is annotated with primaryKey = 1; fields holds only the
     * fields that passed initAutoDBInfo's filter, and every other method walks this array.
     */
    public static class DBInfo {
        public String tableName;
        public String primaryKey;
        public Field[] fields;
    }

    public abstract DBInfo getDBInfo();

    public abstract void setRowId(long id);

    public abstract long getRowId();

    /** Names of the columns that identify this row; the row id unless a subclass names others. */
    public String[] getWhereArgs() {
        return new String[]{getDBInfo().primaryKey};
    }

    /**
     * getFields returns public fields, inherited ones included. If several fields carry primaryKey
     * = 1, the last one seen becomes the primary key.
     */
    public static DBInfo initAutoDBInfo(Class<?> clazz) {
        DBInfo info = new DBInfo();
        info.tableName = clazz.getSimpleName();
        List<Field> list = new ArrayList<>();
        for (Field f : clazz.getFields()) {
            int mod = f.getModifiers();
            // A transient field such as FeedItem.forwardFeed, or a field without the prefix such
            // as publishSource, never becomes a column.
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || !f.getName().startsWith("f_")) {
                continue;
            }
            // Boxed or collection types (Integer, List) get no column type and are skipped, so
            // every kept field has a mapping in columnType.
            if (columnType(f.getType()) == null) {
                continue;
            }
            DBFieldAnnotation a = f.getAnnotation(DBFieldAnnotation.class);
            if (a != null && a.primaryKey() == 1) {
                info.primaryKey = f.getName();
            }
            list.add(f);
        }
        info.fields = list.toArray(new Field[0]);
        return info;
    }

    /**
     * For ContactProperties this gives a statement such as "CREATE TABLE IF NOT EXISTS
     * ContactProperties (f_id INTEGER PRIMARY KEY AUTOINCREMENT, f_roleId INTEGER, ...)", with the
     * columns in the order of info.fields.
     */
    public static String getCreateSql(DBInfo info) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(info.tableName).append(" (");
        for (int i = 0; i < info.fields.length; i++) {
            Field f = info.fields[i];
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(f.getName()).append(' ');
            if (f.getName().equals(info.primaryKey)) {
                // The primary key column skips the DEFAULT clause, so its annotation's defValue
                // has no effect.
                sb.append("INTEGER PRIMARY KEY AUTOINCREMENT");
                continue;
            }
            sb.append(columnType(f.getType()));
            DBFieldAnnotation a = f.getAnnotation(DBFieldAnnotation.class);
            if (a != null && a.defValue().length() > 0) {
                // Single quotes are doubled to keep the SQL literal intact: a defValue of it's
                // becomes DEFAULT 'it''s'.
                sb.append(" DEFAULT '").append(a.defValue().replace("'", "''")).append('\'');
            }
        }
        return sb.append(')').toString();
    }

    /**
     * Booleans are stored as INTEGER 0/1, matching getContentValues and convertFrom. A null result
     * marks a type that cannot be a column.
     */
    private static String columnType(Class<?> t) {
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class) {
            return "REAL";
        }
        if (t == String.class) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    /** The column values; the row id only once the row has one, so an insert gets a fresh id. */
    public ContentValues getContentValues() {
        DBInfo info = getDBInfo();
        ContentValues cv = new ContentValues();
        for (Field f : info.fields) {
            try {
                // With a row id of 0 or less, the id column is left out so AUTOINCREMENT assigns
                // one on insert.
                if (f.getName().equals(info.primaryKey) && getRowId() <= 0) {
                    continue;
                }
                Object v = f.get(this);
                if (v == null) {
                    cv.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    cv.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v instanceof String) {
                    cv.put(f.getName(), (String) v);
                } else if (v instanceof byte[]) {
                    cv.put(f.getName(), (byte[]) v);
                } else if (v instanceof Double || v instanceof Float) {
                    // Floats are widened to double; every other number (int, long, short, byte) is
                    // stored as a long.
                    cv.put(f.getName(), ((Number) v).doubleValue());
                } else {
                    cv.put(f.getName(), ((Number) v).longValue());
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return cv;
    }

    public void convertFrom(Cursor cursor) {
        for (Field f : getDBInfo().fields) {
            int idx = cursor.getColumnIndex(f.getName());
            // Columns missing from the cursor's projection leave the field's current value
            // untouched.
            if (idx < 0) {
                continue;
            }
            try {
                Class<?> t = f.getType();
                if (t == String.class) {
                    f.set(this, cursor.getString(idx));
                } else if (t == byte[].class) {
                    f.set(this, cursor.getBlob(idx));
                } else if (t == int.class) {
                    f.setInt(this, cursor.getInt(idx));
                } else if (t == long.class) {
                    f.setLong(this, cursor.getLong(idx));
                } else if (t == boolean.class) {
                    // Any nonzero integer reads back as true, the inverse of the 1/0 written by
                    // getContentValues.
                    f.setBoolean(this, cursor.getInt(idx) != 0);
                } else if (t == short.class) {
                    f.setShort(this, cursor.getShort(idx));
                } else if (t == byte.class) {
                    f.setByte(this, (byte) cursor.getInt(idx));
                } else if (t == float.class) {
                    f.setFloat(this, cursor.getFloat(idx));
                } else if (t == double.class) {
                    f.setDouble(this, cursor.getDouble(idx));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /** "a = ? AND b = ?" over getWhereArgs(). */
    public String getWhereSql() {
        StringBuilder sb = new StringBuilder();
        for (String col : getWhereArgs()) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            // For ContactProperties the result is "f_roleId = ? AND f_belongToRoleId = ? AND
            // f_properType = ?".
            sb.append(col).append(" = ?");
        }
        return sb.toString();
    }

    /** This row's values of the getWhereArgs() columns, in order. */
    public String[] getWhereArgsValue() {
        String[] cols = getWhereArgs();
        String[] values = new String[cols.length];
        ContentValues cv = getContentValues();
        for (int i = 0; i < cols.length; i++) {
            // Values come from getContentValues, so a long 42 becomes "42". A column missing
            // there, such as the row id of a row without one, becomes "".
            Object v = cv.get(cols[i]);
            values[i] = v == null ? "" : v.toString();
        }
        return values;
    }
}
