/*
 * Holds the listener type that is told each new floating header offset.
 */
package com.handmark.pulltorefresh.floating_header;

public interface HeaderOffsetCallbacks {
    public interface OffsetListener {
        void onOffsetChanged(HeaderOffsetTarget target, float offset);
    }
}
