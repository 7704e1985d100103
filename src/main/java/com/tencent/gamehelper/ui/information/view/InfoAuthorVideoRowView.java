/*
 * Shows up to two video cards side by side in fixed left and right slots, filled from the first
 * two entries of the item's list. bindData binds the slots and passes the adapter params to both.
 * bindHolder then chooses which slots to fill and wraps each entry through bindVideo.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.base.resources.AppResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.InfoItemData;

import java.util.List;

/**
 * 视频信息的卡片
 */
public class InfoAuthorVideoRowView extends InfoItemView {

  private static final String TAG = InfoAuthorVideoRowView.class.getSimpleName();
  @BindView(com.tencent.gamehelper.base.resources.AppResource.ViewIds.divider)
  View mDivider;
  @BindView(com.tencent.gamehelper.base.resources.AppResource.ViewIds.video_left)
  InfoAuthorVideoView mLeftVideo;
  @BindView(com.tencent.gamehelper.base.resources.AppResource.ViewIds.video_right)
  InfoAuthorVideoView mRightVideo;

  public InfoAuthorVideoRowView(Context context) {
    super(context);
  }

  @Override
  protected int getLayoutId() {
    return AppResource.Layout2.item_info_author_video_row;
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
    mLeftVideo.bindData(data);
    mRightVideo.bindData(data);
  }

  @Override
  public void bindHolder(InfoItemData data) {
    super.bindHolder(data);
    TLog.d(TAG, "updateView:" + hashCode() + " data:" + data);
    // With no data, no information or no list, both slots are hidden but keep their space, and the
    // divider is removed.
    if (data == null || data.information == null
        || data.information.list == null) {
      mLeftVideo.setVisibility(INVISIBLE);
      mRightVideo.setVisibility(INVISIBLE);
      mDivider.setVisibility(GONE);
    } else {
      List<InformationBean> cards = data.information.list;
      // One entry fills only the left slot; two or more fill both and ignore the rest; an empty
      // list hides both slots.
      if (cards.size() == 1) {
        bindVideo(cards.get(0), mLeftVideo, data.index);
        mRightVideo.setVisibility(INVISIBLE);
      } else if (cards.size() >= 2) {
        bindVideo(cards.get(0), mLeftVideo, data.index);
        bindVideo(cards.get(1), mRightVideo, data.index);
      } else {
        mLeftVideo.setVisibility(INVISIBLE);
        mRightVideo.setVisibility(INVISIBLE);
      }
    }
  }

  private void bindVideo(InformationBean information, InfoAuthorVideoView videoView, int index) {
    // Each card gets its own item holding the entry, its f_type as view type and the row's index;
    // a null entry just hides the slot.
    InfoItemData infoItemData = new InfoItemData();
    if (information == null) {
      videoView.setVisibility(INVISIBLE);
    } else {
      infoItemData.information = information;
      infoItemData.viewType = information.f_type;
      infoItemData.index = index;
      videoView.bindHolder(infoItemData);
      videoView.setVisibility(VISIBLE);
    }
  }
}
