package com.tencent.gamehelper.view.pagerlistview;

/**
 * A PagerListener to subclass: override the methods that are wanted.
 */
public class PagerListener2 implements PagerListener {
}
