package com.tencent.gamehelper.netscene;

/**
 * The app's host and channel for the scenes.
 */
public abstract class AppInfoProvider {
    public abstract String getApiHost();

    public abstract String getOriginalChannel();

    public String getBaseUrl() {
        return getApiHost();
    }

    public String getChannelId() {
        return getOriginalChannel();
    }

    /** Null keeps the protocol's default key. */
    public String getTeaKey() {
        return null;
    }
}
