/*
 * Shows one tab per played, chat-supported game, with the default game placed first, followed by
 * an add-game tab. Picking a game tab reports the click and shows a contact list for that game: a
 * community list for game id 1002 and a game list otherwise. Picking the add-game tab opens
 * account management and is never selected. The last-used tab is saved and restored under the key
 * "Message-FriendContact".
 */
package com.tencent.gamehelper.ui.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.contact.newcommon.contact.BaseContactListFragment;
import com.tencent.gamehelper.ui.contact.newcommon.contact.CommunityContactListFragment;
import com.tencent.gamehelper.ui.contact.newcommon.contact.GameContactListFragment;
import com.tencent.gamehelper.ui.information.view.FixedSubPageAdapter;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import java.util.List;
import java.util.Properties;

public class AllGamesFriendContactFragment extends AllGamesSwitchFragment {
    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState ) {
        super.onViewCreated(view, savedInstanceState);
        // The name is also the key that onDestroy uses to save the current tab.
        restoreLastUsedGame("Message-FriendContact");
    }

    @Override
    public Fragment createFragment( int position ) {
        GameItem gameItem = null;
        if (gameItems != null && position >= 0 && position < gameItems.size()) {
            gameItem = gameItems.get(position).gameItem;
        }
        // Out-of-range positions, such as the add-game slot, get no fragment.
        if (gameItem == null) {
            return null;
        } else {
            // Game id 1002 gets the community contact list, and every other game gets the game
            // contact list; both receive the game through setGameItem.
            BaseContactListFragment contactFragment = (gameItem.f_gameId == 1002) ? new CommunityContactListFragment() : new GameContactListFragment();
            TLog.d(logTag, "getContentFragment:" + position + " " + gameItem + " " + gameItems);
            contactFragment.setGameItem(gameItem);
            return contactFragment;
        }
    }

    @Override
    public View createPageView( ViewGroup parent, int position ) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(AppRes.LayoutRes.chat_game_indicator, null);
        TextView gameName = (TextView) contentView.findViewById(AppRes.IdRes.game_name);
        ImageView gameIcon = (ImageView) contentView.findViewById(AppRes.IdRes.game_icon);
        // The slot after the last game is the add-game button.
        if (position == gameItems.size()) {
            gameIcon.setImageResource(AppRes.DrawableRes2.newcommon_chatroom_add_game_selector);
        } else {
            GameItem gameItem = gameItems.get(position).gameItem;
            String url = gameItem.f_icon3;
            // An empty icon URL falls back to the app logo.
            if (TextUtils.isEmpty(url)) {
                gameIcon.setImageResource(AppRes.DrawableRes2.app_logo);
            } else if (gameItem.f_gameId != 1002) {
                WGImageLoader.loadInto(url, gameIcon);
            }
            // No URL load starts for game id 1002, so it always ends up with its fixed icon.
            if (gameItem.f_gameId == 1002) {
                gameIcon.setImageResource(AppRes.DrawableRes2.newcommon_friend_recommond_icon);
            }
            gameName.setText(gameItem.f_gameName);
            gameName.setVisibility(View.GONE);
        }
        return contentView;
    }

    @Override
    public boolean isPageSelectable( ViewPager view, int position ) {
        if (position == gameItems.size()) {
            TLog.d(logTag, "add game button clicked.");
            // Opens account management with argument 1; returning false keeps the add-game tab
            // unselected.
            UiRouteMethods.AccountRouter.openMyAccountManage(this.getContext(), 1);
            return false;
        } else {
            reportGameClick(position);
            return true;
        }
    }

    private void reportGameClick(int position) {
        // Guards against positions past the end, so only real game tabs report event 23294.
        if (position < gameItems.size()) {
            GameItem gameItem = gameItems.get(position).gameItem;
            if (gameItem != null) {
                Properties properties = new Properties();
                properties.put("tabGameId", gameItem.f_gameId);
                StatReporter.reportEvent("501", "23294", properties);
            }
        }
    }

    @Override
    public List<GameItemWrapper> loadGameItems() {
        List<GameItem> playedGames = GameManager.getInstance().getChatSupprotedAndPlayedGameList();
        // When the manager finds the default game, it is placed at index 0, ahead of the played
        // games.
        GameItem gameItem = GameManager.getInstance().getGameItemById(AppConfig.defaultGameId);
        if (gameItem != null) {
            playedGames.add(0, gameItem);
        }
        return wrapGameItems(playedGames);
    }

    /**
     * 最后一页为添加游戏按钮，因此这儿直接加一
     */
    @Override
    public int getPageCount() {
        return gameItems.size() + 1;
    }

    @Override
    public int findPosition( FixedSubPageAdapter.IdentifiedItem item ) {
        // The placeholder from getPageAdapterItem has game id -1, so it maps to the add-game slot;
        // other items are matched by ID, giving -1 when they are not found.
        if (item instanceof GameItemWrapper && ((GameItemWrapper)item).gameItem.f_gameId == -1) {
            return gameItems.size();
        } else {
            for (int index = 0; index < gameItems.size(); index++) {
                if (gameItems.get(index).getID() == item.getID()) {
                    return index;
                }
            }
            return -1;
        }
    }

    @Override
    public FixedSubPageAdapter.IdentifiedItem getPageAdapterItem( int position ) {
        // A null list, or a position at or past the end, yields the placeholder that findPosition
        // maps to the add-game slot.
        return gameItems != null && position < gameItems.size()? gameItems.get(position): new GameItemWrapper(new GameItem(-1, ""));
    }
}
