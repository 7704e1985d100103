/*
 * Maps entity classes to SQLite tables by reflection and caches the mapping per class.
 * getTableInfo builds a TableInfo of ColumnInfo entries, each holding the field, its column name,
 * SQL type, key and index flags. createTableSql turns that into DDL, toValues reads an entity into
 * ContentValues for writing, and fromCursor builds a new entity from a row. put and fromCursor
 * choose the same conversion, by value type and by field type, so a value written by one reads
 * back through the other.
 */
package com.tencent.bible.db.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Index;
import com.tencent.bible.db.annotation.PrimaryKey;
import com.tencent.bible.db.annotation.Table;
import com.tencent.bible.db.exception.DBException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How an entity class maps to a table: the fields annotated with Column, Id, PrimaryKey or
 * Index (in the class and its superclasses) are columns. Numbers and booleans are stored as
 * INTEGER, decimals as REAL, strings as TEXT, byte arrays as BLOB; other values as a serialized
 * BLOB when they are Serializable, else as JSON text.
 */
public final class EntityUtils {
    /**
     * Filled lazily by getTableInfo; entries are only added, never removed or rebuilt.
     */
    private static final Map<Class<?>, TableInfo> infos = new ConcurrentHashMap<>();
    /**
     * One Gson instance serves the JSON fallback in both directions.
     */
    private static final Gson gson = new Gson();

    private EntityUtils() {
    }

    /** One stored field. */
    public static final class ColumnInfo {
        public final Field field;
        public final String name;
        public final String sqlType;
        public final boolean primaryKey;
        public final boolean autoIncrement;
        /**
         * 0 means no index; any other value is an Index type, and Index.UNIQUE makes the index
         * unique.
         */
        public final int indexType;

        ColumnInfo(Field field, String name, boolean primaryKey, boolean autoIncrement, int indexType) {
            this.field = field;
            this.name = name;
            this.primaryKey = primaryKey;
            this.autoIncrement = autoIncrement;
            this.indexType = indexType;
            // Computed once from the declared field type, so the column type follows the field and
            // not the value it holds.
            this.sqlType = sqlType(field.getType(), autoIncrement);
        }
    }

    /** The columns of an entity class. */
    public static final class TableInfo {
        public final Class<?> cls;
        public final List<ColumnInfo> columns = new ArrayList<>();
        /**
         * The first key column found, superclass fields first; only this column gets PRIMARY KEY
         * in createTableSql.
         */
        public ColumnInfo primaryKey;
        public final int version;
        public final String defaultName;

        TableInfo(Class<?> cls) {
            this.cls = cls;
            Table table = cls.getAnnotation(Table.class);
            // Without a Table annotation the version is 1 and the name is the class's simple name;
            // an empty Table name also falls back to that name.
            version = table != null ? table.version() : 1;
            defaultName = table != null && table.name().length() > 0 ? table.name() : cls.getSimpleName();
            List<Class<?>> chain = new ArrayList<>();
            // The chain is built root first, so superclass columns come before subclass columns,
            // both in columns and in the CREATE TABLE statement.
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            for (Class<?> c : chain) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    ColumnInfo info = columnOf(f);
                    if (info == null) {
                        continue;
                    }
                    // Made accessible so that toValues and fromCursor can read and write private
                    // fields.
                    f.setAccessible(true);
                    columns.add(info);
                    if (info.primaryKey && primaryKey == null) {
                        primaryKey = info;
                    }
                }
            }
            // A class without any annotated instance field makes getTableInfo throw DBException,
            // and nothing is cached for it.
            if (columns.isEmpty()) {
                throw new DBException("no stored fields in " + cls.getName(), null);
            }
        }

        /**
         * Linear search by exact, case-sensitive column name; returns null when no column matches.
         */
        public ColumnInfo column(String name) {
            for (ColumnInfo c : columns) {
                if (c.name.equals(name)) {
                    return c;
                }
            }
            return null;
        }
    }

    private static ColumnInfo columnOf(Field f) {
        Column column = f.getAnnotation(Column.class);
        Id id = f.getAnnotation(Id.class);
        PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
        Index index = f.getAnnotation(Index.class);
        if (column == null && id == null && pk == null && index == null) {
            return null;
        }
        String name = f.getName();
        // A non-empty Column name wins over a non-empty Id name, and either one wins over the
        // field name.
        if (column != null && column.name().length() > 0) {
            name = column.name();
        } else if (id != null && id.name().length() > 0) {
            name = id.name();
        }
        // The key strategy comes from Id, else from PrimaryKey. Only a key column whose strategy
        // equals Id.AUTO_INCREMENT is auto-increment, so a plain field never is.
        int strategy = id != null ? id.strategy() : pk != null ? pk.type() : 0;
        boolean isKey = id != null || pk != null;
        return new ColumnInfo(f, name, isKey, isKey && strategy == Id.AUTO_INCREMENT, index == null ? 0 : index.type());
    }

    public static TableInfo getTableInfo(Class<?> cls) {
        // Two threads that miss the cache at once may each build a TableInfo; the later put
        // replaces the earlier one for the same class.
        TableInfo info = infos.get(cls);
        if (info == null) {
            info = new TableInfo(cls);
            infos.put(cls, info);
        }
        return info;
    }

    /** A class can be migrated column by column when it declares its table (and with it a version). */
    public static boolean supportsUpgrade(Class<?> cls) {
        return cls != null && cls.isAnnotationPresent(Table.class);
    }

    static String sqlType(Class<?> t, boolean autoIncrement) {
        // An auto-increment key is INTEGER whatever its field type, since SQLite allows
        // AUTOINCREMENT only on an INTEGER PRIMARY KEY.
        if (autoIncrement) {
            return "INTEGER";
        }
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        // These checks run before the Serializable test, because String and the boxed types are
        // Serializable too and would otherwise be stored as BLOB.
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        // A List field is an interface and so becomes BLOB, an ArrayList field is Serializable and
        // becomes BLOB, and a class that is neither falls through to TEXT and is stored as JSON.
        if (t == byte[].class || isSerialized(t)) {
            return "BLOB";
        }
        return "TEXT";
    }

    private static boolean isSerialized(Class<?> t) {
        return Serializable.class.isAssignableFrom(t) || t.isInterface();
    }

    /** CREATE TABLE IF NOT EXISTS for the class, with its indexes. */
    public static List<String> createTableSql(TableInfo info, String table) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
        for (int i = 0; i < info.columns.size(); i++) {
            ColumnInfo c = info.columns.get(i);
            // For a column id (auto-increment long) and a column name (String) in table t, this
            // gives CREATE TABLE IF NOT EXISTS "t" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "name"
            // TEXT).
            sb.append(i > 0 ? ", " : "").append('"').append(c.name).append("\" ").append(c.sqlType);
            if (c == info.primaryKey) {
                sb.append(" PRIMARY KEY").append(c.autoIncrement ? " AUTOINCREMENT" : "");
            }
        }
        List<String> out = new ArrayList<>();
        out.add(sb.append(')').toString());
        for (ColumnInfo c : info.columns) {
            if (c.indexType != 0) {
                // Each indexed field gets its own single-column index, named idx_ followed by the
                // table name, an underscore and the column name.
                out.add("CREATE " + (c.indexType == Index.UNIQUE ? "UNIQUE " : "") + "INDEX IF NOT EXISTS \"idx_"
                        + table + "_" + c.name + "\" ON \"" + table + "\" (\"" + c.name + "\")");
            }
        }
        return out;
    }

    /** The entity's values; an auto-increment key that is still 0 is left out so that the database numbers the row. */
    public static ContentValues toValues(TableInfo info, Object entity) {
        ContentValues cv = new ContentValues();
        try {
            for (ColumnInfo c : info.columns) {
                Object v = c.field.get(entity);
                // The cast expects a numeric key field: a key of 5 is written, while a key of 0 or
                // null is left out.
                if (c.autoIncrement && (v == null || ((Number) v).longValue() == 0)) {
                    continue;
                }
                put(cv, c, v);
            }
        } catch (IllegalAccessException e) {
            throw new DBException("can't read " + info.cls.getName(), e);
        }
        return cv;
    }

    private static void put(ContentValues cv, ColumnInfo c, Object v) {
        String k = c.name;
        if (v == null) {
            cv.putNull(k);
        } else if (v instanceof Boolean) {
            cv.put(k, (Boolean) v ? 1 : 0);
        } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
            cv.put(k, ((Number) v).intValue());
        } else if (v instanceof Long) {
            cv.put(k, (Long) v);
        } else if (v instanceof Float || v instanceof Double) {
            cv.put(k, ((Number) v).doubleValue());
        } else if (v instanceof String || v instanceof Character) {
            cv.put(k, v.toString());
        } else if (v instanceof byte[]) {
            cv.put(k, (byte[]) v);
        } else if ("BLOB".equals(c.sqlType) && v instanceof Serializable) {
            cv.put(k, serialize(v));
        } else {
            cv.put(k, gson.toJson(v));
        }
    }

    /** A new entity filled from the cursor's current row. */
    public static <T> T fromCursor(TableInfo info, Cursor cursor, Class<T> cls) {
        T entity = newInstance(cls);
        try {
            for (ColumnInfo c : info.columns) {
                int i = cursor.getColumnIndex(c.name);
                // A missing column or a NULL value leaves the field as the constructor set it, so
                // a partial projection still fills the other fields.
                if (i < 0 || cursor.isNull(i)) {
                    continue;
                }
                Class<?> t = c.field.getType();
                Object v;
                if (t == int.class || t == Integer.class) {
                    v = cursor.getInt(i);
                } else if (t == long.class || t == Long.class) {
                    v = cursor.getLong(i);
                } else if (t == short.class || t == Short.class) {
                    v = cursor.getShort(i);
                } else if (t == byte.class || t == Byte.class) {
                    v = (byte) cursor.getInt(i);
                } else if (t == boolean.class || t == Boolean.class) {
                    v = cursor.getInt(i) != 0;
                } else if (t == float.class || t == Float.class) {
                    v = cursor.getFloat(i);
                } else if (t == double.class || t == Double.class) {
                    v = cursor.getDouble(i);
                } else if (t == String.class) {
                    v = cursor.getString(i);
                } else if (t == char.class || t == Character.class) {
                    String s = cursor.getString(i);
                    // An empty string gives null, which leaves the char field at its default.
                    v = s.isEmpty() ? null : s.charAt(0);
                } else if (t == byte[].class) {
                    v = cursor.getBlob(i);
                } else if ("BLOB".equals(c.sqlType)) {
                    // deserialize returns null when reading fails, and a null is not written back,
                    // so the field keeps its default.
                    v = deserialize(cursor.getBlob(i));
                } else {
                    // The field's generic type is passed so that Gson rebuilds parameterized
                    // values such as List<Long> with the right element types.
                    v = gson.fromJson(cursor.getString(i), c.field.getGenericType());
                }
                if (v != null) {
                    c.field.set(entity, v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new DBException("can't fill " + cls.getName(), e);
        }
        return entity;
    }

    /** Makes an entity with its no-argument constructor, else with the one of fewest arguments given zeros and nulls. */
    @SuppressWarnings("unchecked")
    static <T> T newInstance(Class<T> cls) {
        try {
            Constructor<?> best = null;
            // Ties go to the first constructor of the smallest arity, in the order
            // getDeclaredConstructors returns them. A class with no declared constructors leaves
            // best null, and the NullPointerException that follows is wrapped into DBException.
            for (Constructor<?> c : cls.getDeclaredConstructors()) {
                if (best == null || c.getParameterTypes().length < best.getParameterTypes().length) {
                    best = c;
                }
            }
            best.setAccessible(true);
            Class<?>[] types = best.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Primitive parameters get their zero value and all others get null, so a
                // constructor that rejects null makes this throw DBException.
                args[i] = zero(types[i]);
            }
            return (T) best.newInstance(args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DBException("can't make " + cls.getName(), e);
        }
    }

    private static Object zero(Class<?> t) {
        if (!t.isPrimitive()) {
            return null;
        }
        if (t == boolean.class) {
            return false;
        }
        if (t == char.class) {
            return '\0';
        }
        if (t == long.class) {
            return 0L;
        }
        if (t == float.class) {
            return 0f;
        }
        if (t == double.class) {
            return 0d;
        }
        if (t == short.class) {
            return (short) 0;
        }
        if (t == byte.class) {
            return (byte) 0;
        }
        // Falls through to int's 0 once the other primitive types have been checked.
        return 0;
    }

    private static byte[] serialize(Object v) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bos)) {
            out.writeObject(v);
        } catch (IOException e) {
            throw new DBException("can't store " + v.getClass().getName(), e);
        }
        return bos.toByteArray();
    }

    private static Object deserialize(byte[] data) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Read failures give null rather than an exception, and fromCursor then leaves the
            // field unchanged.
            return null;
        }
    }
}
