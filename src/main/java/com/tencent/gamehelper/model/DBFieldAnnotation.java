package com.tencent.gamehelper.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Column options of a DBItem field: primaryKey = 1 makes it the row id column; defValue is the
 * column's default in the create statement ("" for none).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBFieldAnnotation {
    int primaryKey() default 0;

    String defValue() default "";
}
