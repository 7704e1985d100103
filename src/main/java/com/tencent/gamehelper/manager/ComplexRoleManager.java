/*
 * Keeps the signed-in account's role and game-setting data current by sending network scenes
 * through SceneCenter and acting on their callbacks. The singleton listens for ON_STG_STEAM_ADD.
 * On that event it fetches the current game's uins, then refreshes that game's roles. After a
 * short delay it switches the current role to the first role that was not there before.
 * getInitDataFromNet and getRemarksFromNet put Task subclasses into a TaskQueue, and each task
 * reports through runResult from its network callback. updateInitDataFromNet works on a new thread
 * and blocks on a CountDownLatch until its scenes answer, then posts
 * ON_INIT_GAME_AND_ROLE_SUCCESS.
 */
package com.tencent.gamehelper.manager;

import com.tencent.common.log.TLog;
import com.tencent.common.util.ThreadUtils.MainHandler;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AllUinScene;
import com.tencent.gamehelper.netscene.AppContactInfoScene;
import com.tencent.gamehelper.netscene.ChatRolesScene;
import com.tencent.gamehelper.netscene.GameSettingScene;
import com.tencent.gamehelper.netscene.GameUinScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RemarksScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.task.Task;
import com.tencent.gamehelper.task.TaskQueue;
import com.tencent.gamehelper.utils.AppUtils;
import com.tencent.gamehelper.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * 处理角色的管理类
 */
public class ComplexRoleManager implements EventListener2 {
    private static final String TAG = "ComplexRoleManager";
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile ComplexRoleManager sInstance = null;
    /**
     * Assigned once, inside the locked creation block, and kept so the singleton stays registered
     * for ON_STG_STEAM_ADD.
     */
    private static EventRegistrar mEventRegProxy = null;

    private ComplexRoleManager() {

    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops a second
     * thread that was waiting on the lock from creating another instance or registering the
     * listener twice.
     */
    public static ComplexRoleManager getInstance() {
        if (sInstance == null) {
            synchronized (ComplexRoleManager.class) {
                if (sInstance == null) {
                    sInstance = new ComplexRoleManager();
                    mEventRegProxy = new EventRegistrar();
                    mEventRegProxy.register(sInstance, EventId.ON_STG_STEAM_ADD);
                }
            }
        }
        return sInstance;
    }

    @Override
    public void eventProc(EventId eventId, Object extraData) {
        switch (eventId) {
            case ON_STG_STEAM_ADD: {
                // With no current game there is nothing to refresh, so the event is ignored.
                GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
                if (gameInfo == null) return;
                int gameId = gameInfo.f_gameId;
                GameUinScene gameUinScene = new GameUinScene(gameId);
                // Snapshot of the roles known before any request; it is captured by the callbacks
                // below and compared with the list read after the refresh.
                final List<Role> oldRoleList = RoleManager.getInstance().getRolesByGameId(gameId);
                gameUinScene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int errType, int errCode, String errmsg, JSONObject responseJson, Object extraData) {
                        //如果err_code != 0,仍然要请求一次该游戏下所有角色的信息
                        NetSceneCallback callback = new NetSceneCallback() {
                            @Override
                            public void onNetEnd(int errType, int errCode, String errmsg, JSONObject responseJson, Object extraData) {
                                // Runs on the main handler 800 ms after the role request ends,
                                // whatever errType or errCode it reported.
                                MainHandler.getInstance().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        List<Role> roleList = RoleManager.getInstance().getRolesByGameId(gameId);
                                        Role changeToRole = null;
                                        // Picks the first role whose f_roleId is absent from the
                                        // old snapshot. For example, old ids {1, 2} and new ids
                                        // {1, 2, 3} select role 3. If no new id appears,
                                        // changeToRole stays null.
                                        for (Role tmp : roleList) {
                                            boolean isOldRole = false;
                                            for (Role oldRole : oldRoleList) {
                                                if (tmp.f_roleId == oldRole.f_roleId) {
                                                    isOldRole = true;
                                                    break;
                                                }
                                            }
                                            if (!isOldRole) {
                                                changeToRole = tmp;
                                                break;
                                            }
                                        }
                                        // The current role changes only when a new role was found,
                                        // so an unchanged list leaves the selection alone.
                                        if (changeToRole != null) {
                                            AccountMgr.getInstance().setCurrentRole(changeToRole, true);
                                        }
                                    }
                                }, 800);

                            }
                        };
                        // The immediate and reload arguments passed here do not affect what
                        // updateRoles does.
                        updateRoles(gameId, true, true, callback);
                    }
                });
                // The uin callback runs updateRoles whether or not this request succeeded.
                SceneCenter.getInstance().send(gameUinScene);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 更新游戏下的所有角色
     */
    public void updateRoles(int gameId, boolean immediate, boolean reload, NetSceneCallback callback) {
        // Two paths. The new-common path calls updateRoleList without the callback, so on that
        // path this method never invokes the caller's callback. The other path sends
        // ChatRolesScene and hands the callback to it.
        if (GameManager.isNewCommon()) {
            NewCommonRoleManager roleManager = NewCommonRoleManager.getInstance();
            roleManager.updateRoleList();
        } else {
            ChatRolesScene scene = new ChatRolesScene(gameId, true, true);
            scene.setCallback(callback);
            SceneCenter.getInstance().send(scene);
        }
    }

    /**从接口获取初始数据*/
    public void getInitDataFromNet() {
        // Three tasks are queued in this order: own contact info, game settings, all uins. Each
        // task calls runResult from its onNetEnd.
        List<Task> taskList= new ArrayList<>();
        taskList.add(new GetMyselfContactTask());
        taskList.add(new GetAllGameTask());
        taskList.add(new GetAllUinTask());
        TaskQueue taskQueue = new TaskQueue(taskList);
        // Starts the queue; this method returns without waiting for any task to finish.
        taskQueue.runNextTask();
    }

    /**获取接口用户备注*/
    public void getRemarksFromNet() {
        List<Task> taskList = new ArrayList<>();
        taskList.add(new GetRemarkTask());
        TaskQueue taskQueue = new TaskQueue(taskList);
        taskQueue.runNextTask();
    }

    /**从接口更新uin数据*/
    public void updateInitDataFromNet(final boolean isPostInitEvent) {
        // updateData blocks on latch.await, so it runs on a separate thread rather than the
        // caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateData(isPostInitEvent);
            }
        }).start();
    }

    private void updateData(boolean isPostInitEvent) {
        // Defaults to true when the flag was never stored, which sends the full request path.
        boolean isAllUin = GlobalPrefs.getInstance().getBoolean("KEY_ALL_UIN", true);
        List<Role> roleList = RoleManager.getInstance().getAccounts();
        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        GameItem gameItem = GameStorage.getInstance().getItemByGameId(gameId);
        // Falls back to the first game of the selected list in order when the stored game id has
        // no stored item.
        if (gameItem == null) {
            List<GameItem> gameList = GameManager.getInstance().getSelectedGameListByOrder();
            if (gameList != null && gameList.size() > 0) {
                gameItem = gameList.get(0);
            }
        }
        // With no usable game or an unselected one, the full uin request is forced.
        if (gameItem == null || !gameItem.f_isSelected) {
            TLog.d(TAG, "当前选中的游戏的isSelected=false");
            isAllUin = true;
        }
        // The full path is taken when the flag asks for it or when no accounts are cached locally.
        if (isAllUin || roleList == null || roleList.size() <=0) {
            // Count 2 matches the two scenes that share this callback (AllUinScene and
            // GameSettingScene). Each answer counts down once, success or not, so the wait ends
            // after both have answered.
            final CountDownLatch latch = new CountDownLatch(2);
            NetSceneCallback callback = new NetSceneCallback() {
                @Override
                public void onNetEnd(int errType, int errCode, String errmsg, JSONObject responseJson, Object extraData) {
                    latch.countDown();
                }
            };
            //所有角色
            AllUinScene allUin = new AllUinScene();
            allUin.setCallback(callback);
            SceneCenter.getInstance().send(allUin);
            //游戏配置
            needNetGameConfigRequest(callback);
            //等待所有的接口都请求好后，才开始其他请求
            try {
                // An interrupt ends the wait early; it is swallowed, and the event below is still
                // posted.
                latch.await();
            } catch (InterruptedException e) {
            }
            if (isPostInitEvent) {
                EventCenter.getInstance().post(EventId.ON_INIT_GAME_AND_ROLE_SUCCESS, null);
            }
        }else {
            // Accounts are cached and the game is selected, so only the game configuration is
            // refreshed and a single countdown is awaited.
            final CountDownLatch latch = new CountDownLatch(1);
            needNetGameConfigRequest(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errType, int errCode, String errmsg, JSONObject responseJson, Object extraData) {
                    latch.countDown();
                }
            });
            //等待所有的接口都请求好后，才开始其他请求
            try {
                latch.await();
            } catch (InterruptedException e) {
            }
            if (isPostInitEvent) {
                TLog.i(TAG, "ON_INIT_GAME_AND_ROLE_SUCCESS");
                EventCenter.getInstance().post(EventId.ON_INIT_GAME_AND_ROLE_SUCCESS, null);
            }
        }
        // Checked after either branch. The remarks scene is sent without a callback, so its result
        // is not awaited here.
        if (GlobalPrefs.getInstance().getBoolean("KEY_NEED_REMAKR")) {
            RemarksScene remarksScene = new RemarksScene();
            SceneCenter.getInstance().send(remarksScene);
        }
    }

    private void needNetGameConfigRequest(NetSceneCallback callback) {
        List<GameItem> list = GameManager.getInstance().getAllGameByOrder();
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).f_gameId == AppConfig.defaultGameId) {

                }
            }
        }
        // The stored MD5 is read under a key that includes the user id, and passed to
        // GameSettingScene. The caller's callback gets the scene's result.
        String md5 = GlobalPrefs.getInstance().getString("SCENE_MD5_/game/setting_" + AppUtils.getUserId());
        GameSettingScene gameSettingScene = new GameSettingScene(md5);
        gameSettingScene.setCallback(callback);
        SceneCenter.getInstance().send(gameSettingScene);
    }

    /**
     * First step of the init queue, after the contact task; it requests game settings and turns
     * the outcome into runResult.
     */
    private static class GetAllGameTask extends Task implements NetSceneCallback {

        @Override
        protected void startItemTask() {
            String md5 = GlobalPrefs.getInstance().getString("SCENE_MD5_/game/setting_" + AppUtils.getUserId());
            int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
            GameItem gameItem = GameStorage.getInstance().getItemByGameId(gameId);
            // When the selected game id has no stored item, the cached MD5 is dropped. The request
            // goes out with null, and the stored value is reset to an empty string.
            if (gameItem == null) {
                md5 = null;
                GlobalPrefs.getInstance().putString("SCENE_MD5_/game/setting_" + AppUtils.getUserId(), "");
            }
            GameSettingScene gameSettingScene = new GameSettingScene(md5);
            gameSettingScene.setCallback(this);
            SceneCenter.getInstance().send(gameSettingScene);
        }

        @Override
        public void onNetEnd(int errType, int errCode, String errmsg, JSONObject responseJson, Object extraData) {
            TLog.e(TAG, "GetAllGameTask resutl = " + errType + "  returnCode = " + errCode + "  returnMsg = " + errmsg);
            // Success requires both errType and errCode to be 0. Any other result posts
            // ON_GET_INIT_DATA_FROM_NET_ERROR before runResult(false).
            if (errType == 0 && errCode == 0) {
                runResult(true);
            } else {
                EventCenter.getInstance().post(EventId.ON_GET_INIT_DATA_FROM_NET_ERROR, null);
                runResult(false);
            }
        }
    }

    private static class GetMyselfContactTask extends  Task implements NetSceneCallback {

        @Override
        protected void startItemTask() {
            LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            // The login accessToken string is converted with NumberUtil.parseLong and passed as
            // the scene's numeric argument.
            AppContactInfoScene appContactInfoScene = new AppContactInfoScene(NumberUtil.parseLong(loginInfo.accessToken));
            appContactInfoScene.setCallback(this);
            SceneCenter.getInstance().send(appContactInfoScene);
        }

        @Override
        public void onNetEnd(int errType, int errCode, String errmsg, JSONObject responseJson, Object extraData) {
            if (errType == 0 && errCode == 0) {
                runResult(true);
            } else {
                EventCenter.getInstance().post(EventId.ON_GET_INIT_DATA_FROM_NET_ERROR, null);
                runResult(false);
            }
        }
    }

    /**
     * Last of the three init tasks; it fetches every uin for the account.
     */
    private static class GetAllUinTask extends Task implements NetSceneCallback {

        @Override
        protected void startItemTask() {
            AllUinScene allUin = new AllUinScene();
            allUin.setCallback(this);
            SceneCenter.getInstance().send(allUin);
        }

        @Override
        public void onNetEnd(int errType, int errCode, String errmsg, JSONObject responseJson, Object extraData) {
            if (errType == 0 && errCode == 0) {
                // Of the init tasks, only this one posts ON_GET_INIT_DATA_FROM_NET_SUCCESS, and it
                // posts it before reporting the result to its queue.
                EventCenter.getInstance().post(EventId.ON_GET_INIT_DATA_FROM_NET_SUCCESS, null);
                runResult(true);
            } else {
                EventCenter.getInstance().post(EventId.ON_GET_INIT_DATA_FROM_NET_ERROR, null);
                runResult(false);
            }
        }
    }

    private static class GetRemarkTask extends Task implements NetSceneCallback {

        @Override
        protected void startItemTask() {
            RemarksScene remarksScene = new RemarksScene();
            remarksScene.setCallback(this);
            SceneCenter.getInstance().send(remarksScene);
        }

        @Override
        public void onNetEnd(int errType, int errCode, String errmsg, JSONObject responseJson, Object extraData) {
            // Unlike the init tasks, a failure here posts no error event; it only reports false to
            // the queue.
            if (errType == 0 && errCode == 0) {
                runResult(true);
            } else {
                runResult(false);
            }
        }
    }
}
