/*
 * Caches friend-related lookups in front of the managers that load them: user remarks by user or
 * by role, role friendships, per-role contact lists and per-user app-contact lists. Each read
 * method builds a key and checks a per-table map. On a miss it asks the owning manager,
 * de-duplicates any list result and stores it. Tables are named after storage classes, plus one
 * "#role" variant, and are created on first use. The single instance registers for storage events
 * in its constructor, and eventProc either removes the keys named in an event's payload or clears
 * a whole table.
 */
package com.tencent.gamehelper.manager;

import android.util.Log;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventObserver;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.UserRemarkItem;
import com.tencent.gamehelper.storage.AppContactStorage;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.storage.Storage;
import com.tencent.gamehelper.storage.UserRemarkStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FriendContactCacheManager implements EventListener2
{
    private String tabUserRemark;
    private String tabUserRemarkByRole;
    private String tabRoleFriendShip;
    private String tabContactStorage;
    private String tabAppContactStorage;

    /**
     * Created eagerly when the class loads, so the event registrations in the constructor are in
     * place before the first lookup can be served.
     */
    private static volatile FriendContactCacheManager mInstanse = new FriendContactCacheManager();

    public static final FriendContactCacheManager getInstance(){return mInstanse;}

    /**
     * Maps a table name (one of the tab* strings) to its cache. A table is added lazily by
     * getTableCache and is never removed, only cleared.
     */
    private Map<String,TableCache> tableCacheMap = new HashMap<>();

    /**
     * A thin wrapper over a HashMap. Keys are boxed Long for user remarks and role-keyed remarks,
     * and String for every other table.
     */
    private static class TableCache
    {
        private Map<Object,Object> cache = new HashMap<>();

        public Object findById(Object id) {
            return cache.get(id);
        }

        public void put(Object id, Object obj) {
            cache.put(id, obj);
        }

        public void remove(Object id) {
            cache.remove(id);
        }

        public void clear(){cache.clear();}
    }

    private FriendContactCacheManager()
    {
        tabUserRemark = UserRemarkStorage.class.getName();
        // The "#role" suffix keeps role-keyed remarks in their own table, so a user id and a role
        // id with the same number cannot collide. Because of the suffix,
        // clearTableCache(UserRemarkStorage.class) does not reach this table.
        tabUserRemarkByRole = UserRemarkStorage.class.getName() + "#role";
        tabRoleFriendShip = RoleFriendShipStorage.class.getName();
        tabContactStorage =  ContactStorage.class.getName();
        tabAppContactStorage = AppContactStorage.class.getName();

        // Every event registered here has a branch in eventProc. An id registered without one
        // would fall to default and invalidate nothing.
        EventCenter.register(EventId.ON_STG_USER_REMARK_MOD,(EventObserver) this);
        EventCenter.register(EventId.ON_STG_USER_REMARK_ADD,(EventObserver) this);
        EventCenter.register(EventId.ON_STG_USER_REMARK_DEL,(EventObserver) this);
        EventCenter.register(EventId.ON_STG_ROLEFRIENDSHIP_MOD,(EventObserver) this);
        EventCenter.register(EventId.ON_STG_CONTACT_ADD,(EventObserver) this);
        EventCenter.register(EventId.ON_STG_CONTACT_DEL,(EventObserver) this);
        EventCenter.register(EventId.ON_STG_CONTACT_MOD,(EventObserver) this);

        EventCenter.register(EventId.ON_STG_APPCONTACT_ADD,(EventObserver) this);
        EventCenter.register(EventId.ON_STG_APPCONTACT_DEL,(EventObserver) this);
        EventCenter.register(EventId.ON_STG_APPCONTACT_MOD,(EventObserver) this);
        EventCenter.register(EventId.ON_DEL_STRANGER,(EventObserver) this);
        EventCenter.register(EventId.ON_DEL_FRIEND,(EventObserver) this);
    }

    public String getUserRemarkByUserId(long userId,String name)
    {
        String remark;
        // userId is autoboxed to Long, and eventProc removes entries with a Long as well, so the
        // two keys compare equal. A null remark is stored but reads back as a miss, so it is
        // fetched from RemarkManager again on every call.
        final Object cached = getCacheById(tabUserRemark, userId);
        if(cached != null) {
            remark = (String) cached;
        }else{
            remark = RemarkManager.getInstance().getRemarkByUserId(userId, name);
            putCache(tabUserRemark, userId, remark);
        }
        return remark;
    }

    public String getUserRemarkByRoleId(long roleId,String name)
    {
        String remark;
        // eventProc maps payload items only to user ids, so this table cannot be pruned per key
        // and is cleared whole on any remark add, change or delete.
        final Object cached = getCacheById(tabUserRemarkByRole, roleId);
        if(cached != null) {
            remark = (String) cached;
        }else{
            remark = RemarkManager.getInstance().getRemarkByRoleId(roleId, null);
            putCache(tabUserRemarkByRole, roleId, remark);
        }
        return remark;
    }

    public RoleFriendShip getRoleFriendShip(long belongToRoleId,long roleId)
    {
        RoleFriendShip roleFriendShip;
        // Composite key, for example belongToRoleId 12 and roleId 34 give "12_34". eventProc must
        // build the same format to evict the entry.
        String key = belongToRoleId + "_" + roleId;
        final Object cached = getCacheById(tabRoleFriendShip,key);
        if(cached != null) {
            roleFriendShip = (RoleFriendShip)cached;
        }else{
            roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(belongToRoleId,roleId);
            putCache(tabRoleFriendShip,key,roleFriendShip);
        }
        return roleFriendShip;
    }

    public List<Contact> getStrongersListByRole(Role role){
        List<Contact> contacts;
        if (role == null) {
            contacts = new ArrayList<>();
        }
        else {
            // The prefix lets the four per-role list kinds share the ContactStorage table. Any
            // contact add, delete or change clears all of them for every role. A null role gets a
            // fresh empty list that is not cached.
            String key = "roleStrongersByRoleId_" + role.f_roleId;
            final Object cached = getCacheById(tabContactStorage,key);
            if(cached != null) {
                contacts = (List<Contact>) cached;
            } else {
                contacts = ContactManager.getInstance().getStrangersByRole(role);
                // Duplicates are removed before caching, so a later hit returns the already
                // de-duplicated list.
                contacts = distinctContacts(contacts);
                putCache(tabContactStorage,key, contacts);
            }
        }
        return contacts;
    }

    public List<Contact> getBlacklistByRole(Role role)
    {
        List<Contact> contacts;
        if(role == null)
        {
            contacts = new ArrayList<>();
        }
        else {
            String key = "roleBlacklistByRoleId_" + role.f_roleId;
            final Object cached = getCacheById(tabContactStorage, key);
            if (cached != null) {
                contacts = (List<Contact>) cached;
            } else {
                contacts = ContactManager.getInstance().getBlacklistByRole(role);
                contacts = distinctContacts(contacts);
                putCache(tabContactStorage, key, contacts);
            }
        }
        return contacts;
    }

    public List<Contact> getFriendsByRole(Role role)
    {
        List<Contact> contacts;
        if(role == null)
        {
            contacts = new ArrayList<>();
        }
        else {
            String key = "FriendsByRole_" + role.f_roleId;
            final Object cached = getCacheById(tabContactStorage, key);
            if (cached != null) {
                contacts = (List<Contact>) cached;
            } else {
                contacts = ContactManager.getInstance().getFriendsByRole(role);
                contacts = distinctContacts(contacts);
                putCache(tabContactStorage,key,contacts);
            }
        }
        return contacts;
    }

    public List<Contact> getSnsFriendByRole(Role role){
        List<Contact> contacts;
        if(role == null)
        {
            contacts = new ArrayList<>();
        }
        else
        {
            String key = "SnsFriendByRoleId_" + role.f_roleId;
            final Object cached = getCacheById(tabContactStorage, key);
            if (cached != null) {
                contacts = (List<Contact>) cached;
            } else {
                // Loaded from SnsFriendShipManager but stored in the contact table, so it is
                // invalidated only by contact events.
                contacts = SnsFriendShipManager.getInstance().getSnsFriend(role);
                contacts = distinctContacts(contacts);
                putCache(tabContactStorage, key, contacts);
            }
        }
        return contacts;
    }

    /**
     * 根据userid, 获取陌生人列表
     */
    public List<AppContact> getAppStrangerByUserId(long userId) {
        List<AppContact> result;
        // One cached list per user id; any app-contact add, change, delete or friend/stranger removal
        // event clears all of them.
        String key = "AppStrangerByUserId_" + userId;
        final Object cached = getCacheById(tabAppContactStorage, key);
        if(cached != null) {
            result = (List<AppContact>)cached;
        } else {
            result = AppContactManager.getInstance().getAppStrangerByUserId(userId);
            // Keeps only the first entry for each f_userId.
            result = distinct(result);
            putCache(tabAppContactStorage, key, result);
        }
        return result;
    }

    /**
     * 根据userid, 获取黑名单列表
     */
    public List<AppContact> getAppBlacklistByUserId(long userId) {
        List<AppContact> result;
        String key = "AppBlacklistByUserId_" + userId;
        final Object cached = getCacheById(tabAppContactStorage, key);
        if(cached != null) {
            result = (List<AppContact>)cached;
        } else {
            result = AppContactManager.getInstance().getAppBlacklistByUserId(userId);
            result = distinct(result);
            putCache(tabAppContactStorage, key, result);
        }
        return result;
    }

    /**
     * 根据userid, 获取朋友列表
     */
    public List<AppContact> getAppFriendsByUserId(long userId, ContactCategory.SortItem sort) {
        List<AppContact> result;
        String key = "AppFriendsByUserId_" + userId;
        final Object cached = getCacheById(tabAppContactStorage, key);
        if(cached != null) {
            result = (List<AppContact>)cached;
        } else {
            result = AppContactManager.getInstance().getAppFriendsByUserId(userId);
            result = distinct(result);
            putCache(tabAppContactStorage, key, result);
        }
        return result;
    }

    @Override
    public void eventProc(EventId eventId, Object o)
    {
        Log.e(getClass().getSimpleName(),"eventProc eventId=" + eventId);

        switch (eventId)
        {
            case ON_STG_USER_REMARK_MOD:
                case ON_STG_USER_REMARK_ADD:
                case ON_STG_USER_REMARK_DEL:
                    // The payload is optional. A non-list payload skips the per-user removal, but
                    // the role-remark table below is still cleared.
                    if(o instanceof List)
                    {
                        List<UserRemarkItem> items = (List<UserRemarkItem>)o;
                        for(UserRemarkItem item:items)
                        {
                            Long userId = item.f_userId;
                            // Evicts only that user's remark. The other entries in the user-remark
                            // table stay valid.
                            getTableCache(tabUserRemark).remove(userId);
                        }
                    }
                    clearCache(tabUserRemarkByRole);
                    break;
            case ON_STG_ROLEFRIENDSHIP_MOD:
                if(o instanceof List)
                {
                    List<RoleFriendShip> items = (List<RoleFriendShip>)o;
                    for(RoleFriendShip item:items)
                    {
                        // Rebuilds the same "belongToRoleId_roleId" key that getRoleFriendShip
                        // stores, so only the changed pairs are evicted.
                        String key = item.f_belongToRoleId + "_" + item.f_roleId;
                        getTableCache(tabRoleFriendShip).remove(key);
                    }
                }
                break;
            case ON_STG_CONTACT_ADD:
                case ON_STG_CONTACT_DEL:
                case ON_STG_CONTACT_MOD:
                    // Contact events carry no usable key, so the whole table goes, covering the
                    // stranger, blacklist, friend and sns-friend lists for all roles.
                    clearCache(tabContactStorage);
                    break;
            case ON_STG_APPCONTACT_ADD:
                case ON_STG_APPCONTACT_DEL:
                case ON_STG_APPCONTACT_MOD:
                    case ON_DEL_STRANGER:
                        case ON_DEL_FRIEND:
                            // Friend and stranger deletions also clear the app-contact lists,
                            // because those lists depend on the same relationships.
                            clearCache(tabAppContactStorage);
                            break;
            default:break;
        }
    }

    /**
     * Clears the table named by the class name. That matches the user-remark, role-friendship,
     * contact and app-contact tables, but not the "#role" table.
     */
    public void clearTableCache(Class<? extends Storage> storageClass) {
        getTableCache(storageClass.getName()).clear();
    }

    private Object getCacheById(String tableName, Object id) {
        return getTableCache(tableName).findById(id);
    }

    private void putCache(String tableName, Object id, Object obj) {
        getTableCache(tableName).put(id, obj);
    }

    private void clearCache(String tableName){ getTableCache(tableName).clear(); }
    /**
     * Creates the table on first access, so get, put and clear never see a null cache.
     */
    private TableCache getTableCache(String tableName){
        TableCache tableCache = tableCacheMap.get(tableName);
        if (tableCache == null) {
            tableCache = new TableCache();
            tableCacheMap.put(tableName, tableCache);
        }
        return tableCache;
    }

    /**
     * For example, user ids [5, 7, 5] become [5, 7]. Order is preserved and the first occurrence
     * wins.
     */
    private List<AppContact> distinct(List<AppContact> list) {
        List<AppContact> result = new ArrayList<>(list.size());
        Set<Long> set = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            AppContact obj = list.get(i);
            if (!set.contains(obj.f_userId)) {
                result.add(obj);
                set.add(obj.f_userId);
            }
        }
        return result;
    }

    private List<Contact> distinctContacts(List<Contact> list) {
        List<Contact> result = new ArrayList<>(list.size());
        Set<Long> set = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            Contact obj = list.get(i);
            // Entries with f_userId 0 are never treated as duplicates. For example, ids [5, 0, 5,
            // 0] become [5, 0, 0].
            if (!set.contains(obj.f_userId) || 0 == obj.f_userId) {
                result.add(obj);
                set.add(obj.f_userId);
            }
        }
        return result;
    }

}
