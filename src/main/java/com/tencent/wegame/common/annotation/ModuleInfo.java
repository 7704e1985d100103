/*
 * Runtime-retained marker for types, carrying a module name (empty by default) and an enabled flag
 * (true by default).
 */
package com.tencent.wegame.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ModuleInfo {
    String name() default "";

    boolean enabled() default true;
}
