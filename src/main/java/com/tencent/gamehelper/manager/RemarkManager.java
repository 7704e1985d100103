package com.tencent.gamehelper.manager;

import android.text.TextUtils;

import com.tencent.gamehelper.model.RoleRemarkItem;
import com.tencent.gamehelper.model.UserRemarkItem;
import com.tencent.gamehelper.storage.RoleRemarkStorage;
import com.tencent.gamehelper.storage.UserRemarkStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * 备注信息管理类
 *
 */
public class RemarkManager {
    /**
     * Lazily created with double-checked locking; volatile makes the published instance visible to
     * all threads.
     */
    private static volatile  RemarkManager sInstance = null;
    public static RemarkManager getInstance(){
        if (null == sInstance){
            synchronized (RemarkManager.class){
                if (null == sInstance){
                    sInstance = new RemarkManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * When storage returns several items for the id, only the first is used; null when there are
     * none.
     */
    public UserRemarkItem getUserItemByUserId(long userId) {
        List<UserRemarkItem> userRemarkItemList = UserRemarkStorage.getInstance().getRemarkItems(userId);
        if (userRemarkItemList != null && userRemarkItemList.size() > 0) {
            return userRemarkItemList.get(0);
        } else {
            return null;
        }
    }

    public List<UserRemarkItem> getAllUserRemarkItem() {
        return UserRemarkStorage.getInstance().getAllItem();
    }

    /**
     * Ids with no stored remark are ignored, and storage is called only if at least one item was
     * found. A null element fails when it is unboxed to long.
     */
    public void delUserItemList(List<Long> userIds) {
        List<UserRemarkItem> delItemList = new ArrayList<>();
        for (Long userId : userIds) {
            UserRemarkItem item = getUserItemByUserId(userId);
            if (item != null) {
                delItemList.add(item);
            }
        }
        if (delItemList.size() > 0) {
            UserRemarkStorage.getInstance().delList(delItemList);
        }
    }

    public RoleRemarkItem getRoleItemByRoleId(long roleId) {
        List<RoleRemarkItem> roleRemarkItemList = RoleRemarkStorage.getInstance().getRemarkItems(roleId);
        if (roleRemarkItemList != null && roleRemarkItemList.size() > 0) {
            return roleRemarkItemList.get(0);
        } else {
            return null;
        }
    }

    public List<RoleRemarkItem> getAllRoleRemarkItem() {
        return RoleRemarkStorage.getInstance().getAllItem();
    }

    public void delRoleItemList(List<Long> roleIds) {
        List<RoleRemarkItem> delItemList = new ArrayList<>();
        for (Long roleId : roleIds) {
            RoleRemarkItem item = getRoleItemByRoleId(roleId);
            if (item != null) {
                delItemList.add(item);
            }
        }
        if (delItemList.size() > 0) {
            RoleRemarkStorage.getInstance().delList(delItemList);
        }
    }

    public String getRemarkByUserId(long userId) {
        // Id 0 returns "" straight away without a storage lookup.
        if (userId == 0){
            return "";
        }
        return getRemarkByUserId(userId, "");
    }

    public String getRemarkByUserItem(UserRemarkItem userRemarkItem) {
        return getRemarkByUserItem(userRemarkItem, "");
    }

    public String getRemarkByUserId(long userId, String defaultValue) {
        return getRemarkByUserItem(getUserItemByUserId(userId), defaultValue);
    }

    /**
     * An empty f_remark also falls back to defaultValue, so the result is null only when
     * defaultValue is null.
     */
    public static String getRemarkByUserItem(UserRemarkItem userRemarkItem, String defaultValue) {
        String userRemark = defaultValue;
        if (userRemarkItem != null) {
            userRemark = userRemarkItem.f_remark;
        }
        if (TextUtils.isEmpty(userRemark)) {
            userRemark = defaultValue;
        }

        return userRemark;
    }

    public String getRemarkByRoleId(long roleId) {
        return getRemarkByRoleId(roleId, "");
    }

    public String getRemarkByRoleId(long roleId, String defaultValue) {
        return getRemarkByRoleItem(getRoleItemByRoleId(roleId), defaultValue);
    }

    public String getRemarkByRoleItem(RoleRemarkItem roleRemarkItem) {
        return getRemarkByRoleItem(roleRemarkItem, "");
    }

    /**
     * Same fallback rule as getRemarkByUserItem: a missing item or an empty f_remark gives
     * defaultValue.
     */
    public String getRemarkByRoleItem(RoleRemarkItem roleRemarkItem, String defaultValue) {
        String userRemark = defaultValue;
        if (roleRemarkItem != null) {
            userRemark = roleRemarkItem.f_remark;
        }
        if (TextUtils.isEmpty(userRemark)) {
            userRemark = defaultValue;
        }

        return userRemark;
    }

    /**
     * The user remark wins. The role remark is tried only when the user remark is empty and roleId
     * is positive. The user lookup falls back to "" rather than defaultValue, e.g. getRemark(5, 0,
     * "x") with no remark for user 5 returns "". Both ids non-positive gives defaultValue.
     */
    public String getRemark(long userId, long roleId, String defaultValue) {
        String remark = defaultValue;
        if (userId > 0) {
            remark = getRemarkByUserId(userId);
            if (TextUtils.isEmpty(remark) && roleId > 0) {
                remark = getRemarkByRoleId(roleId, defaultValue);
            }
        } else if (roleId > 0) {
            remark = getRemarkByRoleId(roleId, defaultValue);
        }

        return remark;
    }

    public String getRemark(long userId, long roleId) {
        return getRemark(userId, roleId, "");
    }
}
