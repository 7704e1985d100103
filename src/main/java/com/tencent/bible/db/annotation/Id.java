package com.tencent.bible.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The primary key field. strategy {@link #ASSIGNED} stores the entity's own value (a save
 * replaces the row with the same key); {@link #AUTO_INCREMENT} lets the database number new rows
 * and writes the number back into the field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    int ASSIGNED = 1;
    int AUTO_INCREMENT = 3;

    String name() default "";

    int strategy() default ASSIGNED;
}
