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
	 * Moment module hooks for UI, supplied from outside through setUiProvider.
	 */
	public interface MomentUiProvider {
		FragmentInfo getTabItem(int index);
		
		BaseContentFragment createFragment(ContentFragmentFactory.ContentParams params);
	}

	/**
	 * Network hook for the moment module. Each method builds a NetScene for one kind of feed
	 * request.
	 */
	public interface MomentNetProvider {
        /**
         * 加载所有动态
         */
        NetScene fetchByIds(Set<Long> tagIds);

        /**
         * 拉取列表
         */
        NetScene fetchByTypeAndId(String roleid, long userid);

        /**
         * 加载单条动态
         */
        NetScene fetchById(long feedID);

        NetScene fetchDetailById(long feedId);

        boolean isRelated(long oldFeedId, long newFeedId);
    }

	/**
	 * Both providers stay null until their setters are called, so the getters can return null.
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
	 * These wrappers return null instead of throwing while no net provider is set. Callers must
	 * handle a null NetScene.
	 */
	public static NetScene fetchByIds(Set<Long> tagIds) {
        return netProvider != null ? netProvider.fetchByIds(tagIds) : null;
    }

    public static NetScene fetchByTypeAndId(String roleid, long userid) {
        return netProvider != null ? netProvider.fetchByTypeAndId(roleid, userid) : null;
    }

    public static NetScene fetchById(long feedID) {
        return netProvider != null ? netProvider.fetchById(feedID) : null;
    }

    public static NetScene fetchDetailById(long feedId) {
        return netProvider != null ? netProvider.fetchDetailById(feedId) : null;
    }
}
