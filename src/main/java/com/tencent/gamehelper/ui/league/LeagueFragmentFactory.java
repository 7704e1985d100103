/*
 * Builds the league tab fragment for a menu entry from its numeric type and attaches that
 * fragment's arguments. Types 3 and 6 get an InformationFragment with a text or video Channel made
 * from the entry's info and name. Types 10, 11 and 12 get a router-made webview fragment filled by
 * InfoDetailRegistry's delegate. Every other type receives the MenuInfo itself under "menu_item".
 * Types 5, 9 and any unlisted type fall back to LeagueEmptyFragment.
 */
package com.tencent.gamehelper.ui.league;

import android.os.Bundle;

import com.tencent.bible.router.ui.Router;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.infodetail.InfoDetailRegistry;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CurrentChannel;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.router.RouteUriBuilder;
import com.tencent.gamehelper.ui.information.InformationFragment;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;

public class LeagueFragmentFactory {
    public static LeagueContentFragment createFragment(MenuInfo info) {
        LeagueContentFragment fragment;
        // Some types share a fragment class: 1 and 2 both get LeagueWebViewFragment, 3 and 6
        // InformationFragment, and 4 and 14 LeagueChartFragmentV2.
        switch (info.type) {
            case 1:
                fragment = new LeagueWebViewFragment();
                break;
            case 2:
                fragment = new LeagueWebViewFragment();
                break;
            case 3:
                fragment = new InformationFragment();
                break;
            case 4:
                fragment = new LeagueChartFragmentV2();
                break;
            case 5:
                fragment = new LeagueEmptyFragment();
                break;
            case 6:
                fragment = new InformationFragment();
                break;
            case 7:
                fragment = new LeagueScoreNavFragment();
                break;
            case 8:
                fragment = new LeagueCompeteFragment();
                break;
            case 9:
                fragment = new LeagueEmptyFragment();
                break;
            case 10:
            case 11:
                RouteUriBuilder builder = new RouteUriBuilder(GameEnv.getInstance().getContext()).setPath("webview_fragment");
                boolean inViewPager = true;
                builder = builder.appendParam("isInViewPager" , inViewPager);

                // The cast assumes the router returns a LeagueContentFragment for the
                // "webview_fragment" path.
                fragment = (LeagueContentFragment)Router.getFragment(builder.build());

                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                // Falls back to game id 0 when no current game is set.
                int gameId = gameItem != null ? gameItem.f_gameId : 0;

                // Types 10 and 11 pass 3 in this slot, while type 12 passes 1.
                InfoDetailRegistry.getDelegate().createBundle(gameId, info.name, 3, info.info, fragment);
                break;
            case 12:
                fragment = (LeagueContentFragment)Router.getFragment( new RouteUriBuilder(GameEnv.getInstance().getContext()).setPath("webview_fragment").appendParam("isInViewPager" , true).build());

                // The channel's game id is used only when isNewCommon holds and a channel exists.
                // Otherwise the id is 0 and falls back to the current sub-game under DNFIP, or
                // else the current game.
                int gameId1 = GameManager.isNewCommon() ? CurrentChannel.channel != null ? CurrentChannel.channel.gameId : 0 : 0;
                if (gameId1 == 0) {
                    GameItem currentGame = GameManager.isDNFIP() ? AccountMgr.getInstance().getCurrentSubGame() : AccountMgr.getInstance().getCurrentGameInfo();
                    gameId1 = currentGame != null ? currentGame.f_gameId : 0;
                }
                InfoDetailRegistry.getDelegate().createBundle(gameId1, info.name, 1, info.info, fragment);
                break;
            case 14:
                fragment = new LeagueChartFragmentV2();
                break;
            case 15:
                fragment = new LeagueScoreFragmentV2();
                break;
            default:
                fragment = new LeagueEmptyFragment();
                break;
        }

        if (info.type == 3
                || info.type == 6) {
            Channel channel = new Channel();
            // Type 3 maps to a "text" channel and type 6 to "video"; the channel id is parsed from
            // the menu's info text.
            channel.type = info.type == 3 ? "text" : "video";
            channel.cache = true;
            channel.channelId = JsonUtil.parseInt(info.info);
            channel.channelName = info.name;

            Bundle bundle = new Bundle();
            bundle.putInt("modId", 0);
            bundle.putInt("eventId", 0);
            bundle.putParcelable("channel", channel);
            fragment.setArguments(bundle);
        } else {
            // Types 10 to 12 skip setArguments here, so the fragment keeps what the router and the
            // createBundle call above gave it.
            if (isArgsAllowed(info.type)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("menu_item", info);
                fragment.setArguments(bundle);
            }
        }
        return fragment;
    }

    private static boolean isArgsAllowed(int type) {
        switch (type) {
            case 10:
            case 12:
            case 11:
                return false;
            default:
                return true;
        }
    }
}
