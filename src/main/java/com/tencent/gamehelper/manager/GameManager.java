/*
 * Keeps an in-memory map of game items by id, answers queries about selected, chat-capable and
 * gather sub-games from GameStorage, and classifies games and the app channel by fixed id values.
 * The map is loaded on a background thread when the singleton is created and is reloaded whenever
 * GameStorage reports an add, update or delete. Single-game lookups read the map and fall back to
 * storage, while list queries go straight to storage. Gather features start from the current game
 * id in GameEnv, read that game's sub-game id list from the database, then resolve each id through
 * the map. A last-used game per module and user is kept both in a static map and in preferences.
 */
package com.tencent.gamehelper.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.bible.utils.ListUtils;
import com.tencent.common.log.TLog;
import com.tencent.common.util.CollectionUtils;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.Storage;
import com.tencent.gamehelper.storage.StorageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameManager {
    private static volatile GameManager sInstance = null;

    private static final String[] sIsGatherColumn = {"f_isGather"};
    private static final String [] sGatherGameIds = {"f_gatherGameIds"};
    /**
     * Replaced wholesale by updateGamesSync. It is read and patched under the instance lock in
     * getGameItemById.
     */
    private HashMap<Integer, GameItem> mGameInfoMap;
    /**
     * A static memo keyed by the formatted module and user key. Only getLastUsedGame and
     * saveLastUsedGameItem write to it.
     */
    private static Map<String,GameItem> lastUsedGame = new HashMap<>();
    /**
     * Formatted with a module name and the current user id, for example module "chat" and user 42
     * give "Last_used_game_by_module_chat_userid_42".
     */
    private static String LAST_USERD_ROLE_GAME_MODULE = "Last_used_game_by_module_%s_userid_%d";

    private GameManager() {
        mGameInfoMap = new HashMap<>();
        // The load runs asynchronously. Until it finishes, getGameItemById falls back to storage
        // for each id it needs.
        updateGames();

        // Each callback reloads the whole map synchronously on the thread that reported the
        // change, whatever items changed.
        GameStorage.getInstance().addDataChangeCallback(new Storage.DataChangeCallback<GameItem>() {
            @Override
            public void onAddData(List<GameItem> items) {
                updateGamesSync();
            }

            @Override
            public void onUpdateData(List<GameItem> items) {
                updateGamesSync();
            }

            @Override
            public void onDeleData(List<GameItem> items) {
                updateGamesSync();
            }
        });
    }

    /**
     * Double-checked locking. The volatile field makes sure other threads see a fully constructed
     * instance.
     */
    public static GameManager getInstance() {
        if (sInstance == null) {
            synchronized (GameManager.class) {
                if (sInstance == null) {
                    sInstance = new GameManager();
                }
            }
        }
        return sInstance;
    }

    public void updateGames() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                updateGamesSync();
            }
        });
    }

    private void updateGamesSync() {
        // The map is built outside the lock so the storage read does not block readers. Only the
        // reference swap is guarded.
        HashMap<Integer, GameItem> games = getAllGames();
        synchronized (this) {
            mGameInfoMap = games;
        }
    }

    private HashMap<Integer, GameItem> getAllGames() {
        HashMap<Integer, GameItem> gameItemMap = new HashMap<>();
        List<GameItem> gameItems = GameStorage.getInstance().getAllItem();
        // If two items share an f_gameId, the later one in the list wins.
        for (int i = 0; i < gameItems.size(); i++) {
            GameItem item = gameItems.get(i);
            gameItemMap.put(item.f_gameId, item);
        }
        return gameItemMap;
    }

    public void updateSelecteStatus(Set<Integer> selectedIds) {
        // A null or empty set returns without touching storage, so this cannot be used to clear
        // every selection.
        if (selectedIds == null || selectedIds.isEmpty()) {
            return;
        }
        List<GameItem> gameItems = GameStorage.getInstance().getAllItem();
        for (GameItem gameItem : gameItems) {
            // Game id 1002 is marked selected whatever the set contains.
            if (gameItem.f_gameId == 1002) {
                gameItem.f_isSelected = true;
            } else {
                gameItem.f_isSelected = selectedIds.contains(gameItem.f_gameId);
            }
            TLog.d(GameManager.class.getSimpleName(), "updateSelecteStatus:" + gameItem.f_gameId + " " +
                    gameItem.f_gameName + " " + gameItem.f_isSelected);
        }
        // Writes every item back, including those whose flag did not change.
        GameStorage.getInstance().addOrUpdateList(gameItems, true);
    }

    public String getGameNameById(int gameId) {
        // Returns an empty string rather than null for an unknown id.
        String gameName = "";
        GameItem gameItem = getGameItemById(gameId);
        if (gameItem != null) {
            gameName = gameItem.f_gameName;
        }
        return gameName;
    }

    @Nullable
    public synchronized GameItem getGameItemById(int gameId) {
        GameItem gameItem = mGameInfoMap.get(gameId);
        // A miss queries storage and adds the item to the current map. The next reload replaces
        // the map, so these additions last only until then. Ids not found in storage are not
        // remembered, so each such call queries storage again.
        if (gameItem == null) {
            gameItem = GameStorage.getInstance().getItemByGameId(gameId);
            if (gameItem != null) {
                mGameInfoMap.put(gameId, gameItem);
            }
        }
        return gameItem;
    }

    public List<Integer> getSelectedGameIdList() {
        // Queries storage, not the map. The flag is matched as the string "1".
        List<GameItem> gameItems = GameStorage.getInstance().getSelectItemList("f_isSelected = ?", new String[]{"1"});
        List<Integer> gameIdList = new ArrayList<>();
        for (GameItem gameItem : gameItems) {
            gameIdList.add(gameItem.f_gameId);
        }
        return gameIdList;
    }

    public List<GameItem> getSelectedGameList() {
        List<GameItem> gameItems = GameStorage.getInstance().getSelectItemList("f_isSelected = ?", new String[]{"1"});
        return gameItems;
    }

    public List<GameItem> getUnselectedGameList() {
        List<GameItem> gameItems = GameStorage.getInstance().getSelectItemList("f_isSelected = ?", new String[]{"0"});
        return gameItems;
    }

    // 纯享：支持聊天室并且已经安装的游戏
    public List<GameItem> getChatRoomSupportedAndPlayedGameList() {
        return GameStorage.getInstance().getSelectItemList("f_isPlay = ? and f_hasChatRoom = ?", new String[]{"1", "1"}, "f_order asc", null);
    }

    // 纯享：支持聊天室并且没有安装的游戏
    public List<GameItem> getChatRoomSupportedAndUnlayedGameList() {
        // The condition is written literally with no placeholders, which is why the argument array
        // is empty.
        return GameStorage.getInstance().getSelectItemList("f_isPlay = 0 and f_hasChatRoom = 1 ", new String[]{}, "f_order asc", null);
    }

    // 游戏好友：获取支持聊天并且安装过的游戏列表
    public List<GameItem> getChatSupprotedAndPlayedGameList() {
        return GameStorage.getInstance().getSelectItemList("f_hasGameFriend = ? and f_isPlay = ?", new String[]{"1", "1"});
    }

    /**
     * 所有支持游戏, 按照f_order升序排序
     */
    public List<GameItem> getAllGameByOrder() {
        return GameStorage.getInstance().getSelectItemList(null, null, "f_order asc", null);
    }

    /**
     * 获取已选中的游戏列表, 按照f_order升序排序.
     */
    public List<GameItem> getSelectedGameListByOrder() {
        List<GameItem> gameItems = GameStorage.getInstance().getSelectItemList("f_isSelected = ?", new String[]{"1"}, "f_order asc", null);
        return gameItems;
    }

    public int getGameLevelLimit(GameItem gameItem){
        int levelLimit = 0;
        if (gameItem != null) {
            try {
                // f_param is parsed as a JSON object. A missing "levelLimit" gives 0, and
                // malformed JSON is logged and also gives 0.
                JSONObject jsonObject = new JSONObject(gameItem.f_param);
                levelLimit = jsonObject.optInt("levelLimit", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return levelLimit;
    }

    public boolean hasMomentFunction(GameItem gameItem) {
        boolean hasMomentFunction = false;
        if (gameItem != null) {
            try {
                JSONObject jsonObject = new JSONObject(gameItem.f_param);
                // Only the exact value 1 counts as enabled. A missing key reads as 0, which gives
                // false.
                hasMomentFunction = jsonObject.optInt("openMoment") == 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hasMomentFunction;
    }

    public static boolean isCustomEditionPCGame() {
        int gameId = GameEnv.getInstance().getGameId();
        // Exclusive at the bottom and inclusive at the top: 10000 gives false, while 10001 and
        // 19999 give true.
        return (gameId > 10000) && (gameId <= 19999);
    }

    public static boolean isGatherGame() {

        // The static version checks AppConfig.channel. The instance overload below checks a given
        // game id instead.
        return isCFIP() || isNewCommon() || isDNFIP();
    }

    public static boolean isCFTypeGatherGame() {
        // Same as isGatherGame() except that the channel checked by isNewCommon is left out.
        return isCFIP() || isDNFIP();
    }

    public boolean isCFTypeGatherGame(int gameId) {
    	return gameId == 1006
    			|| gameId == 1001;
    }

    public boolean isGatherGame(int gameId){
        return gameId == 1002 || gameId == 1001 ||
                gameId == 1006;
    }

    public static boolean isCFIP() {
        return AppConfig.channel == 1001;
    }

    public static boolean isNewCommon() {
        return AppConfig.channel == 1002;
    }

    public static boolean isDNFIP(){
       return AppConfig.channel == 1006;
    }

    public static boolean isDNFIPSubGame(int gameId){
        switch (gameId){
            case 10014:
            case 20014:
                return true;
        }
        return false;
    }

    public static boolean isCFIPSubGame(int gameId){
        switch (gameId){
            case 10011:
            case 10038:
            case 20003:
                return true;
        }
        return false;
    }

    @Nullable
    public List<GameItem> getGatherSubGameItems() {
        List<Integer> subGameIds = getGatherSubGameIds();
        List<GameItem> result = null;
        // Returns null when there are no sub-game ids. Ids with no known item are skipped, so the
        // result can be an empty list.
        if (subGameIds != null && subGameIds.size() > 0) {
            result = new ArrayList<>();
            for (Integer id : subGameIds) {
                GameItem gameItem = getGameItemById(id);
                if (gameItem != null) {
                    result.add(gameItem);
                }
            }
        }
        return result;
    }

    @Nullable
    public List<GameItem> getSelectedGatherSubGameItems() {
        List<Integer> subGameIds = getGatherSubGameIds();
        List<GameItem> result = null;
        if (subGameIds != null && subGameIds.size() > 0) {
            result = new ArrayList<>();
            for (Integer id : subGameIds) {
                GameItem gameItem = getGameItemById(id);
                // The selection flag comes from the item held in the map, or from storage on a
                // miss.
                if (gameItem != null && gameItem.f_isSelected) {
                    result.add(gameItem);
                }
            }
        }
        return result;
    }

    // 聚合对战平台：子游戏是否已选中
    public boolean isGatherSubGameBind(int gameId) {
        GameItem gameItem = getGameItemById(gameId);
        if (gameItem != null) {
            return gameItem.f_isSelected;
        }
        return false;
    }

    // 聚合对战平台：获取对应主游戏的子游戏列表
    @Nullable
    public List<Integer> getGatherSubGameIds() {
        // Returns null when the app channel is not a gather channel.
        if (!isGatherGame()) {
            return null;
        }
        int channelId = GameEnv.getInstance().getGameId();
        List<Integer> gatherSubGameIds = null;
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        Cursor cursor = null;
        try {
            cursor = db.query(GameItem.dbInfo.tableName, sGatherGameIds, "f_gameId = " + channelId, null, null, null, null, null);
            // If there is no row for the current game id, the result stays null.
            if (cursor != null && cursor.moveToFirst()) {
                String gatherIds = cursor.getString(0);
                try {
                    JSONArray gatherIdArray = new JSONArray(gatherIds);
                    gatherSubGameIds = new ArrayList<>();
                    for (int i = 0; i < gatherIdArray.length(); ++i) {
                        // Reads f_gatherGameIds as a JSON array. For example "[10011,20003]"
                        // yields [10011, 20003], and optInt turns non-numeric entries into 0.
                        gatherSubGameIds.add(gatherIdArray.optInt(i));
                    }
                } catch (Exception e) {
                    // 内容无法解析时不返回子游戏列表
                }
            }
        } catch (Exception e) {
            // A database error is logged and the method returns null, unless the list was already
            // parsed.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return gatherSubGameIds;
    }

    @Nullable
    public GameItem getCGame() {
        return getGameItemById(GameEnv.getInstance().getGameId());
    }

    public List<Role> getAllGatherRoles() {
        List<Role> result = new ArrayList<>();
        List<GameItem> sub = GameManager.getInstance().getSelectedGatherSubGameItems();
        if (CollectionUtils.isEmpty(sub)) {
            return result;
        }
        GameItem item;
        List<Role> roles;
        // Roles are appended in sub-game order, and sub-games with no roles add nothing.
        for (int i = 0; i < sub.size(); ++i) {
            item = sub.get(i);
            roles = RoleManager.getInstance().getRolesByGameId(item.f_gameId);
            if (!CollectionUtils.isEmpty(roles)) {
                result.addAll(roles);
            }
        }
        return result;
    }

    public static GameItem getLastUsedGame(String module){
        String key = String.format(LAST_USERD_ROLE_GAME_MODULE, module, AccountMgr.getInstance().getMyselfUserId());
        GameItem lastUsedGameItem = lastUsedGame.get(key);
        // A memory hit is returned without checking again whether the game is still selected.
        if (lastUsedGameItem == null) {
            // Preferences store the id as a long, which is cast to int. A missing key reads as 0.
            int last = (int) PrefsHelper.getDefault().getLong(key, 0);
            lastUsedGameItem = GameManager.getInstance().getGameItemById(last);
            // The stored game is unknown, so the first selected game is used and saved to both
            // memory and preferences. If nothing is selected, the result stays null.
            if (lastUsedGameItem == null) {
                // 记录的游戏已不存在时，回退到第一个已选中的游戏
                List<GameItem> games = GameManager.getInstance().getSelectedGameList();
                if (!ListUtils.isEmpty(games)) {
                    lastUsedGameItem = games.get(0);
                    lastUsedGame.put(key, lastUsedGameItem);
                    PrefsHelper.getDefault().putLong(key, lastUsedGameItem.f_gameId);
                }
            } else if (lastUsedGameItem.f_isSelected) {
                // Only selected games are memoized.
                lastUsedGame.put(key, lastUsedGameItem);
            } else {
                // A known but unselected game yields null and is not memoized, so the next call
                // checks preferences again.
                lastUsedGameItem = null;
            }
        }
        return lastUsedGameItem;
    }

    public static void saveLastUsedGameItem(GameItem gameItem, String module) {
        // A null item or an empty module is ignored without any write.
        if (gameItem != null && !TextUtils.isEmpty(module)) {
            String key = String.format(LAST_USERD_ROLE_GAME_MODULE, module, AccountMgr.getInstance().getMyselfUserId());
            // Both stores are updated, so the next getLastUsedGame returns this item from memory.
            lastUsedGame.put(key, gameItem);
            PrefsHelper.getDefault().putLong(key, gameItem.f_gameId);
        }
    }
}
