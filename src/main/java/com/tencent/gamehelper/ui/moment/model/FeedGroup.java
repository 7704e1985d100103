package com.tencent.gamehelper.ui.moment.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of gallery cells of one month, or a row of at most three of them (type -1 loading
 * footer, -2 head tip); rowType 2 marks the first row of a month, which shows dateTitle.
 */
public class FeedGroup {
    public int type;
    public int rowType;
    public String dateTitle;
    public long time;
    public String tips;
    public List<FeedCell> cells = new ArrayList<>();
}
