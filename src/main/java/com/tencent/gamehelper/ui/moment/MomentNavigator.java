package com.tencent.gamehelper.ui.moment;

import android.app.Activity;

import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.netscene.AddBlacklistScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import java.util.Map;

/**
 * Where the moment screens send a user's taps on other users: their home page, and the
 * blacklist of the confirm dialogs.
 */
public class MomentNavigator {

    /** Opens the user's page the way a tap on an avatar does; jumpType chooses the page. */
    public static void openHomepage(Activity activity, long myUserId, long userId, int jumpType) {
        ComAvatarViewGroup.jumpByItem(activity, ContactHeaderBuilder.fromIds(userId, 0, 0, jumpType));
    }

    public static void openMomentByWrapper(Activity activity, ContextWrapper wrapper, long userId, int jumpType) {
        openHomepage(activity, 0, userId, jumpType);
    }

    /**
     * The router's "jumpToActivity" (a tap on a user whose jumpType opens moments): the params
     * hold the activity, the viewer's userId and the friendUserId whose moments open.
     */
    public static void openMomentFromParams(Map params) {
        if (params == null || !(params.get("activity") instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) params.get("activity");
        long userId = params.get("userId") instanceof Number ? ((Number) params.get("userId")).longValue() : 0;
        long friendUserId = params.get("friendUserId") instanceof Number ? ((Number) params.get("friendUserId")).longValue() : 0;
        if (friendUserId == 0 || friendUserId == userId) {
            MomentMainActivity.launchMine(activity, userId, 1, 0);
        } else {
            MomentMainActivity.launch(activity, friendUserId, 2, 0);
        }
    }

    /** Puts the user on the blacklist (the block confirmed in a dialog). */
    public static void addToBlacklist(long userId) {
        SceneCenter.getInstance().send(new AddBlacklistScene(userId));
    }

    public static void sendMomentById(long userId) {
        addToBlacklist(userId);
    }
}
