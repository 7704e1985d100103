package com.tencent;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.TIM*): group membership. The IM service is not rebuilt; the groups joined are
 * kept in the process, and joining or quitting answers success (quitting a group not joined
 * answers error 10007).
 */
public class TIMGroupManager {
    public static final int ERR_NOT_MEMBER = 10007;

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Set<String> groups = new LinkedHashSet<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        synchronized (groups) {
            groups.add(groupId);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        boolean removed;
        synchronized (groups) {
            removed = groups.remove(groupId);
        }
        if (callback != null) {
            if (removed) {
                callback.onSuccess();
            } else {
                callback.onError(ERR_NOT_MEMBER, "not a member of " + groupId);
            }
        }
    }

    public Set<String> getJoinedGroups() {
        synchronized (groups) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(groups));
        }
    }
}
