/*
 * Receives player events as an event code, a success value and a Bundle.
 */
package com.tencent.gamehelper.video;

import android.os.Bundle;

public interface PlayerEventListener {
    void onEvent(int event, int success, Bundle bundle);
}
