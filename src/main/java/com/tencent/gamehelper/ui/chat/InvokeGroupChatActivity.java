package com.tencent.gamehelper.ui.chat;

import android.app.Activity;

import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.netscene.BuildSelfGroupScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks friends of the current role for a group chat. With REQUEST_ADD_MEMBER they join the group
 * KEY_CHATTING_FRINED_ROLE_ID and RESULT_OK goes back; otherwise a new group is built with them
 * and with the game friend of the private chat (REQUEST_INVOKE_GROUP_WITH_GAME_FRIEND).
 */
public class InvokeGroupChatActivity extends BaseContactSelectorActivity {

    @Override
    protected void onConfirmClick() {
        if (currentRole == null || selectedItems.isEmpty()) {
            return;
        }
        StringBuilder roleIds = new StringBuilder();
        List<Long> ids = new ArrayList<>();
        Contact friend = ContactManager.getInstance().getContact(
                getIntent().getLongExtra("REQUEST_INVOKE_GROUP_WITH_GAME_FRIEND", 0));
        if (friend != null) {
            ids.add(friend.f_roleId);
        }
        for (Object item : selectedItems) {
            if (item instanceof Contact && !ids.contains(((Contact) item).f_roleId)) {
                ids.add(((Contact) item).f_roleId);
            }
        }
        for (Long id : ids) {
            roleIds.append(roleIds.length() == 0 ? "" : ",").append(id);
        }
        showProgress(getString(AppRes.StringRes.loading));
        BuildSelfGroupScene scene = new BuildSelfGroupScene(myUserId, currentRole.f_gameId, currentRole.f_roleId,
                roleIds.toString(), getChatId());
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int subCode, final String errMsg, JSONObject json, Object arg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        if (errCode == 0 && subCode == 0) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            showToast(errMsg);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /** The group that gets the members, 0 for a new one. */
    @Override
    protected long getChatId() {
        return getIntent().getBooleanExtra("REQUEST_ADD_MEMBER", false)
                ? getIntent().getLongExtra("KEY_CHATTING_FRINED_ROLE_ID", 0) : 0;
    }

    @Override
    protected String getTitleText() {
        return getString(AppRes.StringRes.chat_select_contact);
    }

    @Override
    protected String getEmptyTip() {
        return getString(AppRes.StringRes.no_friend_tips);
    }

    /** The game friend of a private chat is in the new group anyway, so it isn't offered. */
    @Override
    protected List<Long> getExcludedIds() {
        List<Long> ids = new ArrayList<>();
        Contact friend = ContactManager.getInstance().getContact(
                getIntent().getLongExtra("REQUEST_INVOKE_GROUP_WITH_GAME_FRIEND", 0));
        if (friend != null) {
            ids.add(friend.f_userId);
        }
        return ids;
    }

    /** The role's friends whose names hold the search text; they come all at once. */
    @Override
    protected void loadMore() {
        if (currentRole != null) {
            contactList.addAll(ContactManager.getInstance().getFriendsByRole(currentRole, getSearchText()));
        }
        if (contactAdapter != null) {
            refreshContactList();
            updateEmptyState();
        }
    }
}
