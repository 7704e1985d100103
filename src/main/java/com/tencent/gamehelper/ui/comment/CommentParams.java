package com.tencent.gamehelper.ui.comment;

/**
 * A page's comment bar request through the script bridge, with its limits: a disabled comment
 * input or like shows the given tips instead.
 */
public class CommentParams extends CommentBean {
    public int enableThumb = 1;
    public int enableComment = 1;
    public String commentLimitTips;
    public String thumbLimitTips;
    public boolean isOutComment = true;
}
