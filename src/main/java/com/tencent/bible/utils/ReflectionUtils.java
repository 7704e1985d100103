package com.tencent.bible.utils;

public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    public static final class ClassFinder {
        private ClassFinder() {
        }

        /** The class of that simple name among the object's class and its superclasses, or null. */
        public static Class<?> findClass(Object obj, String simpleName) {
            for (Class<?> c = obj == null ? null : obj.getClass(); c != null; c = c.getSuperclass()) {
                if (c.getSimpleName().equals(simpleName)) {
                    return c;
                }
            }
            return null;
        }
    }
}
