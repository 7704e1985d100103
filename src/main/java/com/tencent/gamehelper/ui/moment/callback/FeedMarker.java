/*
 * Declares no methods; it exists only as a type that classes can carry.
 */
package com.tencent.gamehelper.ui.moment.callback;

public interface FeedMarker {

}
