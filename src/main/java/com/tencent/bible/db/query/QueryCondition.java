/*
 * A Condition that starts from its first AND term through where(...); the and and or overrides
 * return QueryCondition, so a chain of calls keeps this type for the caller.
 */
package com.tencent.bible.db.query;

/** A {@link Condition} that starts with where(...). */
public class QueryCondition extends Condition {
    public static QueryCondition where(String column, String op, Object value) {
        QueryCondition c = new QueryCondition();
        c.and(column, op, value);
        return c;
    }

    @Override
    public QueryCondition and(String column, String op, Object value) {
        super.and(column, op, value);
        return this;
    }

    @Override
    public QueryCondition or(String column, String op, Object value) {
        super.or(column, op, value);
        return this;
    }
}
