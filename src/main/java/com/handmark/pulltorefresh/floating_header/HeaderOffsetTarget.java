package com.handmark.pulltorefresh.floating_header;

/**
 * Supplies the header height range and takes the clamped offset computed within it.
 */
public interface HeaderOffsetTarget {
    int getHeaderHeight();

    void setPullOffset(int offset);
}
