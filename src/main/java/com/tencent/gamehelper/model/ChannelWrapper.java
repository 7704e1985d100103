package com.tencent.gamehelper.model;

import com.tencent.gamehelper.ui.information.view.FixedSubPageAdapter;

/** A channel as a page of a channel pager, known by its channel id. */
public class ChannelWrapper implements FixedSubPageAdapter.IdentifiedItem {
    public final Channel channel;

    public ChannelWrapper(Channel channel) {
        this.channel = channel;
    }

    @Override
    public long getID() {
        return channel == null ? 0 : channel.channelId;
    }
}
