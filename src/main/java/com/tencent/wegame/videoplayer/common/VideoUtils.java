package com.tencent.wegame.videoplayer.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * Helpers of the player's views: the screen density, the orientation, and the player's images,
 * which ship as PNGs in the assets under one folder per part of the player.
 */
public class VideoUtils {
    /** Pixels per dp of the screen. */
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    /** The folders of the player's images in the assets. */
    public enum DIRECTORY {
        COMMON("videoplayer/common"),
        CONTROLLERBASE("videoplayer/controllerbase"),
        RECOMMOND("videoplayer/recommend");

        public final String path;

        DIRECTORY(String path) {
            this.path = path;
        }
    }

    /** Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2). */
    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * The image of the folder, drawn for a density of 2 and shown at the given scale (density / 2
     * shows it at its size in dp). Null when the image isn't there.
     */
    public static Drawable loadDrawable(String name, DIRECTORY dir, Context context, float scale) {
        if (context == null || name == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(dir.path + "/" + name)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            drawable.setBounds(0, 0, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale));
            return drawable;
        } catch (Exception e) {
            return null;
        }
    }

    /** An image view shows the drawable as its image, any other view as its background. */
    public static void setDrawable(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /** Sets a field of the object, declared in its class or a superclass, whatever its access; a missing field is skipped. */
    public static void setFieldValue(Object target, String fieldName, Object value) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return;
            }
        }
    }
}
