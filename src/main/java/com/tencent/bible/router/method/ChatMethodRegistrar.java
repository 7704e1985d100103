package com.tencent.bible.router.method;

import android.content.Context;
import android.os.Bundle;

import com.tencent.bible.router.RouteMatcher;
import com.tencent.bible.utils.PackageUtils;
import com.tencent.gamehelper.follow.FollowUtil;
import com.tencent.gamehelper.ui.chat.LiveChatFragment;

import java.util.Map;

/**
 * 聊天与联系人方法注册器
 */
public final class ChatMethodRegistrar {
    public static final void registerChatMethods(Context context){
        // Returning early leaves these names unregistered in other processes, so a non-dirty call
        // there finds no local match and MethodRouter forwards it through RouterManager2.
        if(!PackageUtils.isMainProcess(context)){
            return;
        }
        RouteMatcher chat_createLiveVideoChat = new RouteMatcher();
        MethodRouter.registerMethod("chat_createLiveVideoChat", new MethodHandler() {
            @Override
            public Object handle(Bundle params, Map extra, ResultCallback callback) {
                LiveChatFragment.openLiveChat(extra);
                return null;
            }
        }, chat_createLiveVideoChat);

        RouteMatcher contact_addBlackList = new RouteMatcher();
        MethodRouter.registerMethod("contact_addBlackList", new MethodHandler() {
            @Override
            public Object handle(Bundle params, Map extra, ResultCallback callback) {
                // The only handler here that passes the callback on, so any asynchronous result
                // for this route comes from FollowUtil.followUser.
                FollowUtil.followUser(extra, callback);
                return null;
            }
        }, contact_addBlackList);

        RouteMatcher contact_addOrUpdateContact = new RouteMatcher();
        MethodRouter.registerMethod("contact_addOrUpdateContact", new MethodHandler() {
            @Override
            public Object handle(Bundle params, Map extra, ResultCallback callback) {
                FollowUtil.saveContact(extra);
                return null;
            }
        }, contact_addOrUpdateContact);

        RouteMatcher contact_subscribeFromInformation = new RouteMatcher();
        MethodRouter.registerMethod("contact_subscribeFromInformation", new MethodHandler() {
            @Override
            public Object handle(Bundle params, Map extra, ResultCallback callback) {
                FollowUtil.toggleFollow(extra);
                return null;
            }
        }, contact_subscribeFromInformation);
    }
}
