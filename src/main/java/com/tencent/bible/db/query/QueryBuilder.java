/*
 * Gathers a query's filter terms into one Condition, its sort columns and its limit and offset,
 * then renders them with getClauses as the SQL tail that follows a table name. where and and both
 * add an AND term, and or adds an OR term to the same condition.
 */
package com.tencent.bible.db.query;

import java.util.ArrayList;
import java.util.List;

/** What a query selects: a WHERE condition, an ORDER BY, LIMIT and OFFSET. */
public class QueryBuilder {
    private final Condition condition = Condition.create();
    private final List<String> orderBy = new ArrayList<>();
    /**
     * -1 means not set; getClauses writes the LIMIT part only when limit or offset is 0 or more.
     */
    private int limit = -1;
    private int offset = -1;

    public static QueryBuilder create() {
        return new QueryBuilder();
    }

    public QueryBuilder where(String column, String op, Object value) {
        condition.and(column, op, value);
        return this;
    }

    public QueryBuilder and(String column, String op, Object value) {
        condition.and(column, op, value);
        return this;
    }

    public QueryBuilder or(String column, String op, Object value) {
        condition.or(column, op, value);
        return this;
    }

    /** Adds the terms of another condition, in brackets, with AND. */
    public QueryBuilder where(Condition other) {
        if (other != null && !other.isEmpty()) {
            condition.appendGroup(other);
        }
        return this;
    }

    public QueryBuilder orderBy(String column) {
        return orderBy(column, false);
    }

    public QueryBuilder orderBy(String column, boolean desc) {
        // Only plain identifiers pass, because the name goes straight into the SQL inside double
        // quotes: "age" with desc set gives "age" DESC.
        if (column == null || !column.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new IllegalArgumentException("bad column: " + column);
        }
        orderBy.add('"' + column + '"' + (desc ? " DESC" : " ASC"));
        return this;
    }

    public boolean hasOrderBy() {
        return !orderBy.isEmpty();
    }

    public QueryBuilder limit(int limit) {
        this.limit = limit;
        return this;
    }

    public QueryBuilder offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Condition getCondition() {
        return condition;
    }

    /** " WHERE ... ORDER BY ... LIMIT ... OFFSET ..." for the parts that are set. */
    public String getClauses() {
        StringBuilder sb = new StringBuilder();
        if (!condition.isEmpty()) {
            sb.append(" WHERE ").append(condition.getSql());
        }
        if (!orderBy.isEmpty()) {
            sb.append(" ORDER BY ").append(android.text.TextUtils.join(", ", orderBy));
        }
        // SQLite accepts OFFSET only after a LIMIT, so an offset on its own is written with LIMIT
        // -1, which SQLite reads as no limit: offset 20 alone gives " LIMIT -1 OFFSET 20".
        if (limit >= 0 || offset >= 0) {
            sb.append(" LIMIT ").append(limit >= 0 ? limit : -1);
            if (offset >= 0) {
                sb.append(" OFFSET ").append(offset);
            }
        }
        return sb.toString();
    }
}
