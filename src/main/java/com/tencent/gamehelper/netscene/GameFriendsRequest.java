/*
 * Loads the friend list of one game role and mirrors it into local storage and caches. fillParams,
 * shared by the constructors, stores the role and sort, builds the request and records the fetch
 * time in preferences. On success, onNetEnd turns each list entry into a Contact and a
 * RoleFriendShip ordered by position, then stores both and updates the friendship cache. It
 * deletes the role's friendships that the new list no longer contains, clears the contact cache
 * and passes the contacts to GameFriendSaver.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FriendContactCacheManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.ui.contact.newcommon.GameFriendSaver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏好友列表 保存该游戏好友信息
 */
public class GameFriendsRequest extends DeprecatedNetScene {
    /**
     * Optional tag that is passed unchanged to GameFriendSaver; the caller sets it after
     * construction.
     */
    public String sourceTag;
    private int sort;
    private Role role;
    private Map<String, Object> params;
    /**
     * Sent as the from parameter; the one- and two-argument constructors use 1.
     */
    private int from;

    public GameFriendsRequest(Role info, int sort, int from) {
        params = new HashMap<String, Object>();
        this.from = from;
        fillParams(info, sort);
    }

    public GameFriendsRequest(Role info, int sort) {
        params = new HashMap<String, Object>();
        this.from = 1;
        // from must be assigned before fillParams, because fillParams puts it into the map.
        fillParams(info, sort);
    }

    public GameFriendsRequest(Role info) {
        this(info, 0);
    }

    /**
     * Needs a non-null platform login. The preference timestamp, keyed by role id, is written when
     * the request object is built, not when a reply arrives.
     */
    private void fillParams(Role info, int sort) {
        role = info;
        this.sort = sort;
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("from", from);
        params.put("userId", loginInfo.accessToken);
        params.put("token", loginInfo.refreshToken);
        params.put("gameId", info.f_gameId);
        params.put("areaId", info.f_areaId);
        params.put("serverId", info.f_serverId);
        params.put("uin", info.f_uin);
        params.put("roleId", info.f_roleId);
        PrefsHelper.getDefault().putLong2("GAMEFRIENDS_" + info.f_roleId, System.currentTimeMillis());
        params.put("sort", sort);
        params.put("apiVersion", 2);
    }

    @Override
    public String getSceneCmd() {
        return "/game/friends";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int respCode, int retCode, String errMsg, JSONObject resp) {
        // On error nothing is stored, so the previously saved list stays as it was.
        if (respCode != 0 || retCode != 0) {
            return 0;
        }

        ArrayList<Contact> contactList = new ArrayList<Contact>();
        ArrayList<RoleFriendShip> roleFriendShipList = new ArrayList<RoleFriendShip>();

        JSONObject data = resp.optJSONObject("data");
        // A missing data object or list counts as an empty list. That sets the friend count to 0,
        // and every friendship the manager then returns for this role is deleted.
        if (data == null) {
            data = new JSONObject();
        }

        JSONArray friendArray = data.optJSONArray("list");
        if (friendArray == null) {
            friendArray = new JSONArray();
        }

        int size = friendArray.length();
        // The count is the raw array length, so it includes entries that are later skipped as null
        // or unparseable.
        role.f_friendCount = size;
        //更新游戏好友数量
        RoleStorage.getInstance().addOrUpdate(role);
        for (int i = 0; i < size; i++) {
            JSONObject friendInfo = friendArray.optJSONObject(i);
            if (friendInfo == null) {
                continue;
            }

            Contact contact;
            // Entries that are not objects or fail to parse are skipped without stopping the loop.
            // The index still advances, so f_order keeps the server position and can have gaps,
            // for example 0, 2, 3.
            try {
                contact = Contact.parseContact(friendInfo);
            } catch (Exception e) {
                continue;
            }
            if (contact == null) {
                continue;
            }
            contactList.add(contact);
            //生成RoleFriendShip,保存到本地
            RoleFriendShip roleFriendShip = new RoleFriendShip();
            roleFriendShip.f_roleId = contact.f_roleId;
            roleFriendShip.f_belongToRoleId = role.f_roleId;
            roleFriendShip.f_type = 0;
            roleFriendShip.f_order = i;
            // reType defaults to 1 when absent; notDel defaults to 0.
            roleFriendShip.f_relationType = friendInfo.optInt("reType", 1);
            roleFriendShip.f_notDel = friendInfo.optInt("notDel");
            roleFriendShipList.add(roleFriendShip);
        }

        ContactStorage.getInstance().addOrUpdateList(contactList);
        RoleFriendShipStorage.getInstance().addOrUpdateList(roleFriendShipList);

        //更新好友缓存
        RoleFriendShipManager.getInstance().updateGameFriendShipList(role.f_roleId, roleFriendShipList);

        //更新好友关系
        Set<String> roleIdSet = new HashSet<>();
        List<RoleFriendShip> delList = new ArrayList<>();
        // Each key joins the friend and owner role ids, so friend 7 of role 3 gives "7_3". Ships
        // whose key is not in this set are collected for deletion below.
        for (RoleFriendShip item : roleFriendShipList) {
            roleIdSet.add(item.f_roleId + "_" + item.f_belongToRoleId);
        }
        List<RoleFriendShip> shipList = RoleFriendShipManager.getInstance().getFriendShipByRole(role.f_roleId);
        for (RoleFriendShip ship : shipList) {
            if (!roleIdSet.contains(ship.f_roleId + "_" + ship.f_belongToRoleId)) {
                delList.add(ship);
            }
        }
        if (delList.size() > 0) {
            RoleFriendShipStorage.getInstance().delList(delList);
        }

        //更新联系人
        FriendContactCacheManager.getInstance().clearTableCache(ContactStorage.class);

        // Runs after storage and cache updates, and receives only the contacts that parsed.
        GameFriendSaver.saveGameFriends(contactList, role, sourceTag);

        return 0;
    }
}
