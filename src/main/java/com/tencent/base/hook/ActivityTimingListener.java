package com.tencent.base.hook;

import android.app.Activity;
import android.os.Bundle;

/** Told how long an Activity took from the start of its creation to being started (uptime ms). */
public interface ActivityTimingListener {
    void onActivityTimed(Activity activity, Bundle savedState, long creatingStartTime, long startedTime);
}
