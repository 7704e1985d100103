/*
 * Fetches the member list of one group for a role and stores it. The two constructors differ only
 * in where the group comes from: a group Contact, whose f_roleId is the group id, or a GameGroup.
 * Both add tokens when logged in and add game, area, server and apiVersion 2 when a role is given.
 * onNetEnd parses each member, adds the member's "pos" to that contact's team-position JSON under
 * this group's id, counts online members and saves members and memberships. It then writes the
 * count back to whichever group object was given and passes the contacts to GameFriendSaver with
 * source.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GroupMemberShip;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.contact.newcommon.GameFriendSaver;
import com.tencent.gamehelper.ui.contact.newcommon.service.GameGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupMembersScene extends DeprecatedNetScene {
    private Map<String,Object> requestParams = new HashMap<>();
    private long groupId;

    /**
     * Only one of gameGroup and groupContact is set, depending on the constructor, and onNetEnd
     * writes the online count to the one that is not null.
     */
    private GameGroup gameGroup;
    private Contact groupContact;
    private Role role;
    /**
     * Set by the caller before the reply arrives and passed to saveGameFriends. It stays null if
     * never set.
     */
    public String source;

    /**
     * @param role
     * @param contact 组contact
     */
    public GroupMembersScene(Role role, Contact contact) {
        this.groupContact = contact;
        this.role = role;
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (loginInfo!=null){
            requestParams.put("userId", loginInfo.accessToken);
            requestParams.put("token", loginInfo.refreshToken);
        }
        if (role != null){
            requestParams.put("gameId", role.f_gameId);
            requestParams.put("areaId", role.f_areaId);
            requestParams.put("serverId", role.f_serverId);
            requestParams.put("apiVersion", 2);
        }
        // With a null contact, no group id or type is sent and groupId stays 0.
        if (contact != null){
            requestParams.put("groupType", contact.f_groupType);
            requestParams.put("groupId", contact.f_roleId);
            groupId = contact.f_roleId;
        }
    }

    public GroupMembersScene(Role role, GameGroup gameGroup) {
        this.role = role;
        this.gameGroup = gameGroup;
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (loginInfo!=null){
            requestParams.put("userId", loginInfo.accessToken);
            requestParams.put("token", loginInfo.refreshToken);
        }
        if (role != null){
            requestParams.put("gameId", role.f_gameId);
            requestParams.put("areaId", role.f_areaId);
            requestParams.put("serverId", role.f_serverId);
            requestParams.put("apiVersion", 2);
        }
        // gameGroup is dereferenced without a check here, so this constructor needs a non-null
        // gameGroup.
        requestParams.put("groupType", gameGroup.groupType);
        requestParams.put("groupId", this.gameGroup.groupId);
        groupId = this.gameGroup.groupId;
    }

    @Override
    public String getSceneCmd() {
        return "/game/groupmembers";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errMsg, JSONObject innerData) {
        if (type==0 && errCode == 0) {
            List<Contact> contacts = new ArrayList<>();
            List<GroupMemberShip> memberShips = new ArrayList<>();
            JSONArray array = innerData.optJSONArray("data");
            if (array != null) {
                int length = array.length();
                int onlineCount = 0;
                for (int i=0; i<length; i++) {
                    try {
                        JSONObject obj = array.getJSONObject(i);
                        Contact contact = Contact.parseContact(obj);
                        if (contact != null) {
                            // Any non-zero online status counts as online.
                            if (contact.f_onlineStatus!= 0) {
                                onlineCount++;
                            }
                            JSONObject teamPosObj;
                            // f_teamPosData is a JSON object keyed by group id, so one contact can
                            // hold positions for several groups. For example, an existing
                            // {"100":"a"} with groupId 200 and pos "b" becomes
                            // {"100":"a","200":"b"}. Text that is not valid JSON throws, and that
                            // member is skipped by the catch.
                            if (TextUtils.isEmpty(contact.f_teamPosData)){
                                teamPosObj = new JSONObject();
                            }else {
                                teamPosObj = new JSONObject(contact.f_teamPosData);
                            }
                            teamPosObj.put(""+groupId, obj.optString("pos"));
                            contact.f_teamPosData = teamPosObj.toString();
                            contacts.add(contact);
                            GroupMemberShip memberShip = new GroupMemberShip();
                            memberShip.f_roleId = contact.f_roleId;
                            memberShip.f_belongToGroupId = groupId;
                            // The order is the index in the reply, so failed entries leave gaps.
                            memberShip.f_order = i;
                            memberShip.f_type = 0;
                            memberShips.add(memberShip);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs whenever a "data" array is present, even an empty one, and then the online
                // count is 0.
                GroupMemberShipManager.getInstance().updateGroupMemberAndGroupMemberShip(groupId,contacts,memberShips);
                if (groupContact!=null) {
                    // Three members with non-zero status give "3人在线".
                    groupContact.f_friendGroupCountStr = onlineCount + "人在线";
                }
                if (gameGroup!=null){
                    gameGroup.onlineCount = onlineCount;
                }
                GameFriendSaver.saveGameFriends(contacts,role,source);
            }
        }
        return 0;
    }

}
