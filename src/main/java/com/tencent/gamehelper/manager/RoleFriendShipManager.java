package com.tencent.gamehelper.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads relation rows from RoleFriendShipStorage. Rows are keyed by f_belongToRoleId (the owning
 * role) and f_roleId (the contact). Friend lists are cached per role in memory.
 */
public class RoleFriendShipManager {
    private static volatile RoleFriendShipManager sInstance = null;

    /**
     * Plain HashMap with no synchronization, holding getFriendShipByRole results by owning role
     * id.
     */
    private Map<Long, List<RoleFriendShip>> mGameFriendShipList = new HashMap<>();

    public static RoleFriendShipManager getInstance(){
        if (sInstance == null){
            synchronized(RoleFriendShipManager.class) {
                if (sInstance == null) {
                    sInstance = new RoleFriendShipManager();
                }
            }
        }
        return sInstance;
    }

    public List<RoleFriendShip> getGameFriendShipList(long roleId) {
        // A missing or empty cached list is reloaded from storage, so a role with no friends
        // queries storage on every call.
        if (!mGameFriendShipList.containsKey(roleId) || mGameFriendShipList.get(roleId).size() <= 0) {
            List<RoleFriendShip> tempList = getFriendShipByRole(roleId);
            mGameFriendShipList.put(roleId, tempList);
            return tempList;
        } else {
            return mGameFriendShipList.get(roleId);
        }
    }

    /**
     * A null list is ignored and the existing entry stays. The given list itself is stored, not a
     * copy.
     */
    public void updateGameFriendShipList(long roleId, List<RoleFriendShip> roleFriendShipList) {
        if (roleFriendShipList != null) {
            mGameFriendShipList.put(roleId, roleFriendShipList);
        }
    }

    /**
     * 获取好友和陌生人
     * @param roleId
     * @return
     */
    public List<RoleFriendShip> getPersonShipByRole(long roleId) {
        // Type codes sit in the SQL as literals; only the role id is passed as a bound argument.
        String selection = "f_belongToRoleId = ? AND " + "f_type IN (0,4,5)";
        String[] selectionArgs = new String[]{roleId + ""};
        List<RoleFriendShip> roleFriendShipArrayList = RoleFriendShipStorage.getInstance().getSelectItemList(selection, selectionArgs);
        return roleFriendShipArrayList;
    }

    public List<RoleFriendShip> getShipByRole(long roleId) {
        String selection = "f_belongToRoleId = ?";
        String[] selectionArgs = new String[]{roleId + ""};
        String sortOrder = "f_order asc";
        // The only query here with a sort order, ascending by f_order; the others pass none.
        List<RoleFriendShip> roleFriendShipArrayList = RoleFriendShipStorage.getInstance().getSelectItemList(selection, selectionArgs, sortOrder, null);
        return roleFriendShipArrayList;
    }

    public List<RoleFriendShip> getFriendShipByRole(long roleId) {
        String selection = "f_belongToRoleId = ? AND f_type = 0";
        String[] selectionArgs = new String[]{roleId + ""};
        List<RoleFriendShip> roleFriendShipArrayList = RoleFriendShipStorage.getInstance().getSelectItemList(selection, selectionArgs);
        return roleFriendShipArrayList;
    }

    public List<RoleFriendShip> getCustomGroupShipByRole(long roleId, int tabId) {
        // Role id and tab id are both bound as strings.
        String selection = "f_belongToRoleId = ? AND f_chatRoomTab = ? AND f_type IN (14, 16) AND f_belongToType = 0";
        String[] selectionArgs = new String[]{String.valueOf(roleId), String.valueOf(tabId)};
        List<RoleFriendShip> roleFriendShipArrayList = RoleFriendShipStorage.getInstance().getSelectItemList(selection, selectionArgs);
        return roleFriendShipArrayList;
    }

    public List<RoleFriendShip> getSmallGroupByRole(long roleId) {
        String selection = "f_belongToRoleId = ? AND " + "f_type IN (1,2,7)  AND f_belongToType = 0";
        String[] selectionArgs = new String[]{roleId + ""};
        List<RoleFriendShip> roleFriendShipArrayList = RoleFriendShipStorage.getInstance().getSelectItemList(selection, selectionArgs);
        return roleFriendShipArrayList;
    }

    public List<RoleFriendShip> getSmallAndSelfGroupByRole(long roleId) {
        String selection = "f_belongToRoleId = ? AND " + "f_type IN (1,7,8)  AND f_belongToType = 0";
        String[] selectionArgs = new String[]{roleId + ""};
        List<RoleFriendShip> roleFriendShipArrayList = RoleFriendShipStorage.getInstance().getSelectItemList(selection, selectionArgs);
        return roleFriendShipArrayList;
    }

    public List<RoleFriendShip> getChatRoomShipByRole(long roleId) {
        String selection = "f_belongToRoleId = ? AND " + "f_type IN (3,9,11,14,16)" + "  AND f_belongToType = 0";
        String[] selectionArgs = new String[]{roleId + ""};
        List<RoleFriendShip> roleFriendShipArrayList = RoleFriendShipStorage.getInstance().getSelectItemList(selection, selectionArgs);
        return roleFriendShipArrayList;
    }

    public List<RoleFriendShip> getShipByContact(long contactRoleId) {
        String selection = "f_roleId = ?";
        String[] selectionArgs = new String[]{contactRoleId + ""};
        List<RoleFriendShip> roleFriendShipArrayList = RoleFriendShipStorage.getInstance().getSelectItemList(selection, selectionArgs);
        return roleFriendShipArrayList;
    }
    /**
     * 获取指定角色的指定关系对象
     * @param myRole
     * @param contacctRoleId
     * @return
     */
    public RoleFriendShip getShipByRoleContact(@NonNull Role myRole, long contacctRoleId){
        return getShipByRoleContact(myRole.f_roleId, contacctRoleId);
    }

    /**
     * 获取指定角色的指定关系对象
     * @param myRoleId 我的角色ID
     * @param contacctRoleId 联系人的角色ID
     * @return
     */
    public @Nullable RoleFriendShip getShipByRoleContact(long myRoleId, long contacctRoleId){
        String selection = "f_belongToRoleId = ? AND f_roleId = ?";
        String[] selectionArgs = new String[]{myRoleId + "", contacctRoleId + ""};
        List<RoleFriendShip> roleFriendShipArrayList = RoleFriendShipStorage.getInstance().getSelectItemList(selection, selectionArgs);
        // Only the first matching row is returned; null when none match.
        if (roleFriendShipArrayList == null || roleFriendShipArrayList.size() == 0)
            return null;
        else
            return roleFriendShipArrayList.get(0);
    }

    public List<RoleFriendShip> getAllChatRoomShip() {
        // No role filter, so rows of every role come back; selectionArgs is null because there are
        // no placeholders.
        String selection = "f_type IN (2,3,6,12,13,15)";
        String[] selectionArgs = null;
        List<RoleFriendShip> roleFriendShipArrayList = RoleFriendShipStorage.getInstance().getSelectItemList(selection, selectionArgs);
        return roleFriendShipArrayList;
    }

    /**
     * Outside new-common mode both ids must be positive and the owning role must exist locally. In
     * new-common mode only roomRoleId is checked, so belongRoleId may be 0 or unknown. On a failed
     * check it returns false without writing.
     */
    public boolean initLiveChatRoomShip(long belongRoleId, long roomRoleId) {
        boolean ret = true;
        if (!GameManager.isNewCommon()) {
            Role myRole = RoleManager.getInstance().getRoleByRoleId(belongRoleId);
            if (belongRoleId <= 0 || roomRoleId <= 0 || myRole == null) {
                ret = false;
            }
        } else {
            if (roomRoleId <= 0) {
                ret = false;
            }
        }
        if (!ret)
            return ret;
        // An existing row is reused so its other fields survive; only f_type is forced to 6 before
        // saving.
        RoleFriendShip roleFriendShip = getShipByRoleContact(belongRoleId, roomRoleId);
        if (roleFriendShip == null) {
            roleFriendShip = new RoleFriendShip();
            roleFriendShip.f_belongToRoleId = belongRoleId;
            roleFriendShip.f_roleId = roomRoleId;
        }
        roleFriendShip.f_type = 6;
        RoleFriendShipStorage.getInstance().addOrUpdate(roleFriendShip);
        return ret;

    }
}
