package com.tencent.wegame.videoplayer.common.ui;

/** A view of the player that shows the battery: told its status (BatteryManager.BATTERY_STATUS_*) and level in percent. */
public interface BatteryListener {
    void updateBattery(int status, int level);
}
