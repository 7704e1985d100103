/*
 * Builds two bottom-anchored dialogs for the contact list: a game filter that lists, for one
 * contact category, each game its friends played with a friend count, and a sort chooser listing
 * the given sort items. The static show methods build a dialog and show it at once. Both dialogs
 * reuse GameViewHolder rows and mark the current choice with a visible check image; a tap calls
 * the listener, moves the mark and dismisses the dialog 100 ms later. The game filter computes its
 * rows from CommunityFriend database rows on a background thread and then resizes itself to fit
 * them.
 */
package com.tencent.gamehelper.ui.contact.newcommon.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.bible.db.query.QueryBuilder;
import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.base.ui.BaseListAdapter;
import com.tencent.base.ui.BaseViewHolder;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.ContactCategory.SortItem;
import com.tencent.gamehelper.ui.contact.newcommon.service.CommunityFriend;
import com.tencent.gamehelper.ui.contact.newcommon.service.ContactCategory;
import com.tencent.wegame.common.ui.dialog.CommonDialog;
import com.tencent.wegame.common.async.AsyncLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsFilter {

    /**
     * currentSelectedGameId only marks a row; gameId, roleId and the category's id select which
     * stored friends are counted.
     */
    public static void showGameFilter(Context context, int currentSelectedGameId, int gameId, long roleId, ContactCategory contactCategory, OnGameSelectedListener listener) {
        new FriendsFilterDialog(context, currentSelectedGameId, gameId, roleId, contactCategory, listener).show();
    }

    public static void showSortDialog(Context context, List<SortItem> sortItems, int currentSelectedSortId, OnSortItemSelectedListener listener) {
        new FriendSorterDialog(context, sortItems, currentSelectedSortId, listener).show();
    }

    /**
     * 游戏列表的ViewHolder
     */
    public static class GameViewHolder extends BaseViewHolder {

        /**
         * Filled by FriendsFilter$GameViewHolder_ViewBinding through the BindView ids.
         */
        @BindView(AppRes.IdRes.game_name)
        protected TextView vGameName;

        @BindView(AppRes.IdRes.select)
        protected ImageView vGameSelected;

        @Override
        public int getLayoutId() {
            return AppRes.LayoutRes.newcomm_friends_filter_item;
        }
    }

    /**
     * One filter row: a game id (0 is the all-friends row), its display name and the number of
     * friends who played it.
     */
    private static class FilterGameItem {
        private int gameId;
        private String name;
        private int count;
    }

    public interface OnGameSelectedListener {
        void onGameSelected(int gameId);
    }

    public static class FriendsFilterDialog extends CommonDialog {

        /**
         * Cap on the filter dialog's height in dp, used for the initial height and to clamp the
         * fitted height.
         */
        private static final int max_height_dp = 450;

        private TextView title;
        private BaseListAdapter<GameViewHolder, FilterGameItem> listAdapterEx;
        private OnGameSelectedListener listener;
        private int gameId;
        private long roleId;
        private ContactCategory contactCategory;

        /**
         * Null until the background load has delivered rows; taps are ignored until then.
         */
        private List<FilterGameItem> mDatas;

        private int currentSelectedGameId;

        public FriendsFilterDialog(Context context, int currentSelectedGameId, int gameId, long roleId, ContactCategory contactCategory, OnGameSelectedListener listener) {
            super(context);
            this.listener = listener;
            this.gameId = gameId;
            this.roleId = roleId;
            this.contactCategory = contactCategory;
            this.currentSelectedGameId = currentSelectedGameId;
            init();
        }

        private void init() {
            View layout = LayoutInflater.from(getContext()).inflate(AppRes.LayoutRes.newcomm_friends_filter_dialog, null);
            title = (TextView) layout.findViewById(AppRes.IdRes.title);
            title.setText("筛选玩过该游戏的好友");
            ListView listView = (ListView) layout.findViewById(AppRes.IdRes.listview);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The bounds check ignores taps before the rows load; with no listener the tap
                    // changes nothing.
                    if (mDatas != null && position >= 0 && position < mDatas.size()) {
                        if (null != listener) {
                            FilterGameItem gameItem = mDatas.get(position);
                            // The listener is told first, then the check mark moves to the tapped
                            // game.
                            listener.onGameSelected(gameItem.gameId);
                            FriendsFilterDialog.this.currentSelectedGameId = gameItem.gameId;

                            listAdapterEx.notifyDataSetChanged();

                            // The short delay lets the redrawn check mark show before the dialog
                            // closes.
                            ThreadPool.runDelayed(new Runnable() {
                                public void run() {
                                    dismiss();
                                }
                            }, 100);

                        }
                    }
                }
            });
            listAdapterEx = new BaseListAdapter<GameViewHolder, FilterGameItem>() {
                @Override
                public void bindView(GameViewHolder holder, FilterGameItem data, int position) {
                    // currentSelectedGameId is read at bind time, which is why
                    // notifyDataSetChanged moves the mark. A row reads as name(count), for example
                    // a game with 12 friends shows "(12)" after its name.
                    holder.vGameName.setText(data.name + "(" + data.count + ")");
                    holder.vGameSelected.setVisibility(currentSelectedGameId == data.gameId ? View.VISIBLE : View.INVISIBLE);
                }
            };
            listView.setAdapter(listAdapterEx);

            // Loading starts before the content view is set; its result is applied only if the
            // dialog is showing by then.
            initDatas();

            setContentView(layout);

            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Starts at the full 450 dp; applyItems shrinks it once the rows are known.
            setHeight(DensityUtils.dpToPx(getContext(), max_height_dp));
            setGravity(Gravity.BOTTOM);
            setDimAcount(0.5f);
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(AppRes.AnimRes.animation);
        }

        private void initDatas() {
            // No Activity is passed to AsyncLoader.load.
            AsyncLoader.load(null, new AsyncLoader.AsyncTask2() {
                @Override
                public Object run() {
                    return loadItems();
                }

                public List<FilterGameItem> loadItems() {
                    // Only friends of this game, role and category are counted.
                    QueryBuilder queryBuilder = QueryBuilder.create()
                            .where("gameId", "=", gameId)
                            .and("roleId", "=", roleId)
                            .and("categoryId", "=", contactCategory.categoryId);
                    List<CommunityFriend> friendList = CommunityFriend.getEntityManager().query(queryBuilder);

                    Map<Integer, List<CommunityFriend>> gameFriendsGroup = new HashMap<>();
                    List<CommunityFriend> allFriendsList = new ArrayList<>();

                    // Bucket 0 collects every friend, so the all-friends row counts the whole
                    // category.
                    gameFriendsGroup.put(0, allFriendsList);

                    for (int i = 0; i < friendList.size(); i++) {
                        CommunityFriend friend = friendList.get(i);
                        allFriendsList.add(friend);

                        // playedGameIds is parsed from f_gameIds here, before the loop below reads
                        // it.
                        AppContact.parsePlayedGameIds(friend.appContact, friend.appContact.f_gameIds);

                        // A friend is counted once per played game. Example: a friend who played
                        // [3, 5] adds one to buckets 0, 3 and 5.
                        for (Integer playedGameId : friend.appContact.playedGameIds) {
                            List<CommunityFriend> gameFriends = gameFriendsGroup.get(playedGameId);
                            if (gameFriends == null) {
                                gameFriends = new ArrayList<>();
                                gameFriendsGroup.put(playedGameId, gameFriends);
                            }
                            gameFriends.add(friend);
                        }
                    }

                    List<FilterGameItem> gameItems = new ArrayList<>();
                    for (int keyGameId : gameFriendsGroup.keySet()) {
                        String gameName = GameManager.getInstance().getGameNameById(keyGameId);

                        // Bucket 0 gets a fixed label when GameManager has no name for it; other
                        // games with no name are dropped from the list.
                        if (TextUtils.isEmpty(gameName) && keyGameId == 0) {
                            gameName = "全部游戏";
                        }

                        if (!TextUtils.isEmpty(gameName)) {
                            FilterGameItem gameItem = new FilterGameItem();
                            gameItem.name = gameName;
                            gameItem.gameId = keyGameId;
                            gameItem.count = gameFriendsGroup.get(keyGameId).size();
                            gameItems.add(gameItem);
                        }
                    }

                    GameManager.getInstance().getSelectedGameIdList();
                    // The all-friends row comes first, then games by descending friend count.
                    // Example: counts {3: 2, 5: 7} give the order 0, 5, 3.
                    Collections.sort(gameItems, new Comparator() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            return compareItems((FilterGameItem)lhs, (FilterGameItem)rhs);
                        }

                        public int compareItems(FilterGameItem lhs, FilterGameItem rhs) {
                            if (lhs.gameId == 0) {
                                return -1;
                            }
                            if (rhs.gameId == 0) {
                                return 1;
                            }
                            return rhs.count - lhs.count;
                        }
                    });

                    return gameItems;
                }
            }, new AsyncLoader.AsyncTaskCallback() {
                @Override
                public void run(Object result) {
                    applyItems((List<FilterGameItem>) result);
                }

                public void applyItems(List<FilterGameItem> gameItems) {
                    // Results arriving after the dialog has closed are dropped.
                    if (FriendsFilterDialog.this.isShowing()) {
                        mDatas = gameItems;
                        listAdapterEx.setData(mDatas);
                        listAdapterEx.notifyDataSetChanged();

                        // Height in dp is 52 for the title plus 44 per row, capped at 450.
                        // Example: 5 rows give 272 dp; 10 rows give 492, clamped to 450.
                        int contentHeight = 52 + gameItems.size() * 44;
                        contentHeight = Math.min(contentHeight, max_height_dp);
                        FriendsFilterDialog.this.setHeight(DensityUtils.dpToPx(FriendsFilterDialog.this.getContext(), contentHeight));
                    }
                }
            });

        }

    }

    public interface OnSortItemSelectedListener {
        void onSortItemSelected(SortItem sortItem);
    }

    public static class FriendSorterDialog extends CommonDialog {
        private TextView title;
        private BaseListAdapter listAdapterEx;

        private OnSortItemSelectedListener listener;

        private List<SortItem> sortItems;

        private int currentSelectedSortId;

        /**
         * The given sort items are shown as they are; currentSelectedSortId marks the row whose id
         * matches.
         */
        public FriendSorterDialog(Context context, List<SortItem> sortItems, int currentSelectedSortId, OnSortItemSelectedListener listener) {
            super(context);
            this.sortItems = sortItems;
            this.currentSelectedSortId = currentSelectedSortId;
            this.listener = listener;
            init();
        }

        private void init() {
            View layout = LayoutInflater.from(getContext()).inflate(AppRes.LayoutRes.newcomm_friends_filter_dialog, null);
            title = (TextView) layout.findViewById(AppRes.IdRes.title);
            title.setText("选择排序");
            ListView listView = (ListView) layout.findViewById(AppRes.IdRes.listview);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (sortItems != null && position >= 0 && position < sortItems.size()) {
                        if (null != listener) {
                            SortItem item = sortItems.get(position);
                            listener.onSortItemSelected(item);
                            // The mark follows the id of the tapped item, which the listener has
                            // already received.
                            FriendSorterDialog.this.currentSelectedSortId = item.id;

                            listAdapterEx.notifyDataSetChanged();

                            ThreadPool.runDelayed(new Runnable() {
                                public void run() {
                                    dismiss();
                                }
                            }, 100);

                        }
                    }
                }
            });
            // Reuses the game row layout, showing the sort item's name and checking the row whose
            // id matches currentSelectedSortId.
            listAdapterEx = new BaseListAdapter<GameViewHolder, SortItem>() {
                @Override
                public void bindView(GameViewHolder holder, SortItem data, int position) {
                    holder.vGameName.setText(data.name);
                    holder.vGameSelected.setVisibility(currentSelectedSortId == data.id ? View.VISIBLE : View.INVISIBLE);
                }
            };
            listView.setAdapter(listAdapterEx);
            // Items are set right away, with no background loading.
            listAdapterEx.setData(sortItems);

            setContentView(layout);

            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // A fixed 300 dp height, not adjusted to the number of sort items.
            setHeight(DensityUtils.dpToPx(getContext(), 300));
            setGravity(Gravity.BOTTOM);
            setDimAcount(0.5f);
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(AppRes.AnimRes.animation);

        }

    }
}
