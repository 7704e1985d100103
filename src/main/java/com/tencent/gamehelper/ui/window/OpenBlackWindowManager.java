package com.tencent.gamehelper.ui.window;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;

/**
 * Tells the chat screen what its team-up ("开黑") window shows (ON_OPENBLACK_WINDOW_CHANGE with a
 * {@link WindowEvent}). The last shown event is kept, so that a screen whose window did not exist
 * yet shows it when it gets focus (refresh).
 */
public class OpenBlackWindowManager {

    private static final OpenBlackWindowManager instance = new OpenBlackWindowManager();
    private WindowEvent last;

    public static OpenBlackWindowManager getInstance() {
        return instance;
    }

    public static class WindowEvent {
        /** 1: show, 2: update, 3: dismiss. */
        public int action;
        public String content;
        public String extra;

        public WindowEvent(int action, String content, String extra) {
            this.action = action;
            this.content = content;
            this.extra = extra;
        }
    }

    /** Sends the event to the screen; it is kept until a dismiss (action 3). */
    public synchronized void show(WindowEvent event) {
        last = event == null || event.action == 3 ? null : event;
        EventCenter.getInstance().post(EventId.ON_OPENBLACK_WINDOW_CHANGE, event);
    }

    /** Shows the kept event again, if there is one. */
    public synchronized void refresh() {
        if (last != null) {
            EventCenter.getInstance().post(EventId.ON_OPENBLACK_WINDOW_CHANGE, new WindowEvent(1, last.content, last.extra));
        }
    }
}
