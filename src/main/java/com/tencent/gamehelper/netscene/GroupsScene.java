/*
 * Fetches a role's group list with apiVersion 3 and syncs local storage with it. It saves group
 * contacts and role-to-group relations, keeps game-level self-group links in step, deletes local
 * entries missing from the reply, and sends a GroupMembersScene for each type-1 relation. onNetEnd
 * saves only when GameManager's isNewCommon is false. saveGroups is public and static, so other
 * callers can pass an array they already hold.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameRoleShip;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.GameRoleShipStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupsScene extends DeprecatedNetScene {
    private Map<String,Object> requestParams = new HashMap<>();
    private Role role;

    /**
     * Both role and the platform login info are dereferenced without null checks, so both must be
     * present.
     */
    public GroupsScene(Role role){
        this.role = role;
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        requestParams.put("userId", loginInfo.accessToken);
        requestParams.put("token", loginInfo.refreshToken);
        requestParams.put("gameId", role.f_gameId);
        requestParams.put("uin", role.f_uin);
        requestParams.put("areaId", role.f_areaId);
        requestParams.put("serverId", role.f_serverId);
        requestParams.put("roleId", role.f_roleId);
        requestParams.put("apiVersion", 3);
    }

    @Override
    public String getSceneCmd() {
        return "/game/groups";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errMsg, JSONObject innerData) {
        if (type==0 && errCode == 0) {
            JSONArray requestFriendArray = innerData.optJSONArray("data");
            // When isNewCommon is true, the reply is received but nothing is stored.
            if (!GameManager.getInstance().isNewCommon()) {
                saveGroups(requestFriendArray, role);
            }
        }
        return 0;
    }

    /**
     * A null array changes nothing, not even the pruning. A non-null empty array prunes
     * everything: every local small-group relation of the role except type 8, and every stored
     * self-group link for the game, gets deleted.
     */
    public static void saveGroups(JSONArray array, Role role) {
        List<Contact> contacts = new ArrayList<>();
        List<RoleFriendShip> shipList = new ArrayList<>();
        List<Long> groupIds = new ArrayList<>();
        if (array != null) {
            int length = array.length();
            Contact contact;
            for (int i=0; i<length; i++) {
                try {
                    JSONObject object = array.getJSONObject(i);
                    contact = Contact.parseGroupContact(object);
                    if (contact != null) {
                        contacts.add(contact);
                        RoleFriendShip rolefriendShip = RoleFriendShip.getGroupShip(contact, role.f_roleId, true);
                        // The order is the group's index in the reply.
                        rolefriendShip.f_order = i;
                        shipList.add(rolefriendShip);
                        // Groups whose relation type counts as a self group are collected here and
                        // turned into game-level links below.
                        if (RoleFriendShip.isSelfGroup(rolefriendShip.f_type)) {
                            groupIds.add(contact.f_roleId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ContactStorage.getInstance().addOrUpdateList(contacts);
            RoleFriendShipStorage.getInstance().addOrUpdateList(shipList);
            // Relations are matched by "groupId_roleId", for example group 55 of role 9 gives
            // "55_9".
            Set<String> set = new HashSet<>();
            List<RoleFriendShip> deleteShipList = new ArrayList<>();
            for (RoleFriendShip ship: shipList) {
                set.add(ship.f_roleId+"_"+ship.f_belongToRoleId);
            }
            List<RoleFriendShip> localShips = RoleFriendShipManager.getInstance().getSmallGroupByRole(role.f_roleId);
            for (RoleFriendShip ship: localShips) {
                if (!set.contains(ship.f_roleId+"_"+ship.f_belongToRoleId) &&
                        ship.f_type!=8) {
                    deleteShipList.add(ship);
                }
            }
            if (deleteShipList.size()>0) {
                RoleFriendShipStorage.getInstance().delList(deleteShipList);
            }
            // contacts and shipList grow together in the loop, so they are equal in length and
            // line up by index as requestGroupMembers needs.
            requestGroupMembers(contacts, shipList, role);

            ArrayList<GameRoleShip> mineGroups = new ArrayList<>();
            Set<String> mineGroupSet = new HashSet<>();
            for (int i=0; i<groupIds.size(); i++) {
                long gid = groupIds.get(i);
                GameRoleShip roleShip = new GameRoleShip();
                roleShip.f_belongToGameId = role.f_gameId;
                roleShip.f_roleId = gid;
                roleShip.f_type = 0;
                // The order is the position among self groups only, not the index in the reply.
                roleShip.f_order = i;
                mineGroups.add(roleShip);
                // Keyed by "gameId_groupId" so the stored links for this game can be compared
                // below.
                mineGroupSet.add(roleShip.f_belongToGameId+"_"+roleShip.f_roleId);
            }
            GameRoleShipStorage.getInstance().addOrUpdateList(mineGroups);
            // Each stored self-group link returned for this game id that is not in the reply is
            // deleted.
            List<GameRoleShip> localMineGroups = GameRoleShipStorage.getInstance().getSelfGroupShipByGameId(role.f_gameId);
            List<GameRoleShip> deleteMineShips = new ArrayList<>();
            for (GameRoleShip localGameRoleShip : localMineGroups) {
                if (!mineGroupSet.contains(localGameRoleShip.f_belongToGameId+"_"+localGameRoleShip.f_roleId)) {
                    deleteMineShips.add(localGameRoleShip);
                }
            }

            if (deleteMineShips.size()>0) {
                GameRoleShipStorage.getInstance().delList(deleteMineShips);
            }

        }
    }

    private static void requestGroupMembers(List<Contact> contacts, List<RoleFriendShip> shipList, Role role) {
        // Lists of different sizes send no requests at all, because the pairing by index would be
        // wrong.
        if (contacts==null || shipList==null || contacts.size()!=shipList.size()) {
            return;
        }
        for (int i=0; i<contacts.size(); i++) {
            Contact contact = contacts.get(i);
            RoleFriendShip ship = shipList.get(i);
            // Only relations of type 1 get a member request, and each one is sent as its own scene
            // through SceneCenter.
            if (ship.f_type == 1) {
                GroupMembersScene groupMembersScene = new GroupMembersScene(role, contact);
                SceneCenter.getInstance().send(groupMembersScene);
            }
        }
    }
}
