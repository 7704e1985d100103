package com.tencent.gamehelper.ui.personhomepage.model;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AddBlacklistScene;
import com.tencent.gamehelper.netscene.AddRoleFriendScene;
import com.tencent.gamehelper.netscene.AppContactInfoScene;
import com.tencent.gamehelper.netscene.DelBlacklistScene;
import com.tencent.gamehelper.netscene.DelFriendScene;
import com.tencent.gamehelper.netscene.DeleteGameFriendScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.GetLastFeedScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleListNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePagePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** The requests of a person's home page; each reply goes to the presenter with the scene that asked. */
public class HomePageModel {

    /** Which request a reply answers. */
    public enum HomePageScene {
        USER_INFO, GAME_ALL_ROLE_LIST, ADD_FRIEND, DEL_BLACLLIST, USER_STRANGER, LAST_MOMENT,
        TWO_DIMENSION, LAST_FEED, ADD_GAME_FRIEND, ADD_BLACKLIST, DEL_FRIEND
    }

    /** The in-game friend request that the home page's add button sends. */
    private static final int ROLE_FRIEND_TYPE = 2;

    private final HomePagePresenter presenter;
    /** The role whose page is shown, by user: {roleId, roleSystem}. A reload asks for that role. */
    private final Map<Long, long[]> roleStates = new HashMap<>();

    public HomePageModel(HomePagePresenter presenter) {
        this.presenter = presenter;
    }

    /** The user's info for a role, and the user's last feed in the page's game. */
    public void loadHomePage(long userId, long roleId) {
        send(new AppContactInfoScene(userId, roleId), HomePageScene.USER_INFO, null, null);
        send(new GetLastFeedScene(presenter.getHomePageInfo().gameId, userId, 0), HomePageScene.LAST_FEED, null, null);
    }

    /** The user's info for a game, and the user's last feed there. */
    public void loadRoleHomePage(long userId, int gameId) {
        send(new AppContactInfoScene(userId, gameId), HomePageScene.USER_INFO, null, null);
        send(new GetLastFeedScene(gameId, userId, 0), HomePageScene.LAST_FEED, null, null);
    }

    /** Reloads the user info after a relation changed: by the role shown for the user, else by game. */
    public void reloadHomePage(int gameId, HomePageInfo info) {
        long[] role = roleStates.get(info.userId);
        if (role != null) {
            send(new AppContactInfoScene(info.userId, role[0]), HomePageScene.USER_INFO, null, null);
        } else {
            send(new AppContactInfoScene(info.userId, gameId), HomePageScene.USER_INFO, null, null);
        }
    }

    /** The page shows its game's home page when that game is among the selected ones. */
    public boolean checkHomePage(List<Integer> selectedGameIds) {
        return selectedGameIds != null && selectedGameIds.contains(presenter.getHomePageInfo().currentGameId);
    }

    public void loadGameRoleList(long userId) {
        send(new RoleListNetScene(String.valueOf(userId), presenter.getHomePageInfo().gameId), HomePageScene.GAME_ALL_ROLE_LIST, null, null);
    }

    /** Drops the replies the page keeps for its child pages and the roles shown. */
    public void clearCache() {
        presenter.getHomePageInfo().sceneCache.clear();
        roleStates.clear();
    }

    /** actorId is the other person's role, gameRoleId one's own role in that game. */
    public void addGameFriend(long actorId, long gameId, long gameRoleId) {
        send(new AddRoleFriendScene((int) gameId, gameRoleId, actorId, ROLE_FRIEND_TYPE), HomePageScene.ADD_GAME_FRIEND, null, null);
    }

    public void removeFriend(long userId) {
        send(new DelFriendScene(userId), HomePageScene.DEL_FRIEND, null, null);
    }

    /** Removes the other person's role from one's game friends; one's own role is the current one. */
    public void removeGameFriend(long actorId, long gameId) {
        Role myRole = AccountMgr.getInstance().getCurrentRole();
        send(new DeleteGameFriendScene((int) gameId, myRole == null ? -1L : myRole.f_roleId, actorId), HomePageScene.DEL_BLACLLIST, null, null);
    }

    public void addToBlacklist(long userId) {
        send(new AddBlacklistScene(userId), HomePageScene.ADD_BLACKLIST, null, null);
    }

    /** The caller's callback, when given, gets the reply after the presenter. */
    public void removeFromBlacklist(long userId, NetSceneCallback callback) {
        send(new DelBlacklistScene(userId), HomePageScene.DEL_BLACLLIST, null, callback);
    }

    public void updateRoleState(int userId, long roleId, int roleSystem) {
        roleStates.put((long) userId, new long[]{roleId, roleSystem});
    }

    /** Clears the shown role of the user when it is this one. */
    public void clearRoleState(int userId, long roleId, int roleSystem) {
        long[] role = roleStates.get((long) userId);
        if (role != null && role[0] == roleId && role[1] == roleSystem) {
            roleStates.remove((long) userId);
        }
    }

    private void send(DeprecatedNetScene scene, final HomePageScene which, Object extra, final NetSceneCallback callback) {
        scene.setObject(extra);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject json, Object callbackArg) {
                presenter.dispatchSceneResponse(errCode, subCode, errMsg, json, callbackArg, which);
                if (callback != null) {
                    callback.onNetEnd(errCode, subCode, errMsg, json, callbackArg);
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }
}
