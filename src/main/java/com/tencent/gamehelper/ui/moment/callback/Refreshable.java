/*
 * Declares a single no-argument, void refresh() for types that can refresh.
 */
package com.tencent.gamehelper.ui.moment.callback;

public interface Refreshable {

    public void refresh();

}
