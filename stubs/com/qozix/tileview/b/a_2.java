package com.qozix.tileview.b;

import android.content.Context;
import android.graphics.Bitmap;

import com.qozix.tileview.tiles.Tile;

/**
 * Stand-in for the bitmap provider of the tile view (com.qozix.tileview), which no registry
 * serves, under the names the code uses: it gives the bitmap of a tile.
 */
public interface a_2 {
    Bitmap a(Tile tile, Context context);
}
