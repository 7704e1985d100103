/*
 * Declares an empty interface passed through as the pool argument of transformations.
 */
package com.tencent.bible.vangogh.a;

public interface BitmapPool {
}
