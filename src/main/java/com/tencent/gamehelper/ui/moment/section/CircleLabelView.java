/*
 * Renders the row of circle labels under a feed item and opens the tapped circle. bind must supply
 * the dispatcher and ContextWrapper first. bindFeed then decides whether to hide the row, parses
 * labels from the feed's circle data or else from its circle ids, clears the layout and hands the
 * list to addLabels. When GameManager.isCFIP() is true the row gets one compact card with a name
 * and a member count or new-moment count, plus an optional friend icon; otherwise it gets a header
 * text and one tinted text chip per label. Label views are kept in two position-indexed pools for
 * reuse across binds, and each carries its CircleLabel as tag for the shared click listener, which
 * routes, reports and later clears the badge.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.utils.collections.ObjectPool;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.guide.ResourceIds.AppResources;
import com.tencent.gamehelper.manager.CircleMomentManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.RecommentCircle;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.model.CircleLabel;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageListener;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;

import java.util.ArrayList;
import java.util.Properties;

public class CircleLabelView extends SectionView<FeedItem> implements View.OnClickListener, MessageListener {
  @BindView(AppResources.IdRes.feed_circle_label_layout) LinearLayout circleIconLayout;

  private ContextWrapper contextWrapper;
  private FeedItem feedItem;
  /**
   * Both pools are indexed by the label's position in the list: textViewPool holds plain text
   * chips and itemViewPool holds inflated compact cards.
   */
  private ObjectPool<TextView> textViewPool;
  private ObjectPool<View> itemViewPool;

  /**
   * initDimens overwrites these values with pixel sizes during construction, so these literals
   * never reach a view.
   */
  int iconSize = 16;
  int spacing = 4;
  int maxWidth = 110;
  float textSize = 12;

  public CircleLabelView (Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(AppResources.LayoutRes.feed_circle_label_view, this, true);
    ButterKnife.bind(this);
    initDimens(context);
  }

  /**
   * Must run before bindFeed. A null contextWrapper counts as "not inside a circle" and suppresses
   * the friend icon.
   */
  public void bind(Activity activity, MessageDispatcher messageDispatcher, ContextWrapper contextWrapper) {
    initMsgCenter(messageDispatcher);
    this.activity = activity;
    this.contextWrapper = contextWrapper;
  }

  @Override
  protected void initMsgCenter(MessageDispatcher messageDispatcher) {
    dispatcher = messageDispatcher;
  }

  @Override
  public void onMessage(MsgId msgType, Object data) {
    // No message id is handled; every message falls through to default.
    switch (msgType) {
      default:
        break;
    }
  }

  @Override public void bindFeed(FeedItem feedItem) {
    this.feedItem = feedItem;
    // The row hides when the feed has no circle data and either the list is already inside a
    // circle or the feed has no circle ids. For example, empty f_feedCircles with f_feedCleIds
    // "12" and a null contextWrapper is shown; the same feed with isInCircle true is hidden.
    boolean needHide = TextUtils.isEmpty(feedItem.f_feedCircles) && ((contextWrapper != null && contextWrapper.isInCircle) || TextUtils.isEmpty(feedItem.f_feedCleIds));
    if (needHide) {
      setVisibility(GONE);
    } else {
      ArrayList<CircleLabel> circleLabels = CircleLabel.parseFromFeed(feedItem);
      // Circle data that parses to nothing falls back to the id list. If both are empty, the row
      // is hidden before anything is removed, so the old label views stay in the layout unseen.
      if (circleLabels == null || circleLabels.isEmpty()) {
        circleLabels = CircleLabel.parseFromCircleIds(feedItem);
        if (circleLabels == null || circleLabels.isEmpty()) {
          setVisibility(GONE);
          return;
        }
      }
      setVisibility(VISIBLE);
      // Old children are removed first so that repeated binds on the same view do not stack
      // labels.
      circleIconLayout.removeAllViews();
      addLabels(circleLabels);
    }
  }

  private void initDimens(Context context) {
    iconSize = DensityUtils.dip2px(context, 16.0F);
    spacing = DensityUtils.dip2px(context, 4.0F);
    maxWidth = DensityUtils.dip2px(context, 100.0F);
    // textSize becomes a pixel value, which is why every view sets it with COMPLEX_UNIT_PX rather
    // than as sp.
    textSize = DensityUtils.dip2px(context, 12.0F);

    // The pools start empty and fill lazily as each label position is first drawn.
    textViewPool = new ObjectPool<>(0);
    itemViewPool = new ObjectPool<>(0);
  }

  public void addLabels(ArrayList<CircleLabel> labels) {
    if (labels == null) {
      return;
    }
    // The header is added only for the non-CFIP layout and only when the list is non-empty, even
    // if every entry later turns out null or nameless.
    if (!labels.isEmpty() && !GameManager.isCFIP()) {
      addCircleHeader();
    }
    for (int i = 0; i < labels.size(); i++) {
      CircleLabel labelItem = labels.get(i);
      if (labelItem == null) {
        continue;
      }
      //cfip使用自定义的卡片区域
      if (GameManager.isCFIP()) {
        addCompactLabelView(labelItem, i);
        addFriendIcon();
        return;
      }
      addLabelView(labelItem, i);
    }
  }

  private void addCircleHeader() {
    TextView headerView = new TextView(getContext());
    headerView.setText("来自圈子  ");
    headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    circleIconLayout.addView(headerView);
  }

  private void addLabelView(CircleLabel label, int i) {
    if (label == null || TextUtils.isEmpty(label.labelName)) {
      return;
    }
    TextView labelView = null;
    try {
      // A pooled chip is reused for this position when one exists. Any exception from the pool
      // lookup is swallowed and a new chip is built instead.
      if (textViewPool != null && !textViewPool.isEmpty() && textViewPool.size() > i) {
        labelView = textViewPool.get(i);
      }
    } catch (Exception e) {
    }
    if (labelView == null) {
      labelView = new TextView(getContext());
      labelView.setMaxLines(1);
      labelView.setMaxEms(8);
      labelView.setPadding(spacing, spacing / 2, spacing, spacing / 2);
      labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      labelView.setBackgroundResource(AppResources.DrawableRes2.shape_circle_lab_bg);
      labelView.setTextColor(Color.parseColor("#c0792b"));

      if (textViewPool == null) {
        textViewPool = new ObjectPool<>(0);
      }
      // The new chip is stored at index i so the next bind at the same position can reuse it.
      textViewPool.add(i, labelView);
    }

    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.rightMargin = spacing;
    // A reused chip gets fresh layout params, text, tag and listener on each bind, so nothing from
    // an earlier label carries over.
    circleIconLayout.addView(labelView, lp);
    labelView.setText(label.labelName);
    labelView.setTag(label);
    labelView.setOnClickListener(labelClickListener);
  }

  private void addCompactLabelView(CircleLabel label, int i) {
    if (label == null || TextUtils.isEmpty(label.labelName)) {
      return;
    }
    View labelView = null;
    try {
      if (itemViewPool != null && !itemViewPool.isEmpty() && itemViewPool.size() > i) {
        labelView = itemViewPool.get(i);
      }
    } catch (Exception e) {
    }
    if (labelView == null) {
      labelView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.feed_circle_label_item_view, null);
      if (itemViewPool == null) {
        itemViewPool = new ObjectPool<>(0);
      }
      itemViewPool.add(i, labelView);
    }
    bindLabelView(labelView, label);
    // Card height is fixed at 26dp; the width follows the content.
    circleIconLayout.addView(labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(getContext(), 26.0F)));
    labelView.setTag(label);
    labelView.setOnClickListener(labelClickListener);
  }

  private void addFriendIcon() {
    // The icon appears only with a ContextWrapper whose showCircleFriend is set and a feed whose
    // f_canAdd is non-zero.
    if (contextWrapper == null || !contextWrapper.showCircleFriend || feedItem == null) {
      return;
    }
    if (feedItem.f_canAdd == 0) {
      return;
    }
    ImageView imageView = new ImageView(getContext());
    imageView.setImageResource(AppResources.DrawableRes2.follow_circle_notfriend_icon);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.leftMargin = DensityUtils.dip2px(getContext(), 10.0F);
    circleIconLayout.addView(imageView, lp);
  }

  private void reportClick(long circleId, String circleTitle) {
    Properties properties = new Properties();
    // The label name is reported as the circle title, under fixed event ids.
    properties.put("cleid", circleId);
    properties.put("clename", circleTitle);
    StatReporter.reportEvent("610", "23505", properties);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
  }

  private OnClickListener labelClickListener = new OnClickListener() {
    @Override
    public void onClick(final View view) {
      Object target = view.getTag();
      if (target != null && target instanceof CircleLabel) {
        final CircleLabel circleLabel = (CircleLabel) target;
        if (circleLabel != null) {
          UiRouteMethods.circleRoute.openCircle(CircleLabelView.this.getContext(), circleLabel.circleId, 0L, (int) circleLabel.gameId);
          // The badge is cleared 200 ms later through ThreadPool.postDelayed, after the route to
          // the circle page has been started.
          ThreadPool.postDelayed(new Runnable() {
            @Override
            public void run() {
              clearNewMomentBadge(view, circleLabel);
            }
          }, 200L);
          reportClick(circleLabel.circleId, circleLabel.labelName);
        }
      }
    }
  };

  /**
   * Looks up the count and arrow views of a view inflated from feed_circle_label_item_view; a plain
   * text label has neither, so only the count is zeroed. Zeroing f_newMomentNum on the returned
   * circle makes the next bindLabelView show the member count.
   */
  private void clearNewMomentBadge(View labelView, CircleLabel label) {
    Circle circle = CircleMomentManager.getInstance(getContext()).getMyCircleByid(label.circleId);
    if (circle != null && circle.f_newMomentNum > 0) {
      circle.f_newMomentNum = 0;
      TextView numText = (TextView) labelView.findViewById(AppResources.IdRes.circle_lab_circle_num);
      ImageView intoIcon = (ImageView) labelView.findViewById(AppResources.IdRes.circle_lab_circle_into_icon);
      if (numText != null) {
        numText.setText(circle.f_userNum);
        intoIcon.setVisibility(GONE);
      }
    }
  }

  private void bindLabelView(View item, CircleLabel circleLabel) {
    if (item == null || circleLabel == null) {
      return;
    }
    TextView nameText = (TextView) item.findViewById(AppResources.IdRes.circle_lab_circle_name);
    TextView numText = (TextView) item.findViewById(AppResources.IdRes.circle_lab_circle_num);
    ImageView intoIcon = (ImageView) item.findViewById(AppResources.IdRes.circle_lab_circle_into_icon);
    if (nameText != null) {
      nameText.setText(circleLabel.labelName);
    }
    item.setVisibility(VISIBLE);
    if (numText != null) {
      // The user's own circle record from getMyCircleByid takes priority. Only when it is missing
      // does the card fall back to the recommended-circle cache.
      Circle circle = CircleMomentManager.getInstance(getContext()).getMyCircleByid(circleLabel.circleId);
      if (circle != null) {
        // The new-moment count shows only when it is positive and showCircleFriend is set. Counts
        // above 99 are capped: 150 shows "99+" followed by the suffix, and 42 shows "42" followed
        // by it.
        if (circle.f_newMomentNum > 0 && contextWrapper != null && contextWrapper.showCircleFriend) {
          if (circle.f_newMomentNum > 99) {
            numText.setText("99+" + "条更新");
          } else {
            numText.setText(circle.f_newMomentNum + "条更新");
          }
          intoIcon.setVisibility(VISIBLE);
        } else {
          numText.setText(circle.f_userNum);
          intoIcon.setVisibility(GONE);
        }
      } else {
        RecommentCircle rc = CircleMomentManager.getInstance(getContext()).getCircleByid(circleLabel.circleId);
        // A recommended circle with an empty member count leaves the count text and arrow icon as
        // an earlier bind set them.
        if (rc != null) {
          if (!TextUtils.isEmpty(rc.userNum)) {
            numText.setText(rc.userNum);
            intoIcon.setVisibility(GONE);
          }
        } else {
          //未查到圈子
          item.setVisibility(GONE);
        }
      }
    }
  }
}
