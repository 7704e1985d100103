package com.tencent.gamehelper.ui.region;

import com.tencent.gamehelper.model.Contact;

import java.util.List;

/**
 * The "play together" room that the floating entry of the region screens stands for.
 */
public class PlayTogetherFoatingViewHelper {

    /** A play-together room: the role in it, the room's chat group and its members. */
    public static class RoomInfo {
        public long roleId;
        public long groupId;
        public List<Contact> members;
    }
}
