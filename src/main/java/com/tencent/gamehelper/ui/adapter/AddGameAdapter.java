/*
 * Shows a list of games the user can add to or remove from their own set, keeping each row's state
 * in the GameItem.f_isSelected flag of the shared list. getView binds each row and attaches click
 * listeners. A toggle click sends a UserGamesUpdate through SceneCenter via addGame or removeGame,
 * and the network callback sets the flag, refreshes the list and posts ON_REFRESH_GAME_TAB. When
 * GameManager.isCFTypeGatherGame() is true, the check box toggles while the row body opens account
 * management or adds the game. The last selected game cannot be removed.
 */
package com.tencent.gamehelper.ui.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UserGamesUpdate;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.ImageCacheUtils;
import com.tencent.gamehelper.view.TGTToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddGameAdapter extends BaseAdapter {
    /**
     * Holder of the row being bound; each getView call overwrites it, so it only means something
     * inside that call. The click listeners capture the GameItem and do not read this field.
     */
    private AddGameHolder holder;

    /**
     * Backing list. The adapter flips f_isSelected on its items in place, so the caller's list
     * sees the same changes. It may be null, which getCount reports as an empty list.
     */
    private List<GameItem> items;

    private BaseActivity activity;

    private SparseArray<Boolean> selectedIds = new SparseArray<>();

    public AddGameAdapter(BaseActivity activity, List<GameItem> items) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * Scans the whole list and counts items whose f_isSelected is true, returning 0 for a null or
     * empty list. The toggle handler uses it to refuse removing the last selected game.
     */
    public int countSelected() {
        int selectedCount = 0;

        if (items != null && !items.isEmpty()) {
            for (GameItem item : items) {
                if (item.f_isSelected) {
                    selectedCount++;
                }
            }
        }

        return selectedCount;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getGame(position);
    }

    public GameItem getGame(int position) {
        // Returns null only when the list itself is null; an out-of-range position still throws
        // from List.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with items when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused only if its tag is an AddGameHolder; anything else is inflated
        // fresh.
        if ((convertView != null) && (convertView.getTag() != null)
                && ((convertView.getTag() instanceof AddGameHolder))) {
            holder = (AddGameHolder) convertView.getTag();
        } else {
            view = LayoutInflater.from(activity).inflate(AppResources.LayoutIds.addgame_list_item, null);
            holder = new AddGameHolder();
            holder.contentView = view.findViewById(AppResources.ViewIds.tgt_id_addgame_content);
            holder.iconView = (ImageView) view.findViewById(AppResources.ViewIds.game_tools_addgame_iv_icon);
            holder.checkBox = (ImageView) view.findViewById(AppResources.ViewIds.game_tools_addgame_cb_check);
            holder.nameText = (TextView) view.findViewById(AppResources.ViewIds.game_tools_addgame_tv_name);
            view.setTag(holder);

            //item异形
            int width = (int) ((ScreenUtil.getScreenWidth(activity) - ScreenUtil.dp2px(activity, 26.0F) * 2) / 3.0);
            // The width splits the screen, minus two 26dp margins, into three columns, and the
            // height keeps a 218:276 ratio. For example, a 1080px screen at density 3 gives (1080
            // − 156) / 3 = 308 and 308 × 276 / 218 ≈ 389px. Sizing runs only on inflation, so
            // recycled rows keep the size they got then.
            int height = (int) (width * 276.0F / 218.0);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // A view inflated with a null parent normally has no layout params, so AbsListView
            // params are created here to carry the height.
            if(lp != null) {
                lp.height = height;
            } else {
                lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            }
            view.setLayoutParams(lp);
        }
        final GameItem gameItem = items.get(position);
        if (gameItem != null) {
            holder.nameText.setText(gameItem.f_gameName);
            loadGameIcon(holder.iconView, gameItem.f_bigGameLogo, gameItem.f_gameId);

            // The selected state of the content view mirrors f_isSelected and is reapplied on
            // every bind, because a recycled row still carries the previous item's state.
            if (gameItem.f_isSelected) {
                holder.contentView.setSelected(true);
            } else {
                holder.contentView.setSelected(false);
            }

            // This toggle handler does not flip f_isSelected itself; the flag changes in the
            // addGame or removeGame callback once the server answers.
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == AppResources.ViewIds.tgt_id_addgame_content
                            || id == AppResources.ViewIds.game_tools_addgame_cb_check) {
                        // 如果此项为最后一个被选中项则toast提示不能取消选中最后一项，否则执行removeGame
                        if (gameItem.f_isSelected && countSelected() == 1) {
                            String toastText = "至少要选中一款游戏";
                            TGTToast.showToast(activity, toastText, Toast.LENGTH_SHORT);
                            return;
                        } else {
                            // The update request takes a list of game ids, and only this one game
                            // is put in it.
                            ArrayList<Integer> allGame = new ArrayList<Integer>();

                            allGame.add(gameItem.f_gameId);
                            if (gameItem.f_isSelected) {
                                removeGame(gameItem, allGame);
                            } else {
                                addGame(gameItem, allGame);
                            }
                            // Statistics are reported right after sending, before any reply, so
                            // they reflect the flags as they stood at the click.
                            StatisticsReporter.report(items);
                        }
                    }
                    // This also runs for clicks on views with other ids; the early return above is
                    // the only path that skips it.
                    notifyDataSetChanged();
                }
            };

            // Row-body handler, used only in gather mode. A selected game opens account management
            // for it. An unselected game is marked selected at once and then passed to addGame,
            // whose failure branch clears the flag again.
            View.OnClickListener clickGatherListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (GameManager.isCFTypeGatherGame()) {
                        if (gameItem.f_isSelected) {
                            AccountManageActivity2.start(activity, gameItem.f_gameId);
                        } else {
                            gameItem.f_isSelected = true;
                            ArrayList<Integer> allGame = new ArrayList<Integer>();
                            allGame.add(gameItem.f_gameId);
                            addGame(gameItem, allGame);
                            notifyDataSetChanged();
                        }
                    }
                }
            };

            // In gather mode the check box toggles and the row body uses the gather handler.
            // Otherwise the row body toggles and no listener is set on the check box here.
            if (GameManager.isCFTypeGatherGame()) {
                holder.checkBox.setOnClickListener(listener);
                holder.contentView.setOnClickListener(clickGatherListener);
            } else {
                holder.contentView.setOnClickListener(listener);
            }
        }

        return view;
    }


    // 删除游戏
    private void removeGame(final GameItem gameItem, ArrayList<Integer> gameBodies) {
        // Progress is shown before sending and hidden in the callback on both success and failure.
        activity.showProgress("正在删除游戏...");
        // update type 2 removes the listed games
        UserGamesUpdate userGamesUpdate = new UserGamesUpdate(gameBodies, 2);

        userGamesUpdate.setCallback(new NetSceneCallback() {

            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData, Object rawData) {
                try {
                    // Pauses 500 ms before hiding progress; an interrupt is only logged and the
                    // callback carries on.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                activity.hideProgress();

                // Success needs both errType and errCode to be 0. The flag is cleared and the list
                // refreshed inside runOnUiThread, while the refresh event is posted directly from
                // the callback.
                if ((errType == 0) && (errCode == 0)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gameItem.f_isSelected = false;
                            notifyDataSetChanged();

                            TGTToast.showToast(activity, "业务屏蔽成功", Toast.LENGTH_SHORT);
                        }
                    });

                    EventCenter.getInstance().post(EventId.ON_REFRESH_GAME_TAB, null);
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Concatenating errMsg with an empty string turns a null message into
                            // the text "null" instead of passing null to the toast.
                            TGTToast.showToast(activity, errMsg + "", Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });

        SceneCenter.getInstance().send(userGamesUpdate);
    }

    // 添加游戏
    private void addGame(final GameItem gameItem, ArrayList<Integer> gameBodies) {
        // A null item or id list is ignored before any progress is shown.
        if (gameItem == null || gameBodies == null) {
            return;
        }
        activity.showProgress("正在添加游戏...");
        // Uses the one-argument constructor, unlike the type-2 removal request built in
        // removeGame.
        UserGamesUpdate userGamesUpdate = new UserGamesUpdate(gameBodies);

        userGamesUpdate.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData, Object rawData) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                activity.hideProgress();

                if ((errType == 0) && (errCode == 0)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success the flag is set, even if the gather handler already set
                            // it. In gather mode, account management then opens for the newly
                            // added game.
                            gameItem.f_isSelected = true;

                            if (GameManager.isCFTypeGatherGame()) {
                                AccountManageActivity2.start(activity, gameItem.f_gameId);
                            }
                            EventCenter.getInstance().post(EventId.ON_REFRESH_GAME_TAB, null);
                            notifyDataSetChanged();

                        }
                    });

                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the flag is cleared, which undoes the early selection
                            // made by the gather handler; for a toggle click it was already false.
                            gameItem.f_isSelected = false;
                            notifyDataSetChanged();
                            TGTToast.showToast(activity, errMsg + "", Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });

        SceneCenter.getInstance().send(userGamesUpdate);

    }

    /**
     * Caches the row's child views in the row's tag so that binding a recycled row skips
     * findViewById.
     */
    static class AddGameHolder {

        public View contentView;
        public ImageView iconView;
        public ImageView checkBox;
        public TextView nameText;
    }

    private void loadGameIcon(ImageView iconView, final String gameUrl, int gameId) {
        // The tag serves as both a GlobalPrefs key and the image loader's tag; for game 1001 it is
        // slide_menu_game_item_bg_1001.
        final String tag = "slide_menu_game_item_bg_" + gameId;
        String imageUrl = gameUrl;

        // When the item has no logo URL, the URL stored under that prefs key is used instead.
        if (TextUtils.isEmpty(gameUrl)) {
            imageUrl = GlobalPrefs.getInstance().getString(tag);
        }

        // The loader gets a weak reference so a pending load does not keep the row view alive. The
        // cache key is the URL joined to the game id.
        final WeakReference<ImageView> holder = new WeakReference<ImageView>(iconView);
        ImageCacheUtils
                .loadCached(imageUrl, imageUrl + "_" + gameId, tag, holder, DefaultImageOptions.emptyImageOptions, null);

    }
}
