package com.tencent.skin;

import java.lang.reflect.Field;

/** Field access by name, for the theme reset of SkinThemeManager. */
final class ReflectUtils {
    private ReflectUtils() {
    }

    /** The class of that simple name among the object's class and its superclasses, or null. */
    static Class<?> findClass(Object obj, String simpleName) {
        for (Class<?> c = obj == null ? null : obj.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getSimpleName().equals(simpleName)) {
                return c;
            }
        }
        return null;
    }

    private static Field field(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    /** The value of the field as declared in cls (or above), or null. */
    static Object getFieldValue(Object obj, Class<?> cls, String name) {
        Field f = obj == null ? null : field(cls != null ? cls : obj.getClass(), name);
        try {
            return f == null ? null : f.get(obj);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    static void setFieldValue(Object obj, String name, Object value) {
        Field f = obj == null ? null : field(obj.getClass(), name);
        if (f != null) {
            try {
                f.set(obj, value);
            } catch (IllegalAccessException ignored) {
                // left as it was
            }
        }
    }
}
