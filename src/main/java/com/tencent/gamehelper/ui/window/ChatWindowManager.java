package com.tencent.gamehelper.ui.window;

import java.util.ArrayList;
import java.util.List;

/**
 * The team-up chat window that is open: whose it is (roleId), whose room (ownerRoleId) and which
 * kind (windowType; 3 is the nearby battle chat). Sending a group message reads it to tell whether
 * the sender is recruiting.
 */
public class ChatWindowManager {

    private static final ChatWindowManager instance = new ChatWindowManager();
    private ChatWindow currentWindow;

    public static ChatWindowManager getInstance() {
        return instance;
    }

    /** What a window is opened with. */
    public static class ChatWindowParams {
        public List<Long> members = new ArrayList<>();
        public int type;
        public long roleId;
        public long ownerRoleId;
    }

    /** An open window. */
    public static class ChatWindow {
        public final long roleId;
        public final long ownerRoleId;
        public final int windowType;
        public final List<Long> members;

        ChatWindow(ChatWindowParams params) {
            roleId = params.roleId;
            ownerRoleId = params.ownerRoleId;
            windowType = params.type;
            members = params.members == null ? new ArrayList<Long>() : new ArrayList<>(params.members);
        }
    }

    /** Opens the window, in place of the one open. */
    public synchronized void show(ChatWindowParams params) {
        currentWindow = new ChatWindow(params);
    }

    public synchronized void dismiss() {
        currentWindow = null;
    }

    /** The open window, null when none is. */
    public synchronized ChatWindow getCurrentWindow() {
        return currentWindow;
    }
}
