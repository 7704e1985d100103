/*
 * Builds the row views of a game profile page list, choosing each row's kind from
 * presenter.getItemType and recycling a convertView only when it was last built for the same
 * gameId. Each kind follows the same steps: inflate or create a view when none can be reused, fall
 * back to a fresh instance if the recycled view has the wrong class, give it the shared presenter,
 * then bind it to the row position. Battle rows rely on nextPosition, which earlier getView calls
 * leave behind. Every returned view is tagged with gameId, and the next reuse check reads that
 * tag.
 */
package com.tencent.gamehelper.ui.personhomepage.view.smobaview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.PlaceholderEntity;
import com.tencent.gamehelper.ui.personhomepage.entity.BattleListInfo;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.view.BaseBattleHiddenView;
import com.tencent.gamehelper.ui.personhomepage.view.BaseBattleTitleView;
import com.tencent.gamehelper.ui.personhomepage.view.BaseBattleView;
import com.tencent.gamehelper.ui.personhomepage.view.BaseHomePageAdapter;
import com.tencent.gamehelper.ui.personhomepage.view.BaseHonorView;
import com.tencent.gamehelper.ui.personhomepage.view.PUBGTabHomeView;
import com.tencent.gamehelper.ui.rolecard.BaseRoleCardView;
import com.tencent.gamehelper.ui.rolecard.RoleCardCallback;

import java.util.ArrayList;
import java.util.List;

public class SmobaHomeListAdapter extends BaseHomePageAdapter {

	public SmobaHomeListAdapter(Context context, Activity activity, int gameId) {
		super(context, activity, gameId);
	}


	/**
	 * Returns the view for row i. A type with no case below returns convertView unchanged, which
	 * may be null.
	 */
	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		View v = convertView;
		int type = presenter.getItemType(i);

		// Set when the recycled view must be thrown away. That happens when there is no
		// convertView, or when its homepage_convertview tag holds a different gameId. A view
		// without that tag, or with a non-Integer tag, counts as reusable.
		boolean realAdapterChanged = false;
		if (v != null) {
			Object tag = v.getTag(AppResources.ViewIds.homepage_convertview);
			if (tag != null && (tag instanceof Integer)) {
				int lastGameId = (Integer) tag;
				if (lastGameId != gameId) {
					realAdapterChanged = true;
				}
			}
		} else {
			realAdapterChanged = true;
		}
		// Every row except type 22 records the position after itself. Type 22 rows therefore bind
		// with the nextPosition of the last other-typed row rendered. For example, a type 5 row at
		// 4 sets it to 5, and type 22 rows at 5 and 6 both keep 5.
		if (type != 22) {
			nextPosition = i + 1;
		}


		int currentRoleId = presenter.getCurrentRoleId();

		switch (type) {
			case 3: // 荣誉
				if (v == null || realAdapterChanged) {
					v = BaseHonorView.create(activity, gameId, viewGroup);
				}
				// bind receives the recycled or created view v, which may differ from honorView
				// when v was not a BaseHonorView.
				if (v != null) {
					BaseHonorView honorView;
					if (v instanceof BaseHonorView) {
						honorView = (BaseHonorView) v;
					} else {
						honorView = BaseHonorView.createWithStyle(activity, gameId, viewGroup, 1);
					}
					if (honorView != null) {
						honorView.setPresenter(presenter);
						honorView.bind(v);
						v = honorView;
					}
				}
				break;
			case 0: // 角色卡
				    if (v == null || realAdapterChanged) {
					    v = BaseRoleCardView.createInParent(gameId, currentRoleId, activity, viewGroup);
				    }
				if (v != null) {
					List<String> roleIdList = new ArrayList<>();
					// The item at this position must be a BattleListInfo, or the cast throws. With
					// null roleIds the list stays empty and bindData is skipped.
					BattleListInfo info = (BattleListInfo) presenter.getItem(i);
					if (info.roleIds != null) {
						roleIdList = info.roleIds;
					}
					BaseRoleCardView baseRoleCardView;
					if (v instanceof BaseRoleCardView) {
						// 注意当前角色是否更换，如果更换需要重新创建roleview
						baseRoleCardView = (BaseRoleCardView) v;
						// The card is rebuilt when the current role id no longer matches the id
						// the recycled card was built for, so a role switch never shows the old
						// role's card.
						if (!String.valueOf(currentRoleId).equals(baseRoleCardView.getRoleId())) {
							baseRoleCardView = BaseRoleCardView.create(gameId, currentRoleId, activity);
						}
					} else {
						baseRoleCardView = BaseRoleCardView.create(gameId, currentRoleId, activity);
					}
					HomePageInfo homePageInfo = presenter.getHomePageInfo();
					// The viewer is on their own page when both user ids are equal. That decides
					// host-only content and the placeholder below.
					boolean isHost = homePageInfo.myUserId == homePageInfo.targetUserId;
					baseRoleCardView.setSelf(isHost);
					baseRoleCardView.setPresenter(presenter);
					baseRoleCardView.setHasRole(hasRole);
					baseRoleCardView.setRoleCardCallback((RoleCardCallback) callback); // 添加回调
					// The first role id is excluded from extras, and bindData gets the display
					// role id instead. For roleIds [a, b, c], extras becomes [b, c], plus a
					// PlaceholderEntity when the host has no role, and the count passed is 3.
					if (roleIdList.size() > 0) {
						List<Object> extras = new ArrayList<>();
						for (int count = 1; count < roleIdList.size(); ++count) {
							extras.add(roleIdList.get(count));
						}
						if (isHost && !hasRole) {
							PlaceholderEntity entity = new PlaceholderEntity();
							extras.add(entity);
						}

						baseRoleCardView.bindData(presenter.getDisplayRoleId(), gameId, roleIdList.size(), i, extras);
					}
					// Clears the plain tag that type 28 sets to "no_role", so a card recycled from
					// that row is no longer marked. The keyed homepage_convertview tag is separate
					// and is not affected.
					baseRoleCardView.setTag(null);
					baseRoleCardView.onRefresh();
					v = baseRoleCardView;
				}
				break;
			case 28://未绑定角色时展示的无角色卡片(new)
				if (v == null || realAdapterChanged) {
					v = BaseRoleCardView.createInParent(gameId, currentRoleId, activity, viewGroup);
				}
				if (v != null) {
					List<String> roleIdList = new ArrayList<>();
					BattleListInfo info = (BattleListInfo) presenter.getItem(i);
					if (info.roleIds != null) {
						roleIdList = info.roleIds;
					}
					BaseRoleCardView baseRoleCardView;
					if (v instanceof BaseRoleCardView) {
						baseRoleCardView = (BaseRoleCardView) v;
					} else {
						baseRoleCardView = BaseRoleCardView.create(gameId, currentRoleId, activity);
					}
					baseRoleCardView.setTag("no_role");
					baseRoleCardView.setPresenter(presenter);
					// The no-role card fills the screen below the header. For example, a 1920 px
					// screen with a 600 px header gives a 1320 px card.
					baseRoleCardView.setCardHeight(ScreenUtil.getScreenHeight(activity) - presenter.getHeaderHeight());
					HomePageInfo homePageInfo = presenter.getHomePageInfo();
					boolean isHost = homePageInfo.myUserId == homePageInfo.targetUserId;
					baseRoleCardView.setSelf(isHost);
					List<Object> extras = new ArrayList<>();
					// The placeholder goes into extras before the role check, but it is only used
					// if bindData runs. Here bindData takes the first role id rather than the
					// presenter's display role.
					if (isHost && !hasRole) {
						PlaceholderEntity entity = new PlaceholderEntity();
						extras.add(entity);
					}
					if (roleIdList.size() > 0) {
						baseRoleCardView.bindData(roleIdList.get(0), gameId, roleIdList.size(), i, extras);
					}
					v = baseRoleCardView;
				}
				break;
			case 5: // 战绩标题
			case 21: //强化对战战绩标题无隐藏+仅一局(new)
				if (v == null || realAdapterChanged) {
					v = BaseBattleTitleView.create(activity, gameId, viewGroup);
				}
				if (v != null) {
					BaseBattleTitleView baseBattleTitleView;
					if (v instanceof BaseBattleTitleView) {
						baseBattleTitleView = (BaseBattleTitleView) v;
					} else {
						baseBattleTitleView = BaseBattleTitleView.create(activity, gameId, viewGroup);
					}
					if (baseBattleTitleView != null) {
						baseBattleTitleView.setPresenter(presenter);
						baseBattleTitleView.initView(baseBattleTitleView);
						v = baseBattleTitleView;
					}
				}
				break;
			case 6: // 战绩
			case 22://强化对战战局无隐藏+仅一局时的战绩列表(new)
				if (v == null || realAdapterChanged) {
					// A type 22 row gets the style 2 battle view. The same choice is repeated in
					// the fallback below, where the style is 1 for type 6.
					if (type == 22) {
						v = BaseBattleView.createWithStyle(activity, battleContext, gameId, viewGroup, 2);
					} else {
						v = BaseBattleView.create(activity, battleContext, gameId, viewGroup);
					}
				}
				if (v != null) {
					BaseBattleView baseBattleView;
					if (v instanceof BaseBattleView) {
						baseBattleView = (BaseBattleView) v;
					} else {
						int battleType = type != 22 ? 1 : 2;
						baseBattleView = BaseBattleView.createWithStyle(activity, battleContext, gameId, viewGroup, battleType);
					}
					if (baseBattleView != null) {
						baseBattleView.setPresenter(presenter);
						// nextPosition comes from the adapter state set above, not from this row
						// alone, so it depends on which row was rendered before.
						baseBattleView.bind(nextPosition, i, baseBattleView);
						v = baseBattleView;
					}
				}
				break;
			case 19: // 隐藏战绩
		    case 26://强化对战隐藏战绩无切换局诉求moba游戏（王者荣耀）(new)
			    if (v == null || realAdapterChanged) {
				    v = BaseBattleHiddenView.create(activity, gameId, viewGroup);
			    }
				if (v != null) {
					BaseBattleHiddenView baseBattleHiddenView;
					if (v instanceof BaseBattleHiddenView) {
						baseBattleHiddenView = (BaseBattleHiddenView) v;
					} else {
						baseBattleHiddenView = BaseBattleHiddenView.create(activity, gameId, viewGroup);
					}
					if (baseBattleHiddenView != null) {
						baseBattleHiddenView.setPresenter(presenter);
						baseBattleHiddenView.bind(i, baseBattleHiddenView);
						v = baseBattleHiddenView;
					}
				}
				break;
			case 20: // 英雄圈荣誉
				if (v == null || realAdapterChanged) {
					v = BaseHonorView.create(activity, gameId, viewGroup);
				}
				if (v != null) {
					BaseHonorView baseHonorView;
					if (v instanceof BaseHonorView) {
						baseHonorView = (BaseHonorView) v;
					} else {
						baseHonorView = BaseHonorView.createWithStyle(activity, gameId, viewGroup, 2);
					}
					if (baseHonorView != null) {
						baseHonorView.setPresenter(presenter);
						baseHonorView.bind(baseHonorView);
						v = baseHonorView;
					}
				}
				break;
			case 10: // 战绩记录为0,显示无相关数据
			case 24://无数据时无对战内容提示(new)
				// These rows only choose between two layouts by type and bind no data. A reused
				// view is returned as it is.
				if (v == null || realAdapterChanged)
					v = LayoutInflater.from(activity).inflate(type == 24 ? AppResources.LayoutIds.home_page_no_game_view_v2
							: AppResources.LayoutIds.home_page_no_game_view, viewGroup, false);
				break;
			case 11: // 请求战绩失败显示
		    case 25://对战载入失败提示(new)
			    if (v == null || realAdapterChanged){
				    v = LayoutInflater.from(activity).inflate(type == 25 ? AppResources.LayoutIds.home_page_fail_item_view_v2
						    : AppResources.LayoutIds.home_page_fail_item_view, viewGroup, false);
			    }
				// Shows the item's errorMsg, or a default retry message when it is null or empty.
				// Both layouts are expected to contain fail_text.
				BattleListInfo info = (BattleListInfo) presenter.getItem(i);
				((TextView) v.findViewById(AppResources.ViewIds.fail_text)).setText(
						TextUtils.isEmpty(info.errorMsg) ? "加载失败，请点击重试~" : info.errorMsg);
				// Tapping the failure row asks the presenter to reload the battle list. The
				// listener is set again on every bind.
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 重新加载战绩
						presenter.reloadBattleList();

					}
				});
				break;
			case 34: // 王者荣耀tab页
				if (v == null || realAdapterChanged) {
					// Built with the adapter's fragment, and only when the view cannot be reused.
					// A reused view gets no further binding.
					v = new PUBGTabHomeView(activity, fragment);
				}
		}
		// Records which game this view was built for, so the reuse check at the top can reject it
		// after the gameId changes.
		if (v != null) {
			v.setTag(AppResources.ViewIds.homepage_convertview, gameId);
		}
		return v;
	}

	/**
	 * Shared across getView calls and read by battle rows. Its value depends on the order in which
	 * rows are rendered.
	 */
	private int nextPosition = 0;
}
