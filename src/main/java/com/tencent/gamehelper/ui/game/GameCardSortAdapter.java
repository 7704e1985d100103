/*
 * Backs the sortable card list: each row holds one game and a ViewPager that pages through that
 * game's roles, one fragment per role. Drag moves reorder the adapter's own copy of the items,
 * which the activity reads to build order strings. Page selection and each bind write the shown
 * role into the gameRoleMap shared with the activity. A row's pager adapter is created on its
 * first bind and reused on later binds through updateGameInfo, which reloads the roles and returns
 * the pager to its first page.
 */
package com.tencent.gamehelper.ui.game;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.base.ui.FragmentStatePagerAdapterFixxedCrash;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.information.channelselect.ItemMoveCallback;
import com.tencent.gamehelper.ui.moment.model.GameInfoItem;
import com.tencent.qt.alg.util.IdGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GameCardSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveCallback {

    private static final String TAG = GameCardSortAdapter.class.getSimpleName();
    private Context context;
    private ItemTouchHelper touchHelper;
    private FragmentManager fragmentManager;
    private List<GameInfoItem> items = new ArrayList<>();
    /**
     * Shared with the activity; entries written here decide which role is saved for each game.
     */
    private Map<Long, Long> gameRoleMap;

    public GameCardSortAdapter(Context context, FragmentManager fm, ItemTouchHelper touchHelper, List<GameInfoItem> items, Map<Long, Long> gameRoleMap) {
        this.context = context;
        // Items are copied, so later changes to the caller's list do not reach the adapter.
        if (items != null) {
            this.items.addAll(items);
        }
        this.touchHelper = touchHelper;
        this.fragmentManager = fm;
        this.gameRoleMap = gameRoleMap;
    }

    public List<GameInfoItem> getItems() {
        return items;
    }

    /**
     * A null list keeps the current items but still triggers a redraw.
     */
    public void setItems(List<GameInfoItem> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; each holder receives the fragment manager and the shared role
        // map.
        View view = LayoutInflater.from(context).inflate(AppResources.layout.item_game_card_manage_layout, null);
        return new GameCardViewHolder(fragmentManager, view, gameRoleMap);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GameInfoItem gameInfo = items.get(position);
        if (holder instanceof GameCardViewHolder) {
            ((GameCardViewHolder) holder).bind(gameInfo, holder, touchHelper);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Moves one item by swapping it step by step, so the items in between shift by one. Example:
     * from 0 to 2 on [A,B,C] swaps (0,1) giving [B,A,C], then (1,2) giving [B,C,A].
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        //数据交换
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // Tells the RecyclerView about the move so it animates the row without rebinding the
        // others.
        notifyItemMoved(fromPosition, toPosition);

    }

    /**
     * Row for one game; the pager's adapter is created once per holder and reused when the holder
     * is recycled for another game.
     */
    public static class GameCardViewHolder extends RecyclerView.ViewHolder {
        CustomViewPager viewPager;
        CardFragmentPagerAdapter pagerAdapter;
        FragmentManager fragmentManager;
        TextView indicatorText;
        View rootView;
        Map<Long, Long> gameRoleMap;
        RelativeLayout container;

        public GameCardViewHolder(FragmentManager fm, View itemView, Map<Long, Long> gameRoleMap) {
            super(itemView);
            viewPager = (CustomViewPager) itemView.findViewById(AppResources.id.game_card_view_pager);
            // Gives each row's pager its own id so that the fragment transactions of different
            // rows, which use the container id, do not share one container.
            viewPager.setId(IdGenerator.generateId());
            indicatorText = (TextView) itemView.findViewById(AppResources.id.indicator_text);
            container = (RelativeLayout) itemView.findViewById(AppResources.id.relativeLayout);
            this.fragmentManager = fm;
            this.rootView = itemView;
            this.gameRoleMap = gameRoleMap;
        }

        public void bind(GameInfoItem data, final RecyclerView.ViewHolder holder, ItemTouchHelper helper) {
            if (data == null) {
                TLog.e(TAG, "GameCardSortAdapter setData, but data is null");
            } else {
                if (pagerAdapter == null) {
                    pagerAdapter = new CardFragmentPagerAdapter(fragmentManager, data, holder, helper);
                    // Keeps up to two pages on each side of the current one alive while swiping.
                    viewPager.setOffscreenPageLimit(2);
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Ignores selections with no roles or an out-of-range position.
                            if (viewPager.getAdapter() instanceof CardFragmentPagerAdapter) {
                                List<Role> roles = ((CardFragmentPagerAdapter) viewPager.getAdapter()).getRoles();
                                GameInfoItem gameInfo = ((CardFragmentPagerAdapter) viewPager.getAdapter()).gameInfo;
                                if (roles == null || roles.isEmpty() || position >= roles.size()) {
                                    return;
                                }
                                // Shows "n/total" with a 1-based position, e.g. the second of
                                // three roles gives "2/3".
                                SpannableString span = new SpannableString(String.format("%d/%d", position + 1, roles.size()));
                                // Bold and 15dp are applied to the first character only.
                                span.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, 33);
                                span.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, 33);
                                indicatorText.setText(span);
                                if (gameInfo != null) {
                                    // The swiped-to role becomes this game's selection in the
                                    // shared map.
                                    gameRoleMap.put(gameInfo.gameId, roles.get(position).f_roleId);
                                }
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                } else {
                    // A recycled holder reloads roles for the new game and jumps to page 0 without
                    // animation, so it never shows the previous game's page.
                    pagerAdapter.updateGameInfo(data);
                    viewPager.setCurrentItem(0, false);
                }
                if (data != null) {
                    List<Role> roles = ((CardFragmentPagerAdapter) viewPager.getAdapter()).getRoles();
                    int rolesSize = roles != null ? roles.size() : 0;
                    SpannableString span = new SpannableString(String.format("1/%d", rolesSize));
                    span.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, 33);
                    span.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, 33);
                    indicatorText.setText(span);
                    // The indicator is shown only when the game has two or more roles.
                    if (rolesSize != 0 && rolesSize != 1) {
                        indicatorText.setVisibility(View.VISIBLE);
                    } else {
                        indicatorText.setVisibility(View.INVISIBLE);
                    }
                    if (roles != null && !roles.isEmpty()) {
                        // Page 0 holds the item's own role when it is among the loaded roles, so
                        // each bind resets the stored and mapped selection to it, matching the
                        // pager's reset to page 0.
                        GlobalPrefs.getInstance().putString(String.valueOf(data.gameId), String.valueOf(roles.get(0).f_roleId));
                        gameRoleMap.put(data.gameId, roles.get(0).f_roleId);
                    }
                }
            }
        }
    }

    /**
     * Pages one GameCardFragment per role of one game, with the item's own role first.
     */
    public static class CardFragmentPagerAdapter extends FragmentStatePagerAdapterFixxedCrash {
        GameInfoItem gameInfo;
        private List<Role> roles = new ArrayList<>();
        private RecyclerView.ViewHolder holder;
        private ItemTouchHelper touchHelper;

        public CardFragmentPagerAdapter(FragmentManager fm, GameInfoItem gameInfo, RecyclerView.ViewHolder holder, ItemTouchHelper touchHelper) {
            super(fm);
            this.gameInfo = gameInfo;
            loadRoles(gameInfo);
            this.holder = holder;
            this.touchHelper = touchHelper;
        }

        /**
         * Orders roles with the one matching gameInfo.roleId first, then the rest in manager
         * order. Example: roles 1, 2, 3 with roleId 2 give 2, 1, 3. A game with no known roles
         * gets a single role built from the item's own role fields, so the pager always has at
         * least one page.
         */
        private void loadRoles(GameInfoItem gameInfo) {
            // Reads the game id from this.gameInfo, so callers must assign that field before
            // calling, as the constructor and updateGameInfo do.
            List<Role> roleList = RoleManager.getInstance().getRolesByGameId((int) this.gameInfo.gameId);
            if (!roleList.isEmpty()) {
                for (int i = 0; i < roleList.size(); i++) {
                    if (roleList.get(i).f_roleId == gameInfo.roleId) {
                        roles.add(roleList.get(i));
                        break;
                    }
                }
                for (int i = 0; i < roleList.size(); i++) {
                    if (roleList.get(i).f_roleId != gameInfo.roleId) {
                        roles.add(roleList.get(i));
                    }
                }
            }

            if (roleList.isEmpty()) {
                Role role = new Role();
                role.f_roleId = gameInfo.roleId;
                role.f_roleName = gameInfo.roleName;
                role.f_honorIcon = gameInfo.gameLevelIcon;
                roles.add(role);
            }
        }

        /**
         * Clearing before reloading keeps roles from being appended to the previous game's list.
         */
        public void updateGameInfo(GameInfoItem data) {
            this.gameInfo = data;
            roles.clear();
            loadRoles(data);
            notifyDataSetChanged();
        }

        public List<Role> getRoles() {
            return roles;
        }

        /**
         * Each page gets the whole game item plus its own role id, and the row's drag helper so a
         * drag can start from the fragment.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new GameCardFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("gameCardInfo", gameInfo);
            if (position < roles.size()) {
                bundle.putLong("roleId", roles.get(position).f_roleId);
            }
            fragment.setArguments(bundle);
            ((GameCardFragment) fragment).setDragHelper(holder, touchHelper);
            return fragment;
        }

        /**
         * Returning POSITION_NONE makes the ViewPager drop and recreate every page on
         * notifyDataSetChanged, so a reused row shows the new game's roles.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return roles != null ? roles.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

}
