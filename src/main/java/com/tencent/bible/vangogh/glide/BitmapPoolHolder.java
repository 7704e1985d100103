/*
 * Wraps a Glide bitmap pool behind the library's own BitmapPool type, only storing the pool it is
 * given.
 */
package com.tencent.bible.vangogh.glide;

import com.tencent.bible.vangogh.a.BitmapPool;

class BitmapPoolHolder implements BitmapPool {

    private com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool;

    BitmapPoolHolder(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

}
