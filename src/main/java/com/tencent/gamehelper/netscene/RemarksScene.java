/*
 * Syncs the user's remarks on other users and on roles from /user/getremarks into local storage.
 * Each section of the reply is treated as the full set. Entries present are inserted or updated
 * through the storage classes, and locally stored ids missing from the reply are deleted through
 * RemarkManager. The two sections are handled independently, so one can be absent while the other
 * still syncs. A failed reply only shows msg as a toast.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.model.RoleRemarkItem;
import com.tencent.gamehelper.model.UserRemarkItem;
import com.tencent.gamehelper.storage.RoleRemarkStorage;
import com.tencent.gamehelper.storage.UserRemarkStorage;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 获取用户备注和角色备注
 */
public class RemarksScene extends DeprecatedNetScene{

    private Map<String, Object> params = new HashMap<>();

    public RemarksScene() {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Without a login the request goes out with no userId key.
        if (loginInfo != null) {
            params.put("userId", loginInfo.accessToken);
        }
    }

    @Override
    public String getSceneCmd() {
        return "/user/getremarks";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int code, String msg, JSONObject data) {
        if (type == 0 && code == 0) {
            if (data != null) {
                JSONObject dataObj = data.optJSONObject("data");
                if (dataObj != null) {
                    //处理用户备注
                    JSONObject userRemarkObj = dataObj.optJSONObject("userRemarks");
                    // A missing userRemarks key leaves local user remarks untouched, unlike an
                    // empty object, which clears them.
                    if (userRemarkObj != null) {
                        // The local list is read before the upsert below, so the delete step
                        // compares only against ids that existed before this reply.
                        List<UserRemarkItem> oldData = RemarkManager.getInstance().getAllUserRemarkItem();
                        Set<Long> oldDataId = new HashSet<>();
                        List<UserRemarkItem> newData = new ArrayList<>();
                        Set<Long> curDataId = new HashSet<>();
                        // Keys of userRemarks are user ids as strings, and their values are the
                        // remark text.
                        Iterator<String> iterator = userRemarkObj.keys();
                        while (iterator.hasNext()) {
                            String strUserId = iterator.next();
                            String remark = userRemarkObj.optString(strUserId);
                            final long userId = JsonUtil.toLong(strUserId);
                            // Reusing the stored item keeps any other fields it carries; only the
                            // id and the remark are overwritten.
                            UserRemarkItem userRemarkItem = RemarkManager.getInstance().getUserItemByUserId(userId);
                            if (userRemarkItem == null) {
                                userRemarkItem = new UserRemarkItem();
                            }
                            userRemarkItem.f_userId = userId;
                            userRemarkItem.f_remark = remark;
                            newData.add(userRemarkItem);
                            curDataId.add(userId);
                        }
                        // All entries are upserted in one list call, unchanged ones included.
                        UserRemarkStorage.getInstance().addOrUpdateList(newData);
                        List<Long> delData = new ArrayList<>();
                        if (oldData != null && oldData.size() > 0) {
                            for (UserRemarkItem item : oldData) {
                                oldDataId.add(item.f_userId);
                            }
                        }
                        // Removes ids stored locally but absent from the reply: local {1, 2, 3}
                        // with reply {2, 4} upserts 2 and 4 and deletes 1 and 3, so an empty
                        // object deletes every local user remark.
                        for (long old : oldDataId) {
                            if (!curDataId.contains(old)) {
                                delData.add(old);
                            }
                        }
                        if (delData.size() > 0) {
                            RemarkManager.getInstance().delUserItemList(delData);
                        }
                    }
                    //处理角色备注
                    JSONObject roleRemarkObj = dataObj.optJSONObject("roleRemarks");
                    // The same sync for role remarks keyed by role id: a missing roleRemarks
                    // leaves them alone, and an empty object deletes them all.
                    if (roleRemarkObj != null) {
                        List<RoleRemarkItem> oldData = RemarkManager.getInstance().getAllRoleRemarkItem();
                        Set<Long> oldDataId = new HashSet<>();
                        List<RoleRemarkItem> newData = new ArrayList<>();
                        Set<Long> curDataId = new HashSet<>();
                        Iterator<String> iterator = roleRemarkObj.keys();
                        while (iterator.hasNext()) {
                            final String strRoleId = iterator.next();
                            final String roleRemark = roleRemarkObj.optString(strRoleId);
                            final long roleId = JsonUtil.toLong(strRoleId);
                            RoleRemarkItem roleRemarkItem = RemarkManager.getInstance().getRoleItemByRoleId(roleId);
                            if (roleRemarkItem == null) {
                                roleRemarkItem = new RoleRemarkItem();
                            }
                            roleRemarkItem.f_roleId = roleId;
                            roleRemarkItem.f_remark = roleRemark;
                            newData.add(roleRemarkItem);
                            curDataId.add(roleId);
                        }
                        RoleRemarkStorage.getInstance().addOrUpdateList(newData);
                        List<Long> delData = new ArrayList<>();
                        if (oldData != null && oldData.size() > 0) {
                            for (RoleRemarkItem item : oldData) {
                                oldDataId.add(item.f_roleId);
                            }
                        }
                        for (long old : oldDataId) {
                            if (!curDataId.contains(old)) {
                                delData.add(old);
                            }
                        }
                        if (delData.size() > 0) {
                            RemarkManager.getInstance().delRoleItemList(delData);
                        }
                    }
                }
            }
        } else {
            // On failure msg is shown and local remarks are kept as they are.
            TGTToast.showToast(msg, 0);
        }
        return 0;
    }
}
