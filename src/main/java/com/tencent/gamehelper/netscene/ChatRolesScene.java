/*
 * Downloads all of the account's roles for one game from "/game/chatroles" and reconciles local
 * storage with the reply. On success, group contacts from "groups" are stored and indexed by id,
 * each role from "roles" is saved with its group relations, and stored roles, relations and
 * game-level self-group links missing from the reply are deleted. Optional follow-ups then send a
 * role change scene and a chat message update scene. On failure the same instance resends itself
 * up to three times.
 */
package com.tencent.gamehelper.netscene;

import android.os.SystemClock;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ChatProtocolFileCache;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SimpleProtocolFileCache;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.GameRoleShip;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.role.RoleParser;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.GameRoleShipStorage;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatRolesScene extends DeprecatedNetScene {

    /**
     * Filled once in the constructor, so resends of this instance carry identical parameters.
     */
    private Map<String, Object> params = new HashMap<String, Object>();

    private int gameId;
    private String gameName;
    private boolean refreshRoles = false;
    private boolean needChatCheck = false;
    /**
     * Decremented on each failed reply and never reset, so one instance is resent at most three
     * times in all.
     */
    private int retryCount = 3;

    public ChatRolesScene(int gameId, boolean refreshRoles, boolean chatCheck) {
        LoginInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info.accessToken);
        params.put("token", info.refreshToken);

        params.put("gameId", gameId);
        params.put("apiVersion", 6);

        this.gameId = gameId;
        gameName = GameManager.getInstance().getGameNameById(gameId);
        this.refreshRoles = refreshRoles;
        this.needChatCheck = chatCheck;

        // A flag of 0 becomes 1 when the scene is built; onNetEnd sets it to 2 on any successful
        // reply.
        if(SimpleProtocolFileCache.getInstance().getHasChatRole(gameId) == 0){
            SimpleProtocolFileCache.getInstance().setHasChatRole(gameId, 1);
        }
    }

    @Override
    public String getSceneCmd() {
        TLog.d("ChatRolsScene","getSceneCmd() /game/chatroles");
        return "/game/chatroles";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * Allows 30 000 ms for this request.
     */
    @Override
    public int getTimeout() {
        return 30*1000;
    }

    @Override
    protected int onNetEnd(int code, int cmdErrorCode, String extErrorMsg, JSONObject jsonObject) {
        // A null body counts as a failure and goes to the retry branch below.
        if (code == 0 && cmdErrorCode == 0 && jsonObject != null) {
            SimpleProtocolFileCache.getInstance().setHasChatRole(gameId, 2);
            SimpleProtocolFileCache.getInstance().markHasGetChatRole(gameId, true);
            JSONObject dataObj = jsonObject.optJSONObject("data");
            if (dataObj != null) {

                // The menu is saved whenever the key exists, even when its value is an empty
                // string.
                if(dataObj.has("menu")){
                    String menu = dataObj.optString("menu", "");
                    ChatProtocolFileCache.getInstance().saveChatRoleMenu(menu);
                }

                // 解析大群
                JSONArray groups = dataObj.optJSONArray("groups");
                Map<Long, Contact> maps = new HashMap<Long, Contact>();
                List<Long> selfHasQuitGroupLists = new ArrayList<Long>();
                // Each group's "info" is stored and indexed by id in maps so roles parsed below
                // can link to it; entries without an object or "info", or that throw, are skipped
                // without stopping the loop.
                if(groups!=null&&groups.length()>0){
                    for(int i=0;i<groups.length();i++){
                        try {
                            JSONObject groupObject = groups.optJSONObject(i);
                            if (groupObject == null){
                                continue;
                            }
                            JSONObject groupInfoObject = groupObject.optJSONObject("info");
                            if (groupInfoObject == null){
                                continue;
                            }
                            Contact group = Contact.parseGroupContact(groupInfoObject);
                            ContactStorage.getInstance().addOrUpdate(group);
                            maps.put(group.f_roleId, group);
                        }catch (Exception e){
                        }
                    }
                }

                // 返回给游戏所有的角色id列表
                JSONArray roles = dataObj.optJSONArray("roles");
                List<Role> tempList = new ArrayList<Role>();
                if(roles!=null&&roles.length()>0){
                    for(int i=0;i<roles.length();i++){
                        // An exception while handling one role drops the rest of that role's work,
                        // but the loop moves on to the next role.
                        try{
                            JSONObject object = roles.optJSONObject(i);
                            if (object == null){
                                continue;
                            }
                            Role r = RoleParser.parseRole(object);
                            if (r != null){
                                // Each parsed role takes this game's id and name, and its index in
                                // the reply as its order.
                                r.f_gameId = gameId;
                                r.f_gameName = gameName;
                                r.f_order = i;
                                tempList.add(r);
                                List<RoleFriendShip> shipArrayList = new ArrayList<RoleFriendShip>();
                                Set<String> idList = new HashSet<String>();
                                // Only group ids present in this reply's groups become relations,
                                // ordered by k; ids missing from maps are dropped.
                                List<Long> g = r.getChatGroupIdList();
                                if(g!=null&&g.size()>0){
                                    for (int k=0;k < g.size();k++) {
                                       Contact item = maps.get(g.get(k));
                                        if (item !=null) {
                                            RoleFriendShip ship =   RoleFriendShip.getGroupShip(item, r.f_roleId,true);
                                            ship.f_order = k;
                                            shipArrayList.add(ship);
                                            idList.add(ship.f_roleId+"_"+ship.f_belongToRoleId);
                                            // Self groups are collected only from the first role
                                            // in the reply (i == 0); they feed the game-level
                                            // links written after the loop.
                                            if (i == 0 && RoleFriendShip.isSelfGroup(ship)) {
                                                selfHasQuitGroupLists.add(item.f_roleId);
                                            }
                                        }
                                    }
                                }
                                // Small group relations stored for this role but absent from
                                // idList are deleted, except those of type 8; the new relations
                                // are then added or updated.
                                List<RoleFriendShip> tmp = RoleFriendShipManager.getInstance().getSmallGroupByRole(r.f_roleId);
                                List<RoleFriendShip> need2Del = new ArrayList<RoleFriendShip>();
                                if(tmp!=null&&tmp.size()>0) {
                                    for (RoleFriendShip ship : tmp) {
                                        if(!idList.contains(ship.f_roleId+"_"+ship.f_belongToRoleId) && ship.f_type != 8) {
                                            need2Del.add(ship);
                                        }
                                    }
                                }
                                if(need2Del.size() >0 ){
                                    RoleFriendShipStorage.getInstance().delList(need2Del);
                                }
                                RoleFriendShipStorage.getInstance().addOrUpdateList(shipArrayList);
                            }
                        }catch (Exception e){
                        }

                    }
                }
                // If the reply lists no roles, tempList is empty and the step below deletes every
                // stored role of this game.
                if(tempList.size() > 0) {
                    RoleStorage.getInstance().addOrUpdateList(tempList);
                }
                // 对比以前的roles,如果发现没有,直接删除
                Set<Long> roleList = new HashSet<Long>();
                // Roles stored for this game whose id is not in the reply are deleted together
                // with all their relations, e.g. stored roles 1 and 2 with reply roles 2 and 3
                // delete role 1.
                List<Role> needDelList = new ArrayList<Role>();
                for(Role src: tempList) {
                    roleList.add(src.f_roleId);
                }
                List<Role> oldRoleList = RoleManager.getInstance().getRolesByGameId(gameId);
                for(Role src: oldRoleList) {
                    if(!roleList.contains(src.f_roleId)){
                        needDelList.add(src);
                    }
                }
                if(needDelList.size() > 0) {
                    RoleStorage.getInstance().delList(needDelList);
                    for(Role src: needDelList) {
                        // 同步删除数据 ChatGroupsScene
                        List<RoleFriendShip> tmpList = RoleFriendShipManager.getInstance().getShipByRole(src.f_roleId);
                        if(tmpList!=null && tmpList.size() > 0) {
                            RoleFriendShipStorage.getInstance().delList(tmpList);
                        }
                    }
                }
                
                //同步默认进入的群列表
                List<GameRoleShip> list = new ArrayList<GameRoleShip>();
                // Game-level links to the first role's self groups are rebuilt with type 0 and
                // order by position, keyed as gameId_groupId.
                Set<String> exitRelationSet = new HashSet<String>();
                for (int i = 0; i < selfHasQuitGroupLists.size(); i++){
                    long key = selfHasQuitGroupLists.get(i);
                    GameRoleShip shipItem = new GameRoleShip();
                    shipItem.f_belongToGameId = gameId;
                    shipItem.f_roleId = key;
                    shipItem.f_type = 0;
                    shipItem.f_order = i;
                    list.add(shipItem);
                    exitRelationSet.add(shipItem.f_belongToGameId + "_" + shipItem.f_roleId);
                }
                GameRoleShipStorage.getInstance().addOrUpdateList(list);

                // 取老数据,
                List<GameRoleShip> selfGroupShips = GameRoleShipStorage.getInstance().getSelfGroupShipByGameId(gameId);
                // Stored self-group links of this game that were not rebuilt above are deleted, so
                // an empty list clears all of them.
                List<GameRoleShip> needDelShips = new ArrayList<GameRoleShip>();
                for (GameRoleShip s : selfGroupShips) {
                    if (!exitRelationSet.contains(s.f_belongToGameId + "_" + s.f_roleId)) {
                        needDelShips.add(s);
                    }
                }
                if (needDelShips.size() > 0) {
                    GameRoleShipStorage.getInstance().delList(needDelShips);
                }

                // With refreshRoles set, a RoleChangeEvent scene is sent through SceneCenter after
                // the storage work.
                if(refreshRoles) {
                    RoleChangeEvent roleChangeEvent = new RoleChangeEvent();
                    SceneCenter.getInstance().send(roleChangeEvent);
                }

                // With needChatCheck set and chat enabled for the game, the ids of all small and
                // self groups of the game's roles are gathered; if any exist, the largest stored
                // message id over them is sent in a ChatMsgUpdateEvent.
                if(needChatCheck){
                    GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);
                    if (gameItem != null && gameItem.f_chat) {
                        Set<Long> groupIdSet = new HashSet<Long>();
                        boolean hasGroup = false;
                        List<Role> gameRoles = RoleManager.getInstance().getRolesByGameId(gameItem.f_gameId);
                        if(gameRoles!=null){
                            for(Role role:gameRoles) {
                                List<RoleFriendShip> groupShips = RoleFriendShipManager.getInstance().getSmallAndSelfGroupByRole(role.f_roleId);
                                if(groupShips !=null&&groupShips.size()>0){
                                    hasGroup = true;
                                    for(RoleFriendShip r: groupShips) {
                                        groupIdSet.add(r.f_roleId);
                                    }
                                }
                            }
                        }
                        if(hasGroup){
                            long maxMsgId = MsgStorage.getInstance().getMaxMsgIdOnGroup(groupIdSet);
                            ChatMsgUpdateEvent chatMsgUpdateEvent = new ChatMsgUpdateEvent(gameItem.f_gameId, maxMsgId);
                            SceneCenter.getInstance().send(chatMsgUpdateEvent);
                        }

                    }
                }
            }
        }else{
            // Failure path: sleeps one second on the thread running this callback, then resends
            // this same object, so params and retryCount carry over; after three failures nothing
            // more happens.
            if(retryCount > 0) {
                retryCount--;
                SystemClock.sleep(1000);
                SceneCenter.getInstance().send(this);

            }
        }

        return 0;
    }
}
