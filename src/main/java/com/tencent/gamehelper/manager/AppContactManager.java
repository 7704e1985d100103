/*
 * Reads the local contact database for a signed-in user. It looks up single contacts by user id
 * and their stored avatar list. It also builds lists by joining the AppFriendShip rows owned by a
 * user to their AppContact rows, filtered by the relationship type f_type and optionally by a
 * case-insensitive name or main-role-name match. List queries go through AppContactStorage with
 * bound arguments, while isBlack queries the current database directly through StorageManager. One
 * shared instance comes from getInstance, and the class keeps no state of its own beyond that
 * instance and the column array.
 */
package com.tencent.gamehelper.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.account.UserIdUtils;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.storage.AppContactStorage;
import com.tencent.gamehelper.storage.StorageManager;

import java.util.List;

import org.json.JSONArray;

public class AppContactManager {

    /**
     * Lazily created singleton, marked volatile so the double-checked locking in getInstance
     * publishes a fully built object to other threads.
     */
    private static volatile AppContactManager sInstance = null;

    /**
     * Projection used by isBlack, which reads only this one column.
     */
    private static final String[] sIsBlackColumn = new String[]{"f_isBlack"};

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each building
     * an instance.
     */
    public static AppContactManager getInstance() {
        if (sInstance == null) {
            synchronized (AppContactManager.class) {
                if (sInstance == null) {
                    sInstance = new AppContactManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the first AppContact whose f_userId matches, or null when storage returns null or an
     * empty list; if several rows share the id, the rest are ignored.
     */
    @Nullable
    public AppContact getAppContact(long userId) {
        String selection = "f_userId = ?";
        String[] selectionArgs = new String[] { userId + "" };
        List<AppContact> appContacts = AppContactStorage.getInstance().getSelectItemList(selection, selectionArgs);
        if (appContacts != null && appContacts.size() > 0) {
            return appContacts.get(0);
        }
        return null;
    }

    /**
     * Always returns a non-null array, which is empty when there is no contact, no stored
     * f_avatars string, or a string that is not a valid JSON array; in that last case the parse
     * error is printed and swallowed.
     */
    public JSONArray getAppContactAvatars(long userId) {
        JSONArray avatars = new JSONArray();
        AppContact appContact = getAppContact(userId);
        if (appContact != null) {
            String str = appContact.f_avatars;
            if (str != null) {
                try {
                    avatars = new JSONArray(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return avatars;
    }

    /**
     * 根据userId获取对应通讯录好友列表
     *
     * @param userId
     */
    public List<AppContact> getAppFriendsByUserId(long userId) {
        // The subquery picks the ids of this user's type 0 relations ordered by f_order, and the
        // inner join keeps only those with a matching AppContact row, so relations without a
        // contact row are dropped; the outer query adds no ORDER BY of its own.
        final String SQL_STR = "SELECT AC.* FROM (SELECT f_userId FROM AppFriendShip WHERE AppFriendShip.f_belongToUserId = ? AND f_type = 0 ORDER BY f_order ASC) AF INNER JOIN AppContact AC ON AC.f_userId = AF.f_userId";
        String[] selectionArgs = new String[] { userId + "" };
        List<AppContact> appContacts = AppContactStorage.getInstance().rawQueryItemList(SQL_STR, selectionArgs);
        return appContacts;
    }

    /**
     * 根据userId获取对应通讯录好友列表, 根据f_nickname模糊查询
     *
     * @param userId
     * @param fNickname
     */
    public List<AppContact> getAppFriendsByUserId(long userId, String fNickname) {
        final String SQL_STR = "SELECT AC.* FROM (SELECT f_userId FROM AppFriendShip WHERE AppFriendShip.f_belongToUserId = ? AND f_type = 0 ORDER BY f_order ASC) AF INNER JOIN AppContact AC ON AC.f_userId = AF.f_userId  WHERE AC.f_nickname LIKE ? COLLATE NOCASE";
        // The name is wrapped in % so it matches anywhere in f_nickname, and COLLATE NOCASE
        // ignores ASCII case: fNickname "ab" becomes "%ab%" and matches "xAbY".
        String[] selectionArgs = new String[] {userId + "", "%" + fNickname + "%"};
        List<AppContact> appContacts = AppContactStorage.getInstance().rawQueryItemList(SQL_STR, selectionArgs);
        return appContacts;
    }

    /**
     * 根据userId获取对应通讯录 陌生人列表
     * @param userId
     */
    public List<AppContact> getAppStrangerByUserId(long userId) {
        // Same join as the friend list but with f_type = 1, the value the method's comment calls
        // strangers.
        final String SQL_STR = "SELECT AC.* FROM (SELECT f_userId FROM AppFriendShip WHERE AppFriendShip.f_belongToUserId = ? AND f_type = 1 ORDER BY f_order ASC) AF INNER JOIN AppContact AC ON AC.f_userId = AF.f_userId";
        String[] selectionArgs = new String[] { userId + "" };
        List<AppContact> appContacts = AppContactStorage.getInstance().rawQueryItemList(SQL_STR, selectionArgs);
        return appContacts;
    }

    /**
     * 根据userId获取对应通讯录 黑名单列表
     * @param userId
     */
    public List<AppContact> getAppBlacklistByUserId(long userId) {
        // Same join with f_type = 2, which the method's comment calls the blacklist.
        final String SQL_STR = "SELECT AC.* FROM (SELECT f_userId FROM AppFriendShip WHERE AppFriendShip.f_belongToUserId = ? AND f_type = 2 ORDER BY f_order ASC) AF INNER JOIN AppContact AC ON AC.f_userId = AF.f_userId";
        String[] selectionArgs = new String[] { userId + "" };
        List<AppContact> appContacts = AppContactStorage.getInstance().rawQueryItemList(SQL_STR, selectionArgs);
        return appContacts;
    }

    /**
     * 根据userId获取对应通讯录 所有类型好友
     * @param userId
     */
    public List<AppContact> getAppContactByUserId(long userId) {
        // There is no f_type filter, so every relation row owned by the user is joined, whatever
        // its type.
        final String SQL_STR = "SELECT AC.* FROM (SELECT f_userId FROM AppFriendShip WHERE AppFriendShip.f_belongToUserId = ? ORDER BY f_order ASC) AF INNER JOIN AppContact AC ON AC.f_userId = AF.f_userId";
        String[] selectionArgs = new String[] { userId + "" };
        List<AppContact> appContacts = AppContactStorage.getInstance().rawQueryItemList(SQL_STR, selectionArgs);
        return appContacts;
    }

    /**
     * 根据userId获取通讯录中好友、陌生人和黑名单
     * @param userId
     */
    public List<AppContact> getAppPersonContactByUserId(long userId) {
        // Unlike getAppContactByUserId, only types 0, 1 and 2 are kept, so rows with any other
        // f_type are left out.
        final String SQL_STR = "SELECT AC.* FROM (SELECT f_userId FROM AppFriendShip WHERE AppFriendShip.f_belongToUserId = ? AND f_type IN (0,1,2) ORDER BY f_order ASC) AF INNER JOIN AppContact AC ON AC.f_userId = AF.f_userId";
        String[] selectionArgs = new String[] { userId + "" };
        List<AppContact> appContacts = AppContactStorage.getInstance().rawQueryItemList(SQL_STR, selectionArgs);
        return appContacts;
    }

    /**
     * 获取当前登录用户自己的通讯录Me
     */
    public AppContact getMySelfContact() {
        AppContact appContact;
        // When platform account info is present, its accessToken string is converted to a long and
        // used as the contact's user id; otherwise the id comes from UserIdUtils. Either way the
        // result can be null when no matching contact is stored.
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if(loginInfo != null){
            appContact = AppContactManager.getInstance().getAppContact(JsonUtil.toLong(loginInfo.accessToken));
        }
        else{
            long userId = JsonUtil.toLong(UserIdUtils.getUserId());
            appContact = AppContactManager.getInstance().getAppContact(userId);
        }
        return appContact;
    }

    /**
     * 根据userId获取对应通讯录好友列表, 根据f_nickname或主角色名模糊查询,并且要满足有绑定主帐号的好友才能显示
     * @param userId
     * @param fNickname
     */
    public List<AppContact> getAppFriendsWithMainRoleByUserId(long userId, String fNickname) {
        // Adds two filters to the friend join: f_mainRoleId must be positive, and the search text
        // must appear in either the nickname or the main role name.
        final String SQL_STR = "SELECT AC.* FROM (SELECT f_userId FROM AppFriendShip WHERE AppFriendShip.f_belongToUserId = ? AND f_type = 0 ORDER BY f_order ASC) AF INNER JOIN AppContact AC ON AC.f_userId = AF.f_userId  WHERE AC.f_mainRoleId > 0 AND (AC.f_nickname LIKE ? COLLATE NOCASE OR AC.f_mainRoleName LIKE ? COLLATE NOCASE)";
        // The same wrapped pattern is bound twice, once for each LIKE placeholder, in the order
        // they appear in the SQL.
        String[] selectionArgs = new String[] {userId + "", "%" + fNickname + "%", "%" + fNickname + "%"};
        List<AppContact> appContacts = AppContactStorage.getInstance().rawQueryItemList(SQL_STR, selectionArgs);
        return appContacts;
    }

    /**
     * 根据userId获取对应通讯录好友列表, 根据f_nickname或主角色名模糊查询,并且要满足有绑定主帐号的好友才能显示
     * 并且按f_isInteract筛选
     * @param userId
     * @param fNickname
     * @param isInteract
     */
    public List<AppContact> getAppFriendsWithMainRoleByUserIdAndInteractType(long userId, String fNickname, int isInteract) {
        final String SQL_STR = "SELECT AC.* FROM (SELECT f_userId FROM AppFriendShip WHERE AppFriendShip.f_belongToUserId = ? AND f_type = 0 ORDER BY f_order ASC) AF INNER JOIN AppContact AC ON AC.f_userId = AF.f_userId  WHERE AC.f_mainRoleId > 0 AND f_isInteract = ? AND (AC.f_nickname LIKE ? COLLATE NOCASE OR AC.f_mainRoleName LIKE ? COLLATE NOCASE)";
        // Argument order follows the placeholders: the owner id, the f_isInteract value as text,
        // then the pattern for the nickname and for the main role name.
        String[] selectionArgs = new String[] {userId + "", isInteract + "", "%" + fNickname + "%", "%" + fNickname + "%"};
        List<AppContact> appContacts = AppContactStorage.getInstance().rawQueryItemList(SQL_STR, selectionArgs);
        return appContacts;
    }

    /**
     * Defaults to false when no AppContact row has this id, and the cursor is closed in the
     * finally block even if the query throws.
     */
    public boolean isBlack(long userId) {
        int isBlack = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = StorageManager.getInstance().getCurDb();
            String selection = "f_userId = " + userId;
            cursor = database.query(AppContact.dbInfo.tableName, sIsBlackColumn, selection, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                isBlack = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Only a stored value of exactly 1 counts as blacklisted; 0, 2 or any other number gives
        // false.
        return isBlack == 1;
    }
}
