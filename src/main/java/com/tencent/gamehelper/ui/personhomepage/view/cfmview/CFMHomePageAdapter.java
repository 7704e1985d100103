/*
 * Builds the rows of a CFM personal home page list, choosing a view by the item type the fragment
 * reports for each position. The supported types are a role card row, a battle-list title, a
 * battle entry, a load-failure row and a no-game row. A recycled view is kept only if the game id
 * it was tagged with matches this adapter's gameId; otherwise a fresh view is created. The second
 * switch then binds data, and for role cards and battle views it replaces the view when the
 * recycled one has the wrong class or the wrong role count. Each returned view is tagged with
 * gameId so later calls can check it.
 */
package com.tencent.gamehelper.ui.personhomepage.view.cfmview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.ui.personhomepage.entity.BattleListInfo;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.entity.PendingContent;
import com.tencent.gamehelper.ui.personhomepage.view.BaseBattleTitleView;
import com.tencent.gamehelper.ui.personhomepage.view.BaseBattleView;
import com.tencent.gamehelper.ui.personhomepage.view.BaseHomePageAdapter;
import com.tencent.gamehelper.ui.rolecard.BaseRoleCardView;
import com.tencent.gamehelper.ui.rolecard.RoleCardCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿越火线 个人主页 列表适配器
 *
 */
public class CFMHomePageAdapter extends BaseHomePageAdapter {


    public CFMHomePageAdapter(Context context, Activity act, int idx) {
        super(context, act, idx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view with no tag, or a non-Integer tag, is still reused; only a tag naming a
        // different game forces a new view.
        boolean shouldReuseConvertView = true;
        int listItemType = fragment.getTabPosition(position);
        View view = convertView;
        if (view != null) {
            Object tag = view.getTag(AppResources.ViewIds.homepage_convertview);
            if (tag != null && tag instanceof Integer && ((Integer) tag).intValue() != gameId) {
                shouldReuseConvertView = false;
            }
        }

        // The fragment's role count decides how many role slots a new role card view is built
        // with.
        int type = fragment.getRoleCount();
        if (view == null || !shouldReuseConvertView) {
            // Types other than these five create nothing, so the recycled view, possibly null, is
            // kept.
            switch (listItemType) {
                case 11:// 加载失败item
                    view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.home_page_fail_item_view, parent, false);
                    break;
                case 16:
                    view = BaseBattleTitleView.create(context, gameId, parent);
                    break;
                case 14:
                    view = BaseBattleView.create(activity, context, gameId, parent);
                    break;
                case 10:
                    view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.home_page_no_game_view, parent, false);
                    break;
                case 13:
                    view = BaseRoleCardView.create(gameId, type, context);
                    break;
            }
        }
        if (view != null) {
            switch (listItemType) {
                case 13:
                    // Defaults to an empty list so the copy loop and size check below work when
                    // the server sent no role list.
                    List<String> roleCards = new ArrayList<String>();
                    int count = type;
                    BattleListInfo listInfo = (BattleListInfo) fragment.getItemAt(position);
                    if (listInfo.roleList != null) {
                        roleCards = listInfo.roleList;
                    }

                    // 复用的卡片数量与角色数不一致时重新创建
                    BaseRoleCardView roleCardView = null;
                    // Covers both a recycled view of another class and a card built for a
                    // different number of roles, e.g. a 2-slot card reused when the fragment now
                    // reports 3 roles.
                    if (view instanceof BaseRoleCardView) {
                        roleCardView = (BaseRoleCardView) view;
                        if (roleCardView.getRoleCount() != count) {
                            roleCardView = BaseRoleCardView.create(gameId, count, context);
                        }
                    } else {
                        roleCardView = BaseRoleCardView.create(gameId, count, context);
                    }
                    HomePageInfo homePageInfo = fragment.getHomePageInfo();
                    // The card is in self mode only when the page owner is the viewer.
                    roleCardView.setSelf(homePageInfo.ownerId == homePageInfo.viewerId);
                    roleCardView.setHomePageFragment(fragment);
                    roleCardView.setPresenter(presenter);
                    roleCardView.setRoleCardCallback((RoleCardCallback) callback);
                    PendingContent pendingContent = fragment.getPageData();
                    // Selection priority is a pending reset, then pending text, then the list's
                    // saved selected role; reset and text are cleared here so each is applied to
                    // only one bind.
                    if (pendingContent.needReset) {
                        pendingContent.needReset = false;
                        roleCardView.applySelection(new Object());
                    } else {
                        if (!TextUtils.isEmpty(pendingContent.pendingText)) {
                            roleCardView.applySelection(new StringBuilder(pendingContent.pendingText));
                            pendingContent.pendingText = "";
                        } else {
                            roleCardView.applySelection(listInfo.selectedRole);
                        }
                    }
                    List datas = new ArrayList();
                    for (int i = 0; i < roleCards.size(); i++) {
                        datas.add(roleCards.get(i));
                    }
                    if (roleCards.size() > 0) {
                        // The first role is passed separately, together with the total count and a
                        // full copy of the list.
                        roleCardView.bindData(roleCards.get(0), gameId, roleCards.size(), position, datas);
                    }
                    // Status 4 marks the card with the "no_role" tag; every other status clears
                    // the tag so a recycled card loses a stale marker.
                    if (listInfo.status == 4) {
                        roleCardView.setTag("no_role");
                    } else {
                        roleCardView.setTag(null);
                    }
                    roleCardView.onRefresh();
                    view = roleCardView;
                    break;

                case 11:// 加载失败item
                    // Tapping the failure row asks the fragment to reload its data.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.refreshData2();
                        }
                    });
                    break;

                // If the type matches but the recycled view is not a battle view, a new one is
                // created. The data is then bound to the view that is returned.
                case 14:
                    BaseBattleView battleView;
                    if (view instanceof BaseBattleView) {
                        battleView = (BaseBattleView) view;
                    } else {
                        battleView = BaseBattleView.create(activity, context, gameId, parent);
                    }
                    if (battleView != null) {
                        battleView.setHomePageFragment(fragment);
                        // The battle view is both the binder and the row root, so its child
                        // lookups resolve inside itself.
                        battleView.bindView(position, battleView);
                        view = battleView;
                    }
                    break;

                case 16:
                    BaseBattleTitleView battleTitleView;
                    if (view instanceof BaseBattleTitleView) {
                        battleTitleView = (BaseBattleTitleView) view;
                    } else {
                        battleTitleView = BaseBattleTitleView.create(context, gameId, parent);
                    }
                    if (battleTitleView != null) {
                        battleTitleView.setHomePageFragment(fragment);
                        // Re-run on every bind because the title's streak badge depends on
                        // fragment data that may have arrived since the view was created.
                        battleTitleView.initView(battleTitleView);
                        view = battleTitleView;
                    }
                    break;
            }
            // Recording the game id lets a later getView tell whether this view may be reused for
            // the same game.
            view.setTag(AppResources.ViewIds.homepage_convertview, gameId);
        }
        return view;
    }
}
