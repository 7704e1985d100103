/*
 * Looks up a user's moment permissions by user id through one shared instance created on first
 * use. It calls parseRightArray on the first stored match before handing it out, so the list is
 * ready. Null means nothing is stored for that user.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.FeedRightBean;
import com.tencent.gamehelper.storage.FeedRightStorage;

import java.util.List;

/** Reads a user's moment permissions from FeedRightStorage. */
public class FeedRightManager {
    private static volatile FeedRightManager sInstance;

    public static FeedRightManager getInstance() {
        // The second null check under the lock keeps racing threads to a single instance.
        if (sInstance == null) {
            synchronized (FeedRightManager.class) {
                if (sInstance == null) {
                    sInstance = new FeedRightManager();
                }
            }
        }
        return sInstance;
    }

    /** The user's stored permissions with their list parsed, or null. */
    public FeedRightBean getFeedRightBean(long userId) {
        List<FeedRightBean> list = FeedRightStorage.getInstance().getSelectItemList("f_userid = ?", new String[]{String.valueOf(userId)});
        if (list.isEmpty()) {
            return null;
        }
        FeedRightBean bean = list.get(0);
        bean.parseRightArray();
        return bean;
    }
}
