package com.tencent.gamehelper.ui.information;

import com.tencent.gamehelper.manager.UserConfigManager;

/**
 * The user's choice to close the live comments on detail pages, kept in the user's config.
 */
public class LiveCommentSetting {
    private static final String KEY_CLOSED = "live_comment_closed";

    public boolean isClosed() {
        return UserConfigManager.getInstance().getBoolean(KEY_CLOSED, false);
    }

    public void close() {
        UserConfigManager.getInstance().putBoolean(KEY_CLOSED, true);
    }

    public void open() {
        UserConfigManager.getInstance().putBoolean(KEY_CLOSED, false);
    }
}
