package com.tencent.gamehelper.ui.moment.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one month of the picture gallery, or a row of at most three of them (itemType
 * -1 loading footer, -2 head tip); rowType 2 marks the first row of a month, which shows timeLabel.
 */
public class MediaFeedItem {
    public int itemType;
    public int rowType;
    public String timeLabel;
    public String tips;
    public List<MediaPicItem> pics = new ArrayList<>();
}
