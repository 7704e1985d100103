/*
 * Writes a contact list into the GameFriend table for one scope, made of game id, role id and
 * category id. Rows already stored for that same scope are replaced. The two overloads differ only
 * in where the game and role ids come from: one takes them from a Role, the other takes them
 * directly. Both return without writing when the list is empty or GameManager.isNewCommon() is
 * false.
 */
package com.tencent.gamehelper.ui.contact.newcommon;

import com.tencent.bible.db.EntityManager;
import com.tencent.bible.db.sql.WhereBuilder;
import com.tencent.bible.utils.ListUtils;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.contact.newcommon.service.GameFriend;

import java.util.ArrayList;
import java.util.List;

public class GameFriendSaver {


    /**
     * 保存列表中的好友到 GameFriend 数据库表中
     */
    public static void saveGameFriends(List<Contact> list, Role role, String categoryId) {
        // A null role returns before anything is built or deleted.
        if (role == null) {
            return;
        }
        // An empty list returns early, so rows already stored for this scope are kept rather than
        // cleared.
        if (ListUtils.isEmpty(list)) {
            return;
        }
        GameManager.getInstance();
        if (!GameManager.isNewCommon()) {
            return;
        }
        // Each contact becomes one GameFriend keyed by its f_userId, with the full Contact kept in
        // gameContact.
        List<GameFriend> gameFriendList = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            Contact contact = list.get(i);
            GameFriend gf = new GameFriend(contact.f_userId);
            gf.categoryId = categoryId;
            gf.gameId = role.f_gameId;
            gf.roleId = role.f_roleId;
            gf.categoryId = categoryId;
            gf.gameContact = contact;
            gameFriendList.add(gf);
        }
        // All three columns must match, so other categories of the same role are left alone. For
        // example, saving category "x" for game 10, role 5 removes only rows where gameId=10,
        // roleId=5 and categoryId="x".
        WhereBuilder deleteSelector = WhereBuilder.where("gameId", "=", Integer.valueOf(role.f_gameId))
                .and("roleId", "=", Long.valueOf(role.f_roleId))
                .and("categoryId", "=", categoryId);
        EntityManager<GameFriend> gfdb = GameFriend.getEntityManager();
        gfdb.delete(deleteSelector);
        gfdb.saveAll(gameFriendList);
        // Logs the selector used and how many rows were written.
        TLog.d("GameFriendDB", "save:" + deleteSelector.toString() + " size:" + gameFriendList.size());
    }


    /**
     * 按游戏ID和角色ID保存列表中的好友到 GameFriend 数据库表中
     */
    public static void saveGameFriends(List<Contact> list, int gameId, long roleId, String categoryId) {
        // No role is involved here, so the only guards are an empty list and the isNewCommon
        // check.
        if (ListUtils.isEmpty(list)) {
            return;
        }
        GameManager.getInstance();
        if (!GameManager.isNewCommon()) {
            return;
        }
        List<GameFriend> gameFriendList = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            Contact contact = list.get(i);
            GameFriend gf = new GameFriend(contact.f_userId);
            gf.categoryId = categoryId;
            gf.gameId = gameId;
            gf.roleId = roleId;
            gf.categoryId = categoryId;
            gf.gameContact = contact;
            gameFriendList.add(gf);
        }
        WhereBuilder deleteSelector = WhereBuilder.where("gameId", "=", Integer.valueOf(gameId))
                .and("roleId", "=", Long.valueOf(roleId))
                .and("categoryId", "=", categoryId);
        EntityManager<GameFriend> gfdb = GameFriend.getEntityManager();
        gfdb.delete(deleteSelector);
        gfdb.saveAll(gameFriendList);
        TLog.d("GameFriendDB", "save:" + deleteSelector.toString() + " size:" + gameFriendList.size());
    }
}
