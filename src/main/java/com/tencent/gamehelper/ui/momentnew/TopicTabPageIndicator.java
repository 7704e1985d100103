package com.tencent.gamehelper.ui.momentnew;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;

/**
 * The tab row of the topic page's tag pages (fragment_moment_topic_layout), styled through the
 * theme's league indicator style.
 */
public class TopicTabPageIndicator extends CenterTabPageIndicator {

    public TopicTabPageIndicator(Context context) {
        super(context);
    }

    public TopicTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
