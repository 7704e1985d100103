/*
 * Fetches one role's chat groups from "/game/chatgroups" and mirrors the reply into local storage.
 * onNetEnd first rewrites the role's stored group list and deletes relations for groups it no
 * longer lists (updateRoleChatGroups), then posts the hot groups as an event. Next it walks
 * "list": each entry becomes a Contact through parseContact plus a RoleFriendShip, and its "subs"
 * are expanded by parseSubGroups. Contacts are saved after de-duplication by id, relations are
 * added or updated, and stored custom group relations missing from the reply are deleted before a
 * change event is posted.
 */
package com.tencent.gamehelper.netscene;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取角色的群聊列表
 */
public class ChatGroupsScene extends DeprecatedNetScene {
    /**
     * Request parameters, filled once in the constructor; roleId and gameId are also kept in
     * fields because parsing needs them to key prefs entries and to own the relations it builds.
     */
    private HashMap<String, Object> params = new HashMap<String, Object>();

    private long roleId;
    private int gameId;

    public ChatGroupsScene(long roleId, int gameId) {
        params.put("roleId", roleId);
        params.put("gameId", gameId);
        this.roleId = roleId;
        this.gameId = gameId;
    }

    @Override
    public String getSceneCmd() {
        return "/game/chatgroups";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * Returns null when the object is null or has no groupId; otherwise reuses the Contact
     * ContactManager already holds for that id, so fields not set here keep their old values, and
     * overwrites id, name, icon and type.
     */
    private static Contact parseContact(JSONObject jsonObject, long roleId, int gameId)
    {
        Contact c = null;
        if (jsonObject != null && jsonObject.has("groupId"))
        {
            long groupId = JsonUtil.getLong(jsonObject, "groupId");

            c = ContactManager.getInstance().getContact(groupId);
            if (c == null)
            {
                c = new Contact();
            }

            c.f_roleId = groupId;
            c.f_roleName = jsonObject.optString("groupName");
            c.f_roleIcon = jsonObject.optString("groupIcon");
            c.f_groupType = jsonObject.optInt("groupType");

            // The raw "subs" object is stored as text under a key made of group id, role id and
            // game id, e.g. group 10, role 20, game 3 gives CHAT_ROOM_SUB_CONTACT_10_20_3; without
            // "subs" any earlier entry stays as it was.
            JSONObject subs = jsonObject.optJSONObject("subs");
            if (subs != null)
            {
                String key = "CHAT_ROOM_SUB_CONTACT_" + c.f_roleId + "_" + roleId +"_" +gameId;
                String value = subs.toString();
                PrefsHelper.getDefault().putString(key, value);
                TLog.d("chatRoomSubContact-json write:", "key=" + key + " value=" + value);
            }
        }

        return c;
    }

    @Override
    protected int onNetEnd(int code, int cmdErrorCode, String extErrorMsg, JSONObject jsonObject) {
        TLog.d("ChatGroupsScene", "onNetEnd " + code + " " + cmdErrorCode + " " + extErrorMsg + " " + jsonObject);
        // Nothing is stored and no event is posted unless both codes are zero; a missing "data"
        // object skips all storage but still posts the event below.
        if (code == 0 && cmdErrorCode == 0)
        {
            JSONObject dataObj = jsonObject.optJSONObject("data");
            if (dataObj != null)
            {
                //同步数据
                Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
                // A role not yet known locally is built with only its id and game, so
                // updateRoleChatGroups can still record the new group list on it.
                if (role == null) {
                    role = new Role();
                    role.f_roleId = roleId;
                    role.f_gameId = gameId;
                }

                updateRoleChatGroups(dataObj, role);

                saveHotGroups(dataObj);

                List<Contact> insertOrUpdateList = new ArrayList<Contact>();
                List<RoleFriendShip> groups = new ArrayList<RoleFriendShip>();
                List<RoleFriendShip> subGroups = new ArrayList<RoleFriendShip>();
                List<Contact> subGroupsForLeader = new ArrayList<Contact>();

                Map<Long, String> largeGroupIdToExtText = new HashMap<Long,String>();
                JSONArray chatGroups = dataObj.optJSONArray("list");
                // When "list" is absent the loop body never runs, largeFriendShips stays empty,
                // and every stored custom group relation of this role and game is deleted further
                // down.
                for (int i = 0; chatGroups != null && i < chatGroups.length(); i++) {
                    JSONObject c = chatGroups.optJSONObject(i);

                    Contact item = parseContact(c, roleId, gameId);
                    // Entries without groupId yield no contact and are skipped, so f_order keeps
                    // the raw array index and can have gaps, e.g. orders 0 and 2 when entry 1 is
                    // skipped.
                    if (item != null && c != null)
                    {
                        RoleFriendShip ship = new RoleFriendShip();
                        ship.f_roleId = item.f_roleId;
                        ship.f_belongToRoleId = roleId;
                        ship.f_chatRoomTab = gameId;
                        ship.f_type = RoleFriendShip.getGroupShipType(item.f_groupType,true);
                        ship.f_order = i;
                        groups.add(ship);

                        insertOrUpdateList.add(item);
                        // isCreate defaults to 1 when absent and an empty createText falls back to
                        // the default text, so an entry with neither field maps its group id to
                        // the default text.
                        int isCreate = c.optInt("isCreate",1);
                        String extText = c.optString("createText", "快来参与群聊吧");
                        if(TextUtils.isEmpty(extText)){
                            extText = "快来参与群聊吧";
                        }
                        if(isCreate == 1) {
                            largeGroupIdToExtText.put(item.f_roleId,extText);
                        }
                        // The top-level relation and contact also go into the lists for the second
                        // save pass, ahead of the sub groups parsed from the same entry.
                        subGroups.add(ship);
                        subGroupsForLeader.add(item);

                        List<RoleFriendShip> list = parseSubGroups(c, largeGroupIdToExtText,subGroupsForLeader);
                        if (list != null && list.size() > 0){
                            subGroups.addAll(list);
                        }

                    }
                }
                // Keeps the first Contact seen for each id, e.g. ids 5, 7, 5 become 5, 7, so a
                // group listed twice is written once.
                Set<Long> _tmpSet = new HashSet<Long>();
                List<Contact> _tmpList = new ArrayList<Contact>();
                for(Contact c:insertOrUpdateList)
                {
                    if(!_tmpSet.contains(c.f_roleId))
                    {
                        _tmpSet.add(c.f_roleId);
                        _tmpList.add(c);
                    }
                }
                ContactStorage.getInstance().addOrUpdateList(_tmpList);

                // Every relation in groups was built with this roleId, so the filter passes all of
                // them; the kept list is both saved and used as the reference set for the deletion
                // check below.
                List<RoleFriendShip> largeFriendShips = new ArrayList<RoleFriendShip>();
                for(RoleFriendShip r: groups) {
                    if (r.f_belongToRoleId == roleId) {
                        largeFriendShips.add(r);
                    }
                }
                if (largeFriendShips.size() > 0) {
                    RoleFriendShipStorage.getInstance().addOrUpdateList(largeFriendShips);
                }
                // Relations are compared by the key groupId_roleId; any custom group relation
                // stored for this role and game whose key is absent from the reply is deleted,
                // e.g. stored groups 1 and 2 with only 2 returned removes group 1.
                Set<String> tmpSetFriendShip = new HashSet<String>();
                List<RoleFriendShip> needDelListFriend = new ArrayList<RoleFriendShip>();
                for(RoleFriendShip r: largeFriendShips) {
                    tmpSetFriendShip.add(r.f_roleId+"_"+r.f_belongToRoleId);
                }
                List<RoleFriendShip> allGroups = RoleFriendShipManager.getInstance().getCustomGroupShipByRole(roleId,gameId);
                for(RoleFriendShip r: allGroups) {
                    if(!tmpSetFriendShip.contains(r.f_roleId+"_"+r.f_belongToRoleId)){
                        needDelListFriend.add(r);
                    }
                }
                if (needDelListFriend.size() > 0) {
                    RoleFriendShipStorage.getInstance().delList(needDelListFriend);
                }

                // Second pass: the same first-wins de-duplication runs over top-level and sub
                // group contacts together before they are saved.
                _tmpSet.clear();
                List<Contact> _tmpList2 = new ArrayList<Contact>();
                for(Contact c:subGroupsForLeader)
                {
                    if(!_tmpSet.contains(c.f_roleId))
                    {
                        _tmpSet.add(c.f_roleId);
                        _tmpList2.add(c);
                    }
                }
                ContactStorage.getInstance().addOrUpdateList(_tmpList2);

                // subGroups holds the top-level relations again plus the sub group relations, so
                // top-level ones are written a second time; sub relations carry no order or chat
                // room tab.
                List<RoleFriendShip> makeLeadersShips = new ArrayList<RoleFriendShip>();
                for(RoleFriendShip r: subGroups) {
                    if (r.f_belongToRoleId == roleId) {
                        makeLeadersShips.add(r);
                    }
                }
                if (makeLeadersShips.size() > 0) {
                    RoleFriendShipStorage.getInstance().addOrUpdateList(makeLeadersShips);
                }
            }

            // Posted after all storage writes, and also when "data" is absent, as long as both
            // codes were zero.
            EventCenter.getInstance().post(EventId.ON_STG_ROLEFRIENDSHIP_MOD, null);
        }
        return 0;
    }

    /**
     * 更新角色分组
     * @param dataObj 最新群分组信息
     * @param role 角色对象
     */
    @Nullable
    private void updateRoleChatGroups(JSONObject dataObj, Role role) {
        // Collects the group ids now listed under "attributeList"; when that array is missing the
        // set stays empty, so every group in the stored list counts as quit.
        Set<Long> newGroupIds = new HashSet<Long>();
        JSONArray attrList = dataObj.optJSONArray("attributeList");
        for (int i = 0; attrList != null && i < attrList.length(); i++) {
            Long exitId = JsonUtil.getLong(attrList.optJSONObject(i), "groupId");
            newGroupIds.add(exitId);
        }


        List<RoleFriendShip> list = new ArrayList<RoleFriendShip>();
        // role.f_chatGroupList holds the JSON text saved by the previous call; each stored group
        // missing from the new ids becomes a relation to delete, e.g. stored ids 1 and 2 with new
        // ids {2} deletes the relation to group 1.
        if (role != null && !TextUtils.isEmpty(role.f_chatGroupList)) {
            try {
                JSONArray array = new JSONArray(role.f_chatGroupList);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject c = array.optJSONObject(i);
                    long groupId = JsonUtil.getLong(c, "groupId");
                    int groupType = c.optInt("groupType");
                    if (!newGroupIds.contains(groupId)) {
                        // 群已经退出
                        RoleFriendShip ship = new RoleFriendShip();
                        ship.f_roleId = groupId;
                        ship.f_belongToRoleId = roleId;
                        ship.f_type = RoleFriendShip.getGroupShipType(groupType,true);
                        list.add(ship);

                    }
                }
            } catch (JSONException e) {
                // A stored list that fails to parse as a JSON array yields no deletions.
                e.printStackTrace();
            }
        }
        if (list.size() > 0) {
            RoleFriendShipStorage.getInstance().delList(list);
        }

        // The new list replaces the stored text only when attributeList is present; otherwise the
        // old text stays and is compared again on the next call.
        if (role != null && attrList != null) {
            String json = attrList.toString();
            role.f_chatGroupList = json;
            RoleStorage.getInstance().update(role);
        }
    }

    /**
     * Expands c's "subs.list" into relations owned by this scene's roleId; each parsed sub contact
     * is appended to tmpList and, when isCreate is 1 or absent, its createText or the default is
     * put in extMap under the sub group id.
     */
    private List<RoleFriendShip> parseSubGroups(JSONObject c,Map<Long, String> extMap,List<Contact> tmpList)
    {
        List<RoleFriendShip> list = new ArrayList<RoleFriendShip>();
        JSONObject subGroupsObj = c.optJSONObject("subs");
        if (subGroupsObj != null)
        {
            JSONArray subGroups = subGroupsObj.optJSONArray("list");
            for (int i = 0; subGroups != null && i < subGroups.length(); i++)
            {
                JSONObject subGroupJsonObject = subGroups.optJSONObject(i);
                Contact item = Contact.parseGroupContact(subGroupJsonObject);
                // Entries for which Contact.parseGroupContact returns null are skipped.
                if (item != null)
                {
                    RoleFriendShip ship = new RoleFriendShip();
                    ship.f_roleId = item.f_roleId;
                    ship.f_belongToRoleId = roleId;
                    ship.f_type = RoleFriendShip.getGroupShipType(item.f_groupType,true);
                    list.add(ship);

                    tmpList.add(item);

                    int isCreate = subGroupJsonObject.optInt("isCreate",1);
                    String extText = subGroupJsonObject.optString("createText", "快来参与群聊吧");
                    if(TextUtils.isEmpty(extText)){
                        extText = "快来参与群聊吧";
                    }
                    if(isCreate == 1) {
                        extMap.put(item.f_roleId,extText);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Builds contacts from "hotGroupRsp" without storing them and posts them as an event; a
     * missing array still posts an empty list.
     */
    private void saveHotGroups(JSONObject dataObj){
        ArrayList<Contact> hotContactList = new ArrayList<Contact>(0);
        JSONArray hotJsonArray = dataObj.optJSONArray("hotGroupRsp");
        for (int i = 0; hotJsonArray != null && i < hotJsonArray.length(); i++) {
            JSONObject c = hotJsonArray.optJSONObject(i);
            Contact item = Contact.parseGroupContact(c);
            hotContactList.add(item);
        }
        EventCenter.getInstance().post(EventId.ON_STG_HOT_GROUP_CONTACT_MOD, hotContactList);
    }
}
