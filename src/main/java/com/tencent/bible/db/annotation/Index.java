package com.tencent.bible.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A stored field with an index; type {@link #UNIQUE} makes the index unique. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Index {
    int NORMAL = 1;
    int UNIQUE = 2;

    String name() default "";

    int type() default NORMAL;
}
