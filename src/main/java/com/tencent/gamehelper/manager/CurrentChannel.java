package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.Channel;

/** The information channel the user last picked in the information tab. */
public class CurrentChannel {
    public static volatile Channel channel;
}
