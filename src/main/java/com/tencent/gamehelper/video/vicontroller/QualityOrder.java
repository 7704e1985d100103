package com.tencent.gamehelper.video.vicontroller;

import com.tencent.gamehelper.video.ConfigVideo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The video qualities from the lowest to the highest: neighbours in the list are the nearest
 * qualities (VideoUrlUtil.closestQuality picks by this distance).
 */
public class QualityOrder {
    public static final List<String> order = Collections.unmodifiableList(Arrays.asList(
            ConfigVideo.VC_QUALITY_MSD, ConfigVideo.VC_QUALITY_SD, ConfigVideo.VC_QUALITY_HD, ConfigVideo.VC_QUALITY_SHD,
            ConfigVideo.VC_QUALITY_FHD));
}
