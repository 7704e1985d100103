package com.tencent.gamehelper.ui.chat.liveroom.livemodel;

import com.tencent.gamehelper.model.Contact;

import java.util.ArrayList;
import java.util.List;

/** A fan of a user in the fan list (a contact with its role text and scores), or the list's loading footer. */
public class FanItem extends Contact {
    public String roleText;
    /** Alternating labels and scores; the numeric entries are shown highlighted. */
    public List<String> scoreList = new ArrayList<>();
    public boolean isLoadingItem;
}
