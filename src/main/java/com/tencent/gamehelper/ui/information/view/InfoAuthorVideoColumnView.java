/*
 * Lays out video cards in a two-column grid inside a RelativeLayout and reuses the child cards
 * across binds. bindData binds the fields and works out the column width and margin, so it must
 * run before bindHolder. bindHolder takes either at most two items from the item list for a live
 * channel, or every entry of the item's own list. It gets a positioned card for each from
 * obtainVideoView, then hides unused cards.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.base.resources.AppResource;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.InfoItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频信息的卡片
 * 此卡片已过时
 */
@Deprecated
public class InfoAuthorVideoColumnView extends InfoItemView {

  @BindView(com.tencent.gamehelper.base.resources.AppResource.ViewIds.divider)
  View mDivider;
  @BindView(com.tencent.gamehelper.base.resources.AppResource.ViewIds.container)
  RelativeLayout mContainer;
  @BindView(com.tencent.gamehelper.base.resources.AppResource.ViewIds.info_title_desc)
  TitleDescView mTitleDescView;

  /*视频卡片宽度*/
  private int columnWidth;

  /*卡片间距*/
  private int columnMargin;

  /*创建的卡片*/
  private List<View> videoViews = new ArrayList<>();

  public InfoAuthorVideoColumnView(Context context) {
    super(context);
  }

  @Override
  protected int getLayoutId() {
    return AppResource.Layout2.item_info_author_video_column;
  }

  @Override
  protected int getTitleViewId() {
    return 0;
  }

  @Override
  public void bindData(AdapterParams data) {
    super.bindData(data);
    ButterKnife.bind(this);

    setOnClickListener(null);
    setOnLongClickListener(null);

    mTitleDescView.bindViews(itemData);
    Resources resources = context.getResources();

    // Column width is the screen width minus the side padding on both sides and one gap, halved.
    // For example, a 1080 px screen with 30 px padding and a 20 px gap gives (1080 - 60 - 20) / 2
    // = 500.
    columnMargin = resources.getDimensionPixelOffset(AppResource.Dimens.info_item_column_margin);

    // 一行宽度 - 两边内边距 - 中间间距
    columnWidth = (ScreenUtil.getScreenWidth(context) - resources.getDimensionPixelOffset(AppResource.Dimens
        .info_item_ml) * 2 - columnMargin) / 2;
  }

  @Override
  public void bindHolder(final InfoItemData data) {
    super.bindHolder(data);
    mTitleDescView.setVisibility(GONE);

    int index = data.index;

    int cardCount = 0;

    if (Channel.isLive2(itemData.channel.type)) {
      // Live的数据结构不同，处理成跟视频主播一致
      mDivider.setVisibility(GONE);
      // Each row shows items index*2 and index*2+1, the second only if it exists. With 5 items,
      // row 1 shows items 2 and 3, and row 2 shows only item 4.
      cardCount = (index * 2 + 1) < itemData.items.size() ? 2 : 1;
      for (int i = 0; i < cardCount; i++) {
        // 一行最多两个卡片，从10000开始
        InfoAuthorVideoView videoView =
            obtainVideoView(i, i + 10000, i + 10000 - 1);

        videoView.bindData(itemData);

        InfoItemData row = new InfoItemData();
        row.information = itemData.items.get(index * 2 + i);
        row.viewType = row.information.f_type;
        row.index = data.index;
        videoView.bindHolder(row);
      }
    } else {
      mDivider.setVisibility(VISIBLE);
      // Without an item or with an empty list this returns before the title and card visibility
      // are updated, so the children keep their state from the previous bind.
      if (data.information == null) {
        return;
      }
      List<InformationBean> cards = data.information.list;
      if (cards == null || cards.size() == 0) {
        return;
      }

      // Even cards refer to the card two places back, odd ones to the card just before. Card 2
      // sits below id 10000, and card 3 sits right of id 10002.
      for (int i = 0; i < cards.size(); i++) {
        // id永远从10000开始
        InfoAuthorVideoView videoView = obtainVideoView(i, i + 10000, i % 2 == 0 ? i + 10000 - 2
            : i + 10000 - 1);

        videoView.bindData(itemData);

        InfoItemData row = new InfoItemData();
        row.information = cards.get(i);
        row.viewType = row.information.f_type;
        row.index = data.index;
        videoView.bindHolder(row);
      }
      cardCount = cards.size();
    }

    if (data.viewType == 15 || (data.information != null && data
        .information.isShowTitleOnly)) {
      mTitleDescView.setVisibility(VISIBLE);
      mTitleDescView.bindData(data);
      mTitleDescView.setArrowVisible(true);
    } else {
      mTitleDescView.setVisibility(GONE);
      mTitleDescView.setArrowVisible(false);
    }

    updateVideoVisibility(cardCount);

  }

  /**
   * 请求一个卡片，如果已经创建过，则直接拿过来用
   *
   * @param index    第几个卡片
   * @param id       卡片id
   * @param relateId 依赖的卡片id
   * @return 视频卡片
   */
  private InfoAuthorVideoView obtainVideoView(int index, int id, int relateId) {
    InfoAuthorVideoView videoView;
    if (videoViews.size() > index) {
      videoView = (InfoAuthorVideoView) videoViews.get(index);
    } else {
      videoView = new InfoAuthorVideoView(context);
      videoViews.add(videoView);
      mContainer.addView(videoView);
    }
    videoView.setId(id);
    videoView.bindData(itemData);
    // Fresh params on every call drop rules left from an earlier bind. The width is one column and
    // the height fills the parent.
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(columnWidth, -1);
    // The first card has no rule and sits top left. Odd cards go right of their related card,
    // aligned to its top, and the other cards go below it.
    if (index != 0) {
      if (index % 2 == 0) {
        lp.addRule(RelativeLayout.BELOW, relateId);
        lp.topMargin = columnMargin;
      } else {
        lp.addRule(RelativeLayout.RIGHT_OF, relateId);
        lp.addRule(RelativeLayout.ALIGN_TOP, relateId);
        lp.leftMargin = columnMargin;
      }
    }
    videoView.setLayoutParams(lp);
    return videoView;
  }

  /**
   * 更新卡片显示
   *
   * @param cardCount 需要显示的卡片数量
   */
  private void updateVideoVisibility(int cardCount) {
    int visibility;
    for (int i = 0; i < videoViews.size(); i++) {
      // Extra cards are hidden, not removed, so a later bind can reuse them.
      visibility = i < cardCount ? VISIBLE : GONE;
      videoViews.get(i).setVisibility(visibility);
    }
  }

}
