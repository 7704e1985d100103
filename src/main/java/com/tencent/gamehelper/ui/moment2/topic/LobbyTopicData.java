package com.tencent.gamehelper.ui.moment2.topic;

import java.util.ArrayList;
import java.util.List;

/** The topic block of the moment lobby: its title, title icon and topics. */
public class LobbyTopicData {
    public String title;
    public String titleIcon;
    public List<LabelItem> items = new ArrayList<>();
}
