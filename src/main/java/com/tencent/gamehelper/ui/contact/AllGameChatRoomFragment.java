/*
 * Shows one tab per chat-room game, adding them five at a time, with an extra "more" tab after the
 * last game while games remain. loadGameItems builds the full ordered list (played games, with the
 * default game moved to the front if it was unplayed, then unplayed games), keeps the tabs already
 * shown and appends the next slice. Tapping the extra tab reloads to append another slice,
 * refreshes the adapters and keeps the current tab instead of selecting it. Each game tab's page
 * is a ChatRoomContactFragment for that game.
 */
package com.tencent.gamehelper.ui.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.GameItemWrapper;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.information.view.FixedSubPageAdapter;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class AllGameChatRoomFragment extends AllGamesSwitchFragment {
    /**
     * Set by every loadGameItems call; getPageCount reads it to decide whether the extra tab
     * exists.
     */
    boolean hasMore;

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState ) {
        super.onViewCreated(view, savedInstanceState);
        restoreLastUsedGame("Message-ChatRoom");
        // Runs after restoreLastUsedGame, so when the default game is in the list its tab wins
        // over the restored one.
        for (int index = 0; gameItems != null && index < gameItems.size(); index++) {
            if (gameItems.get(index).gameItem.f_gameId == AppConfig.defaultGameId) {
                indicatorPager.setCurrentItem(index);
                break;
            }
        }
    }

    @Override
    public Fragment createFragment( int position ) {
        GameItem item = null;
        // Positions outside the list, such as the extra tab, pass a null game to newInstance.
        if (gameItems != null && position >= 0 && position < gameItems.size()) {
            item = gameItems.get(position).gameItem;
        }
        return ChatRoomContactFragment.newInstance(item);
    }

    @Override
    public View createPageView( ViewGroup parent, int position ) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(AppRes.LayoutRes.chat_game_chatroom_indicator, null);
        TextView gameName = (TextView) contentView.findViewById(AppRes.IdRes.game_name);
        ImageView gameIcon = (ImageView) contentView.findViewById(AppRes.IdRes.game_icon);
        View selectedView = contentView.findViewById(AppRes.IdRes.game_selected);
        // A position equal to the game count is the extra "more" tab; it gets the more-games icon
        // and no selected marker.
        if (position == gameItems.size()) {
            gameIcon.setImageResource(AppRes.DrawableRes2.newcommon_chatroom_more_game_selector);
            gameIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            selectedView.setVisibility(View.INVISIBLE);
        } else {
            GameItem gameItem = gameItems.get(position).gameItem;
            if (gameItem != null) {
                // Game id 1002 uses a fixed drawable, and every other game loads its icon from
                // f_icon3.
                if (gameItem.f_gameId == 1002) {
                    gameIcon.setImageResource(AppRes.DrawableRes2.newcommon_chatroom_recommond_icon);
                } else {
                    WGImageLoader.loadInto(gameItem.f_icon3, gameIcon);
                }
            }
            gameIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The marker shows only for a non-null game that is not isNewCommon and has f_isPlay
            // equal to 1.
            selectedView.setVisibility((gameItem != null && !gameItem.isNewCommon() && gameItem.f_isPlay == 1) ? View.VISIBLE : View.INVISIBLE);
            // The name is set with the position appended, but it is hidden straight away.
            gameName.setText(gameItem.f_gameName + " " + position);
            gameName.setVisibility(View.GONE);
        }
        return contentView;
    }

    @Override
    public List<GameItemWrapper> loadGameItems() {
        // The number of tabs already shown is also the offset in the full list where the next
        // slice starts.
        int originGameCount = gameItems != null? gameItems.size(): 0;
        // 获取玩的游戏并<不包含不支持聊天室游戏>
        List<GameItem> playedGames = GameManager.getInstance().getChatRoomSupportedAndPlayedGameList();
        // 获取没玩的游戏并<不包含不支持聊天室游戏>
        List<GameItem> unplayedGames = GameManager.getInstance().getChatRoomSupportedAndUnlayedGameList();
        // 特殊处理下当前默认Tab的位置
        for (int i = 0; i < unplayedGames.size(); i++) {
            GameItem item = unplayedGames.get(i);
            if (item.f_gameId == AppConfig.defaultGameId) {
                unplayedGames.remove(i);
                playedGames.add(0, item);
                break;
            }
        }
        List<GameItemWrapper> wrapped = new ArrayList<>();
        wrapped.addAll(wrapGameItems(playedGames));
        wrapped.addAll(wrapGameItems(unplayedGames));

        // Existing tabs are kept, so earlier positions do not move when a slice is appended.
        List<GameItemWrapper> ret = new ArrayList<>();
        if (this.gameItems != null) {
            ret.addAll(this.gameItems);
        }
        int toalGameCount = wrapped.size();
        int numGamesEachTab = 5;
        // With 12 games the first call adds 0..5 (hasMore true), the second 5..10 (true), and the
        // third 10..12 (false); with exactly 10 games, the second call takes 5..10 and sets
        // hasMore false because 5 + 5 is not less than 10.
        if (originGameCount < toalGameCount) {
            if (originGameCount + numGamesEachTab < toalGameCount) {
                ret.addAll(wrapped.subList(originGameCount, originGameCount + numGamesEachTab));
                hasMore = true;
            } else {
                ret.addAll(wrapped.subList(originGameCount, toalGameCount));
                hasMore = false;
            }
        } else {
            hasMore = false;
        }
        return ret;
    }

    @Override
    public int getPageCount() {
        // gameItems must already be loaded; the extra tab is counted only while hasMore is true.
        return hasMore? gameItems.size() + 1: gameItems.size();
    }

    @Override
    public int getIndicatorCount() {
        return super.getIndicatorCount();
    }

    @Override
    public boolean isPageSelectable( ViewPager view, int pos ) {
        // The extra tab loads the next slice of games in place of opening a page.
        if (pos == gameItems.size()) {
            TLog.d(logTag, "add game button clicked.");
            int currentItem = view.getCurrentItem();
            gameItems = loadGameItems(); // 重新加载
            refreshAdapters();
            // Restores the previous tab after the adapters are rebuilt.
            view.setCurrentItem(currentItem);
            // After the reload, this position holds the first newly appended game, or the
            // placeholder with game id -1 if nothing was added, and that game id is what gets
            // reported.
            FixedSubPageAdapter.IdentifiedItem adapterItem = getPageAdapterItem(pos);
            if (adapterItem instanceof GameItemWrapper) {
                GameItemWrapper wrapper = (GameItemWrapper)adapterItem;
                reportGameTabClick(wrapper);
            }
            // Returning false keeps the extra tab from being selected.
            return false;
        } else {
            FixedSubPageAdapter.IdentifiedItem adapterItem = getPageAdapterItem(pos);
            if (adapterItem instanceof GameItemWrapper) {
                GameItemWrapper wrapper = (GameItemWrapper)adapterItem;
                reportGameTabClick(wrapper);
            }
            return true;
        }
    }

    private void reportGameTabClick(GameItemWrapper wrapper) {
        if (wrapper != null && wrapper.gameItem != null) {
            int eventId;
            // Game id 1002 reports event 23297, and every other game reports 23296, both under
            // "501" with the game id as tabGameId.
            if (wrapper.gameItem.f_gameId == 1002) {
                eventId = 23297;
            } else {
                eventId = 23296;
            }
            Properties properties = new Properties();
            properties.put("tabGameId", wrapper.gameItem.f_gameId);
            StatReporter.reportEvent("501", String.valueOf(eventId), properties);
        }
    }

    @Override
    public int findPosition( FixedSubPageAdapter.IdentifiedItem item ) {
        // An item whose ID is -1 maps to the slot after the last game; any other ID is matched
        // against the loaded tabs, giving -1 when it is absent.
        if (item.getID() != -1) {
            for (int index = 0; index < gameItems.size(); index++) {
                if (gameItems.get(index).getID() == item.getID()) {
                    return index;
                }
            }
            return -1;
        } else {
            return gameItems.size();
        }
    }

    @Override
    public FixedSubPageAdapter.IdentifiedItem getPageAdapterItem( int position ) {
        // A null list, or a position at or past the end, yields a placeholder wrapper around
        // GameItem(-1, "").
        return gameItems != null && position < gameItems.size()? gameItems.get(position): new GameItemWrapper(new GameItem(-1, ""));
    }
}
