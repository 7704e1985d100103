/*
 * Fills annotated view fields of an activity by reflection. injectViews walks the activity's class
 * and its superclasses, stopping before Activity itself, and sets each field marked ViewId to
 * findViewById of the annotation's id.
 */
package com.tencent.gamehelper.utils;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * Sets the {@link ViewId} fields of an activity to the views of its content.
 */
public class ActivityHelper {

    private final Activity activity;

    private ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public static ActivityHelper with(Activity activity) {
        return new ActivityHelper(activity);
    }

    /**
     * Call this after the content view is set; otherwise findViewById finds nothing and the fields
     * are set to null.
     */
    public void injectViews() {
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewId viewId = field.getAnnotation(ViewId.class);
                if (viewId == null) {
                    continue;
                }
                // Lets private fields be assigned.
                field.setAccessible(true);
                try {
                    field.set(activity, activity.findViewById(viewId.id()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
