/*
 * Loads map tile bitmaps with Glide. When tile.c() returns a String, it is used as a format
 * pattern whose two %d slots are filled with tile.b() and tile.a() in that order. The resulting
 * path or URL is fetched at 256x256, and decoded resources are kept in Glide's disk cache.
 */
package com.tencent.wegame.map.tile;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qozix.tileview.b.a_2;
import com.qozix.tileview.tiles.Tile;
import com.tencent.common.log.TLog;

/**
 * 地图Tile图片加载器
 * 使用Glide加载图片
 */
public class GlideTileDecoder implements a_2 {

    private static final String TAG = "mapdev|" + GlideTileDecoder.class.getSimpleName();

    public GlideTileDecoder() {
    }

    @Override
    public Bitmap a(Tile tile, Context context) {

        Object tileData = tile.c();
        // Non-string tile data, or any failure while loading, yields null; get() blocks until the
        // load ends.
        if (tileData instanceof String) {

            String fileName = getFormattedTileName((String) tileData, tile.b(), tile.a());

            try {

                TLog.v(TAG, "formattedFileName =" + fileName);

                Bitmap bmp = Glide.with(context).asBitmap()
                        .load(fileName)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .submit(256, 256)
                        .get();
                return bmp;

            } catch (Throwable th) {

            }
        }

        return null;
    }

    /**
     * E.g. pattern ".../weight_4/%d_%d.png" with col 3 and rol 7 gives ".../weight_4/3_7.png".
     */
    private String getFormattedTileName(String fileName, int col, int rol) {
        return String.format(fileName, col, rol);
    }

}
