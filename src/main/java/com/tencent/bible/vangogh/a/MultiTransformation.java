/*
 * Chains transformations in insertion order. Each step gets the previous step's bitmap, and
 * intermediate bitmaps are recycled once they are no longer needed. Equality and the id come from
 * the list of steps.
 */
package com.tencent.bible.vangogh.a;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 多种变换的组合，支持添加多个变换，这些变换按照添加的顺序依次执行。
 *
 */
public class MultiTransformation implements Transformation {

    private ArrayList<Transformation> transformations = new ArrayList<>();

    public MultiTransformation() {

    }

    public MultiTransformation(List<Transformation> transformations) {
        if (transformations != null) {
            // The list is copied, so later changes to the caller's list do not affect this chain,
            // and a null list leaves it empty.
            this.transformations.addAll(transformations);
        }
    }

    @Override
    public Bitmap transform(final BitmapPool pool, Bitmap bitmap) {
        Bitmap next = bitmap;
        for (Transformation transformation : transformations) {
            Bitmap current = transformation.transform(pool, next);
            // Recycles a bitmap only when an earlier step produced it and the current step
            // returned a different one; the caller's input is never recycled. For example, with
            // input b0, A giving b1 and B giving b2, b1 is recycled after B runs. With an empty
            // list the input is returned unchanged.
            if (next != null && next != bitmap && next != current) {
                next.recycle();
            }
            next = current;
        }

        return next;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MultiTransformation)) {
            return false;
        }

        final MultiTransformation that = (MultiTransformation) o;

        // List equality is order-sensitive, so the same steps in a different order are not equal.
        return transformations.equals(that.transformations);
    }

    @Override
    public int hashCode() {
        return transformations.hashCode();
    }

    @Override
    public String getId() {
        String id;
        if (transformations.size() == 0) {
            // For an empty chain this is the empty list's hash code, which is 1.
            id = String.valueOf(hashCode());
        } else {
            StringBuilder ids = new StringBuilder();
            for (Transformation transformation : transformations) {
                if (transformation != null) {
                    String itemId = transformation.getId();
                    // Each non-null step adds "_" plus its id, or its hash code when the id is
                    // empty; ids "blur" and "round" give "_blur_round".
                    ids.append("_");
                    if (TextUtils.isEmpty(itemId)) {
                        ids.append(transformation.hashCode());
                    } else {
                        ids.append(itemId);
                    }
                }
            }

            id = ids.toString();
        }

        return id;
    }
}
