/*
 * Plugs app implementations into MomentServiceLocator, so the moment module gets tab info, content
 * fragments and friend-related network scenes through the locator's interfaces. init registers a
 * UI provider and then a net provider. Both are anonymous classes that only delegate to app
 * singletons and constructors and hold no fields of their own.
 */
package com.tencent.gamehelper.init;

import android.os.Bundle;

import com.tencent.gamehelper.homepage.ContentFragmentFactory;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.moment.MomentServiceLocator;
import com.tencent.gamehelper.netscene.AddBlacklistScene;
import com.tencent.gamehelper.netscene.AddFriendRequest;
import com.tencent.gamehelper.netscene.DelFriendScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.ui.information.InformationFragment;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.main.FragmentFactory;
import com.tencent.gamehelper.ui.main.FragmentInfo;
import com.tencent.gamehelper.webview.WebViewFragment;
import com.tencent.gamehelper.webview.WebViewUtil;

import java.util.Set;

/**
 * MomentServiceLocator 的依赖注册
 */
public class MomentInitializer {

    /**
     * Registers the provider that turns a content type into a fragment; the moment module calls it
     * with ContentParams.
     */
    private static void registerFragments() {
        MomentServiceLocator.setUiProvider(new MomentServiceLocator.MomentUiProvider() {
            @Override
            public FragmentInfo getTabItem(int moduleId) {
                // Looks the tab up by module id in the app's FragmentFactory singleton.
                return FragmentFactory.getInstance().findFragmentInfo(moduleId);
            }

            @Override
            public BaseContentFragment createFragment(ContentFragmentFactory.ContentParams params) {
                // Codes 1000 to 1003 give a WebViewFragment marked as inside a view pager, 1004
                // and 1005 give an InformationFragment on a text or video channel, and any other
                // type gives an EmptyFragment.
                switch (params.type) {
                    case 1000: {
                        WebViewFragment fragment = new WebViewFragment();
                        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                        // With no current game the id falls back to 0; for example, type 1000 with
                        // no game builds args (0, name, 1, url).
                        int gameId = gameItem != null ? gameItem.f_gameId : 0;
                        WebViewUtil.buildFragmentArgs(gameId, params.name, 1, params.url, fragment);
                        fragment.setInViewPager(true);
                        return fragment;
                    }
                    // Types 1001 and 1002 share this branch, and it differs from 1000 and 1003
                    // only in passing 3 rather than 1 as the web view type.
                    case 1001:
                    case 1002: {
                        WebViewFragment fragment = new WebViewFragment();
                        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                        int gameId = gameItem != null ? gameItem.f_gameId : 0;
                        WebViewUtil.buildFragmentArgs(gameId, params.name, 3, params.url, fragment);
                        fragment.setInViewPager(true);
                        return fragment;
                    }
                    case 1003: {
                        WebViewFragment fragment = new WebViewFragment();
                        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                        int gameId = gameItem != null ? gameItem.f_gameId : 0;
                        WebViewUtil.buildFragmentArgs(gameId, params.name, 1, params.url, fragment);
                        fragment.setInViewPager(true);
                        return fragment;
                    }
                    case 1004: {
                        BaseContentFragment infoFragment = new InformationFragment();
                        // The channel is built here from infoId and name and marked cached; only
                        // its type string separates this branch from 1005.
                        Channel channel = new Channel();
                        channel.type = "text";
                        channel.cache = true;
                        channel.channelId = params.infoId;
                        channel.channelName = params.name;

                        Bundle bundle = new Bundle();
                        // modId and eventId are fixed at 0 for every information fragment created
                        // here.
                        bundle.putInt("modId", 0);
                        bundle.putInt("eventId", 0);
                        bundle.putParcelable("channel", channel);
                        infoFragment.setArguments(bundle);
                        return infoFragment;
                    }
                    case 1005: {
                        BaseContentFragment infoFragment = new InformationFragment();
                        Channel channel = new Channel();
                        channel.type = "video";
                        channel.cache = true;
                        channel.channelId = params.infoId;
                        channel.channelName = params.name;

                        Bundle bundle = new Bundle();
                        bundle.putInt("modId", 0);
                        bundle.putInt("eventId", 0);
                        bundle.putParcelable("channel", channel);
                        infoFragment.setArguments(bundle);
                        return infoFragment;
                    }
                    // Unknown types get a placeholder rather than null, so every call returns a
                    // fragment.
                    default:
                        return new EmptyFragment();
                }
            }

        });
    }

    /**
     * Each method builds a new scene object per call and returns it without sending it.
     */
    private static void registerNetScenes() {
        MomentServiceLocator.setNetProvider(new MomentServiceLocator.MomentNetProvider() {
            @Override
            public boolean isAppFriend(long mySelfId, long userId) {
                // Friendship is checked by the AppFriendShipManager singleton for the given pair
                // of user ids.
                return AppFriendShipManager.getInstance().isAppFriend(mySelfId, userId);
            }

            @Override
            public DeprecatedNetScene addFriends(Set<Long> userIds) {
                // The set-based and single-friend overloads both build an AddFriendRequest,
                // differing only in the constructor used.
                return new AddFriendRequest(userIds);
            }

            @Override
            public DeprecatedNetScene addFriend(String friendUserId, long groupId) {
                return new AddFriendRequest(friendUserId, groupId);
            }

            @Override
            public DeprecatedNetScene deleteFriend(long friendUserId) {
                return new DelFriendScene(friendUserId);
            }

            @Override
            public DeprecatedNetScene addToBlacklist(long friendUserId) {
                return new AddBlacklistScene(friendUserId);
            }
        });
    }


    /**
     * The two registrations use separate locator setters, so neither depends on the other having
     * run.
     */
    public static void init() {
        registerFragments();
        registerNetScenes();
    }
}
