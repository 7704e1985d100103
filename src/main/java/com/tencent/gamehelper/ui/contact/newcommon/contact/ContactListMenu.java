/*
 * Builds the long-press popup menus for entries in a contact list and sends the network requests
 * that load each contact category. The load methods pick a scene class from the category's type or
 * from the game id, then send it through SceneCenter or run it directly, passing the caller's
 * callback along. The menu methods fill two parallel lists, so label i in names belongs to
 * listener i in actions. They store the resulting popup in the fragment's shared popupWindow
 * field, which every click listener dismisses. Delete actions go through showConfirmDialog, and a
 * successful delete updates local storage and posts an EventCenter event so other screens can
 * refresh.
 */
package com.tencent.gamehelper.ui.contact.newcommon.contact;

import android.view.View;

import com.tencent.common.log.TLog;
import com.tencent.common.util.thread.MainHandler;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.BaseCacheNetScene;
import com.tencent.gamehelper.netscene.BlacklistScene;
import com.tencent.gamehelper.netscene.DelBlacklistScene;
import com.tencent.gamehelper.netscene.DelFriendScene;
import com.tencent.gamehelper.netscene.DelStrangerScene;
import com.tencent.gamehelper.netscene.DeleteGameFriendScene;
import com.tencent.gamehelper.netscene.FriendsScene;
import com.tencent.gamehelper.netscene.GameFriendsRequest;
import com.tencent.gamehelper.netscene.GroupMembersScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleFriendListScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetMessageSettings;
import com.tencent.gamehelper.netscene.StrangersScene;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.ui.contact.newcommon.ContactMenuOfCommunityScene;
import com.tencent.gamehelper.ui.contact.newcommon.ContactMenuOfGamesScene;
import com.tencent.gamehelper.ui.contact.newcommon.service.CommunityFriend;
import com.tencent.gamehelper.ui.contact.newcommon.service.ContactCategory;
import com.tencent.gamehelper.ui.contact.newcommon.service.ContactItem;
import com.tencent.gamehelper.ui.contact.newcommon.service.GameFriend;
import com.tencent.gamehelper.ui.contact.newcommon.service.GameGroup;
import com.tencent.gamehelper.view.ChatActionPopup;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContactListMenu {
    private static final String TAG = ContactListMenu.class.getSimpleName();
    /**
     * Owner of all UI state used here: getActivity() for popups and routing, popupWindow as the
     * one shared popup slot, gameItem, getCurrentRole() and showToast().
     */
    public BaseContactListFragment fragment;
    /**
     * Holds the most recently created confirmation dialog. Each showConfirmDialog call replaces
     * it, and the confirm listeners dismiss whichever instance is stored here at tap time.
     */
    CustomDialogFragment confirmDialog;
    /**
     * The fragment supplies the activity, the shared popupWindow slot, the selected role and
     * gameItem used by every menu below.
     */
    public ContactListMenu(BaseContactListFragment fragment){
        this.fragment = fragment;

    }

    /**
     * 加载app的好友分类
     * @param category
     * @param cb
     * @param sort
     * @param nextRow
     */
    public void loadCategoryFriends(ContactCategory category, NetSceneCallback cb, int sort, int nextRow){
        // Dispatch is by categoryType. Type 4 sends a FriendsScene with the sort order, type 5 a
        // StrangersScene and type 6 a BlacklistScene; each is paged by nextRow and tagged with
        // categoryId. Any other value sends nothing, so cb is not called. category must be
        // non-null because its type is read first.
        if (category.categoryType == 4) {
            FriendsScene scene = new FriendsScene(nextRow, sort);
            scene.categoryId = category.categoryId;
            scene.setCallback(cb);
            SceneCenter.getInstance().send(scene);
        } else if (category.categoryType == 5) {
            StrangersScene scene = new StrangersScene(nextRow);
            scene.setCallback(cb);
            scene.categoryId = category.categoryId;
            SceneCenter.getInstance().send(scene);
        } else if (category.categoryType == 6) {
            BlacklistScene scene1 = new BlacklistScene(nextRow);
            scene1.categoryId = category.categoryId;
            scene1.setCallback(cb);
            SceneCenter.getInstance().send(scene1);
        } else if(category.categoryType == 2){
        }
    }

    /**
     * 加载游戏好友
     * @param category
     * @param selectedRole
     * @param netSceneCallback
     * @param friendSort
     */
    public void requestGameFriends(ContactCategory category, Role selectedRole, NetSceneCallback netSceneCallback, int friendSort){
        TLog.d(TAG,"requestGameFriends:"+selectedRole+" sort:"+friendSort+" cat:"+category);
        // With a null selectedRole no branch runs and netSceneCallback is never called, so a
        // caller waiting on it gets no answer.
        if (selectedRole != null){
            // Type 0 sends a GameFriendsRequest built from the whole role, with the category id
            // stored as sourceTag. Type 8 sends a RoleFriendListScene built from the role's
            // roleId, openId and gameId, with the id stored as categoryId.
            if (category.categoryType == 0){
                GameFriendsRequest request = new GameFriendsRequest(selectedRole, friendSort);
                request.setCallback(netSceneCallback);
                request.sourceTag = category.categoryId;
                SceneCenter.getInstance().send(request);
            }
            else if (category.categoryType == 8){
                RoleFriendListScene request = new RoleFriendListScene(selectedRole.f_roleId, selectedRole.f_openId, friendSort);
                request.setCallback(netSceneCallback);
                request.gameId = selectedRole.f_gameId;
                request.categoryId = category.categoryId;
                SceneCenter.getInstance().send(request);
            }else if(category.categoryType == 1&&category instanceof GameGroup){//ams游戏群分组
                GameGroup group = (GameGroup) category;
                GroupMembersScene groupMembersScene = new GroupMembersScene(selectedRole, group);
                groupMembersScene.setCallback(netSceneCallback);
                // The group id is carried as text, so a groupId of 42 becomes the source "42".
                groupMembersScene.source = String.valueOf(group.groupId);
                SceneCenter.getInstance().send(groupMembersScene);
            }
        }
    }


    /**
     * Unlike the loaders above, these scenes run themselves through doScene() instead of
     * SceneCenter, and the callback is a BaseCacheNetScene.NetCallback. Game id 1002 loads a
     * community menu keyed by the logged-in user's id and needs no role. Any other game id needs a
     * selected role.
     */
    public void requestGameFriendList(GameItem gameItem, Role selectedRole, BaseCacheNetScene.NetCallback netCallback){
        if (gameItem != null && gameItem.f_gameId == 1002){
            long userId = AccountMgr.getInstance().getMyselfUserId();
            ContactMenuOfCommunityScene scene = new ContactMenuOfCommunityScene(userId);
            scene.setCallback(netCallback);
            scene.doScene();
        }else if(gameItem != null && gameItem.f_gameId != 1002&&selectedRole != null){
            ContactMenuOfGamesScene scene = new ContactMenuOfGamesScene(selectedRole, gameItem.f_gameId);
            scene.setCallback(netCallback);
            scene.doScene();
        }else {
            // This branch runs when gameItem is null, or when the game is not 1002 and no role is
            // selected. The callback is then answered at once with null, so callers must handle a
            // null result, and netCallback itself must not be null.
            netCallback.onResult(null);
        }
    }


    /**
     * A single-entry menu whose remark action passes both the contact's userId and roleId to the
     * remark screen.
     */
    protected void showContactMenu(View view, final Contact contact) {
        List<String> names = new ArrayList<String>();
        List<View.OnClickListener> actions = new ArrayList<
                View.OnClickListener>();
        names.add("备注");
        actions.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the click work even when no popup is stored, and dismissing
                // before starting the remark activity closes the menu first.
                if (fragment.popupWindow != null) {
                    fragment.popupWindow.dismiss();
                }
                StatReporter.reportEventReversed("23217", "501");
                RouterMethods.remarkRouter.startRemarkActivity(fragment.getActivity(), contact.f_userId, contact.f_roleId);
            }
        });
        // The new popup overwrites fragment.popupWindow, which is the instance the listener above
        // dismisses.
        fragment.popupWindow = ChatActionPopup.createPopup(fragment.getActivity(), view, names, actions);
    }

    protected void showGameFriendMenu(View view, final GameItem gameItem, final int friendType, final Contact contact) {
        List<String> names = new ArrayList<String>();
        List<View.OnClickListener> actions = new ArrayList<
                View.OnClickListener>();
        // An f_noitfyOnlie of -1 hides the notification entry. A value of 1 shows the
        // cancel-reminder label, and any other value shows the enable label.
        if(contact.f_noitfyOnlie != -1) {
            // notifyOnline is captured when the menu is built, so the click toggles relative to
            // that snapshot: a stored 1 sends 0, and anything else sends 1.
            final Boolean notifyOnline = (contact.f_noitfyOnlie == 1);
            names.add(notifyOnline ? "取消提醒" : "上线提醒");
            actions.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragment.popupWindow != null) {
                        fragment.popupWindow.dismiss();
                    }
                    StatReporter.reportEventReversed("23218", "501");
                    int f_noitfyOnlie = notifyOnline ? 0 : 1;
                    int gameId = gameItem == null ? 0 : gameItem.f_gameId;
                    // The role id defaults to the account's current role, or 0 when there is none.
                    // In a gather game the fragment's selected role overrides it, so current role
                    // 10 with selected role 20 sends 20.
                    long roleId = AccountMgr.getInstance().getCurrentRole() != null ? AccountMgr.getInstance().getCurrentRole().f_roleId : 0;
                    final Role selectRole = fragment.getCurrentRole();
                    if (selectRole != null && GameManager.getInstance().isGatherGame()) {
                        roleId = selectRole.f_roleId;
                    }
                    // The new flag is passed as the fifth argument, after the game id, own role
                    // id, contact role id and a -1.
                    SetMessageSettings scene = new SetMessageSettings(gameId, roleId, contact.f_roleId, -1, f_noitfyOnlie, -1, "friend");
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject response, Object userData) {
                            // On success both the in-memory contact and ContactStorage get the
                            // flipped value, so the next menu shows the other label. On failure
                            // the contact keeps its old value.
                            if (errCode == 0 && errSubCode == 0) {
                                //修改成功
                                contact.f_noitfyOnlie = notifyOnline ? 0 : 1;
                                ContactStorage.getInstance().addOrUpdate(contact);
                            }
                            // Messages are posted through MainHandler so showToast runs on the
                            // main thread, whichever thread delivers onNetEnd.
                            MainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (errCode == 0 && errSubCode == 0) {
                                        fragment.showToast("设置成功");
                                    } else {
                                        fragment.showToast("" + errMsg);
                                    }
                                }
                            });
                        }
                    });
                    SceneCenter.getInstance().send(scene);
                }
            });
        }
        //判断是否删除过好友
        int deleteFriend = 0;
        // deleteFriend takes the f_notDel flag of the stored relationship between the current
        // account role and this contact. With no role or no relationship it stays 0.
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        if(currentRole != null){
            RoleFriendShip shipByRoleContact = RoleFriendShipManager.getInstance().getShipByRoleContact(currentRole.f_roleId, contact.f_roleId);
            deleteFriend = (shipByRoleContact == null ? 0 : shipByRoleContact.f_notDel);
        }
        // The delete entry appears only when that flag is 0 and the caller passed friendType 1, so
        // the menu has one to three entries.
        if (deleteFriend == 0 && friendType == 1) {
            names.add("删除游戏好友");
            actions.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragment.popupWindow != null) {
                        fragment.popupWindow.dismiss();
                    }
                    // The popup click only opens a confirmation dialog. The delete request is sent
                    // from this listener once the user confirms.
                    final View.OnClickListener deleteClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //调接口
                            if (confirmDialog != null) {
                                confirmDialog.dismiss();
                            }
                            // The ids are read again from AccountMgr at confirm time, not taken
                            // from the gameItem parameter. A missing game gives id 0 and a missing
                            // role gives -1.
                            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                            Role currentRole = AccountMgr.getInstance().getCurrentRole();
                            DeleteGameFriendScene scene = new DeleteGameFriendScene(gameItem == null ? 0 : gameItem.f_gameId, currentRole == null ? -1L : currentRole.f_roleId, contact.f_roleId);
                            scene.setCallback(new NetSceneCallback() {
                                @Override
                                public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject response, Object userData) {
                                    // On success the cached relationship is removed from
                                    // RoleFriendShipStorage using the two-argument del, and
                                    // ON_DEL_FRIEND is posted even when no relationship was found.
                                    // On failure the server message is shown directly through
                                    // TGTToast.
                                    if (errCode == 0 && errSubCode == 0) {
                                        //删除游戏好友成功
                                        Role currentRole = AccountMgr.getInstance().getCurrentRole();
                                        if(currentRole != null){
                                            RoleFriendShip shipByRoleContact = RoleFriendShipManager.getInstance().getShipByRoleContact(currentRole.f_roleId, contact.f_roleId);
                                            if(shipByRoleContact != null){
                                                RoleFriendShipStorage.getInstance().del(shipByRoleContact, true);
                                            }
                                        }
                                        EventCenter.getInstance().post(EventId.ON_DEL_FRIEND, null);
                                    } else {
                                        TGTToast.showToast("" + errMsg);
                                    }
                                }
                            });
                            SceneCenter.getInstance().send(scene);
                        }
                    };
                    showConfirmDialog("请确认是否删除好友", deleteClick);
                }
            });
        }
        // The remark entry is added last, so it is always the bottom item of this menu.
        names.add("备注");
        actions.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment.popupWindow != null) {
                    fragment.popupWindow.dismiss();
                }
                StatReporter.reportEventReversed("23217", "501");
                RouterMethods.remarkRouter.startRemarkActivity(fragment.getActivity(), contact.f_userId, contact.f_roleId);
            }
        });
        fragment.popupWindow = ChatActionPopup.createPopup(fragment.getActivity(), view, names, actions);
    }

    protected void showStrangerMenu(View view, final ContactItem item, final ContactCategory category) {
        // Delete handling depends on the item's runtime type. A CommunityFriend sends a
        // DelStrangerScene with no callback. A GameFriend is removed only from local relationship
        // storage and announced with ON_DEL_STRANGER, with no network request. Any other item type
        // only dismisses the popup.
        View.OnClickListener deleteClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.popupWindow.dismiss();
                if(item instanceof CommunityFriend){
                    CommunityFriend appFriend = (CommunityFriend)item;
                    AppContact appContact = appFriend.appContact;
                    DelStrangerScene scene = new DelStrangerScene(appContact.f_userId, fragment.gameItem, category);
                    SceneCenter.getInstance().send(scene);
                }
                else if(item instanceof GameFriend){
                    GameFriend gameFriend = (GameFriend)item;
                    Contact contact = gameFriend.gameContact;
                    // The lookup uses the fragment's selected role rather than AccountMgr's
                    // current role. Without a selected role the storage delete is skipped, but the
                    // event is still posted.
                    Role selectedRole = fragment.getCurrentRole();
                    if(selectedRole != null){
                        RoleFriendShip shipByRoleContact = RoleFriendShipManager.getInstance().getShipByRoleContact(selectedRole.f_roleId, contact.f_roleId);
                        RoleFriendShipStorage.getInstance().del(shipByRoleContact);
                    }
                    EventCenter.getInstance().post(EventId.ON_DEL_STRANGER, null);
                }
            }
        };
        // This uses the two-button popup rather than the list form: the first label and listener
        // delete, and the second opens the remark screen.
        fragment.popupWindow = ChatActionPopup.createTwoButtonPopup(fragment.getActivity(), view, "删除陌生人", "备注",
                deleteClick, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.popupWindow.dismiss();
                        // A CommunityFriend opens the remark screen with only the user id, while a
                        // GameFriend also passes its role id.
                        if(item instanceof CommunityFriend){
                            CommunityFriend appFriend = (CommunityFriend)item;
                            AppContact appContact = appFriend.appContact;
                            RouterMethods.remarkRouter.startRemarkActivity(fragment.getActivity(), appContact.f_userId);
                        }
                        else if(item instanceof GameFriend){
                            GameFriend gameFriend = (GameFriend)item;
                            Contact contact = gameFriend.gameContact;
                            RouterMethods.remarkRouter.startRemarkActivity(fragment.getActivity(), contact.f_userId, contact.f_roleId);
                        }
                    }
                });
    }

    protected void showBlacklistMenu(View view, final AppContact contact) {
        List<String> names = new ArrayList<String>();
        List<View.OnClickListener> actions = new ArrayList<
                View.OnClickListener>();
        names.add("取消黑名单");
        actions.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment.popupWindow != null) {
                    fragment.popupWindow.dismiss();
                }
                // The blacklist entry is addressed by user id alone, since AppContact rows carry
                // no role here.
                DelBlacklistScene scene = new DelBlacklistScene(contact.f_userId);
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject response, Object userData) {
                        // After a successful removal the strangers list is requested again for the
                        // current game from AccountMgr, using 0 when there is none, with no
                        // callback. Then ON_DEL_FRIEND_FROM_BLACKLIST is posted. A failure has no
                        // visible effect.
                        if (errCode == 0 && errSubCode == 0) {
                            int gameId = AccountMgr.getInstance().getCurrentGameInfo() != null ? AccountMgr.getInstance().getCurrentGameInfo().f_gameId : 0;
                            StrangersScene scene1 = new StrangersScene(gameId);
                            SceneCenter.getInstance().send(scene1);
                            EventCenter.getInstance().post(EventId.ON_DEL_FRIEND_FROM_BLACKLIST, null);
                        }
                    }
                });
                SceneCenter.getInstance().send(scene);
            }
        });

        names.add("备注");
        actions.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment.popupWindow != null) {
                    fragment.popupWindow.dismiss();
                }
                StatReporter.reportEventReversed("23217", "501");
                fragment.popupWindow.dismiss();
                // The remark screen for an app contact is opened with the user id only.
                RouterMethods.remarkRouter.startRemarkActivity(fragment.getActivity(), contact.f_userId);
            }
        });
        fragment.popupWindow = ChatActionPopup.createPopup(fragment.getActivity(), view, names, actions);
    }

    protected void showAppFriendMenu(View view, final AppContact contact, final ContactCategory category) {
        List<String> names = new ArrayList<String>();
        List<View.OnClickListener> actions = new ArrayList<
                View.OnClickListener>();
        names.add("删除好友");
        actions.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment.popupWindow != null) {
                    fragment.popupWindow.dismiss();
                }
                // As in the game-friend menu, the delete request is sent only after the dialog's
                // confirm button is pressed.
                final View.OnClickListener deleteClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //调接口
                        if (confirmDialog != null) {
                            confirmDialog.dismiss();
                        }
                        // The request carries the fragment's gameItem and the category the contact
                        // was listed under.
                        DelFriendScene scene = new DelFriendScene(contact.f_userId, fragment.gameItem, category);
                        scene.setCallback(new NetSceneCallback() {
                            @Override
                            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject response, Object userData) {
                                if (errCode == 0 && errSubCode == 0) {
                                    //用户更新陌生人列表，需要重新获取
                                    GameItem gameItem = fragment.gameItem;
                                    // This path takes the game id from fragment.gameItem rather
                                    // than AccountMgr, with null giving 0, before requesting
                                    // strangers and posting ON_DEL_FRIEND.
                                    int gameId = gameItem == null ? 0 : gameItem.f_gameId;
                                    StrangersScene scene1 = new StrangersScene(gameId);
                                    SceneCenter.getInstance().send(scene1);
                                    EventCenter.getInstance().post(EventId.ON_DEL_FRIEND, null);
                                }
                            }
                        });
                        SceneCenter.getInstance().send(scene);
                    }
                };
                showConfirmDialog("请确认是否删除好友", deleteClick);
            }
        });


        // The remark entry comes after the delete entry, so the app-friend menu always has exactly
        // two items.
        names.add("备注");
        actions.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment.popupWindow != null) {
                    fragment.popupWindow.dismiss();
                }
                StatReporter.reportEventReversed("23217", "501");
                RouterMethods.remarkRouter.startRemarkActivity(fragment.getActivity(), contact.f_userId);
            }
        });
        fragment.popupWindow = ChatActionPopup.createPopup(fragment.getActivity(), view, names, actions);
    }

    /**
     * A new dialog replaces confirmDialog before it is shown, so the listener's dismiss call
     * reaches this instance. Only the right button gets a listener, which makes it the confirm
     * action. The dialog is shown on the fragment's FragmentManager with the tag "confirm_dialog".
     */
    private void showConfirmDialog(String confirmText, View.OnClickListener lis) {
        confirmDialog = new CustomDialogFragment();
        confirmDialog.setTitle("提示");
        confirmDialog.setMessage(confirmText);
        confirmDialog.setRightClickListener(lis);
        confirmDialog.show(fragment.getFragmentManager(), "confirm_dialog");
    }
}
