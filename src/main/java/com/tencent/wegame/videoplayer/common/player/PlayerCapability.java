package com.tencent.wegame.videoplayer.common.player;

import android.os.Build;

/** What this device can play with the video SDK. */
public class PlayerCapability {

    private static final String[] PLAYER_ABIS = {"arm64-v8a", "armeabi-v7a", "armeabi", "x86", "x86_64"};

    /** Whether the device runs one of the instruction sets the player's native code is built for. */
    public static boolean isCpuSupported() {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis == null) {
            return false;
        }
        for (String abi : abis) {
            for (String playerAbi : PLAYER_ABIS) {
                if (playerAbi.equals(abi)) {
                    return true;
                }
            }
        }
        return false;
    }
}
