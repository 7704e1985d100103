package com.tencent.bible.vangogh.a;

import android.graphics.Bitmap;

/**
 *
 * 定义一个针对图片的变换。
 *
 */
public interface Transformation {

    /**
     * 针对原图进行变换，把变换后的图片返回。
     */
    Bitmap transform(BitmapPool pool, Bitmap resource);

    /**
     * 返回变换的id。
     */
    String getId();
}
