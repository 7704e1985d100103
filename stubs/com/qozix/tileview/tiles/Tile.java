package com.qozix.tileview.tiles;

/**
 * Stand-in for a tile of the tile view (com.qozix.tileview), which no registry serves, with the
 * members the code calls under the names it uses: a the row, b the column, c the tile's data.
 */
public class Tile {
    private final int row;
    private final int column;
    private final Object data;

    public Tile(int row, int column, Object data) {
        this.row = row;
        this.column = column;
        this.data = data;
    }

    public int a() {
        return row;
    }

    public int b() {
        return column;
    }

    public Object c() {
        return data;
    }
}
