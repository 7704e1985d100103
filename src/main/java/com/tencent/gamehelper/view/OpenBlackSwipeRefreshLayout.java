package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * The team-up chat's pull to refresh (earlier messages): a pull refreshes only when the message
 * list is at its top, and never starts on the chat's input, emoji, recent picture or quick note
 * panels, which keep their own touches.
 */
public class OpenBlackSwipeRefreshLayout extends SwipeRefreshLayout {

    private ListView listView;
    private View chatLayoutView;
    private View emojiView;
    private View recentImageView;
    private View quickNoteView;
    private final Rect rect = new Rect();

    public OpenBlackSwipeRefreshLayout(Context context) {
        super(context);
    }

    public OpenBlackSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setChatLayoutView(View view) {
        this.chatLayoutView = view;
    }

    public void setEmojiView(View view) {
        this.emojiView = view;
    }

    public void setRecentImageView(View view) {
        this.recentImageView = view;
    }

    /** The quick note overlay while it is open, null once it closes. */
    public void setQuickNoteView(View view) {
        this.quickNoteView = view;
    }

    @Override
    public boolean canChildScrollUp() {
        return listView != null ? listView.canScrollVertically(-1) : super.canChildScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (isOn(quickNoteView, ev) || isOn(emojiView, ev) || isOn(recentImageView, ev) || isOn(chatLayoutView, ev) && !isOn(listView, ev))) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isOn(View view, MotionEvent ev) {
        if (view == null || view.getVisibility() != VISIBLE || !view.isShown()) {
            return false;
        }
        view.getGlobalVisibleRect(rect);
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
