/*
 * Builds a parameterized WHERE fragment for EntityManager's deletes and queries. Each and or or
 * call checks the column and operator, appends a quoted column, the operator and a placeholder,
 * and adds the value as a string argument in the same order. Terms are appended flat without
 * brackets, so SQL's precedence applies: a AND b OR c means (a AND b) OR c.
 */
package com.tencent.bible.db.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A WHERE clause built from (column, operator, value) terms joined by AND or OR. Values are
 * bound as parameters; operators are checked against the comparison operators SQL has, and a
 * null value compared with "=" or "!=" becomes IS NULL / IS NOT NULL.
 */
public class Condition {
    private static final Set<String> OPERATORS = new HashSet<>(Arrays.asList(
            "=", "==", "!=", "<>", "<", "<=", ">", ">=", "LIKE", "NOT LIKE", "IS", "IS NOT"));

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    protected Condition() {
    }

    public static Condition create() {
        return new Condition();
    }

    public static Condition create(String column, String op, Object value) {
        return new Condition().and(column, op, value);
    }

    public static Condition compare(String column, String op, Object value) {
        return create(column, op, value);
    }

    public Condition and(String column, String op, Object value) {
        term("AND", column, op, value);
        return this;
    }

    public Condition append(String column, String op, Object value) {
        return and(column, op, value);
    }

    public Condition or(String column, String op, Object value) {
        term("OR", column, op, value);
        return this;
    }

    private void term(String joiner, String column, String op, Object value) {
        // Column names must be plain identifiers, since they are pasted into the SQL text rather
        // than bound.
        if (column == null || !column.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new IllegalArgumentException("bad column: " + column);
        }
        // A null operator means "=", and " like " is normalized to "LIKE" before the check.
        String o = op == null ? "=" : op.trim().toUpperCase(Locale.US);
        if (!OPERATORS.contains(o)) {
            throw new IllegalArgumentException("bad operator: " + op);
        }
        // The joiner of the first term is dropped, so or() on an empty condition acts like and().
        if (sql.length() > 0) {
            sql.append(' ').append(joiner).append(' ');
        }
        sql.append('"').append(column).append("\" ");
        if (value == null) {
            // Only the negating operators give IS NOT NULL; every other operator with a null
            // value, even ">", gives IS NULL.
            sql.append(o.equals("!=") || o.equals("<>") || o.equals("IS NOT") ? "IS NOT NULL" : "IS NULL");
            return;
        }
        sql.append(o).append(" ?");
        // For example, and("age", ">=", 18) appends "age" >= ? and the argument "18".
        args.add(toArg(value));
    }

    /** Adds another condition's terms in brackets, with AND. */
    void appendGroup(Condition other) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        sql.append('(').append(other.sql).append(')');
        args.addAll(other.args);
    }

    static String toArg(Object value) {
        if (value instanceof Boolean) {
            // Booleans become 1 and 0, the integers SQLite stores for them; everything else goes
            // through String.valueOf.
            return (Boolean) value ? "1" : "0";
        }
        return String.valueOf(value);
    }

    public boolean isEmpty() {
        return sql.length() == 0;
    }

    /** The clause without "WHERE", "" when empty. */
    public String getSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        // A fresh array on each call.
        return args.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return sql + " " + args;
    }
}
