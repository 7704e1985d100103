/*
 * Adds a hidden trigger to a view. setRapidClickListener stores a TrapdoorTag under
 * R.id.view_trapdoor_tag and installs ClickTrapListener. On every click the listener reads that
 * tag back and runs the callback when enough clicks fall within the interval. The tag keeps a
 * sliding window of the latest click times, and installing the listener replaces any click
 * listener the view already had.
 */
package com.tencent.gamehelper.utils;

import android.view.View;

import com.tencent.common.util.Callback;
import com.tencent.gamehelper.base.ui.R;

public class ClickTrapHelper {

    /**
     * 设置暗桩注册工具，在规定时间内触发一定次数的点击事件，则会触发相应回调
     *
     * @param view               视图
     * @param clickTimes         触发点击次数
     * @param intervalMillis     在多在时间内，以毫秒为单位
     * @param callback           回调
     */
    public void setRapidClickListener(View view,
                                      int clickTimes,
                                      long intervalMillis,
                                      Callback callback) {
        // Invalid input (a null view or callback, or a zero or negative count or interval) leaves
        // the view unchanged.
        if (view != null
                && callback != null
                && intervalMillis >= 1
                && clickTimes >= 1) {

            TrapdoorTag trapdoorTag = new TrapdoorTag();
            view.setTag(R.id.view_trapdoor_tag, trapdoorTag);
            view.setOnClickListener(new ClickTrapListener());

            trapdoorTag.view = view;
            trapdoorTag.callback = callback;
            trapdoorTag.intervalMillis = intervalMillis;
            // The array length is the number of clicks needed; a zero entry stands for a click
            // that has not happened yet.
            trapdoorTag.clickTimes = new long[clickTimes];
        }
    }

    /** 视图点击监听器 */
    public class ClickTrapListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            TrapdoorTag t = (TrapdoorTag) v.getTag(R.id.view_trapdoor_tag);
            long[] clickTimes = t.clickTimes;
            int range = clickTimes.length;
            // Shifting left drops the oldest time and frees the last slot for this click, so the
            // array holds the latest clicks from oldest to newest.
            System.arraycopy(clickTimes, 1, clickTimes, 0, range - 1);
            clickTimes[range - 1] = System.currentTimeMillis();

            // The trigger fires when the oldest kept click is within intervalMillis of this one;
            // for 5 clicks and 2000 ms, five clicks within 1.5 s fire it. With a count of 1 the
            // difference is 0, so every click fires.
            if (clickTimes[range - 1] - clickTimes[0] <= t.intervalMillis) {
                if (t.callback != null) {
                    t.callback.callback();
                    // Zeroing the times resets the window, so the next trigger needs a complete
                    // new run of clicks.
                    for (int i = 0; i < range; i++) {
                        clickTimes[i] = 0;
                    }
                }
            }
        }
    }

    /**
     * 暗桩信息载体
     */
    private class TrapdoorTag {
        View view;
        long intervalMillis;
        Callback callback;
        long[] clickTimes;
    }
}
