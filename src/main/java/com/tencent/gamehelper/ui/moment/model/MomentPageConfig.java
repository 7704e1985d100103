package com.tencent.gamehelper.ui.moment.model;

import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.model.FeedItem;

/**
 * Settings of the moment pages, read from preferences with built-in defaults: the page size of
 * the lists, the lottery page of the publish page, whether video publishing is on, and which parts
 * of a moment (primary) and of the moment it forwards (secondary) are built for display.
 */
public class MomentPageConfig {
    public static int getPageSize() {
        return PrefsHelper.getDefault().getInt("MOMENT_PAGE_SIZE", 20);
    }

    /** "" when no lottery page is set. */
    public static String getLotteryUrl() {
        return PrefsHelper.getDefault().getString("MOMENT_LOTTERY_URL", "");
    }

    /** 1 when a video may be published. */
    public static int getVideoPublishSwitch() {
        return PrefsHelper.getDefault().getInt("MOMENT_VIDEO_PUBLISH_SWITCH", 1);
    }

    /** The parts of a moment built for display (a FeedItem.PARSE_* value). */
    public static int getPrimaryDisplayConfig() {
        return FeedItem.PARSE_ALL;
    }

    /** The parts of a forwarded moment built for display (a FeedItem.PARSE_* value). */
    public static int getSecondaryDisplayConfig() {
        return FeedItem.PARSE_ALL;
    }
}
