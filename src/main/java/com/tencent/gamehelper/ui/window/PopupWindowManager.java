package com.tencent.gamehelper.ui.window;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;

/**
 * Tells the main screen where its floating menu window is to be (ON_OPENBLACK_WINDOW_CHANGE with a
 * {@link WindowState}). The last state is kept, so that a screen whose window did not exist yet
 * shows it when it gets focus (showPending).
 */
public class PopupWindowManager {

    private static final PopupWindowManager instance = new PopupWindowManager();
    private WindowState pending;

    public static PopupWindowManager getInstance() {
        return instance;
    }

    /** Where and how the window is shown. */
    public static class WindowState {
        /** 1: inside the drawer, 2: over the screen, 3: dismissed. */
        public int mode;
        public int offsetX;
        public int offsetY;

        public WindowState(int mode, int offsetX, int offsetY) {
            this.mode = mode;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }

    /** Sends the state to the screen and keeps it until a dismiss (mode 3). */
    public synchronized void show(WindowState state) {
        pending = state == null || state.mode == 3 ? null : state;
        EventCenter.getInstance().post(EventId.ON_OPENBLACK_WINDOW_CHANGE, state);
    }

    /** Sends the kept state again, if there is one. */
    public synchronized void showPending() {
        if (pending != null) {
            EventCenter.getInstance().post(EventId.ON_OPENBLACK_WINDOW_CHANGE, pending);
        }
    }
}
