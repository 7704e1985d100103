/*
 * A Condition for delete statements, made empty with create or with a first AND term with where;
 * its and and or overrides return WhereBuilder, so chained calls keep this type.
 */
package com.tencent.bible.db.sql;

import com.tencent.bible.db.query.Condition;

/** A WHERE clause for deletes: WhereBuilder.where(...).and(...). */
public class WhereBuilder extends Condition {
    public static WhereBuilder create() {
        return new WhereBuilder();
    }

    public static WhereBuilder where(String column, String op, Object value) {
        WhereBuilder w = new WhereBuilder();
        w.and(column, op, value);
        return w;
    }

    @Override
    public WhereBuilder and(String column, String op, Object value) {
        super.and(column, op, value);
        return this;
    }

    @Override
    public WhereBuilder or(String column, String op, Object value) {
        super.or(column, op, value);
        return this;
    }
}
