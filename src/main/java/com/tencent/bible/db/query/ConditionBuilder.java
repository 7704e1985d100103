package com.tencent.bible.db.query;

/** A {@link Condition} that is built term by term, each added with AND. */
public class ConditionBuilder extends Condition {
    public static ConditionBuilder start() {
        return new ConditionBuilder();
    }

    public ConditionBuilder add(String column, String op, Object value) {
        and(column, op, value);
        return this;
    }
}
