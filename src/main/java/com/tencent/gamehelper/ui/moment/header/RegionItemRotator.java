/*
 * Hands region users to a listener one at a time at random intervals, cycling through the list.
 * start resets to the first item and posts rotateTask on the shared app handler. Each run reports
 * the next item and reposts itself until stop removes the pending task, which also happens when
 * the list is null or empty.
 */
package com.tencent.gamehelper.ui.moment.header;

import android.os.Handler;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.ui.region.model.AvatarTextInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 *
 * 按随机间隔轮流展示区域下的用户
 */

public class RegionItemRotator {

    private Handler handler = GameEnv.getInstance().getHandler();
    /**
     * Delay bounds in milliseconds: the lower one inclusive, the upper one exclusive.
     */
    private final int[] durationRange = new int[]{400, 5000};

    private List<AvatarTextInfo> items = new ArrayList<>();

    //当前展示到的item index
    private int index = 0;
    private boolean running = false;

    private ItemShowListener listener;

    public RegionItemRotator(ItemShowListener listener) {
        this.listener = listener;
    }

    public void setItems(List<AvatarTextInfo> items) {
        // Keeps the caller's list itself, so later changes to it show up in the next rotations.
        this.items = items;
    }

    public void start() {
        // A call while running does nothing, so the index is not reset and no second task is
        // posted.
        if (!running) {
            index = 0;
            running = true;
            scheduleNext();
        }
    }

    public void stop() {
        cancelScheduled();
        running = false;
    }

    public void scheduleNext() {
        handler.postDelayed(rotateTask, randomDelay());
    }

    public void showNext() {

        if (items == null || items.size() <= 0) {
            stop();
            return;
        }

        // Once index reaches the end, it wraps: item 0 is shown and index becomes 1. With three
        // items the order is 0, 1, 2, 0, 1 and so on.
        if (index == items.size()) {
            index = 0;
            notifyItem(index);
            index++;
        } else {
            notifyItem(index);
            index++;
        }
    }

    /**
     * notify to show
     */
    private void notifyItem(int index) {
        if (items != null && index < items.size() && listener != null) {
            listener.onItemShown(items.get(index));
        }
    }

    private void cancelScheduled() {
        if (rotateTask != null) {
            handler.removeCallbacks(rotateTask);
        }
    }

    private Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            showNext();
            if (!running) {
                return;
            }
            // Removing before reposting keeps at most one pending rotateTask.
            cancelScheduled();
            scheduleNext();
        }
    };

    private int randomDelay() {
        // nextInt(4600) plus 400 gives a delay from 400 to 4999 ms.
        return new Random().nextInt(durationRange[1] - durationRange[0]) + durationRange[0];
    }

    public interface ItemShowListener {
        void onItemShown(AvatarTextInfo info);
    }
}
