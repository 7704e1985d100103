package com.tencent.gamehelper.ui.region;

import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageListener;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;

/**
 * Hands what the region map learns to the views registered for it, e.g. REGION_GET_REGION_INFO
 * with a two-element list: the number of people active around the place (Integer), then its
 * address (String).
 */
public class RegionPresenter {

    private final MessageDispatcher dispatcher = new MessageDispatcher();

    public boolean register(MsgId id, MessageListener listener) {
        return dispatcher.register(id, listener);
    }

    public void dispatch(MsgId id, Object data) {
        dispatcher.dispatch(id, data);
    }
}
