/*
 * Builds the header above the league schedule list. When chart items exist, it lays out at most
 * two match cards: one card set to screen width, or two equal-weight cards with a 1dp divider
 * between them. Each card shows league name, date, status text, scores and team logos. When no
 * items exist, the card area is hidden and only an optional background image may show. setData
 * replaces the items and background settings, then calls refresh. bindItem fills a
 * LeagueItemHolder for each card and sets its click handling.
 */
package com.tencent.gamehelper.ui.information;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.base.ui.ComponentHolder;
import com.tencent.base.ui.LayoutComponent;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.log.TLog;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.core.res.AppResource;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.statistics.AppEventReporter;
import com.tencent.gamehelper.ui.chat.ChatItemOpener;
import com.tencent.gamehelper.ui.information.schedule.detail.ScheduleCourseDetailActivity;
import com.tencent.gamehelper.ui.information.view.InfoCustHoriScrollview;
import com.tencent.gamehelper.ui.league.leaguemodel.ChartItem;
import com.tencent.gamehelper.utils.TimeUtils;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 赛事顶部视图
 */
class LeagueHeadView extends LayoutComponent {

    /**
     * Replaced as a whole by the constructor and by setData; it may become null, which onBindView
     * treats like an empty list.
     */
    private List<ChartItem> items = new ArrayList<>();

    private View indicatorView;

    private View indicatorIcon;

    private boolean showBgImg = false;
    private String bgImgUrl;

    private ImageView picBgImg;

    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Placeholder for the background image in most sub-games; the next one is used only when the
     * current sub-game id is 20003.
     */
    private ImageOptions topBgLoader = new ImageOptions().setPlaceholder(AppResource.Drawable2.information_schedule_top_cf_bg);
    private ImageOptions topCfmBgLoader = new ImageOptions().setPlaceholder(AppResource.Drawable2.information_schedule_top_cfm_bg);

    /**
     * The indicator moves one tenth of the horizontal scroll distance.
     */
    private float scrollParam = 0.1F;

    // 横向滚动时按比例移动指示器
    private InfoCustHoriScrollview.OnScrollListener scrollListener = new InfoCustHoriScrollview.OnScrollListener() {
        @Override
        public void onScroll(HorizontalScrollView view, int x, int y, int oldX, int oldY) {
            Log.d(LeagueHeadView.class.getSimpleName(),
                    "InformationLeagueHeadView x=" + x + ",oldx=" + oldX + ",scallParam=" + scrollParam);
            // The offset comes from the previous position oldX and is negated: oldX 200 gives
            // scrollTo(-20, 0), which shifts the content 20 pixels to the right.
            indicatorView.scrollTo((int) (-oldX * scrollParam), 0);
        }
    };

    LeagueHeadView(Activity context, List<ChartItem> items) {
        super(context, AppResource.Layout2.information_league_header_ex_view);
        this.items = items;
    }

    public void setData(List<ChartItem> items, boolean showBgImg, String bgUrl) {
        this.items = items;
        this.showBgImg = showBgImg;
        this.bgImgUrl = bgUrl;
        refresh();
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * Also stores indicatorView and picBgImg in fields; bindItem uses picBgImg, so it works only
     * after this lookup.
     */
    @Override
    protected void onBindView(ComponentHolder holder, boolean isUse) {
        View superView = holder.getView();

        LinearLayout contain = (LinearLayout) superView;
        LinearLayout linearLayout = (LinearLayout) contain.findViewById(AppResource.ViewIds.league_view_linear);
        indicatorView = contain.findViewById(AppResource.ViewIds.league_indicator_view);
        indicatorIcon = contain.findViewById(AppResource.ViewIds.league_indicator_icon);
        picBgImg = contain.findViewById(AppResource.ViewIds.league_pic_bg_img);
        View containArea = contain.findViewById(AppResource.ViewIds.league_divider_area);

        // 设置头部内容区域
        if (items != null && !items.isEmpty()) {
            // The content view, its background and the card row are set visible again here,
            // because the empty branch may have hidden them on an earlier bind.
            contain.setVisibility(View.VISIBLE);
            contain.findViewById(AppResource.ViewIds.league_contain_view).setVisibility(View.VISIBLE);
            contain.findViewById(AppResource.ViewIds.league_contain_view).setBackgroundResource(AppResource.Drawable2.info_schedule_item_bg);
            linearLayout.setVisibility(View.VISIBLE);
            // Cards from an earlier bind are removed first, so rebinding does not add them again.
            linearLayout.removeAllViews();

            // At most two cards are built; any items after the second are ignored.
            for (int i = 0; i < items.size() && i < 2; i++) {

                if (items.size() == 1) {
                    // 只有一个赛程
                    View itemView = createHeaderItem(items.get(0), contain);
                    // The cast works because the card was inflated with the LinearLayout contain
                    // as its root, which gives it LinearLayout params.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                    layoutParams.width = ScreenUtil.getScreenWidth(this.activity);
                    itemView.setLayoutParams(layoutParams);
                    linearLayout.addView(itemView);

                } else if (items.size() >= 2) {
                    // 有两个赛程

                    if (i != 0) {
                        // 分割线
                        View dividerItem = new View(this.activity);
                        // The divider is added only before the second card: 1dp wide and 105dp
                        // tall.
                        dividerItem.setBackgroundColor(this.activity.getResources().getColor(AppResource.ColorIds.c43));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dp2pxRound(this.activity, 1), DisplayUtil.dp2px(this.activity, 105));
                        dividerItem.setLayoutParams(layoutParams);
                        linearLayout.addView(dividerItem);
                    }

                    View itemView = createSmallHeaderItem(items.get(i), contain, i + 1);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                    // With weight 1 on each card, the two cards split the row's free width evenly.
                    layoutParams.weight = 1;
                    linearLayout.addView(itemView, layoutParams);
                }
            }

            indicatorView.setVisibility(View.GONE);

        } else {
            // Every part of the header is hidden first; the whole container is shown again only
            // when a background image is wanted.
            contain.findViewById(AppResource.ViewIds.league_contain_view).setVisibility(View.GONE);
            contain.findViewById(AppResource.ViewIds.league_contain_view).setBackground(null);
            containArea.setVisibility(View.GONE);
            indicatorView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            contain.setVisibility(View.GONE);
            if (showBgImg) {
                contain.setVisibility(View.VISIBLE);
                picBgImg.setVisibility(View.VISIBLE);
                // Sub-game 20003 gets its own placeholder while the image loads.
                if (AccountMgr.getInstance().getCurrentSubGameId() == 20003) {
                    ImageRequests.loadImageWithOptions(bgImgUrl, picBgImg, topCfmBgLoader);
                } else {
                    ImageRequests.loadImageWithOptions(bgImgUrl, picBgImg, topBgLoader);
                }
            } else {
                picBgImg.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 创建只有一个赛程时的赛程视图
     */
    private View createHeaderItem(ChartItem chartItem, ViewGroup viewContain) {
        LayoutInflater layoutInflater = LayoutInflater.from(this.activity);
        View itemView = layoutInflater.inflate(AppResource.Layout2.league_team_header_item_ex, viewContain, false);

        // Single cards pass index 0, and paired cards pass 1 or 2.
        bindItem(itemView, chartItem, 0);

        return itemView;
    }

    /**
     * 创建并排显示的赛程视图
     */
    private View createSmallHeaderItem(ChartItem chartItem, ViewGroup viewContain, int index) {
        LayoutInflater layoutInflater = LayoutInflater.from(this.activity);
        View itemView = layoutInflater.inflate(AppResource.Layout2.league_team_header_item_small_ex, viewContain, false);

        bindItem(itemView, chartItem, index);

        return itemView;
    }

    private void bindItem(View itemView, final ChartItem chartItem, int index) {
        LeagueItemHolder bindHolder = new LeagueItemHolder(itemView);

        bindHolder.leagueName.setText(chartItem.leagueName);

        // stime is in seconds and is multiplied by 1000 for milliseconds. When it is not positive,
        // or when formatting returns an empty string, the server's leagueDate text is shown
        // instead.
        if (chartItem.stime > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            String timeStr = TimeUtils.formatTime(chartItem.stime * 1000, sdf.toPattern());
            bindHolder.timeText.setText(TextUtils.isEmpty(timeStr) ? chartItem.leagueDate : timeStr);

        } else {
            bindHolder.timeText.setText(chartItem.leagueDate);
        }

        bindHolder.shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status 1 opens the live content only when a video or image group id exists.
                // Status 2 opens the finished-match detail screen. Any other status only reports
                // the event, which happens on every click.
                if (1 == chartItem.leagueStatus) {
                    if (chartItem.videoGroupId > 0 || chartItem.imageGroupId > 0) {
                        ChatItemOpener.open(activity, chartItem);
                    }

                } else if (2 == chartItem.leagueStatus) {
                    // 已结束
                    ScheduleCourseDetailActivity.start(activity, chartItem.mId, chartItem.leagueName);
                }

                AppEventReporter.reportLiveStatusEvent(chartItem.liveStatus , chartItem.leagueName);
            }
        });

        // 0 means upcoming, 1 live and 2 finished; each case sets the status text, its colour and
        // the icon.
        switch (chartItem.leagueStatus) {
            case 0:
                // 今日开赛
                if (DateUtils.isToday(chartItem.stime * 1000)) {
                    // Only the "today" branch sets the icon visible, and no branch of this case
                    // hides it.
                    bindHolder.todayIcon.setVisibility(View.VISIBLE);
                    bindHolder.todayIcon.setImageResource(AppResource.Drawable2.course_today_icon);
                    bindHolder.timeDesc.setText("即将开始");

                    bindHolder.playTime.setVisibility(View.VISIBLE);
                    bindHolder.playTime.setText(chartItem.leagueTime);

                } else if (TimeUtils.isThisWeek(chartItem.stime * 1000)) {
                    bindHolder.timeDesc.setText("本周" + getWeekdayName(chartItem.stime * 1000));
                    bindHolder.playTime.setVisibility(View.VISIBLE);
                    bindHolder.playTime.setText(chartItem.leagueTime);

                } else if (TimeUtils.isNextWeek(chartItem.stime * 1000)) {
                    bindHolder.timeDesc.setText("下周" + getWeekdayName(chartItem.stime * 1000));
                    bindHolder.playTime.setVisibility(View.VISIBLE);
                    bindHolder.playTime.setText(chartItem.leagueTime);
                } else {
                    // Upcoming matches outside this week and next week show only the weekday name
                    // after 星期.
                    bindHolder.playTime.setVisibility(View.VISIBLE);
                    bindHolder.timeDesc.setText("星期" + getWeekdayName(chartItem.stime * 1000));
                    bindHolder.playTime.setText(chartItem.leagueTime);
                }

                bindHolder.timeDesc.setTextColor(this.activity.getResources().getColor(AppResource.ColorIds.c4));
                bindHolder.leftScore.setTextColor(this.activity.getResources().getColor(AppResource.ColorIds.c4));
                bindHolder.rightScore.setTextColor(this.activity.getResources().getColor(AppResource.ColorIds.c4));
                // Upcoming matches show a dash for both scores instead of numbers.
                bindHolder.leftScore.setText("-");
                bindHolder.rightScore.setText("-");
                break;

            case 1:
                // 正在比赛
                bindHolder.timeDesc.setTextColor(this.activity.getResources().getColor(AppResource.ColorIds.c2_cf));
                bindHolder.timeDesc.setText("正在比赛");
                bindHolder.playTime.setVisibility(View.GONE);

                // The live icon appears only when there is a video or image group to open, which
                // matches the click rule above.
                if (chartItem.imageGroupId > 0 || chartItem.videoGroupId > 0) {
                    bindHolder.todayIcon.setImageResource(AppResource.Drawable2.schedule_course_playing_icon);
                    bindHolder.todayIcon.setVisibility(View.VISIBLE);

                } else {
                    bindHolder.todayIcon.setVisibility(View.GONE);
                }

                break;

            case 2:
                // 已结束
                bindHolder.timeDesc.setTextColor(this.activity.getResources().getColor(AppResource.ColorIds.c4));

                // Both flags give "集锦 回放". hastopvideo alone gives "回放", hasvideorecord alone
                // gives "集锦", and neither gives "已结束".
                if (chartItem.hasvideorecord > 0 && chartItem.hastopvideo > 0) {
                    bindHolder.timeDesc.setText("集锦 回放");

                } else if (chartItem.hastopvideo > 0) {
                    bindHolder.timeDesc.setText("回放");

                } else if (chartItem.hasvideorecord > 0) {
                    bindHolder.timeDesc.setText("集锦");

                } else {
                    bindHolder.timeDesc.setText("已结束");
                }
                bindHolder.todayIcon.setVisibility(View.GONE);
                break;

            default:
                // An unknown status only logs; the views keep their layout defaults, and the score
                // block below still runs because the status is not 0.
                TLog.e("kai|InformationLeagueHeadView", "比赛状态异常:" + chartItem.leagueStatus);
        }

        // For any status other than 0, the higher score is coloured c2_cf and the other c3, and a
        // tie colours both c3; a score of 2:1 highlights the left side.
        if (chartItem.leagueStatus != 0) {
            // 已开始或进行的计算分数
            if (chartItem.teamaScore == chartItem.teambScore) {
                // 平局
                bindHolder.leftScore.setTextColor(this.activity.getResources().getColor(AppResource.ColorIds.c3));
                bindHolder.rightScore.setTextColor(this.activity.getResources().getColor(AppResource.ColorIds.c3));

            } else if (chartItem.teamaScore < chartItem.teambScore) {
                // 右边队伍得分高
                bindHolder.leftScore.setTextColor(this.activity.getResources().getColor(AppResource.ColorIds.c3));
                bindHolder.rightScore.setTextColor(this.activity.getResources().getColor(AppResource.ColorIds.c2_cf));

            } else {
                // 左边队伍得分高
                bindHolder.leftScore.setTextColor(this.activity.getResources().getColor(AppResource.ColorIds.c2_cf));
                bindHolder.rightScore.setTextColor(this.activity.getResources().getColor(AppResource.ColorIds.c3));
            }

            bindHolder.leftScore.setText(String.valueOf(chartItem.teamaScore));
            bindHolder.rightScore.setText(String.valueOf(chartItem.teambScore));
        }

        // 显示队伍
        bindHolder.leftTeamName.setText(chartItem.teamaName);
        ImageRequests.loadImage(chartItem.teamaLogo, bindHolder.leftTeamLogo);

        bindHolder.rightTeamName.setText(chartItem.teambName);
        ImageRequests.loadImage(chartItem.teambLogo, bindHolder.rightTeamLogo);

        // The background image is set up again for every card, using the same sub-game rule as
        // onBindView.
        if (showBgImg) {
            picBgImg.setVisibility(View.VISIBLE);
            if (AccountMgr.getInstance().getCurrentSubGameId() == 20003) {
                ImageRequests.loadImageWithOptions(bgImgUrl, picBgImg, topCfmBgLoader);
            } else {
                ImageRequests.loadImageWithOptions(bgImgUrl, picBgImg, topBgLoader);
            }

        } else {
            picBgImg.setVisibility(View.GONE);
        }
    }

    /**
     * 获取比赛星期中文
     */
    private String getWeekdayName(long l) {
        // Maps 1 to 6 to 一 through 六 and 7 to 日; any other value falls back to 一.
        int weekday = TimeUtils.getDayOfWeek(l);
        String result = "一";

        switch (weekday) {
            case 1:
                result = "一";
                break;
            case 2:
                result = "二";
                break;
            case 3:
                result = "三";
                break;
            case 4:
                result = "四";
                break;
            case 5:
                result = "五";
                break;
            case 6:
                result = "六";
                break;
            case 7:
                result = "日";
                break;
        }

        return result;
    }
}
