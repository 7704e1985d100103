package com.tencent.gamehelper.ui.information;

import android.support.v4.widget.SwipeRefreshLayout;

import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.view.ParentViewPager;

import java.util.List;

/**
 * What a list of information items (one source of an InformationAdapter) hands to its item views:
 * the game, the channel, the items, the click action and the report ids.
 */
public class AdapterParams {
    public GameItem gameInfo;
    public Channel channel;
    public List<Channel> channels;
    public List<InformationBean> items;
    /** Set by InformationAdapter: the long-press action of an item (removes it from the collection). */
    public InfoClickListener clickListener;
    public int eventId;
    public int modId;
    public int pos1;
    public int pos2;
    public int channelType;
    public int subChannelType;
    public boolean hideChannelName;
    public int sceneType;
    public int position;
    public int pageIndex;
    public boolean searchMode;
    public boolean fromSearch;
    public Object extra;
    public List<ParentViewPager> parentViewPagers;
    public SwipeRefreshLayout swipeRefresh;
    public int shareSource;
    public int shareScene;
}
