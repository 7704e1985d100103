/*
 * Requests one group's info by id and saves the reply locally. Which constructor is used decides
 * how much is saved. The three-argument one records the role, the asFriend flag and that role's
 * game id, and sets withMembers, so onNetEnd saves the group contact, its relation records and the
 * member list. The one-argument one saves only the group contact. In the full case saveGroupInfo
 * must run before saveMembers, because saveMembers reads the groupContact and groupShip fields
 * that saveGroupInfo fills in.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameRoleShip;
import com.tencent.gamehelper.model.GroupMemberShip;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.GameRoleShipStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupInfoScene extends DeprecatedNetScene {
    private Map<String,Object> requestParams = new HashMap<>();
    /**
     * Stays 0 unless the constructor finds a role for roleId, and 0 makes saveGroupInfo skip the
     * GameRoleShip write.
     */
    private int gameId = 0;
    private long roleId;
    /**
     * Both groupContact and groupShip are set only by saveGroupInfo, and saveMembers reads them.
     * They stay null if the info object was missing, had no positive groupId, or parsing threw
     * first.
     */
    private Contact groupContact;
    private RoleFriendShip groupShip;
    private long groupId;
    /**
     * Passed to getGroupShip, and in saveGroupInfo it also picks the GameRoleShip type: true gives
     * 0, false gives 1.
     */
    private boolean asFriend;
    /**
     * Picks the onNetEnd branch: true saves info plus members, false saves only the group contact.
     */
    private boolean withMembers;

    public GroupInfoScene(long groupId, long roleId, boolean asFriend) {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        this.roleId = roleId;
        // With no platform login, userId is sent as an empty string instead of a token.
        requestParams.put("userId", loginInfo==null?"":loginInfo.accessToken);
        requestParams.put("groupId", groupId);
        this.groupId = groupId;
        this.asFriend = asFriend;
        withMembers = true;
        Role role = RoleManager.getInstance().getRoleByRoleId(this.roleId);
        if (role!=null) {
            gameId = role.f_gameId;
        }
    }

    /**
     * Puts groupId only into the request map, and roleId, asFriend and the groupId field keep
     * their defaults. They are never read on this path, because withMembers is false and
     * saveGroupInfo and saveMembers are not reached.
     */
    public GroupInfoScene(long groupId) {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        requestParams.put("userId", loginInfo==null?"":loginInfo.accessToken);
        requestParams.put("groupId", groupId);
        withMembers = false;
    }

    @Override
    public String getSceneCmd() {
        return "/game/groupinfo";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errMsg, JSONObject innerData) {
        // Only type 0 with errCode 0 saves anything. Every path returns 0, including a null
        // innerData or a missing "data" object.
        if (type == 0 && errCode == 0) {
            JSONObject obj = null;
            if (innerData == null){
                return 0;
            } else {
                obj = innerData.optJSONObject("data");
                if (obj == null) {
                    return 0;
                }
            }
            if (!withMembers) {
                JSONObject infoObj = obj.optJSONObject("info");
                // An info object with a missing or non-positive groupId is ignored, so for example
                // groupId 0 stores nothing.
                if (infoObj!=null && JsonUtil.optLong(infoObj, "groupId")>0) {
                    Contact contact = Contact.parseGroupContact(infoObj);
                    ContactStorage.getInstance().addOrUpdate(contact);
                }
            } else {
                JSONObject infoObj = obj.optJSONObject("info");
                JSONArray memberArray = obj.optJSONArray("members");
                // saveGroupInfo goes first so groupContact and groupShip are set before
                // saveMembers builds member relations from them.
                saveGroupInfo(infoObj);
                saveMembers(memberArray);
            }
        }
        return 0;
    }

    private void saveGroupInfo(JSONObject info) {
        // Any exception from parsing or storage is printed and swallowed, which can leave
        // groupContact set while groupShip is still null.
        if (info!=null && JsonUtil.optLong(info,"groupId")>0) {
            try {
                groupContact = Contact.parseGroupContact(info);
                groupShip = RoleFriendShip.getGroupShip(groupContact, roleId, asFriend);
                ContactStorage.getInstance().addOrUpdate(groupContact);
                // Only the three-argument constructor can make gameId positive, by finding the
                // role. The group is then also linked to that game.
                if (gameId > 0) {
                    GameRoleShip gameRoleShip = new GameRoleShip();
                    gameRoleShip.f_belongToGameId = gameId;
                    gameRoleShip.f_roleId = groupContact.f_roleId;
                    gameRoleShip.f_order = 0;
                    gameRoleShip.f_type = asFriend ? 0 : 1;
                    GameRoleShipStorage.getInstance().addOrUpdate(gameRoleShip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty or null array returns early and writes no membership at all. Otherwise each entry
     * is parsed on its own, and a failing entry is skipped without stopping the others.
     */
    private void saveMembers(JSONArray array) {
        if (array==null || array.length()==0) {
            return;
        }
        List<Contact> contacts = new ArrayList<>();
        List<GroupMemberShip> memberShips = new ArrayList<>();
        int length = array.length();
        for (int i=0; i<length; i++) {
            try {
                JSONObject obj = array.getJSONObject(i);
                Contact contact = Contact.parseContact(obj);
                if (contact != null) {
                    contacts.add(contact);
                    GroupMemberShip memberShip = new GroupMemberShip();
                    memberShip.f_roleId = contact.f_roleId;
                    memberShip.f_belongToGroupId = groupId;
                    // The order is the entry's index in the reply, so skipped entries leave gaps.
                    // If entry 1 fails, the saved orders are 0 and 2.
                    memberShip.f_order = i;
                    memberShip.f_type = 0;
                    memberShips.add(memberShip);
                    // A member that is another locally known role gets a fresh group relation for
                    // its own role id. The requesting role gets the groupShip built in
                    // saveGroupInfo. Other members get no relation record.
                    if (RoleManager.getInstance().containsRole(contact.f_roleId) && contact.f_roleId != roleId) {
                        RoleFriendShip ship = RoleFriendShip.getGroupShip(groupContact, contact.f_roleId, asFriend);
                        RoleFriendShipStorage.getInstance().addOrUpdate(ship);
                    } else if (contact.f_roleId == roleId){
                        RoleFriendShipStorage.getInstance().addOrUpdate(groupShip);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // One batch write with every member that parsed, done after the loop.
        GroupMemberShipManager.getInstance().updateGroupMemberAndGroupMemberShip(groupId,contacts,memberShips);
    }
}
