/*
 * Mutable holder for a queue of segment infos and an in-flight request flag.
 */
package com.tencent.gamehelper.video;

import java.util.ArrayList;
import java.util.List;

public class VideoInfoSet {
    public List<VideoRequestInfo> infos;
    public boolean requesting;

    public VideoInfoSet() {
        infos = new ArrayList<>();
        requesting = false;
    }
}
