/*
 * Decouples the moment module from the host app through two static slots. The host registers a UI
 * provider that supplies tab items and content fragments, and a net provider that builds
 * friend-related NetScene requests, via the static setters. Moment code reads them back with the
 * getters or calls the static forwarding methods, which pass the call to the registered net
 * provider.
 */
package com.tencent.gamehelper.moment;

import com.tencent.gamehelper.homepage.ContentFragmentFactory;
import com.tencent.gamehelper.netscene.base.NetScene;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.FragmentInfo;

import java.util.Set;

/**
 * @desc: 动态模块调用外部接口
 */
public class MomentServiceLocator {
	
	/**
	 * Supplied by the host; maps a module id to a tab item and content parameters to a fragment.
	 */
	public interface MomentUiProvider {
		FragmentInfo getTabItem(int moduleId);
		
		BaseContentFragment createFragment(ContentFragmentFactory.ContentParams params);
	}

	/**
	 * Network hook for the moment module. Each method builds a NetScene that adds, deletes or
	 * blacklists a friend.
	 */
	public interface MomentNetProvider {
        /**
         * 批量添加好友
         */
        NetScene addFriends(Set<Long> userIds);

        /**
         * 添加好友
         */
        NetScene addFriend(String friendUserId, long groupId);

        /**
         * 删除好友
         */
        NetScene deleteFriend(long friendUserId);

        NetScene addToBlacklist(long friendUserId);

        /**
         * Has no static forwarder in this class, so it is reached only through getNetProvider().
         */
        boolean isAppFriend(long mySelfId, long userId);
    }

	/**
	 * Both slots stay null until the matching setter runs, and the getters return null until then.
	 */
	private static MomentUiProvider uiProvider;
	private static MomentNetProvider netProvider;

	public static MomentUiProvider getUiProvider() {
		return uiProvider;
	}

	public static void setUiProvider(MomentUiProvider uiProvider) {
		MomentServiceLocator.uiProvider = uiProvider;
	}

	public static MomentNetProvider getNetProvider() {
		return netProvider;
	}

	public static void setNetProvider(MomentNetProvider netProvider) {
		MomentServiceLocator.netProvider = netProvider;
	}

	/**
	 * Each forwarder returns null rather than throwing while no net provider is registered, so
	 * callers have to null-check the scene before running it.
	 */
	public static NetScene addFriends(Set<Long> userIds) {
        return netProvider != null ? netProvider.addFriends(userIds) : null;
    }

    public static NetScene addFriend(String friendUserId, long groupId) {
        return netProvider != null ? netProvider.addFriend(friendUserId, groupId) : null;
    }

    public static NetScene deleteFriend(long friendUserId) {
        return netProvider != null ? netProvider.deleteFriend(friendUserId) : null;
    }

    public static NetScene addToBlacklist(long friendUserId) {
        return netProvider != null ? netProvider.addToBlacklist(friendUserId) : null;
    }
}
