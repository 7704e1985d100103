/*
 * Builds a card listing the teams the user follows as a horizontal strip, one small card per team
 * with avatar, name and up to two recent moments. bindData wraps the inflated content in a
 * FollowTeamHolder. bindHolder runs the base binding and then bindTeamList with the row's
 * followTeamInfos, which rebuilds the strip from scratch each time. createTeamItem and
 * bindTeamItem inflate and fill each team card and tag its clickable parts with their data
 * objects. onClick then opens a single moment or a team's home page, depending on which part was
 * tapped.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.bible.router.ui.Router;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.resource.app.AppResource;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.router.RouteUriBuilder;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.schedule.data.FollowTeamInfo;
import com.tencent.gamehelper.ui.information.schedule.data.FollowTeamMomentInfo;
import com.tencent.wegame.common.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 关注队伍卡片View
 */
public class InfoFollowTeamView extends InfoItemView implements View.OnClickListener {

    /**
     * Holder over the whole content view; set in bindData and used in bindHolder only to check
     * that content exists.
     */
    private FollowTeamHolder holder;
    /**
     * Passed to the horizontal scroll view along with the swipe-refresh layout.
     */
    private ListView teamListView;


    @Override
    protected int getLayoutId() {
        return AppResource.Layout.item_info_follow_team_layout;
    }

    @Override
    protected int getTitleViewId() {
        return AppResource.ViewIds.info_title;
    }

    @Override
    protected int getTimeCommentViewId() {
        return AppResource.ViewIds.info_time_comment_view;
    }

    public InfoFollowTeamView(Context context) {
        super(context);
    }

    @Override
    public void bindData(AdapterParams params) {
        // contentView is read after super.bindData, and the holder is built only when it exists.
        super.bindData(params);
        if (contentView != null) {
            holder = new FollowTeamHolder(contentView);
        }
    }

    @Override
    public void bindHolder(InfoItemData holder) {
        super.bindHolder(holder);

        // Both the card holder and the row data must exist; otherwise the strip keeps whatever it
        // showed before.
        if (this.holder != null && holder != null && holder.information != null) {
            bindTeamList(contentView, holder.information.followTeamInfos, holder.index);
        }

        // The whole card also routes taps to the shared clickListener, separately from the
        // per-team listeners set in bindTeamItem.
        setOnClickListener(clickListener);

    }

    /**
     * Expects view to contain follow_team_layout with the scroll view and content LinearLayout;
     * view is the whole card, so an empty team list hides the entire card.
     */
    protected void bindTeamList(View view, ArrayList<FollowTeamInfo> teamInfos, int index) {
        LinearLayout teamListLayout = (LinearLayout) view.findViewById(AppResource.ViewIds.follow_team_layout);
        InfoCustHoriScrollview scrollview = (InfoCustHoriScrollview) teamListLayout.findViewById(AppResource.ViewIds.follow_team_scrollview);
        LinearLayout teamListContentView = (LinearLayout) teamListLayout.findViewById(AppResource.ViewIds.follow_team_view_linear);
        // The scroll view is wired only when row data is present, and this happens before the
        // empty-list check.
        if (itemData != null) {
            scrollview.setListView(teamListView);
            scrollview.setRefreshLayout(itemData.swipeRefresh);
        }

        // 无关注队伍
        if (teamInfos == null || teamInfos.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }

        // title 间距
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                teamListLayout.findViewById(AppResource.ViewIds.follow_team_text).getLayoutParams();
        // Only the first row in the list gets a 10dp gap above the team title; other rows get
        // none.
        if (index == 0) {
            lp.topMargin = DisplayUtil.toPx(getContext(), 10);
        } else {
            lp.topMargin = DisplayUtil.toPx(getContext(), 0);
        }

        view.setVisibility(View.VISIBLE);

        // 刷新列表
        teamListContentView.removeAllViews();
        // With one team, the single card is widened to the full screen width. With two or more,
        // each card is the screen width minus 60dp, leaving room for part of the next card; e.g. a
        // 1080-pixel screen where 60dp is 180 pixels gives 900-pixel cards. The one-team branch
        // reads index 0, which equals i because the loop then runs once.
        for (int i = 0; i < teamInfos.size(); i++) {
            if (teamInfos.size() == 1) {
                FollowTeamInfo info = teamInfos.get(0);
                View childView = createTeamItem(info, teamListLayout);
                // 1个卡片占满
                LinearLayout.LayoutParams cardLp = (LinearLayout.LayoutParams) childView.getLayoutParams();
                int width = ScreenUtil.getScreenWidth(context);  //自占满
                cardLp.width = width;
                childView.setLayoutParams(cardLp);
                teamListContentView.addView(childView);

            } else if (teamInfos.size() >= 2) {
                FollowTeamInfo info = teamInfos.get(i);
                View childView = createTeamItem(info, teamListLayout);
                // 2个以上卡片
                LinearLayout.LayoutParams cardLp = (LinearLayout.LayoutParams) childView.getLayoutParams();
                int width = ScreenUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context, 60);   //多个
                cardLp.width = width;
                childView.setLayoutParams(cardLp);
                teamListContentView.addView(childView);
            }

        }
    }

    private View createTeamItem(FollowTeamInfo info, ViewGroup group) {
        // Inflating against group without attaching gives the view layout params generated by
        // group, here LinearLayout params, which bindTeamList casts and resizes before adding the
        // view.
        View view = LayoutInflater.from(context).inflate(AppResource.Layout.item_info_follow_team_item, group, false);
        bindTeamItem(view, info);
        return view;
    }

    private void bindTeamItem(View view, FollowTeamInfo info) {
        // A fresh holder for each inflated team card, separate from the holder field.
        FollowTeamHolder holder = new FollowTeamHolder(view);
        // The avatar-and-name area carries the team as its tag; onClick reads it back to open that
        // team's home page.
        holder.itemView.setOnClickListener(this);   // 头像 名字
        holder.itemView.setTag(info);

        holder.name.setText(info.name);
        ImageLoaderHelper.loadImage(info.avatar, holder.icon);

        // Both moment rows start hidden and are shown only for non-null entries at positions 0 and
        // 1; further moments are ignored.
        holder.moment1View.setVisibility(View.GONE);
        holder.moment2View.setVisibility(View.GONE);

        if (info.moments != null) {
            //moments 非空情况

            // 第一条
            if (info.moments.size() > 0) {
                FollowTeamMomentInfo moment = info.moments.get(0);
                if (moment != null) {
                    holder.moment1View.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(moment.text)) {
                        // The text is split once at the first full-width colon and, separately, at
                        // the first ASCII colon. The ASCII split is used only when there is no
                        // full-width colon but an ASCII one exists: "Ace: won" gives name "Ace："
                        // and desc " won". With no colon at all, the whole text becomes the name
                        // with a full-width colon appended, and the description keeps its inflated
                        // text.
                        String[] strArr = moment.text.split("：", 2);
                        String[] strAarr = moment.text.split(":", 2);

                        if (strArr.length < 2 && strAarr.length > 1) {
                            if (strAarr.length > 0)
                                holder.moment1Name.setText(strAarr[0] + "：");
                            if (strAarr.length > 1)
                                holder.moment1Desc.setText(strAarr[1]);
                        } else {
                            if (strArr.length > 0)
                                holder.moment1Name.setText(strArr[0] + "：");
                            if (strArr.length > 1)
                                holder.moment1Desc.setText(strArr[1]);
                        }
                    }

                    // The moment object becomes the tag that onClick turns into the feed id.
                    holder.moment1View.setTag(moment);
                    holder.moment1View.setOnClickListener(this);
                }
            }

            // 第二条
            if (info.moments.size() > 1) {
                FollowTeamMomentInfo moment = info.moments.get(1);
                if (moment != null) {
                    holder.moment2View.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(moment.text)) {
                        // Same splitting rule as the first moment.
                        String[] strArr = moment.text.split("：", 2);
                        String[] strAarr = moment.text.split(":", 2);

                        if (strArr.length < 2 && strAarr.length > 1) {
                            if (strAarr.length > 0)
                                holder.moment2Name.setText(strAarr[0] + "：");
                            if (strAarr.length > 1)
                                holder.moment2Desc.setText(strAarr[1]);
                        } else {
                            if (strArr.length > 0)
                                holder.moment2Name.setText(strArr[0] + "：");
                            if (strArr.length > 1)
                                holder.moment2Desc.setText(strArr[1]);
                        }
                    }

                    holder.moment2View.setTag(moment);
                    holder.moment2View.setOnClickListener(this);
                }
            }

        }

    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so the ids in the team item layout must match the constants
        // checked here.
        int id = v.getId();
        if (id == AppResource.ViewIds.team_top_moment_1 || id == AppResource.ViewIds.team_top_moment_2) {
            FollowTeamMomentInfo momentInfo = null;
            Object object = v.getTag();
            if (object instanceof FollowTeamMomentInfo) {
                momentInfo = (FollowTeamMomentInfo) object;
            }
            if (momentInfo == null) {
                return;
            }
            // The game id falls back to 0 when no current game is set; both ids go into the bundle
            // as longs for the single-moment route.
            GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
            int gameId = gameInfo == null?0:gameInfo.f_gameId;
            Bundle bundle = new Bundle();
            bundle.putLong("feedGameId", gameId);
            bundle.putLong("feedId", momentInfo.momentid);
            Router.open(context, new RouteUriBuilder(context).withAuthority("singleMomentActivity").build(), bundle);
            StatReporter.reportEvent("700", "25024");

        } else if (id == AppResource.ViewIds.follow_team_content_top_view) {
            Object object = v.getTag();
            if (object instanceof FollowTeamInfo)
            {
                FollowTeamInfo info = (FollowTeamInfo) object;
                RouterMethods.HomePageRouter.startHomePage(context, info.userid);
            }

            StatReporter.reportEvent("700", "25024");

        }
    }

    @Override
    protected void onItemClick2(View v) {

    }

    /**
     * Caches view lookups for one layout. It is built on both the whole card and each team item,
     * and findViewById leaves a field null when its id is absent from the given view.
     */
    class FollowTeamHolder {
        View rootView;
        View contentView; //基层view

        View itemView;  //头像 名字
        ImageView icon;
        TextView name;

        View momentInfoView;
        View moment1View;
        View moment2View;

        TextView moment1Desc;
        TextView moment1Name;
        TextView moment2Desc;
        TextView moment2Name;

        FollowTeamHolder(View view) {
            this.rootView = view;

            this.itemView = view.findViewById(AppResource.ViewIds.follow_team_content_top_view);
            this.icon =  (ImageView) view.findViewById(AppResource.ViewIds.team_icon);
            this.name = (TextView) view.findViewById(AppResource.ViewIds.team_name);

            this.momentInfoView =  view.findViewById(AppResource.ViewIds.team_moment_info_view);

            this.moment1View =  view.findViewById(AppResource.ViewIds.team_top_moment_1);
            this.moment2View =  view.findViewById(AppResource.ViewIds.team_top_moment_2);
            this.moment1Desc =  (TextView) view.findViewById(AppResource.ViewIds.team_top_moment_1_desc);
            this.moment1Name =  (TextView) view.findViewById(AppResource.ViewIds.team_top_moment_1_name);
            this.moment2Desc =  (TextView) view.findViewById(AppResource.ViewIds.team_top_moment_2_desc);
            this.moment2Name =  (TextView) view.findViewById(AppResource.ViewIds.team_top_moment_2_name);

            this.contentView = view.findViewById(AppResource.ViewIds.follow_team_content_view);

        }

    }
}
