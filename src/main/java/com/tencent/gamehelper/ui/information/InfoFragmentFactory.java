/*
 * Chooses which fragment shows a channel tab, based on the channel's type and whether it has
 * sub-channels. It is reached through a lazily created shared factory instance.
 */
package com.tencent.gamehelper.ui.information;

import com.tencent.bible.router.ui.Router;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.router.RouteUriBuilder;
import com.tencent.gamehelper.ui.league.LeagueFragment;
import com.tencent.gamehelper.ui.main.EmptyFragment;

public class InfoFragmentFactory {

    private static InfoFragmentFactory instance;

    private InfoFragmentFactory() {
    }

    public static InfoFragmentFactory getInstance() {
        if (instance == null) {
            synchronized (InfoFragmentFactory.class) {
                if (instance == null) {
                    instance = new InfoFragmentFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Checks run in this order and the first match wins: webview, league, column, active, then a
     * channel with at least one sub-channel. A null or empty sub-channel list falls through to
     * InformationFragment.
     */
    public BaseFragment createFragment(Channel channel) {
        BaseFragment fragment = null;
        if (Channel.isWebView(channel.type)) {
            // Built through the router rather than a constructor, for the "webview_fragment"
            // authority.
            fragment = (BaseFragment) Router.createFragment(new RouteUriBuilder(GameEnv.getInstance().getContext())
                    .withAuthority("webview_fragment").build());
        } else if (Channel.isLeague(channel.type)) {
            fragment = new LeagueFragment();
        } else if (Channel.isColumn(channel.type)) {
            fragment = new ColumnInfoFragment();
        } else if (Channel.isActivite(channel.type)) {
            fragment = new ActiveFragment();
        } else if (channel.subChannels != null && channel.subChannels.size() > 0) {
            //有子频道走这里
            fragment = new SubInfoFragment();
        } else {
            fragment = new InformationFragment();
        }
        // Only the router branch can leave this null, since every other branch constructs a
        // fragment; EmptyFragment then stands in.
        if (fragment == null) {
            fragment = new EmptyFragment();
        }
        return fragment;
    }
}
