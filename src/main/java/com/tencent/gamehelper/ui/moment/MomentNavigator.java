package com.tencent.gamehelper.ui.moment;

import android.app.Activity;

import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.netscene.AddBlacklistScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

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

    /** Puts the user on the blacklist (the block confirmed in a dialog). */
    public static void addToBlacklist(long userId) {
        SceneCenter.getInstance().send(new AddBlacklistScene(userId));
    }

    public static void sendMomentById(long userId) {
        addToBlacklist(userId);
    }
}
