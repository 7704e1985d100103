package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Stand-in for the Tencent live video SDK (com.tencent.rtmp): told of a pusher's events.
 */
public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
