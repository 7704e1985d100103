package com.tencent.gamehelper.base.res;

import com.tencent.gamehelper.guide.GuideStatReporter;

/**
 * Runs after a feed's picture preview has been opened: reports the preview event, as the other
 * feed picture view (ContentPhotoView) does at the same point.
 */
public final class ImagePreviewHook {
    private ImagePreviewHook() {
    }

    public static void onPreviewOpened() {
        GuideStatReporter.reportEvent23403();
    }
}
