/*
 * Shows the recent-match card: a list of reusable BattleListItemView rows, a more button that
 * opens the full record page, an empty state, and a status icon that toggles whether the match
 * list is hidden. bind reuses rows by index, creates any that are missing and trims extras, so
 * after bind the container holds one row per record. The data object is stored as a tag on the
 * more button and on the status icon, and both clicks read it back from there. The toggle sends a
 * PrivilegeToggleRequest and flips the tagged data when it succeeds.
 */
package com.tencent.gamehelper.personcenter.roleinfo.speedm;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.personcenter.battle.base.BattleViewHolders.BaseItemViewHolder;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 战绩列表
 */
public class SpeedmMatchListHolder extends BaseItemViewHolder<SpeedmMatchListData> {

    private LinearLayout listContainer;
    private View moreButton;
    /**
     * Inflated from a ViewStub the first time the empty state shows; null until then.
     */
    private View emptyView;
    private ImageView statusIcon;
    private TextView tipsText;

    @Override
    protected void initView() {
        super.initView();

        inflateLayout(AppResources.LayoutIds.battle_info_list_speedm);

        listContainer = (LinearLayout) findView(AppResources.ViewIds.battle_list);
        moreButton = findView(AppResources.ViewIds.battle_more);
        moreButton.setOnClickListener(clickListener);
        statusIcon = (ImageView) findView(AppResources.ViewIds.iv_status);
        statusIcon.setOnClickListener(clickListener);
        tipsText = (TextView) findView(AppResources.ViewIds.tv_tips_text);
    }

    @Override
    protected void bind(int position, SpeedmMatchListData data) {
        if (null != data) {
            // Runs before the records check, so the status icon shows the flag even when there are
            // no records.
            updateStatusIcon(data);

            tipsText.setText(data.matchListText);

            if (null != data.records && data.records.size() > 0) {
                showEmptyView(false);

                // The more button carries the data so that its click can reach jumpInfo.
                moreButton.setTag(data);
                moreButton.setVisibility(View.VISIBLE);

                listContainer.setVisibility(View.VISIBLE);
                for (int index = 0; index < data.records.size(); index++) {
                    // With 3 records and 5 existing rows, rows 0 to 2 are rebound and
                    // trimItemViews removes rows 3 and 4. With 3 records and 1 row, rows 1 and 2
                    // are created and inserted.
                    BattleListItemView itemView = findItemView(index);
                    if (null == itemView) {
                        itemView = new BattleListItemView(getContext());
                        listContainer.addView(itemView, index);
                    }
                    itemView.bind(data.records.get(index));
                }
                trimItemViews(data.records.size());
            } else {
                hideMatchList();
            }
        } else {
            hideMatchList();
        }
    }

    /**
     * Returns the child at index if it is a BattleListItemView. A child of any other type is
     * removed so a new row can take its slot, and null is returned. An index past the end also
     * returns null.
     */
    private BattleListItemView findItemView(int index) {
        BattleListItemView itemView = null;
        if (listContainer.getChildCount() > index) {
            View child = listContainer.getChildAt(index);
            if (child instanceof BattleListItemView) {
                itemView = (BattleListItemView) child;
            } else {
                listContainer.removeViewAt(index);
            }
        }
        return itemView;
    }

    private void trimItemViews(int validItems) {
        int itemCount = listContainer.getChildCount();
        if (itemCount > validItems) {
            // Children are collected first and removed afterwards, because removing by index
            // inside the loop would shift the later children.
            ArrayList<View> removed = new ArrayList<>();
            for (int index = validItems; index < itemCount; index++) {
                removed.add(listContainer.getChildAt(index));
            }

            for (View view : removed) {
                if (null != view) {
                    listContainer.removeView(view);
                }
            }
        }
    }

    private void hideMatchList() {
        // Clearing the tag means a click on the more button cannot reach old data.
        moreButton.setTag(null);
        moreButton.setVisibility(View.GONE);
        listContainer.setVisibility(View.GONE);
        showEmptyView(true);
    }

    private void showEmptyView(boolean show) {
        if (!show) {
            if (null != emptyView) {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            // ViewStub.inflate works only once and replaces the stub, so the inflated view is kept
            // in emptyView and reused.
            if (null == emptyView) {
                ViewStub viewStub = (ViewStub) findView(AppResources.ViewIds.empty_view);
                emptyView = viewStub.inflate();
            }
            ((TextView) emptyView.findViewById(AppResources.ViewIds.tv_empty_prompt)).setText("暂无战绩数据");
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == moreButton) {
                onMoreClicked((SpeedmMatchListData) v.getTag());
            } else if (v == statusIcon) {
                // Stays unclickable until the reply: updateStatusIcon enables it after a successful
                // toggle, a failure enables it directly. This stops overlapping requests.
                statusIcon.setClickable(false);
                toggleMatchVisibility((SpeedmMatchListData) v.getTag(AppResources.ViewIds.view_data));
            }
        }
    };

    private void updateStatusIcon(SpeedmMatchListData data) {
        // Hidden when there is no data or statusVisible is false. With visible data, 0 shows the
        // open image, 1 shows the hide image and any other value hides the icon. Clickability and
        // the tag are restored whenever statusVisible is true, which ends the guard the click
        // handler sets.
        if (null == data || !data.statusVisible) {
            statusIcon.setVisibility(View.GONE);
        } else {
            if (data.hideMatchList == 0) {
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(AppResources.Drawable2.status_match_open_icon_speedm);
            } else if (data.hideMatchList == 1) {
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(AppResources.Drawable2.status_match_hide_icon_speedm);
            } else {
                statusIcon.setVisibility(View.GONE);
            }

            statusIcon.setClickable(true);
            statusIcon.setTag(AppResources.ViewIds.view_data, data);
        }
    }

    private void onMoreClicked(SpeedmMatchListData data) {
        if (null != data) {
            AccountMgr accountMgr = AccountMgr.getInstance();
            accountMgr.getCurrentGameInfo();
            // HomePageFunction built from jumpInfo supplies param, which is read for the nested
            // rn_param string.
            HomePageFunction function = new HomePageFunction(data.jumpInfo);
            // 获取gameId
            int gameId = parseGameId(function.param);
            // Navigation is blocked only for gameId 20006 with no bound role; every other id,
            // including 0 from a failed parse, goes straight to the router.
            if (gameId == 20006 && !RoleManager.getInstance().isGameBindRole(gameId)) {
                TGTToast.showToast("当前游戏下未绑定角色，不能查看全部战绩");
                return;
            }
            UriRouter.openJson(getContext(), data.jumpInfo);
        }
    }

    //根据json参数解析获取gameId
    private int parseGameId(JSONObject param) {
        int gameId = 0;
        if (null != param) {
            try {
                // rn_param holds a JSON object encoded as a string, so it is parsed a second time.
                // A missing or malformed value throws JSONException, which is caught, and gameId
                // stays 0.
                String rnParam = param.optString("rn_param");
                JSONObject rnObject = new JSONObject(rnParam);
                gameId = rnObject.optInt("gameId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return gameId;
    }

    private void toggleMatchVisibility(SpeedmMatchListData data) {
        if (null != data) {
            // Asks for the opposite flag: 0 sends 1 (hide) and 1 sends 0 (show).
            int value = 1 - data.hideMatchList;
            PrivilegeToggleRequest toggleRequest = new PrivilegeToggleRequest("matchlist", value, data.roleId);
            // Both branches post to statusIcon, so the view changes run on its UI thread whichever
            // thread delivers the reply.
            toggleRequest.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject jsonObject, Object other) {
                    if (errCode == 0) {
                        statusIcon.post(new Runnable() {
                            @Override
                            public void run() {
                                // Flips whatever object is tagged now, which is the newer data
                                // object if the card was rebound while the request was running.
                                SpeedmMatchListData data = (SpeedmMatchListData) statusIcon.getTag(AppResources.ViewIds.view_data);
                                if (null != data) {
                                    data.hideMatchList = 1 - data.hideMatchList;
                                    updateStatusIcon(data);
                                }
                            }
                        });
                    } else {
                        statusIcon.post(new Runnable() {
                            @Override
                            public void run() {
                                // On failure only clickability comes back; the flag and the icon
                                // stay unchanged.
                                statusIcon.setClickable(true);
                            }
                        });
                    }
                }
            });
            SceneCenter.getInstance().send(toggleRequest);
        }
    }
}
